/*
 * Sends the music and comment requests for this screen as form POSTs to a music service, and turns
 * each reply into the success or failure callback the caller passed in. Every method converts its
 * ids and numbers to strings, names the type the reply is parsed into, and hands doPost or
 * doPostByList a pair of lambdas. The class keeps no state, so the calls can run in any order.
 */
package com.dorvevex.song.andaclud.mvp.model

import com.brataro.mvp.http.AnDaHttpCallBack
import com.brataro.mvp.http.doPost
import com.brataro.mvp.http.doPostByList
import com.brataro.mvp.ui.BaseModel
import com.dorvevex.song.andaclud.mvp.contract.WeeklyBoutiqueMusicsContract
import com.dorvevex.song.andaclud.mvp.model.bean.EasyDataEntity
import com.dorvevex.song.andaclud.mvp.model.bean.MusicCommentBean
import com.dorvevex.song.andaclud.mvp.model.bean.MusicInfoBean

class WeeklyBoutiqueMusicsModel : BaseModel(), WeeklyBoutiqueMusicsContract.Model {
    override fun loadMusicInfo(musicId: Long, success: (MusicInfoBean) -> Unit, fail: (String) -> Unit) {
        // A reply that reaches the success lambda but parses to a null MusicInfoBean is still
        // reported through fail, with the server message.
        doPost("http://music-service.example/v2/music_info", "musicId" to musicId.toString(), back = AnDaHttpCallBack(MusicInfoBean::class.java, { t, msg ->
            if (t != null) {
                success(t)
            } else {
                fail(msg)
            }
        }, { _, msg -> fail.invoke(msg) }
        ))
    }

    override fun likeMusic(musicId: Long, success: (String) -> Unit, fail: (String) -> Unit) {
        // Success gets the callback's second argument rather than a parsed body, so the caller
        // sees only a message string.
        doPost("http://music-service.example/app/musiclike", "musicId" to musicId.toString(), back = AnDaHttpCallBack(String::class.java, { _, s -> success.invoke(s) }, { _, msg ->
            fail.invoke(msg)
        }))
    }

    override fun unLikeMusic(musicId: Long, success: (String) -> Unit, fail: (String) -> Unit) {
        doPost("http://music-service.example/app/unmusiclike", "musicId" to musicId.toString(), back = AnDaHttpCallBack(String::class.java, { _, s -> success.invoke(s) }, { _, s ->
            fail.invoke(s)
        }))
    }

    /**
     * Comment likes are keyed by talkId, not musicId.
     */
    override fun likeComment(talkId: Long, success: (String) -> Unit, fail: (String) -> Unit) {
        doPost("http://music-service.example/app/hit", "talkId" to talkId.toString(), back = AnDaHttpCallBack(String::class.java, { _, s ->
            success.invoke(s)
        }, { _, s ->
            fail.invoke(s)
        }))
    }

    override fun unLikeComment(talkId: Long, success: (String) -> Unit, fail: (String) -> Unit) {
        doPost("http://music-service.example/app/unhit", "talkId" to talkId.toString(), back = AnDaHttpCallBack(String::class.java, { _, s ->
            success.invoke(s)
        }, { _, s ->
            fail.invoke(s)
        }))
    }

    override fun commentMusic(musicId: Long, content: String, success: (Long) -> Unit, fail: (String) -> Unit) {
        // The new comment's talkId is read from EasyDataEntity and passed to success; a null
        // entity goes to fail with the message.
        doPost("http://music-service.example/app/utalk", "musicId" to musicId.toString(), "content" to content, back = AnDaHttpCallBack(EasyDataEntity::class.java, { t, msg ->
            if (t != null)
                success(t.talkId)
            else fail.invoke(msg)
        }, { _, msg ->
            fail.invoke(msg)
        }))
    }

    override fun replyComment(talkId: Long, content: String, success: (String) -> Unit, fail: (String) -> Unit) {
        // The parsed EasyDataEntity is ignored here, and only the message is forwarded to success.
        doPost("http://music-service.example/app/writertalk", "talkId" to talkId.toString(), "content" to content, back = AnDaHttpCallBack(EasyDataEntity::class.java, { _, msg ->
            success(msg)
        }, { _, msg ->
            fail(msg)
        }))
    }


    override fun loadMusicComment(pageSize: Int, page: Int, musicId: Long, success: (ArrayList<MusicCommentBean>) -> Unit, fail: (String) -> Unit) {
        // Paging goes as strings under the lowercase key "pagesize"; for example, pageSize 20 and
        // page 2 send "pagesize"="20" and "page"="2". A null list goes to fail.
        doPostByList("http://music-service.example/app/gettalk", MusicCommentBean::class.java, "musicId" to musicId.toString(), "pagesize" to pageSize.toString(), "page" to page.toString(), success = { t, msg ->
            if (t == null) {
                fail(msg)
            } else {
                success(t)
            }
        }, fail = { _, msg ->
            fail(msg)
        })
    }

}
