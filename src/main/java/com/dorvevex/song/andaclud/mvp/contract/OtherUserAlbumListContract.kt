/*
 * Defines the MVP roles for a paged list of another user's NetWorkPhotoEntity items, with a first
 * load and further pages for a given uid.
 */
package com.dorvevex.song.andaclud.mvp.contract

import com.brataro.mvp.ui.IModel
import com.brataro.mvp.ui.IPresenter
import com.brataro.mvp.ui.IView
import com.dorvevex.song.andaclud.mvp.model.bean.NetWorkPhotoEntity

import java.util.ArrayList

interface OtherUserAlbumListContract {

    interface View : IView {

        fun loadNewDataSuccess(data: ArrayList<NetWorkPhotoEntity>)
        fun loadNewDataFail(msg: String)
        fun loadMoreSuccess(data: ArrayList<NetWorkPhotoEntity>)
        fun loadMoreFail(msg: String)
    }

    interface Presenter : IPresenter<OtherUserAlbumListContract.View> {

        fun loadNewData(uid: Long)
        fun loadMoreData(uid: Long)
    }

    interface Model : IModel {

        /**
         * The Presenter's calls pass only the uid, so page size and number are supplied on the
         * Presenter side.
         */
        fun loadData(pageSize: Int, page: Int, uid: Long, success: (ArrayList<NetWorkPhotoEntity>) -> Unit, fail: (String) -> Unit)
    }
}
