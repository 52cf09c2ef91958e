/*
 * Fetches a page of MusicBean entries for the recommend and friend music lists by POSTing
 * location, a type filter and paging to the index endpoint.
 */
package com.dorvevex.song.andaclud.mvp.model

import com.brataro.mvp.http.doPostByList
import com.brataro.mvp.ui.BaseModel
import com.dorvevex.song.andaclud.mvp.contract.RecommendAndFriendMusicListFragmentContract
import com.dorvevex.song.andaclud.mvp.model.bean.MusicBean

class RecommendAndFriendMusicListFragmentModel : BaseModel(),
    RecommendAndFriendMusicListFragmentContract.Model {
    override fun loadData(
        adcode: String,
        lon: String,
        lat: String,
        pageSize: Int,
        page: Int,
        types: String,
        success: (list: ArrayList<MusicBean>) -> Unit,
        fail: (msg: String) -> Unit
    ) {
        doPostByList(
            "http://api.example/v2/index",
            MusicBean::class.java,
            arrayOf(
                "adcode" to adcode,
                "lon" to lon,
                "lat" to lat,
                "typess" to types,
                "pagesize" to "$pageSize",
                "page" to "$page"
            ),
            { list, msg -> if (list != null) success(list) else fail(msg) },
            { i, msg -> fail(msg) }
        )
    }
}
