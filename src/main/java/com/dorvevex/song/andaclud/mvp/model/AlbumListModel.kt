/*
 * Wraps three album requests (image upload, paged album fetch and image deletion) around the
 * shared HTTP helpers. Each method turns the helper's success and error callbacks into the
 * contract's success and fail lambdas. The error code is dropped, so callers only ever receive the
 * server message on failure.
 */
package com.dorvevex.song.andaclud.mvp.model

import com.brataro.mvp.http.AnDaUploadFileHttpCallBack
import com.brataro.mvp.http.doGetByList
import com.brataro.mvp.http.doPostByList
import com.brataro.mvp.http.doUploadImage
import com.brataro.mvp.ui.BaseModel
import com.dorvevex.song.andaclud.mvp.contract.AlbumListContract
import com.dorvevex.song.andaclud.mvp.model.bean.NetWorkPhotoEntity

class AlbumListModel : BaseModel(), AlbumListContract.Model {

    override fun uploadImage(filePath: String, success: (path: String, msg: String) -> Unit, fail: (msg: String) -> Unit) {
        doUploadImage(UPLOAD_FILE, filePath, arrayOf("types" to "wall"), AnDaUploadFileHttpCallBack({ arrayPath, message ->
            if (arrayPath.size >= 1) {
                // Only the first returned path is passed on, and an empty path array is treated as
                // failure, reporting the server message.
                success(arrayPath[0], message)
            } else {
                fail(message)
            }
        }, { code, message ->
            fail(message)
        }))
    }

    override fun getAlbumList(pageSize: Int, page: Int, success: (albumList: ArrayList<NetWorkPhotoEntity>, msg: String) -> Unit, fail: (msg: String) -> Unit) {
        doGetByList(GET_ALBUM_LIST, NetWorkPhotoEntity::class.java, arrayOf("pagesize" to pageSize.toString(), "page" to page.toString()), { list, message ->
            if (list != null) {
                // A null list goes to fail rather than becoming an empty list, so callers never
                // get null.
                success(list, message)
            } else {
                fail(message)
            }
        }, { code, msg ->
            fail(msg)
        })
    }

    override fun deleteImage(ids: String, success: (msg: String) -> Unit, fail: (msg: String) -> Unit) {
        // The ids string is sent unchanged as "imgid". The parsed response body is ignored and
        // only the message reaches success.
        doPostByList(DELETE_ALBUM_IMAGE, String::class.java, arrayOf("imgid" to ids), { _, msg ->
            success(msg)
        }, { code, msg ->
            fail(msg)
        })
    }
}
