/*
 * Defines the MVP roles for a user search screen: searching FollowsBean users by name with paging,
 * a history of search terms, and follow or unfollow on a result row. The Model interface has no
 * history calls, so the Presenter handles recording, loading and clearing the history without it.
 */
package com.dorvevex.song.andaclud.mvp.contract

import com.brataro.mvp.ui.IModel
import com.brataro.mvp.ui.IPresenter
import com.brataro.mvp.ui.IView
import com.dorvevex.song.andaclud.mvp.model.bean.FollowsBean

import java.util.ArrayList

interface HomeSearchContract {

    interface View : IView {

        fun loadMoreSuccess(data: ArrayList<FollowsBean>)
        fun loadMoreFail(msg: String)

        //加关注
        fun focusSuccess(index : Int, oldMutual: Int)
        /**
         * The Presenter receives currentMutual and index, but the Model's lambdas carry neither,
         * so both values are returned for the same row in the success callback and in the fail
         * callback.
         */
        fun focusFail(msg: String, oldMutual: Int, index : Int)

        //取消关注
        fun removeAttentionSuccess(index : Int, oldMutual: Int)
        fun removeAttentionFail(index : Int, oldMutual: Int, msg: String)

        //加载搜索记录
        fun loadSearchRecordData(data: ArrayList<String>)

        //搜索
        fun searchDataSuccess(data: ArrayList<FollowsBean>)
        fun searchDataFail(msg: String)
    }

    interface Presenter : IPresenter<View> {

        fun loadMoreData()
        fun loadSearchRecord()
        fun addSearchRecord(data: String)
        fun clearSearchRecord()
        fun removeAttention(uid: Long, currentMutual: Int, index: Int)
        fun focusUser(uid: Long, currentMutual: Int, index: Int)
        fun searchData(data: String)
    }

    interface Model : IModel {
        fun follUser(uid: Long, success: () -> Unit, fail: (String) -> Unit)
        fun removeAttention(uid: Long, success: () -> Unit, fail: (String) -> Unit)
        fun searchData(pageSize:Int, page:Int, uName : String, success : (ArrayList<FollowsBean>)->Unit, fail:(String)->Unit)

    }
}
