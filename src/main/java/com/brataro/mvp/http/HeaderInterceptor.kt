/*
 * Rebuilds each outgoing request with a JSON content-type header plus every pair from the map
 * stored in Hawk under "HTTP_HEADS", or no extra pairs if none is stored, then passes it down the
 * chain.
 */
package com.brataro.mvp.http

import com.orhanobut.hawk.Hawk
import okhttp3.Interceptor
import okhttp3.Response

//请求头拦截器
class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val build = chain.request().newBuilder()
        val map: HashMap<String, String>? = Hawk.get("HTTP_HEADS")
        val heads = map ?: HashMap()
        build.addHeader("content-type", "application/json;charset=utf-8")
        for ((key, value) in heads) {
            build.addHeader(key, value)
        }
        return chain.proceed(build.build())
    }
}
