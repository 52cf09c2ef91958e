/*
 * Sends the POST requests behind a video screen: paging the video list and a video's comments,
 * posting and liking comments, and adding or removing music collections and likes. Each method
 * turns its arguments into string form pairs, calls doPost or doPostByList, and ends in exactly
 * one of the caller's two callbacks. The caller sees either a parsed value or a message string. On
 * the error path the code is dropped and only the message reaches fail.
 */
package com.dorvevex.song.andaclud.mvp.model

import com.brataro.mvp.http.AnDaHttpCallBack
import com.brataro.mvp.http.doPost
import com.brataro.mvp.http.doPostByList
import com.brataro.mvp.ui.BaseModel
import com.dorvevex.song.andaclud.mvp.contract.VideoFragmentContract
import com.dorvevex.song.andaclud.mvp.model.bean.CommentVideoBean
import com.dorvevex.song.andaclud.mvp.model.bean.VideoCommentBean
import com.dorvevex.song.andaclud.mvp.model.bean.VideoListBean

/**
 *Fragment-视频Model
 */
class VideoFragmentModel : VideoFragmentContract.Model, BaseModel() {
    /**
     * Sends video_id and page as strings. A null parsed list is routed to fail with the server
     * message, so success only ever receives a non-null list.
     */
    override fun videoCommentsList(page: Int, videoId: Long, success: (ArrayList<VideoCommentBean>) -> Unit, fail: (String) -> Unit) {
        doPostByList("http://api.example/v2/video_comments_list",
                VideoCommentBean::class.java,
                arrayOf(
                        "video_id" to videoId.toString(),
                        "page" to page.toString()
                ),
                { t: ArrayList<VideoCommentBean>?, msg ->
                    if (t != null) {
                        success(t)
                    } else {
                        fail(msg)
                    }
                },
                { code, msg ->
                    fail(msg)
                })
    }

    /**
     * The parsed list t is never read. Success receives only the response message, so any returned
     * data is invisible to callers.
     */
    override fun zanComment(id: Long, success: (String) -> Unit, fail: (String) -> Unit) {
        doPostByList("http://api.example/v2/zan_comment",
                String::class.java,
                arrayOf(
                        "id" to id.toString()
                ),
                { t: ArrayList<String>?, msg ->
                    success(msg)
                },
                { code, msg ->
                    fail(msg)
                })
    }

    /**
     * Unlike the other methods, this uses doPost with an AnDaHttpCallBack to parse one
     * CommentVideoBean rather than a list. A null bean goes to fail with the message, so success
     * always gets a non-null object. The text is sent under the key "comments".
     */
    override fun commentVideo(videoId: Long, content: String, success: (CommentVideoBean) -> Unit, fail: (String) -> Unit) {
        doPost("http://api.example/v2/comment_video",
                arrayOf(
                        "video_id" to videoId.toString(),
                        "comments" to content
                ),
                AnDaHttpCallBack(CommentVideoBean::class.java,
                        { t, msg ->
                            if (t != null) {
                                success(t)
                            } else {
                                fail(msg)
                            }
                        },
                        { code, msg ->
                            fail(msg)
                        }))
    }

    /**
     * Shares the del_collect_or_like endpoint with unLikeMusic; the only difference is statue "1"
     * here versus "2" there. The keys musicId and type are camelCase, unlike video_id in the
     * comment calls.
     */
    override fun unCollectionMusic(type: Long, musicId: Long, success: (String) -> Unit, fail: (String) -> Unit) {
        doPostByList("http://api.example/v2/del_collect_or_like",
                String::class.java,
                arrayOf(
                        "musicId" to musicId.toString(),
                        "statue" to "1",
                        "type" to type.toString()
                ),
                { t: ArrayList<String>?, msg ->
                    success(msg)
                },
                { code, msg ->
                    fail(msg)
                })
    }

    /**
     * Same request shape as likeMusic on the collect_or_like endpoint, told apart only by statue
     * "1". Keep this value matched with unCollectionMusic so that a collect can be undone.
     */
    override fun collectionMusic(type: Long, musicId: Long, success: (String) -> Unit, fail: (String) -> Unit) {
        doPostByList("http://api.example/v2/collect_or_like",
                String::class.java,
                arrayOf(
                        "musicId" to musicId.toString(),
                        "statue" to "1",
                        "type" to type.toString()
                ),
                { t: ArrayList<String>?, msg ->
                    success(msg)
                },
                { code, msg ->
                    fail(msg)
                })
    }

    /**
     * Undoes likeMusic by sending the same statue "2" to the removal endpoint. As with the other
     * music calls, success gets the message and ignores the parsed list.
     */
    override fun unLikeMusic(type: Long, musicId: Long, success: (String) -> Unit, fail: (String) -> Unit) {
        doPostByList("http://api.example/v2/del_collect_or_like",
                String::class.java,
                arrayOf(
                        "musicId" to musicId.toString(),
                        "statue" to "2",
                        "type" to type.toString()
                ),
                { t: ArrayList<String>?, msg ->
                    success(msg)
                },
                { code, msg ->
                    fail(msg)
                })
    }

    /**
     * statue "2" selects the like action on the same endpoint that collectionMusic uses with "1".
     */
    override fun likeMusic(type: Long, musicId: Long, success: (String) -> Unit, fail: (String) -> Unit) {
        doPostByList("http://api.example/v2/collect_or_like",
                String::class.java,
                arrayOf(
                        "musicId" to musicId.toString(),
                        "statue" to "2",
                        "type" to type.toString()
                ),
                { t: ArrayList<String>?, msg ->
                    success(msg)
                },
                { code, msg ->
                    fail(msg)
                })
    }

    /**
     * Sends pagesize and page. For example, pageSize 10 and page 2 become "10" and "2". A null
     * list becomes fail(msg), and the error code is discarded.
     */
    override fun loadData(pageSize: Int, page: Int, success: (ArrayList<VideoListBean>) -> Unit, fail: (String) -> Unit) {
        doPostByList("http://api.example/v2/video_list",
                VideoListBean::class.java,
                arrayOf("pagesize" to pageSize.toString(),
                        "page" to page.toString()
                ),
                { t: ArrayList<VideoListBean>?, msg ->
                    if (t != null) {
                        success(t)
                    } else {
                        fail(msg)
                    }
                },
                { _, errorMsg ->
                    fail(errorMsg)
                })
    }
}
