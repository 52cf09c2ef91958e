/*
 * Handles a user's music works over POST: loading a page of them, deleting one by id, and
 * publishing one with a title and cover. List replies arrive already parsed as MusicBean lists,
 * while delete and release give the caller only the server message.
 */
package com.dorvevex.song.andaclud.mvp.model

import com.brataro.mvp.http.AnDaHttpCallBack
import com.brataro.mvp.http.doPost
import com.brataro.mvp.http.doPostByList
import com.brataro.mvp.ui.BaseModel
import com.dorvevex.song.andaclud.mvp.contract.MyWorkContract
import com.dorvevex.song.andaclud.mvp.model.bean.MusicBean

class MyWorkModel : BaseModel(), MyWorkContract.Model {

    override fun loadData(pageSize: Int, page: Int, type: Int, success: (ArrayList<MusicBean>) -> Unit, fail: (String) -> Unit) {

        // Every value is sent as a string, and keyword is always empty.
        doPostByList("http://app.example/app/pushmusic", MusicBean::class.java, arrayOf(
                "pagesize" to pageSize.toString(),
                "page" to page.toString(),
                "type" to type.toString(),
                "keyword" to ""
        ), { t, msg ->
            if (t == null)
                fail(msg)
            else
                success(t)
        }, { _, errorMsg ->
            fail(errorMsg)
        })

    }

    override fun deleteWork(musicId: Long, success: (String) -> Unit, fail: (String) -> Unit) {

        // The parsed body is thrown away; only the message reaches success.
        val back = AnDaHttpCallBack(String::class.java, { _, msg ->
            success(msg)
        }, { _, errorMsg ->
            fail(errorMsg)
        })

        doPost("http://app.example/app/delmymusic", arrayOf("musicId" to musicId.toString()), back)

    }

    override fun releaseWork(musicId: Long, musicTitle: String, musicCover: String, success: (String) -> Unit, fail: (String) -> Unit) {

        // Uses the list helper but ignores whatever it parses, passing on only the message.
        doPostByList("http://app.example/app/createmusicbox", String::class.java, arrayOf("musicId" to musicId.toString(),
                "musicTitle" to musicTitle, "musicCover" to musicCover),
                { _, msg -> success(msg) }, { _, msg -> fail(msg) })

    }
}
