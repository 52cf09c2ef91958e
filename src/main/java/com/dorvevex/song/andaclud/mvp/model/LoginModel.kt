/*
 * Posts either mobile-and-password or wxLogin form fields to the backend and turns the parsed
 * NetWorkLoginEntity into a three-value success callback. Both methods build an AnDaHttpCallBack
 * first and then post form pairs, with numeric arguments converted to strings. Only wxLogin also
 * writes the entity's is_new flag into the global IS_NEW.
 */
package com.dorvevex.song.andaclud.mvp.model

import com.brataro.mvp.http.AnDaHttpCallBack
import com.brataro.mvp.http.doPost
import com.brataro.mvp.ui.BaseModel
import com.dorvevex.song.andaclud.IS_NEW
import com.dorvevex.song.andaclud.mvp.contract.LoginContract
import com.dorvevex.song.andaclud.mvp.model.bean.NetWorkLoginEntity

class LoginModel : BaseModel(), LoginContract.Model {

    override fun login(phoneNumber: String, password: String, success: (rongToken: String, userIcon: String, userName: String) -> Unit, fail: (String) -> Unit) {
        val back = AnDaHttpCallBack(NetWorkLoginEntity::class.java, { netWorkLoginEntity, errorMsg ->
            if (netWorkLoginEntity != null) {
                // The three positional values are the entity's token, the handler's message string
                // and the entity's uid, in that order.
                success(netWorkLoginEntity.token, errorMsg, netWorkLoginEntity.uid)
            } else {
                fail(errorMsg)
            }
        }, { _, errorMsg ->
            fail(errorMsg)
        })
        doPost("https://api.backend.example/u/login", arrayOf("mobile" to phoneNumber, "password" to password), back)
    }

    override fun wxLogin(time: Long, unionId: String, nickName: String,
                         sex: Int, headImgUrl: String, sign: String,
                         success: (rongToken: String, userIcon: String, userName: String) -> Unit, fail: (String) -> Unit) {
        val back = AnDaHttpCallBack(NetWorkLoginEntity::class.java, { netWorkLoginEntity, errorMsg ->
            if (netWorkLoginEntity != null) {
                // IS_NEW is written before success runs, so code triggered by success reads the
                // value from this response.
                IS_NEW = netWorkLoginEntity.is_new
                success(netWorkLoginEntity.token, errorMsg, netWorkLoginEntity.uid)
            } else {
                fail(errorMsg)
            }
        }, { _, errorMsg ->
            fail(errorMsg)
        })
        // ctime and sign are sent as given, and this method neither computes nor checks the
        // signature.
        doPost("https://api.backend.example/u/wxlogin", arrayOf(
                "unionid" to unionId,
                "ctime" to time.toString(),
                "nickname" to nickName,
                "sex" to sex.toString(),
                "headimgurl" to headImgUrl,
                "sign" to sign),
                back)
    }

}
