/*
 * Wraps the server's favorite, like and video-comment POST endpoints behind
 * CollectionContract.Model and turns each response into plain success and failure callbacks. List
 * requests go through doPostByList with the bean class the reply is parsed into. Write-style
 * requests ignore any parsed payload and forward only the server message. Every failure path drops
 * the first failure argument and passes just the message string. The class declares no fields of
 * its own, and each method starts one request.
 */
package com.dorvevex.song.andaclud.mvp.model

import com.brataro.mvp.http.AnDaHttpCallBack
import com.brataro.mvp.http.doPost
import com.brataro.mvp.http.doPostByList
import com.brataro.mvp.ui.BaseModel
import com.dorvevex.song.andaclud.mvp.contract.CollectionContract
import com.dorvevex.song.andaclud.mvp.model.bean.CollectionBean
import com.dorvevex.song.andaclud.mvp.model.bean.CommentVideoBean
import com.dorvevex.song.andaclud.mvp.model.bean.VideoCollectionBean
import com.dorvevex.song.andaclud.mvp.model.bean.VideoCommentBean

class CollectionModel : BaseModel(), CollectionContract.Model {

    /**
     * Paging values are sent as decimal strings, so pageSize 20 and page 3 post pagesize=20 and
     * page=3. The message arrives as the second success argument and is passed through with the
     * list.
     */
    override fun loadVideoData(pageSize: Int, page: Int, success: (ArrayList<VideoCollectionBean>, String) -> Unit, fail: (String) -> Unit) {
        doPostByList("https://api.musicclub.example/v2/collect_video_list", VideoCollectionBean::class.java,
                "pagesize" to "$pageSize", "page" to "$page",
                success = { time, msg ->
                    // a missing list is reported as an empty one
                    success(time ?: ArrayList(), msg)
                }, fail = { _, msg ->
            fail(msg)
        })
    }

    /**
     * Uses the same paging fields and empty-list fallback as loadVideoData, but parses
     * CollectionBean items from the singer list endpoint.
     */
    override fun loadSingerData(pageSize: Int, page: Int, success: (ArrayList<CollectionBean>, String) -> Unit, fail: (String) -> Unit) {
        doPostByList("https://api.musicclub.example/v2/collect_singer_music_list", CollectionBean::class.java,
                "pagesize" to "$pageSize", "page" to "$page",
                success = { time, msg ->
                    success(time ?: ArrayList(), msg)
                }, fail = { _, msg ->
            fail(msg)
        })
    }

    /**
     * Matches loadSingerData except for the endpoint. Both return CollectionBean lists, so callers
     * can treat the two pages alike.
     */
    override fun loadData(pageSize: Int, page: Int, success: (ArrayList<CollectionBean>, String) -> Unit, fail: (String) -> Unit) {
        doPostByList("https://api.musicclub.example/v2/collect_user_music_list", CollectionBean::class.java,
                "pagesize" to "$pageSize", "page" to "$page",
                success = { time, msg ->
                    success(time ?: ArrayList(), msg)
                }, fail = { _, msg ->
            fail(msg)
        })
    }

    /**
     * Calls doPost with an explicit String-typed AnDaHttpCallBack. Its first success argument is
     * dropped and its second is what reaches success.
     */
    override fun cancelCollection(id: Long, success: (String) -> Unit, fail: (String) -> Unit) {
        doPost("https://api.musicclub.example/app/unmusiccollection", "musicId" to "$id",
                callBack = AnDaHttpCallBack<String>(String::class.java,
                        success = { _, time ->
                            success(time)
                        },
                        fail = { _, msg ->
                            fail(msg)
                        }))
    }

    /**
     * Shares its endpoint and its musicId and type fields with collectionMusic; only the statue
     * literal differs, "2" here versus "1" there. Any parsed list is discarded and only the
     * message is forwarded.
     */
    override fun likeMusic(type: Long, musicId: Long, success: (String) -> Unit, fail: (String) -> Unit) {
        doPostByList("https://api.musicclub.example/v2/collect_or_like", String::class.java,
                "musicId" to "$musicId", "statue" to "2", "type" to "$type",
                success = { _, msg -> success(msg) },
                fail = { _, msg -> fail(msg) })
    }

    /**
     * Undoes likeMusic: it sends the same three fields with statue "2", but to the delete
     * endpoint.
     */
    override fun unLikeMusic(type: Long, musicId: Long, success: (String) -> Unit, fail: (String) -> Unit) {
        doPostByList("https://api.musicclub.example/v2/del_collect_or_like", String::class.java,
                "musicId" to "$musicId", "statue" to "2", "type" to "$type",
                success = { _, msg -> success(msg) },
                fail = { _, msg -> fail(msg) })
    }

    /**
     * Matches likeMusic except that statue is "1", which is the only field separating this call
     * from a like.
     */
    override fun collectionMusic(type: Long, musicId: Long, success: (String) -> Unit, fail: (String) -> Unit) {
        doPostByList("https://api.musicclub.example/v2/collect_or_like", String::class.java,
                "musicId" to "$musicId", "statue" to "1", "type" to "$type",
                success = { _, msg -> success(msg) },
                fail = { _, msg -> fail(msg) })
    }

    /**
     * Undoes collectionMusic: it sends statue "1" to the same delete endpoint that unLikeMusic
     * uses.
     */
    override fun unCollectionMusic(type: Long, musicId: Long, success: (String) -> Unit, fail: (String) -> Unit) {
        doPostByList("https://api.musicclub.example/v2/del_collect_or_like", String::class.java,
                "musicId" to "$musicId", "statue" to "1", "type" to "$type",
                success = { _, msg -> success(msg) },
                fail = { _, msg -> fail(msg) })
    }

    /**
     * The comment text is posted unchanged as "comments", alongside the video id as a string.
     */
    override fun commentVideo(videoId: Long, content: String, success: (CommentVideoBean) -> Unit, fail: (String) -> Unit) {
        doPost("https://api.musicclub.example/v2/comment_video", "video_id" to "$videoId", "comments" to content,
                callBack = AnDaHttpCallBack<CommentVideoBean>(CommentVideoBean::class.java,
                        success = { bean, msg ->
                            bean?.let {
                                // Because success returns Unit, which is non-null, the elvis
                                // branch runs only when no bean was parsed. A reply without a bean
                                // therefore becomes a failure carrying the server message, and
                                // success always gets a non-null CommentVideoBean.
                                success(it)
                            } ?: fail(msg)
                        },
                        fail = { _, msg ->
                            fail(msg)
                        }
                ))
    }

    /**
     * Unlike the collection list loaders, this sends no pagesize. It also reports a missing list
     * as a failure instead of an empty page.
     */
    override fun videoCommentsList(page: Int, videoId: Long, success: (ArrayList<VideoCommentBean>) -> Unit, fail: (String) -> Unit) {
        doPostByList("https://api.musicclub.example/v2/video_comments_list", VideoCommentBean::class.java,
                "video_id" to "$videoId", "page" to "$page",
                success = { bean, msg ->
                    bean?.run {
                        // run yields success's Unit, so fail(msg) is reached only when the parsed
                        // list is null.
                        success(bean)
                    } ?: fail(msg)
                },
                fail = { _, msg ->
                    fail(msg)
                })
    }

    /**
     * The comment id is sent as "id", and only the server message is forwarded on success.
     */
    override fun zanComment(id: Long, success: (String) -> Unit, fail: (String) -> Unit) {
        doPostByList("https://api.musicclub.example/v2/zan_comment", String::class.java,
                "id" to "$id",
                success = { _, msg ->
                    success(msg)
                },
                fail = { _, msg ->
                    fail(msg)
                })
    }
}
