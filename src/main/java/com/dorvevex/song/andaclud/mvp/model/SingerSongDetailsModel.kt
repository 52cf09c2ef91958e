/*
 * Fetches paged singer data (songs, images, accompaniments) and comments, and toggles a like on a
 * singer, by handing each endpoint, a result element class and string key/value parameters to
 * doPostByList. Each method turns that helper's two callbacks into the caller's success and fail
 * lambdas: a non-null parsed result goes to success, while a null result or onFailed reports the
 * message to fail. Nothing is stored between calls, so the methods can be called in any order.
 */
package com.dorvevex.song.andaclud.mvp.model

import com.brataro.mvp.http.doPostByList
import com.brataro.mvp.ui.BaseModel
import com.dorvevex.song.andaclud.mvp.contract.SingerSongDetailsContract
import com.dorvevex.song.andaclud.mvp.model.bean.MusicCommentBean
import com.dorvevex.song.andaclud.mvp.model.bean.SingerAccBean
import com.dorvevex.song.andaclud.mvp.model.bean.SingerImgsBean
import com.dorvevex.song.andaclud.mvp.model.bean.SingerMusicBean
import com.dorvevex.song.andaclud.mvp.model.bean.SingerOnDemandListBean

import java.util.ArrayList

class SingerSongDetailsModel: BaseModel(), SingerSongDetailsContract.Model {
    override fun loadListenInData(singerId: String, pageSize: Int, page: Int, success: (ArrayList<SingerMusicBean>) -> Unit, fail: (String) -> Unit) {
        // Numeric page arguments are converted to strings because every parameter is passed as a
        // string pair; for example pageSize 20 and page 1 send pagesize=20 and page=1.
        doPostByList("http://music-api.example/v2/singer_music", SingerMusicBean::class.java, "singer_id" to singerId, "pagesize" to pageSize.toString(), "page" to page.toString(), onSuccess = { bean, msg ->
            if (bean != null) {
                success(bean)
            } else {
                // A null list delivered through onSuccess still ends in fail, carrying the message
                // that came with it.
                fail(msg)
            }
        }, onFailed = { code, msg ->
            fail(msg)
        })
    }

    override fun likeOrUnLikeSinger(singerid: Long, success: (String) -> Unit, fail: (String) -> Unit) {
        // Only the null check uses the parsed bean; success receives the message text rather than
        // any list.
        doPostByList("http://music-api.example/app/zansinger", SingerOnDemandListBean::class.java, "singer_id" to singerid.toString(), onSuccess = { bean, msg ->
            if (bean != null) {
                success(msg)
            }else {
                fail(msg)
            }
        }, onFailed = { code, msg ->
            fail(msg)
        })
    }
    override fun loadData(pageSize: Int, page: Int, uid: Long, success: (ArrayList<SingerImgsBean>) -> Unit, fail: (String) -> Unit) {
        // uid is sent under the singer_id key.
        doPostByList("http://music-api.example/v2/singer_imgs", SingerImgsBean::class.java, "pagesize" to pageSize.toString(), "page" to page.toString(), "singer_id" to uid.toString(), onSuccess = { bean, msg ->
            if (bean != null) {
                success(bean)
            } else {
                fail(msg)
            }
        }, onFailed = { code, msg ->
            fail(msg)
        })
    }

    override fun loadFabulousData(singerId: String, pageSize: Int, page: Int, success: (ArrayList<SingerAccBean>) -> Unit, fail: (String) -> Unit) {
        doPostByList("http://music-api.example/v2/singer_acc", SingerAccBean::class.java, "singer_id" to singerId, "pagesize" to pageSize.toString(), "page" to page.toString(), onSuccess = { bean, msg ->
            if (bean != null) {
                success(bean)
            } else {
                fail(msg)
            }
        }, onFailed = { code, msg ->
            fail(msg)
        })
    }

    override fun loadCommentData(pageSize: Int, page: Int, success: (ArrayList<MusicCommentBean>) -> Unit, fail: (String) -> Unit) {
        doPostByList("http://music-api.example/app/newtalk", MusicCommentBean::class.java, "pagesize" to pageSize.toString(), "page" to page.toString(), onSuccess = { bean, msg ->
            if (bean != null) {
                success(bean)
            } else {
                fail(msg)
            }
        }, onFailed = { code, msg ->
            fail(msg)
        })
    }

}
