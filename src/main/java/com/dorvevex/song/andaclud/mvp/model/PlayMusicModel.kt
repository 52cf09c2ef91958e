/*
 * Wraps the play screen's server calls. Most methods post form fields to an endpoint through the
 * shared doPost or doPostByList helpers. Each helper reports through its own pair of callbacks,
 * and those are mapped onto the caller's success and fail lambdas. Where a parsed body is needed,
 * a null body is routed to fail with the server's message, so success never receives null. The
 * class declares no fields, so calls share no state and may run in any order; uploads and lyric
 * downloads use their own helpers, and the download reposts its callbacks to the UI thread.
 */
package com.dorvevex.song.andaclud.mvp.model

import com.brataro.mvp.ext.md5
import com.brataro.mvp.http.AnDaHttpCallBack
import com.brataro.mvp.http.AnDaUploadFileHttpCallBack
import com.brataro.mvp.http.doDownLyric
import com.brataro.mvp.http.doPost
import com.brataro.mvp.http.doPostByList
import com.brataro.mvp.http.doUploadImage
import com.brataro.mvp.ui.BaseModel
import com.brataro.mvp.utils.runOnUI
import com.dorvevex.song.andaclud.accompanyCacheUrl
import com.dorvevex.song.andaclud.mvp.contract.PlayMusicContract
import com.dorvevex.song.andaclud.mvp.model.bean.EasyDataEntity
import com.dorvevex.song.andaclud.mvp.model.bean.MusicCommentBean
import com.dorvevex.song.andaclud.mvp.model.bean.MusicInfoBean

/**
 * Every method returns at once; the outcome reaches the caller only through the lambdas it passes
 * in.
 */
class PlayMusicModel : BaseModel(), PlayMusicContract.Model {

    /**
     * The response is parsed as MusicInfoBean; if parsing yields null, fail gets the accompanying
     * message instead of success.
     */
    override fun loadMusicInfo(musicId: Long, type: Long, success: (info: MusicInfoBean) -> Unit, fail: (failMsg: String) -> Unit) {
        val httpCallBack = AnDaHttpCallBack(MusicInfoBean::class.java,
                { bean, msg ->
                    if (bean != null) {
                        success(bean)
                    } else {
                        fail(msg)
                    }
                },
                { _, msg -> fail(msg) })
        // Numeric ids travel as decimal strings, so musicId 42 and type 1 are sent as "42" and
        // "1".
        doPost("https://music-api.example/v2/music_info", "music_id" to musicId.toString(), "type" to type.toString(), httpCallBack = httpCallBack)
    }

    /**
     * This call sends only musicId and type, with no page fields; paged fetching goes through
     * loadMoreComment.
     */
    override fun loadMusicComment(type: Long, musicId: Long,
                                  success: (commentList: ArrayList<MusicCommentBean>) -> Unit,
                                  fail: (failMsg: String) -> Unit) {
        doPostByList("https://music-api.example/app/gettalk", MusicCommentBean::class.java,
                "musicId" to musicId.toString(), "type" to type.toString(),
                success = { list, msg -> if (list != null) success(list) else fail(msg) },
                fail = { _, msg -> fail(msg) })
    }

    /**
     * Liking and collecting share the same endpoint and are told apart only by "statue": "2" here,
     * "1" in collectionMusic. The returned list is ignored, and only the message is forwarded.
     */
    override fun likeMusic(type: Long, musicId: Long,
                           success: (msg: String) -> Unit,
                           fail: (msg: String) -> Unit) {
        doPostByList("https://music-api.example/v2/collect_or_like", String::class.java,
                "musicId" to musicId.toString(), "statue" to "2", "type" to type.toString(),
                success = { list, msg -> success(msg) },
                fail = { _, msg -> fail(msg) })
    }

    /**
     * Removal uses the delete endpoint with the same "statue" value as likeMusic, so the two
     * values must stay in step.
     */
    override fun unLikeMusic(type: Long, musicId: Long,
                             success: (msg: String) -> Unit,
                             fail: (msg: String) -> Unit) {
        doPostByList("https://music-api.example/v2/del_collect_or_like", String::class.java,
                "musicId" to musicId.toString(), "statue" to "2", "type" to type.toString(),
                success = { list, msg -> success(msg) },
                fail = { _, msg -> fail(msg) })
    }

    /**
     * Same endpoint as likeMusic, but "statue" is "1".
     */
    override fun collectionMusic(type: Long, musicId: Long,
                                 success: (msg: String) -> Unit,
                                 fail: (msg: String) -> Unit) {
        doPostByList("https://music-api.example/v2/collect_or_like", String::class.java,
                "musicId" to musicId.toString(), "statue" to "1", "type" to type.toString(),
                success = { list, msg -> success(msg) },
                fail = { _, msg -> fail(msg) })
    }

    /**
     * Mirrors collectionMusic on the delete endpoint, again with "statue" "1".
     */
    override fun unCollectionMusic(type: Long, musicId: Long,
                                   success: (msg: String) -> Unit,
                                   fail: (msg: String) -> Unit) {
        doPostByList("https://music-api.example/v2/del_collect_or_like", String::class.java, "musicId" to musicId.toString(),
                "statue" to "1", "type" to type.toString(),
                success = { list, msg -> success(msg) },
                fail = { _, msg -> fail(msg) })
    }

    /**
     * The body is ignored, so any call to the helper's success callback counts as success, even
     * with an empty body.
     */
    override fun likeComment(talkId: Long, success: (msg: String) -> Unit, fail: (msg: String) -> Unit) {
        doPost("https://music-api.example/app/hit", "talkId" to talkId.toString(),
                httpCallBack = AnDaHttpCallBack(String::class.java,
                        { _, msg -> success(msg) },
                        { _, msg -> fail(msg) }))
    }

    /**
     * Same shape as likeComment, against the unhit endpoint.
     */
    override fun unLikeComment(talkId: Long, success: (msg: String) -> Unit, fail: (msg: String) -> Unit) {
        doPost("https://music-api.example/app/unhit", "talkId" to talkId.toString(),
                httpCallBack = AnDaHttpCallBack(String::class.java,
                        { _, msg -> success(msg) },
                        { _, msg -> fail(msg) }))
    }

    /**
     * The user id is sent under the key "lookid", and the returned entity's type is passed back as
     * statue. A null entity goes to fail with the message.
     */
    override fun attention(uid: Long, success: (msg: String, statue: Int) -> Unit, fail: (failMsg: String) -> Unit) {
        doPost("https://music-api.example/app/follow", "lookid" to uid.toString(),
                httpCallBack = AnDaHttpCallBack(EasyDataEntity::class.java,
                        { entity, msg -> if (entity != null) success(msg, entity.type) else fail(msg) },
                        { _, errorMsg -> fail(errorMsg) }))
    }

    /**
     * Mirrors attention against the unfollow endpoint, with the same null handling.
     */
    override fun unAttention(uid: Long, success: (msg: String, statue: Int) -> Unit, fail: (failMsg: String) -> Unit) {
        doPost("https://music-api.example/app/unfollow", "lookid" to uid.toString(),
                httpCallBack = AnDaHttpCallBack(EasyDataEntity::class.java,
                        { entity, msg -> if (entity != null) success(msg, entity.type) else fail(msg) },
                        { _, errorMsg -> fail(errorMsg) }))
    }

    /**
     * On success the new comment's talkId and the talk_nums count come from the returned entity; a
     * null entity goes to fail.
     */
    override fun commentMusic(type: Long, musicId: Long, content: String, success: (talkId: Long, commentNum: Int) -> Unit, fail: (msg: String) -> Unit) {
        doPost("https://music-api.example/app/utalk", "musicId" to musicId.toString(), "content" to content, "type" to type.toString(),
                httpCallBack = AnDaHttpCallBack(EasyDataEntity::class.java,
                        { entity, msg -> if (entity != null) success(entity.talkId, entity.talk_nums) else fail(msg) },
                        { _, msg -> fail(msg) }))
    }

    /**
     * The response is parsed as EasyDataEntity but only the message is used, so a null entity
     * still counts as success.
     */
    override fun replyComment(talkId: Long, content: String, success: (msg: String) -> Unit, fail: (msg: String) -> Unit) {
        doPost("https://music-api.example/app/writertalk", "talkId" to talkId.toString(), "content" to content,
                httpCallBack = AnDaHttpCallBack(EasyDataEntity::class.java,
                        { entity, msg -> success(msg) },
                        { _, msg -> fail(msg) }))
    }

    /**
     * The helper hands back a list, and its first element is taken as the picture string. An empty
     * list goes to fail with the message, and any further elements are dropped. The upload is
     * tagged with "types" set to "police".
     */
    override fun uploadPictures(url: String, success: (picUrl: String) -> Unit, fail: (failMsg: String) -> Unit) {
        doUploadImage("https://music-api.example/app/upload", url, "types" to "police",
                httpCallBack = AnDaUploadFileHttpCallBack({ data, msg ->
                    if (data.size >= 1)
                        success(data[0])
                    else
                        fail(msg)
                }, { _, errorMsg -> fail(errorMsg) }))
    }

    /**
     * All three fields are posted exactly as given, with no checks on img or content.
     */
    override fun report(musicId: Long, img: String, content: String, success: (msg: String) -> Unit, fail: (msg: String) -> Unit) {
        doPost("https://music-api.example/app/police", "musicId" to musicId.toString(), "img" to img, "content" to content,
                httpCallBack = AnDaHttpCallBack(String::class.java,
                        { _, msg -> success(msg) },
                        { _, msg -> fail(msg) }))
    }

    override fun downLyrics(url: String, progress: (progress: Int) -> Unit, success: (file: String) -> Unit, fail: (msg: String) -> Unit) {
        val path: String = accompanyCacheUrl
        // Naming the file by the md5 of its URL means the same URL always maps to the same file
        // name inside accompanyCacheUrl.
        val name: String = url.md5()
        // callbacks arrive off the main thread, so each one is posted to the UI thread
        doDownLyric(url, path, name, null,
                fail = { _, msg -> runOnUI { fail(msg) } },
                progress = { runOnUI { progress(it.toInt()) } },
                success = { runOnUI { success(it) } })
    }

    /**
     * Unlike loadMusicComment, this sends "page" and "pagesize" but no "type" field. Results are
     * handled the same way: a null list goes to fail.
     */
    override fun loadMoreComment(page: Int, pageSize: Int, musicId: Long,
                                 success: (commentList: ArrayList<MusicCommentBean>) -> Unit,
                                 fail: (failMsg: String) -> Unit) {
        doPostByList("https://music-api.example/app/gettalk", MusicCommentBean::class.java,
                "musicId" to musicId.toString(), "pagesize" to pageSize.toString(), "page" to page.toString(),
                success = { list, msg -> if (list != null) success(list) else fail(msg) },
                fail = { _, msg -> fail(msg) })
    }

}
