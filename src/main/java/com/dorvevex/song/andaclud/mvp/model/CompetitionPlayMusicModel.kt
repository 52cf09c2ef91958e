/*
 * Sends the network requests for a track's detail view and turns each reply into a single success
 * or fail callback. It covers loading the track's info and comments, liking, collecting,
 * following, commenting and replying, uploading a picture, reporting, and downloading lyrics. Each
 * method builds string form parameters and passes them to doPost, doPostByList or doUploadImage.
 * It then maps the parsed body or server message onto the caller's lambdas. The class declares no
 * fields of its own, and only downLyrics routes its callbacks through runOnUI.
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
import com.dorvevex.song.andaclud.mvp.contract.CompetitionPlayMusicContract
import com.dorvevex.song.andaclud.mvp.model.bean.EasyDataEntity
import com.dorvevex.song.andaclud.mvp.model.bean.MusicCommentBean
import com.dorvevex.song.andaclud.mvp.model.bean.MusicInfoBean

/**
 * Implements the contract's Model, reporting every outcome only through the supplied lambdas and
 * never through a return value.
 */
class CompetitionPlayMusicModel : BaseModel(), CompetitionPlayMusicContract.Model {

    override fun loadMusicInfo(
        musicId: Long,
        type: Long,
        success: (MusicInfoBean) -> Unit,
        fail: (String) -> Unit
    ) {
        // A null body counts as failure, so success only ever receives a non-null MusicInfoBean;
        // fail gets the server message both then and on a request error.
        doPost("http://music.example/v2/music_info", "music_id" to musicId.toString(), "type" to type.toString(),
            callBack = AnDaHttpCallBack(MusicInfoBean::class.java, { data, msg ->
                when (data) {
                    null -> fail(msg)
                    else -> success(data)
                }
            }, { _, msg ->
                fail(msg)
            }))
    }

    override fun loadMusicComment(
        type: Long,
        musicId: Long,
        success: (ArrayList<MusicCommentBean>) -> Unit,
        fail: (String) -> Unit
    ) {
        // Sends musicId and type but no page or pagesize, whereas loadMoreComment hits the same
        // endpoint with paging and without type.
        doPostByList(
            "http://music.example/app/gettalk",
            MusicCommentBean::class.java,
            "musicId" to musicId.toString(),
            "type" to type.toString(),
            success = { dataList, message ->
                when (dataList) {
                    // A null list is reported as failure with the server message; an empty but
                    // non-null list still goes to success.
                    null -> fail.invoke(message)
                    else -> success.invoke(dataList)
                }
            },
            onError = { _, msg ->
                fail(msg)
            })
    }

    /**
     * On this endpoint, statue 2 selects a like and statue 1 (collectionMusic) a collection; the
     * parsed list is ignored and only the message is passed on.
     */
    override fun likeMusic(type: Long, musicId: Long, success: (String) -> Unit, fail: (String) -> Unit) {
        doPostByList(
            "http://music.example/v2/collect_or_like",
            String::class.java,
            "musicId" to musicId.toString(),
            "statue" to 2.toString(),
            "type" to type.toString(),
            success = { _, message ->
                success(message)
            },
            onError = { _, msg ->
                fail(msg)
            })
    }

    /**
     * Mirrors likeMusic on the delete endpoint, sending the same statue value 2 to undo a like
     * rather than a collection.
     */
    override fun unLikeMusic(type: Long, musicId: Long, success: (String) -> Unit, fail: (String) -> Unit) {
        doPostByList(
            "http://music.example/v2/del_collect_or_like",
            String::class.java,
            "musicId" to musicId.toString(),
            "statue" to 2.toString(),
            "type" to type.toString(),
            success = { _, message ->
                success(message)
            },
            onError = { _, msg ->
                fail(msg)
            })
    }

    /**
     * Same request as likeMusic except statue is 1, which separates a collection from a like.
     */
    override fun collectionMusic(
        type: Long,
        musicId: Long,
        success: (String) -> Unit,
        fail: (String) -> Unit
    ) {
        doPostByList(
            "http://music.example/v2/collect_or_like",
            String::class.java,
            "musicId" to musicId.toString(),
            "statue" to 1.toString(),
            "type" to type.toString(),
            success = { _, message ->
                success(message)
            },
            onError = { _, msg ->
                fail(msg)
            })
    }

    /**
     * Mirrors collectionMusic on the delete endpoint with statue 1.
     */
    override fun unCollectionMusic(type: Long, musicId: Long, success: (String) -> Unit, fail: (String) -> Unit) {
        doPostByList(
            "http://music.example/v2/del_collect_or_like",
            String::class.java,
            "musicId" to musicId.toString(),
            "statue" to 1.toString(),
            "type" to type.toString(),
            success = { _, message ->
                success(message)
            },
            onError = { _, msg ->
                fail(msg)
            })
    }

    /**
     * The body is parsed as String but discarded; success receives only the server message.
     */
    override fun likeComment(talkId: Long, success: (String) -> Unit, fail: (String) -> Unit) {
        doPost("http://music.example/app/hit", "talkId" to talkId.toString(),
            callBack = AnDaHttpCallBack(String::class.java, { _, msg ->
                success(msg)
            }, { _, msg ->
                fail(msg)
            }))
    }

    /**
     * Same shape as likeComment, aimed at the unhit endpoint.
     */
    override fun unLikeComment(talkId: Long, success: (String) -> Unit, fail: (String) -> Unit) {
        doPost("http://music.example/app/unhit", "talkId" to talkId.toString(),
            callBack = AnDaHttpCallBack(String::class.java, { _, msg ->
                success(msg)
            }, { _, msg ->
                fail(msg)
            }))
    }

    /**
     * Sends the target id under the key lookid; success receives the message plus the type field
     * of the returned EasyDataEntity.
     */
    override fun attention(uid: Long, success: (String, type: Int) -> Unit, fail: (String) -> Unit) {
        doPost("http://music.example/app/follow", "lookid" to uid.toString(),
            callBack = AnDaHttpCallBack(EasyDataEntity::class.java, { data, msg ->
                success(msg, data!!.type)
            }, { _, errorMsg ->
                fail(errorMsg)
            }))
    }

    /**
     * Same shape as attention, aimed at the unfollow endpoint; the returned type is passed on in
     * the same way.
     */
    override fun unAttention(uid: Long, success: (String, type: Int) -> Unit, fail: (String) -> Unit) {
        doPost("http://music.example/app/unfollow", "lookid" to uid.toString(),
            callBack = AnDaHttpCallBack(EasyDataEntity::class.java, { data, msg ->
                success(msg, data!!.type)
            }, { _, errorMsg ->
                fail(errorMsg)
            }))
    }

    override fun commentMusic(
        type: Long,
        musicId: Long,
        content: String,
        success: (Long, Int) -> Unit,
        fail: (String) -> Unit
    ) {
        // The pairs are gathered into an array and spread with * into doPost's vararg parameters.
        val parameters = arrayOf(
            "musicId" to musicId.toString(),
            "content" to content,
            "type" to type.toString()
        )
        doPost("http://music.example/app/utalk", *parameters,
            callBack = AnDaHttpCallBack(EasyDataEntity::class.java, { data, msg ->
                when (data) {
                    // Without a body there is no talkId or count to report, so a null body is
                    // turned into failure.
                    null -> fail(msg)
                    else -> {
                        // Passes the returned talkId first and talk_nums second, matching the
                        // (Long, Int) order of success.
                        success(data.talkId, data.talk_nums)
                    }
                }
            }, { _, msg ->
                fail(msg)
            }))
    }

    /**
     * The reply is parsed as EasyDataEntity but not read; only the message reaches success.
     */
    override fun replyComment(talkId: Long, content: String, success: (String) -> Unit, fail: (String) -> Unit) {
        doPost("http://music.example/app/writertalk", "talkId" to talkId.toString(), "content" to content,
            callBack = AnDaHttpCallBack(EasyDataEntity::class.java, { _, msg ->
                success(msg)
            }, { _, msg ->
                fail(msg)
            }))
    }

    override fun uploadPictures(url: String, success: (String) -> Unit, fail: (String) -> Unit) {
        // Hands url to doUploadImage together with the form field types set to police.
        doUploadImage("http://music.example/app/upload", url, "types" to "police",
            callBack = AnDaUploadFileHttpCallBack({ data: ArrayList<String>, msg: String ->
                when {
                    // Only the first returned string is used; for example, ["a", "b"] yields "a",
                    // while an empty list becomes failure with the server message.
                    data.size >= 1 -> success(data[0])
                    else -> fail(msg)
                }
            }, { _: Int, errorMsg: String ->
                fail(errorMsg)
            }))
    }

    override fun report(musicId: Long, img: String, content: String, success: (String) -> Unit, fail: (String) -> Unit) {
        // musicId, img and content are sent exactly as given, and the body is ignored.
        doPost(
            "http://music.example/app/police",
            "musicId" to musicId.toString(),
            "img" to img,
            "content" to content,
            callBack = AnDaHttpCallBack(String::class.java, { _, msg ->
                success(msg)
            }, { _, msg ->
                fail(msg)
            })
        )
    }

    override fun downLyrics(url: String, progress: (Int) -> Unit, success: (String) -> Unit, fail: (String) -> Unit) {
        // Passes accompanyCacheUrl and the md5 of url to doDownLyric, so a given url always
        // produces the same hash argument.
        url.doDownLyric(accompanyCacheUrl, url.md5(), null,
            onError = { _, msg ->
                runOnUI {
                    // Each callback is wrapped in runOnUI, so the caller's lambdas are run through
                    // it rather than straight from the download's callback.
                    fail(msg)
                }
            }, progress = {
                runOnUI {
                    // toInt converts the reported progress to Int; a fractional value such as 42.7
                    // is truncated to 42.
                    progress(it.toInt())
                }
            },
            success = {
                runOnUI {
                    // success receives the value the download passes back, unchanged.
                    success(it)
                }
            })
    }

    override fun loadMoreComment(
        page: Int,
        pageSize: Int,
        musicId: Long,
        success: (ArrayList<MusicCommentBean>) -> Unit,
        fail: (String) -> Unit
    ) {
        // Sends page and pagesize but no type, unlike loadMusicComment on the same endpoint.
        doPostByList(
            "http://music.example/app/gettalk",
            MusicCommentBean::class.java,
            "musicId" to musicId.toString(),
            "pagesize" to pageSize.toString(),
            "page" to page.toString(),
            success = { dataList, message ->
                when (dataList) {
                    // As in loadMusicComment, only a null list fails; an empty page is delivered
                    // to success.
                    null -> fail.invoke(message)
                    else -> success.invoke(dataList)
                }
            },
            onError = { _, msg ->
                fail(msg)
            })
    }
}
