/*
 * Fetches the user's info, uploads an image from url with a types field, and saves a background
 * address. Each method builds a callback, sends one request, and reduces the reply to a single
 * success or fail call.
 */
package com.dorvevex.song.andaclud.mvp.model

import com.brataro.mvp.http.AnDaHttpCallBack
import com.brataro.mvp.http.AnDaUploadFileHttpCallBack
import com.brataro.mvp.http.doPost
import com.brataro.mvp.http.doUploadImage
import com.brataro.mvp.ui.BaseModel
import com.dorvevex.song.andaclud.mvp.contract.MyFragmentContract
import com.dorvevex.song.andaclud.mvp.model.bean.EasyDataEntity
import com.dorvevex.song.andaclud.mvp.model.bean.NetWorkUserEntity

class MyFragmentModel : BaseModel(), MyFragmentContract.Model {

    override fun getUserData(success: (NetWorkUserEntity) -> Unit, fail: (String) -> Unit) {

        // A reply with no parsed entity still counts as a failure, so its message goes to fail
        // instead of success.
        val callBack = AnDaHttpCallBack(NetWorkUserEntity::class.java, { t, msg ->
            if (t == null)
                fail(msg)
            else
                success(t)
        }, { _, msg ->
            fail(msg)
        })
        doPost("http://app.example/v2/get_user_info", arrayOf(null), callBack)

    }

    override fun uploadFile(url: String, types: String, success: (String) -> Unit, fail: (String) -> Unit) {

        // Only the first returned string is passed on; an empty list becomes a failure carrying
        // the server message.
        val callback = AnDaUploadFileHttpCallBack({ t, msg ->
            if (t.size >= 1)
                success(t[0])
            else
                fail(msg)
        }, { _, msg ->
            fail(msg)
        })

        doUploadImage("http://app.example/app/upload", url, arrayOf("types" to types), callback)

    }

    override fun changeUserBg(url: String, success: (String) -> Unit, fail: (String) -> Unit) {
        // The parsed body is ignored; success receives only the server message.
        val callBack = AnDaHttpCallBack(EasyDataEntity::class.java, { _, msg ->
           success(msg)
        }, { _, msg ->
            fail(msg)
        })
        doPost("http://app.example/app/upuinfo", arrayOf("bgurl" to url), callBack)

    }

}
