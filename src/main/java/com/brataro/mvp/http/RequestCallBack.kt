/*
 * Adapts OkHttp's Callback to two abstract hooks. A network IOException is logged and turned into
 * onFail(1002, "服务器异常"). Each received response goes to handelResponse, along with lambdas that
 * forward to onFail and onSuccess.
 */
package com.brataro.mvp.http

import com.brataro.mvp.ext.printLogError
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * 请求回调
 * 通过handelResponse进行过滤
 */
@Suppress("unused")
abstract class RequestCallBack : Callback {
    abstract fun onSuccess(data: String)
    abstract fun onFail(errorCode: Int, errorMsg: String)
    override fun onFailure(call: Call, e: IOException) {
        e.printStackTrace()
        e.message?.let { printLogError(it) }
        onFail(1002, "服务器异常")
    }

    override fun onResponse(call: Call, response: Response) {
        handelResponse(response, { errorCode, errorMsg -> onFail(errorCode, errorMsg) }, { data -> onSuccess(data) })
    }
}
