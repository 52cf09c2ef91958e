/*
 * Maps the whole body into t and lets atsysDataCheck choose between fail and success, on the UI
 * thread. Unlike the AnDa callbacks, onSuccess has no try/catch around the mapping. onFail logs,
 * then forwards the error.
 */
package com.brataro.mvp.http

import com.brataro.mvp.app.BaseApp
import com.brataro.mvp.ext.fromJsonObject
import com.brataro.mvp.ext.printLogError

import org.jetbrains.anko.runOnUiThread

class AtsysHttpCallBack<T>(private val t:Class<T>,private val success: (data:T) -> Unit,
                           private val fail: (errorCode:Int, errorMsg:String)->Unit):RequestCallBack(){
    override fun onSuccess(data: String) {
        BaseApp.context.runOnUiThread {
            data.fromJsonObject(t).atsysDataCheck(fail,success)
        }
    }

    override fun onFail(errorCode: Int, errorMsg: String) {
        "errorCode:$errorCode \t errorMsg:$errorMsg".printLogError()
        BaseApp.context.runOnUiThread {
            fail(errorCode,errorMsg)
        }
        
    }

}
