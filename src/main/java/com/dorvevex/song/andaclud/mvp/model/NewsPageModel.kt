/*
 * Loads the news page's lists and posts replies by sending form fields to fixed endpoints and
 * turning each answer into a success or fail callback. The three list loaders work the same way:
 * page size and page number go as strings, a parsed list goes to success, and a null list or a
 * failed request goes to fail with the server's message.
 */
package com.dorvevex.song.andaclud.mvp.model

import com.brataro.mvp.http.AnDaHttpCallBack
import com.brataro.mvp.http.doPost
import com.brataro.mvp.http.doPostByList
import com.brataro.mvp.ui.BaseModel
import com.dorvevex.song.andaclud.mvp.contract.NewsPageContract
import com.dorvevex.song.andaclud.mvp.model.bean.EasyDataEntity
import com.dorvevex.song.andaclud.mvp.model.bean.MusicCommentBean
import com.dorvevex.song.andaclud.mvp.model.bean.NewFabulousOrAudienceMessageBean

class NewsPageModel : BaseModel(), NewsPageContract.Model {
    override fun loadFabulousData(pageSize: Int, page: Int, success: (ArrayList<NewFabulousOrAudienceMessageBean>) -> Unit, fail: (String) -> Unit) {
        // A null list is reported through fail with the message that came with it, so callers see
        // only success or failure, and the numeric error code from dataFail is dropped.
        doPostByList<NewFabulousOrAudienceMessageBean>("http://music.example/app/newhit", NewFabulousOrAudienceMessageBean::class.java, "pagesize" to pageSize.toString(), "page" to page.toString(), dataSuccess = { bean, msg ->
            if (bean != null) {
                success(bean)
            } else fail(msg)
        }, dataFail = { _: Int, msg: String ->
            fail(msg)
        })
    }

    override fun loadListenInData(pageSize: Int, page: Int, success: (ArrayList<NewFabulousOrAudienceMessageBean>) -> Unit, fail: (String) -> Unit) {
        // Same flow as loadFabulousData, but against a different endpoint.
        doPostByList<NewFabulousOrAudienceMessageBean>("http://music.example/app/newlisten", NewFabulousOrAudienceMessageBean::class.java, "pagesize" to pageSize.toString(), "page" to page.toString(), dataSuccess = { bean, msg ->
            if (bean != null) {
                success(bean)
            } else fail(msg)
        }, dataFail = { _: Int, msg: String ->
            fail(msg)
        })
    }

    override fun loadCommentData(pageSize: Int, page: Int, success: (ArrayList<MusicCommentBean>) -> Unit, fail: (String) -> Unit) {
        // Comments parse as MusicCommentBean rather than the message bean the other two loaders
        // use.
        doPostByList<MusicCommentBean>("http://music.example/app/newtalk", MusicCommentBean::class.java, "pagesize" to pageSize.toString(), "page" to page.toString(), dataSuccess = { bean, msg ->
            if (bean != null) {
                success(bean)
            } else fail(msg)
        }, dataFail = { _: Int, msg: String ->
            fail(msg)
        })
    }

    /**
     * The text arrives in the parameter named context and is sent as the "content" field; success
     * receives only the server's message, and the parsed EasyDataEntity is ignored.
     */
    override fun comment(talkId: Long, context: String, success: (String) -> Unit, fail: (String) -> Unit) {
        // The reply's answer is an object, as the players read it
        doPost("http://music.example/app/writertalk", "talkId" to talkId.toString(), "content" to context, callBack = AnDaHttpCallBack(EasyDataEntity::class.java, { _, msg ->
            success(msg)
        }, { _: Int, msg: String ->
            fail(msg)
        }))
    }

}
