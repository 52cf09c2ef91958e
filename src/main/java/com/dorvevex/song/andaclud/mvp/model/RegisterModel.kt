/*
 * Handles the two registration requests. The first asks the server to send a verification code to
 * a phone number. The second submits the account details together with that code. Each method
 * parses the response into an entity through an AnDaHttpCallBack. Success is called only when the
 * entity is non-null. Otherwise, or on the error branch, fail receives the message.
 */
package com.dorvevex.song.andaclud.mvp.model

import com.brataro.mvp.http.AnDaHttpCallBack
import com.brataro.mvp.http.doPost
import com.brataro.mvp.ui.BaseModel
import com.dorvevex.song.andaclud.mvp.contract.RegisterContract
import com.dorvevex.song.andaclud.mvp.model.bean.NetWorkLoginEntity
import com.dorvevex.song.andaclud.mvp.model.bean.NetworkVerificationCodeEntity

/**
 * description : 注册页面模型层  <p>
 */
class RegisterModel : BaseModel(), RegisterContract.Model {

    override fun sendVerificationCode(phoneNumber: String, success: (code: Int, msg: String) -> Unit, fail: (errorMsg: String) -> Unit) {
        val back: AnDaHttpCallBack<NetworkVerificationCodeEntity> = AnDaHttpCallBack(NetworkVerificationCodeEntity::class.java, { entity: NetworkVerificationCodeEntity?, msg: String ->
            run {
                entity?.let {
                    // Forwards the entity's code field with the server message. Any meaning of
                    // that code is left to the caller.
                    success(entity.code, msg)
                } ?: fail(msg)
            }
        }, { code: Int, errorMsg: String ->
            fail(errorMsg)
        })
        doPost("https://music-app.example/u/getmobilemsg",
                "mobile" to phoneNumber,
                callBack = back)
    }


    override fun register(phone: String, password: String, nikeName: String, sex: Int, code: Int, invite_code: String, success: (token: String, msg: String) -> Unit, fail: (errorMsg: String) -> Unit) {
        val back: AnDaHttpCallBack<NetWorkLoginEntity> = AnDaHttpCallBack(NetWorkLoginEntity::class.java, { entity: NetWorkLoginEntity?, msg: String ->
            run {
                entity?.let {
                    // Of the parsed entity, only the token reaches success, alongside the server
                    // message.
                    success(entity.token, msg)
                } ?: fail(msg)
            }
        }, { code: Int, errorMsg: String ->
            fail(errorMsg)
        })
        // sex and code are Ints and are turned into strings here. invite_code is already a String,
        // so its toString returns the same text.
        doPost("https://music-app.example/u/joinin",
                "mobile" to phone,
                "password" to password,
                "nikeName" to nikeName,
                "sex" to sex.toString(),
                "code" to code.toString(),
                "invite_code" to invite_code.toString(),
                callBack = back)

    }

}
