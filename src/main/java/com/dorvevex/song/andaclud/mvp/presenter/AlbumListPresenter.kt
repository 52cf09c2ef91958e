/*
 * Presenter for an image album: it loads the album into ImageItems for the view, compresses a
 * picked file with Luban before uploading it, and deletes the chosen items by id. All model and
 * view calls go through nullable mModel and mView, so a call is skipped when either is null. A
 * successful upload reloads the whole list instead of reporting its own success.
 */
package com.dorvevex.song.andaclud.mvp.presenter

import com.brataro.mvp.ext.getResString
import com.brataro.mvp.ext.printLogError
import com.brataro.mvp.ui.BasePresenter
import com.dorvevex.song.andaclud.App
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.mvp.contract.AlbumListContract
import com.dorvevex.song.andaclud.mvp.model.AlbumListModel
import com.lzy.imagepicker.bean.ImageItem
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File

class AlbumListPresenter : BasePresenter<AlbumListContract.Model, AlbumListContract.View>(), AlbumListContract.Presenter {

    override fun createModel(): AlbumListContract.Model {
        return AlbumListModel()
    }

    override fun getAlbumList() {
        // Makes one request with the numbers 1000 and 1. On success it maps every entry to an
        // ImageItem and passes the list and result to the view.
        mModel?.getAlbumList(1000, 1, { data, result ->
            val imageItems = ArrayList<ImageItem>()
            for (item in data) {
                val imageItem = ImageItem()

                // Both substrings use the URL's last dot and last slash. For a/b/pic.jpg the
                // mimeType is .jpg, keeping the dot, and the name is /pic, keeping the slash and
                // dropping the extension.
                imageItem.mimeType = item.url.substring(item.url.lastIndexOf("."))
                imageItem.name = item.url.substring(item.url.lastIndexOf("/"), item.url.lastIndexOf("."))
                imageItem.path = item.url
                // Items start unselected. deleteImage reads isChoose to pick what to remove, and
                // id carries the value sent in that request.
                imageItem.isChoose = false
                imageItem.id = item.id

                imageItems.add(imageItem)
            }
            mView?.loadListSuccess(imageItems, result)
        }, {
            mView?.loadListFail(it)
        })
    }

    override fun uploadImage(filePath: String) {
        Luban.with(App.instanceX)
                .load(filePath)
                .ignoreBy(100)
                .setTargetDir(App.instanceX.cacheDir.absolutePath)
                .setCompressListener(object : OnCompressListener {
                    override fun onSuccess(file: File) {
                        printLogError("压缩成功")
                        mModel?.uploadImage(file.absolutePath, success = { data, result ->
                            // 上传成功，就刷新列表，直接查询列表保证与后台数据保持一致
                            getAlbumList()
                        }, fail = {
                            mView?.uploadImageFail(it)
                        })
                    }

                    override fun onError(e: Throwable?) {
                        printLogError("压缩失败了:"+e?.message)
                        //压缩失败上传原图
                        mModel?.uploadImage(filePath, success = { data, result ->
                            // 上传成功，就刷新列表，直接查询列表保证与后台数据保持一致
                            getAlbumList()
                        }, fail = {
                            mView?.uploadImageFail(it)
                        })
                    }

                    override fun onStart() {
                        printLogError("开始压缩")
                    }
                }).launch()
    }

    override fun deleteImage(data: List<ImageItem>) {
        val selectImage = ArrayList<ImageItem>()
        for (item in data) {
            // 找出 isChoose = true 的对象
            if (item.isChoose) selectImage.add(item)
        }
        // 没有选中就提示
        if (selectImage.size==0){
            mView?.deleteImageFail(getResString(R.string.pleaseSelectAnImage))
            return
        }
        // 拼接图片id
        val stringBuffer = StringBuffer()
        // Each id is followed by a comma, so ids 3 and 7 give 3,7, and the full-length substring
        // below keeps that trailing comma.
        for (str in selectImage) {
            stringBuffer.append(str.id)
            stringBuffer.append(",")
        }
        val albumIds = stringBuffer.substring(0, stringBuffer.length)
        // The model's messages go straight to the view, and the list is not reloaded here.
        mModel?.deleteImage(albumIds, {
            mView?.deleteImageSuccess(it)
        }, {
            mView?.deleteImageFail(it)
        })
    }

}
