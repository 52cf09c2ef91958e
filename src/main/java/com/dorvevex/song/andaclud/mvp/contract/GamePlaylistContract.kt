/*
 * Defines the MVP roles for searching AllAccompanimentBean entries by keyword and music type, with
 * a first search followed by further pages.
 */
package com.dorvevex.song.andaclud.mvp.contract

import com.brataro.mvp.ui.IModel
import com.brataro.mvp.ui.IPresenter
import com.brataro.mvp.ui.IView
import com.dorvevex.song.andaclud.mvp.model.bean.AllAccompanimentBean

import java.util.ArrayList

/**
 * 游戏歌单契约
 */
interface GamePlaylistContract {

    interface View : IView {
        fun loadNewsSearchDataSuccess(data: ArrayList<AllAccompanimentBean>)
        fun loadNewsSearchDataFail(msg: String)
        fun loadMoreSuccess(data: ArrayList<AllAccompanimentBean>)
        fun loadMoreFail(msg: String)
    }

    interface Presenter : IPresenter<View> {
        fun loadNewSearchData(keyWord: String, musicType: String)
        /**
         * loadMore takes no keyword, so the keyword from the last loadNewSearchData must be kept
         * for later pages.
         */
        fun loadMore(musicType: String)
    }

    interface Model : IModel {
        fun loadData(musicType: String, accName: String, pageSize:Int, page:Int, success:(ArrayList<AllAccompanimentBean>)->Unit, fail:(String)->Unit)
    }
}
