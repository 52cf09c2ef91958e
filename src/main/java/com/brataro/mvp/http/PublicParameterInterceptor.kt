package com.brataro.mvp.http

import com.brataro.mvp.utils.getUUID
import java.nio.charset.StandardCharsets
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds meth and v to every URL, then adds udid, time and token to the query for GET or a body that
 * is not a form, or to a form body otherwise.
 */
class PublicParameterInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        //获取当前的网络请求的url
        val url = request.url()
        val newUrl = url.newBuilder()
                .addQueryParameter("meth", "api")
                .addQueryParameter("v", "1.0")
                .build()
        val builder = request.newBuilder()
        builder.apply {
            url(newUrl)
        }
        val build = builder.build()
        if (build.method() == "GET" || (build.body() != null && build.body() !is FormBody)) {
            //根据当前的method判断获取到请求
            // 公共参数
            val urlBuilder: HttpUrl.Builder = build.url()
                    .newBuilder()
                    .addEncodedQueryParameter("udid", getUUID())
                    .addEncodedQueryParameter("time", System.currentTimeMillis().toString())
            val token = Request().getToken()
            // The token is sent only when one has been saved and is not empty.
            if (!token.isNullOrEmpty()) {
                urlBuilder.addQueryParameter("token", token)
            }
            //获取到builder之后再添加我们的公共请求参数
            return chain.proceed(build.newBuilder().url(urlBuilder.build()).build())
        } else {
            // The form is rebuilt from scratch. Existing form fields are copied in order, still
            // encoded, before the shared ones. A missing body is replaced by a form holding only
            // the shared fields, and the request keeps its method.
            val formBody = FormBody.Builder(StandardCharsets.UTF_8)
            val body = build.body()
            if (body is FormBody) {
                for (i in 0 until body.size()) {
                    //将之前的参数添加到builder中去
                    formBody.addEncoded(body.encodedName(i), body.encodedValue(i))
                }
            }
            //公共参数
            formBody.addEncoded("udid", getUUID())
            formBody.addEncoded("time", System.currentTimeMillis().toString())
            val token = Request().getToken()
            if (!token.isNullOrEmpty()) {
                // add() encodes the token, while the addEncoded calls above take their text as
                // already encoded.
                formBody.add("token", token)
            }
            //创建一个新的Request
            return chain.proceed(build.newBuilder().method(build.method(), formBody.build()).build())
        }
    }
}
