/*
 * Loads one page of another user's photo wall as a list of NetWorkPhotoEntity through a GET
 * request, sending the caller's page size, page and uid as strings.
 */
package com.dorvevex.song.andaclud.mvp.model

import com.brataro.mvp.http.doGetByList
import com.brataro.mvp.ui.BaseModel
import com.dorvevex.song.andaclud.mvp.contract.OtherUserAlbumListContract
import com.dorvevex.song.andaclud.mvp.model.bean.NetWorkPhotoEntity

class OtherUserAlbumListModel : BaseModel(), OtherUserAlbumListContract.Model {
    override fun loadData(
        pageSize: Int,
        page: Int,
        uid: Long,
        success: (list: ArrayList<NetWorkPhotoEntity>) -> Unit,
        fail: (msg: String) -> Unit
    ) {
        doGetByList(
            "http://api.example/app/friendwall",
            NetWorkPhotoEntity::class.java,
            arrayOf("pagesize" to pageSize.toString(), "page" to page.toString(), "uid" to uid.toString()),
            { list, msg -> if (list != null) success(list) else fail(msg) },
            { i, msg -> fail(msg) })
    }
}
