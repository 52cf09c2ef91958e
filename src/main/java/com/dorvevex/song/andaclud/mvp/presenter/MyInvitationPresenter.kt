/*
 * Pages through comment data 30 items per request. The presenter keeps the current page in
 * commentPage: a refresh resets it to 1, and load-more moves it forward.
 */
package com.dorvevex.song.andaclud.mvp.presenter

import com.brataro.mvp.ui.BasePresenter
import com.dorvevex.song.andaclud.mvp.contract.MyInvitationContract
import com.dorvevex.song.andaclud.mvp.model.MyInvitationModel

class MyInvitationPresenter : BasePresenter<MyInvitationContract.Model, MyInvitationContract.View>(), MyInvitationContract.Presenter {
    override fun createModel(): MyInvitationContract.Model = MyInvitationModel()

    private var fabulousPage = 1
    private var listenInPage = 1
    private var commentPage = 1

    override fun refreshCommentData() {
        commentPage = 1
        mModel?.loadCommentData(30, commentPage, {
            mView?.refreshCommentDataSuccess(it)
        }, {
            mView?.refreshCommentDataFail(it)
        })
    }

    override fun loadMoreCommentData() {
        mModel?.apply {
            // The page moves forward before the request and moves back on failure, so failures
            // don't skip pages. For example, if page 2 fails, the counter returns to 1 and the
            // next call asks for 2 again. With a null model, nothing changes.
            commentPage++
            loadCommentData(30, commentPage, {
                mView?.loadMoreCommentDataSuccess(it)
            }, {
                commentPage--
                mView?.loadMoreCommentDataFail(it)
            })
        }
    }

}
