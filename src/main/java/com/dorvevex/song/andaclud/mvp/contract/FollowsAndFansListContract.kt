/*
 * Defines the MVP roles for a follows or fans list of FollowsBean, with paging, a cached list, and
 * follow or unfollow on a row. The Presenter chooses the list side through isMeFans or setType and
 * takes an otherUId. The Model splits this work between loadData, which takes a type string, and
 * loadOtherUserData, which also takes a user id.
 */
package com.dorvevex.song.andaclud.mvp.contract

import com.brataro.mvp.ui.IModel
import com.brataro.mvp.ui.IPresenter
import com.brataro.mvp.ui.IView
import com.dorvevex.song.andaclud.mvp.model.bean.FollowsBean

import java.util.ArrayList

interface FollowsAndFansListContract {

    interface View : IView {

        fun loadNewDataSuccess(data: ArrayList<FollowsBean>)
        fun loadNewDataFail(msg: String)
        fun loadMoreSuccess(data: ArrayList<FollowsBean>)
        fun loadMoreFaul(msg: String)

        //添加关注
        fun attentionSuccess(index : Int, msg : String)
        fun attentionFail(msg : String)

        //取关关注
        fun unSubscribeSuccess(index: Int, msg: String)
        fun unSubscribeFail(msg: String)

        //加载缓存
        fun loadCacheData(data :ArrayList<FollowsBean>)
    }

    interface Presenter : IPresenter<FollowsAndFansListContract.View> {

        fun loadCacheData()
        fun loadNewData(isMeFans : Boolean, otherUId : Long)
        fun loadMore(isMeFans : Boolean, otherUId : Long)
        fun attention(lookId : Long, index : Int)
        fun unSubscribe(lookId : Long, index : Int)
        fun setType(isFans : Boolean)
    }

    interface Model : IModel {

        fun loadData(pageSize: Int, page: Int, type: String, success: (ArrayList<FollowsBean>, String) -> Unit, fail: (String) -> Unit)
        fun attention(lookId : Long, success: (String) -> Unit, fail: (String) -> Unit)

        fun unSubscribe(lookId : Long, success: (String) -> Unit, fail: (String) -> Unit)
        fun loadOtherUserData(pageSize: Int, page: Int, otherUId: Long, type: String, success: (ArrayList<FollowsBean>, String) -> Unit, fail: (String) -> Unit)
    }
}
