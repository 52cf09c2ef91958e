/*
 * Defines the personal photo album: listing, deleting and uploading pictures. The presenter
 * converts between the view's ImageItem objects and the model's NetWorkPhotoEntity results.
 */
package com.dorvevex.song.andaclud.mvp.contract

import com.brataro.mvp.ui.IModel
import com.brataro.mvp.ui.IPresenter
import com.brataro.mvp.ui.IView
import com.dorvevex.song.andaclud.mvp.model.bean.NetWorkPhotoEntity
import com.lzy.imagepicker.bean.ImageItem

/**
 * 个人相册
 */
interface AlbumListContract {

    interface View : IView {

        //获取相册成功
        fun loadListSuccess(data: ArrayList<ImageItem>, msg: String)

        //获取相册失败
        fun loadListFail(msg: String)

        //删除图片成功
        fun deleteImageSuccess(msg: String)

        //删除图片失败
        fun deleteImageFail(msg: String)

        //上传图片成功
        fun uploadImageSuccess(url: String,msg: String)

        //上传图片失败
        fun uploadImageFail(msg: String)

    }

    /**
     * deleteImage takes a list of items, but Model.deleteImage takes a single ids string, so the
     * presenter must reduce the list to one string. getAlbumList has no page argument, so paging
     * for the model call stays in the presenter.
     */
    interface Presenter : IPresenter<View> {

        //获取相册
        fun getAlbumList()

        //删除图片
        fun deleteImage(data: List<ImageItem>)

        //上传图片
        fun uploadImage(filePath:String)
    }

    interface Model : IModel {

        //获取相册
        fun getAlbumList(pageSize: Int, page: Int, success: (ArrayList<NetWorkPhotoEntity>, String) -> Unit, fail: (String) -> Unit)

        //删除图片
        fun deleteImage(ids: String, success: (String) -> Unit, fail: (String) -> Unit)

        //上传照片
        fun uploadImage(filePath:String,success: (String, String) -> Unit, fail: (String) -> Unit)

    }

}
