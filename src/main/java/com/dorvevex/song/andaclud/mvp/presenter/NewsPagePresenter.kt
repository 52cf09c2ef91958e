/*
 * Feeds the news page's three paged lists, likes, listen-ins and comments, and posts new comments.
 * Each list follows the same pattern. A refresh resets its page counter to 1 and requests 30
 * items. A load-more raises the counter before the request and lowers it again on failure, so a
 * retry asks for the same page. Results and errors go straight to the matching view callbacks, and
 * nothing is cached here.
 */
package com.dorvevex.song.andaclud.mvp.presenter

import com.brataro.mvp.ui.BasePresenter
import com.dorvevex.song.andaclud.getUserInfoCache
import com.dorvevex.song.andaclud.mvp.contract.NewsPageContract
import com.dorvevex.song.andaclud.mvp.model.NewsPageModel

class NewsPagePresenter:BasePresenter<NewsPageContract.Model,NewsPageContract.View>(),NewsPageContract.Presenter {

    /**
     * Page counters for the three lists; each changes only in its own refresh and load-more
     * methods, so the lists page independently.
     */
    private var fabulousPage = 1
    private var listenInPage = 1
    private var commentPage = 1

    override fun createModel(): NewsPageContract.Model {
        return NewsPageModel()
    }

    /**
     * 刷新点赞数据
     */
    override fun refreshFabulousData() {
        fabulousPage = 1
        mModel?.loadFabulousData(30,fabulousPage,{
            mView?.refreshFabulousDataSuccess(it)
        },{
            mView?.refreshFabulousDataFail(it)
        })
    }

    /**
     * 加载更多点赞数据
     */
    override fun loadMoreFabulousData() {
        mModel?.let {
            // Incremented inside let, so a null model leaves the page unchanged; a failed request
            // steps it back.
            fabulousPage++
            it.loadFabulousData(30,fabulousPage,{
                mView?.loadMoreFabulousDataSuccess(it)
            },{
                // Example: after a refresh the page is 1, and a load-more requests 2. If that
                // fails, the page returns to 1, so the next load-more asks for 2 again.
                fabulousPage--
                mView?.loadMoreFabulousDataFail(it)
            })
        }
    }

    /**
     * 刷新试听数据
     */
    override fun refreshListenInData() {
        listenInPage = 1
        mModel?.loadListenInData(30,listenInPage,{
            mView?.refreshListenInDataSuccess(it)
        },{
            mView?.refreshListenInDataFail(it)
        })
    }

    /**
     * 加载更多试听数据
     */
    override fun loadMoreListenInData() {
        mModel?.let {
            // Same raise-then-roll-back pattern as the likes list.
            listenInPage++
            it.loadListenInData(30,listenInPage,{
                mView?.loadMoreListenInDataSuccess(it)
            },{
                listenInPage--
                mView?.loadMoreListenInDataFail(it)
            })
        }
    }

    /**
     * 刷新评论数据
     */
    override fun refreshCommentData() {
        commentPage = 1
        mModel?.loadCommentData(30,commentPage,{
            mView?.refreshCommentDataSuccess(it)
        },{
            mView?.refreshCommentDataFail(it)
        })
    }

    /**
     * 加载更多评论数据
     */
    override fun loadMoreCommentData() {
        mModel?.let {
            commentPage++
            it.loadCommentData(30,commentPage,{
                mView?.loadMoreCommentDataSuccess(it)
            },{
                commentPage--
                mView?.loadMoreCommentDataFail(it)
            })
        }
    }

    /**
     * 评论
     * @param talkId 作品ID
     * @param context 评论内容
     */
    override fun comment(talkId: Long, context: String,index:Int) {
        // The view receives the server result together with the text typed locally and the index
        // passed in, so it can insert the new comment without reloading the list. The index is
        // never sent to the model.
        mModel?.comment(talkId,context,{
            //userName为当前登录用户昵称 没有昵称则为 me
            val userInfoCache = getUserInfoCache()
            mView?.commentSuccess(it,context,userInfoCache?.nikeName ?:"me",index)
        },{
            mView?.commentFail(it)
        })
    }
}
