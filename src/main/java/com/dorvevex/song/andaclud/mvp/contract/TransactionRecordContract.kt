/*
 * Declares the view, model and presenter roles for a paged list of MemberLogBean records searched
 * by keyword. The model answers through success or fail lambdas, and the view has separate success
 * and fail callbacks for a fresh search and for appending more.
 */
package com.dorvevex.song.andaclud.mvp.contract

import com.brataro.mvp.ui.IModel
import com.brataro.mvp.ui.IPresenter
import com.brataro.mvp.ui.IView
import com.dorvevex.song.andaclud.mvp.model.bean.MemberLogBean

import java.util.ArrayList

interface TransactionRecordContract{
    interface View :IView{
        /**
         * 加载新的查询数据成功
         */
        fun loadNewsSearchDataSuccess(data:ArrayList<MemberLogBean>)

        /**
         * 加载新的查询数据失败
         */
        fun loadNewsSearchDataFail(msg: String)

        fun loadMoreFail(msg:String)

        fun loadMoreSuccess(data:ArrayList<MemberLogBean>)
    }

    interface Model :IModel{
        fun loadData(accName:String, pageSize:Int, page:Int, success:(data:ArrayList<MemberLogBean>)->Unit, fail:(msg:String)->Unit)
    }

    /**
     * loadMore takes no keyword or page, so an implementation has to keep the last search term and
     * page between calls.
     */
    interface Presenter : IPresenter<View> {
        /**
         * 加载更多
         */
        fun loadMore()

        /**
         * 加载新的搜索结果
         */
        fun loadNewSearchData( keyWord :String)

    }
}
