/*
 * Handles the forgot-password requests: one asks the server to send a verification code to a phone
 * number, and the other resets the password using the phone, code and new password. Both post form
 * fields through an AnDaHttpCallBack and pass only the message string to fail.
 */
package com.dorvevex.song.andaclud.mvp.model

import com.brataro.mvp.http.AnDaHttpCallBack
import com.brataro.mvp.http.doPost
import com.brataro.mvp.ui.BaseModel
import com.dorvevex.song.andaclud.mvp.contract.ForgetPwdContract
import com.dorvevex.song.andaclud.mvp.model.bean.NetworkVerificationCodeEntity

import java.util.ArrayList

class ForgetPwdModel : BaseModel(), ForgetPwdContract.Model {
    override fun sendTheVerificationCode(phone: String, success: (Int, String) -> Unit, fail: (String) -> Unit) {
        val back = AnDaHttpCallBack(NetworkVerificationCodeEntity::class.java, { entity: NetworkVerificationCodeEntity?, msg: String ->
            if (entity != null) {
                // The entity's code is passed to success along with the message.
                success.invoke(entity.code, msg)
            } else {
                fail("发送验证码失败")
            }
        }, { _: Int, errorMsg: String ->
            fail(errorMsg)
        })
        doPost("https://music-api.example/u/getmobilemsg", arrayOf("mobile" to phone), back)
    }

    override fun resetPassword(phone: String, code: Int, newPwd: String, success: (String) -> Unit, fail: (String) -> Unit) {
        // The response body is parsed as a raw ArrayList and then discarded; success gets only the
        // message.
        val back = AnDaHttpCallBack(ArrayList::class.java, { _: ArrayList<*>?, msg: String ->
            success.invoke(msg)
        }, { _: Int, errorMsg: String ->
            fail(errorMsg)
        })
        // The Int code is sent as a string, so 1234 is posted as "1234".
        doPost("https://music-api.example/u/retrievepassword", arrayOf("mobile" to phone, "code" to code.toString(), "newPassword" to newPwd), back)
    }
}
