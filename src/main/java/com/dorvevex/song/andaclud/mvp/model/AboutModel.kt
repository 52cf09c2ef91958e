/*
 * Sends user feedback text and WeChat binding data to the server as POST requests, and turns each
 * reply into a call to the success or fail lambda the caller passed; both lambdas receive only the
 * reply message.
 */
package com.dorvevex.song.andaclud.mvp.model

import com.brataro.mvp.http.AnDaHttpCallBack
import com.brataro.mvp.http.doPost
import com.brataro.mvp.http.doPostByList
import com.brataro.mvp.ui.BaseModel
import com.dorvevex.song.andaclud.mvp.contract.AboutContract

/**
 * 类名：AboutModel
 * 包名：com.dorvevex.song.andaclud.mvp.model
 */
class AboutModel : BaseModel(), AboutContract.Model {

    override fun sendFeedBack(text: String, success: (String) -> Unit, fail: (String) -> Unit) {
        // Feedback counts as sent only when the parsed body t is non-null; a null body or a failed
        // request both reach fail with the message.
        doPostByList("https://api.example/app/proposal", String::class.java, arrayOf(Pair("content",text)), { t, msg ->
            if (t != null) success(msg)
            else fail(msg)
        }, { _, msg -> fail(msg) })
    }

    override fun bindWeChat(time: Long, unionId: String, nickName: String, sex: Int, headImgUrl: String, sign: String, success: (String) -> Unit, fail: (String) -> Unit) {
        // Unlike feedback, binding calls success whenever the first callback runs, whatever t
        // holds.
        val back = AnDaHttpCallBack(
                String::class.java,
                { t, msg ->
                    success(msg)
                },
                { _, msg ->
                    fail(msg)
                })
        // The time and sex values go out as decimal strings; sign is sent as given.
        doPost("https://api.example/app/bindwx", arrayOf(
                Pair("unionid", unionId),
                Pair("ctime", time.toString()),
                Pair("nickname", nickName),
                Pair("sex", sex.toString()),
                Pair("headimgurl", headImgUrl),
                Pair("sign", sign)
        ), back)
    }
}
