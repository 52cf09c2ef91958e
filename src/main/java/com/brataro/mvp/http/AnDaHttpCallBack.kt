/*
 * Turns a raw HTTP reply into exactly one call of the caller's success or fail lambda, always run
 * on the UI thread through BaseApp.context. onSuccess first reads code and msg. A 400 whose data
 * text contains "10100" posts LoginEvent(false) on the EventBus before failing. A 200 is mapped
 * into t and handed to anDaDataCheck, which gets both lambdas. Any other code fails with the
 * server's msg. Transport errors from onFail are logged and forwarded unchanged.
 */
package com.brataro.mvp.http

import com.brataro.mvp.app.BaseApp
import com.brataro.mvp.event.LoginEvent
import com.brataro.mvp.ext.fromJsonObject
import com.brataro.mvp.ext.printLogError

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.runOnUiThread
import org.json.JSONObject

class AnDaHttpCallBack<T>(private val t:Class<T>,private val success: (data:T, msg:String) -> Unit,
                          private val fail: (errorCode:Int, errorMsg:String)->Unit):RequestCallBack(){
    override fun onSuccess(data: String) {
        BaseApp.context.runOnUiThread {
            try {
                val jsonObj = JSONObject(data)
                val code = jsonObj.getInt("code")
                val msg = jsonObj.getString("msg")
                // Once code and msg are known, later errors report the server's own code and msg.
                // Only a body that is not JSON or lacks code or msg reaches the outer catch with
                // -1.
                try {
                    when (code) {
                        400 -> {
                            val str = jsonObj.getString("data")
                            if (str.contains("10100")) {
                                EventBus.getDefault().post(LoginEvent(false))
                                fail(code, msg)
                                // Returning here skips the second when, so fail is not called a
                                // second time. A 400 without "10100" falls through to the else
                                // branch as an ordinary failure.
                                return@runOnUiThread
                            }
                        }
                    }

                    when (code) {
                        200 -> {
                            // The whole body, not just data, is mapped into t.
                            val json = data.fromJsonObject(t)
                            json.anDaDataCheck(fail,success)
                        }
                        else -> {
                            fail(code,msg)
                        }
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                    fail(code,msg)
                }
            }catch (e:Exception){
                e.printStackTrace()
                fail(-1,"数据解析失败")
            }
        }
    }

    override fun onFail(errorCode: Int, errorMsg: String) {
        "errorCode:$errorCode \t errorMsg:$errorMsg".printLogError()
        BaseApp.context.runOnUiThread {
            fail(errorCode,errorMsg)
        }
    }

}
