/*
 * Sends profile edits and profile image uploads to the server, and reports each outcome through a
 * success or fail callback that takes a string. changeUserInfo posts the edited fields as
 * key/value pairs and returns only the server message. uploadImage uploads one file and returns
 * the first string of the reply list. The two methods share no state and can be called in any
 * order.
 */
package com.dorvevex.song.andaclud.mvp.model

import com.brataro.mvp.ext.printLogError
import com.brataro.mvp.http.AnDaUploadFileHttpCallBack
import com.brataro.mvp.http.doPostByList
import com.brataro.mvp.http.doUploadImage
import com.brataro.mvp.ui.BaseModel
import com.dorvevex.song.andaclud.mvp.contract.SettingContract

class SettingModel : BaseModel(), SettingContract.Model {

    override fun changeUserInfo(headPortrait: String, name: String, sex: String, age: String, bgUrl: String, address: String,
                                signName: String, success: (String) -> Unit, fail: (String) -> Unit) {
        headPortrait.printLogError()
        // Several keys differ from the parameter names: name is sent as "nikeName", age as
        // "birthday", signName as "msg" and address as "addr". The returned list is ignored, so
        // success receives only the message.
        doPostByList("https://api.example/app/upuinfo", String::class.java, arrayOf("nikeName" to name, "headimgurl" to headPortrait, "sex" to sex, "bgUrl" to bgUrl
                , "birthday" to age, "msg" to signName, "addr" to address), { _: ArrayList<String>?, msg: String ->
            success(msg)
        }) { _: Int, msg: String ->
            fail(msg)
        }
    }

    override fun uploadImage(filePath: String, success: (String) -> Unit, fail: (String) -> Unit) {
        // The data list is non-null in this callback, so only its size is checked. An empty list
        // routes to fail with the server message instead of success.
        val call = AnDaUploadFileHttpCallBack({ data: ArrayList<String>, msg: String ->
            // the first entry is the uploaded image's URL
            if (data.size >= 1) {
                success(data[0])
            } else {
                fail(msg)
            }
        }) { _: Int, errorMsg: String ->
            fail(errorMsg)
        }
        // The pair "types" to "header" travels with the file as an extra form field.
        doUploadImage("http://api.example/app/upload", filePath, arrayOf("types" to "header"), call)
    }

}
