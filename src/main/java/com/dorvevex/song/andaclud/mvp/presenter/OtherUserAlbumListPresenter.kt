/*
 * Loads a user's album photos from the model into the view, 30 per page. A new load resets the
 * page counter to 1 and a more load advances it, and each kind of load has its own success and
 * failure view callbacks.
 */
package com.dorvevex.song.andaclud.mvp.presenter

import com.brataro.mvp.ui.BasePresenter
import com.dorvevex.song.andaclud.mvp.contract.OtherUserAlbumListContract
import com.dorvevex.song.andaclud.mvp.model.OtherUserAlbumListModel
import com.dorvevex.song.andaclud.mvp.model.bean.NetWorkPhotoEntity
import java.util.ArrayList

class OtherUserAlbumListPresenter : BasePresenter<OtherUserAlbumListContract.Model, OtherUserAlbumListContract.View>(),
        OtherUserAlbumListContract.Presenter {


    override fun createModel(): OtherUserAlbumListContract.Model  = OtherUserAlbumListModel()

    private var page: Int = 1

    override fun loadNewData(uid: Long) {
        page = 1
        mModel?.loadData(30, page, uid,
                { t: ArrayList<NetWorkPhotoEntity> -> mView?.loadNewDataSuccess(t) },
                { t: String -> mView?.loadNewDataFail(t) })
    }

    override fun loadMoreData(uid: Long) {
        // The page only advances when a model is available to load it
        if (mModel == null) return
        // After a new load, two more loads request pages 2 and then 3 for the given uid.
        page += 1
        mModel?.loadData(30, page, uid, { t: ArrayList<NetWorkPhotoEntity> -> mView?.loadMoreSuccess(t) }, { t: String -> mView?.loadMoreFail(t) })
    }
}
