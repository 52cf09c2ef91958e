/*
 * Builds and sends OkHttp calls for GET, form POST, download and multipart upload, and stores the
 * session token in Hawk under HTTP_TOKEN. Each send method fills in the shared requestBuilder and
 * enqueues the call on one of the clients held by HttpClint. GET and download put their parameters
 * into the URL through setGetParams, and POST wraps them in a UTF-8 form through setPostParams.
 * The upload methods build a multipart form themselves and add udid, time and token by hand.
 */
package com.brataro.mvp.http

import android.util.Log
import com.brataro.mvp.utils.getUUID
import com.orhanobut.hawk.Hawk
import java.io.File
import java.nio.charset.StandardCharsets
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

@Suppress("NAME_SHADOWING", "MemberVisibilityCanBePrivate", "unused")
class Request {

    fun saveToken(token: String) {
        Hawk.put("HTTP_TOKEN", token)
    }

    /**
     * Hawk returns null when no token has been saved.
     */
    fun getToken(): String? = Hawk.get("HTTP_TOKEN")

    private val FORM_CONTENT_TYPE: MediaType? = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8")
    /**
     * There is one builder per Request instance. Each send method sets its URL and method before
     * building, so one instance can send several calls in turn.
     */
    private val requestBuilder = okhttp3.Request.Builder()

    //Get 请求
    fun httpGet(url: String, vararg params: Pair<String, String>?, callBack: RequestCallBack) {
        val request = requestBuilder.url(setGetParams(url, *params)).get().build()
        val okHttpClint = HttpClint.get().okHttpClient
        // enqueue returns at once, and OkHttp delivers the result to callBack on a background
        // thread.
        okHttpClint!!.newCall(request).enqueue(callBack)
    }


    //Post 请求
    fun httpPost(url: String, vararg params: Pair<String, String>?, callBack: Callback) {
        val builder = requestBuilder.url(url)
        builder.post(setPostParams(*params))
        val okHttpClint = HttpClint.get().okHttpClient
        okHttpClint!!.newCall(builder.build()).enqueue(callBack)
    }

    //下载
    fun httpDown(url: String, vararg params: Pair<String, String>?, callBack: DownCallBack) {
        val request = requestBuilder.url(setGetParams(url, *params)).get().build()
        // Downloads run on the separate downLoadOkHttpClint and report to a DownCallBack.
        val downLoadOkHttpClint = HttpClint.get().downLoadOkHttpClint
        downLoadOkHttpClint!!.newCall(request).enqueue(callBack)
    }


    //上传图片
    fun uploadImage(url: String, filePath: String, vararg params: Pair<String, String>?,
                    callBack: RequestCallBack) {
        val file = File(filePath)
        // In the multipart form, the "file" part comes first, then the caller's pairs with nulls
        // skipped, then udid, time and token.
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        val body = RequestBody.create(MediaType.parse("image/*"), file)
        builder.addFormDataPart("file", file.name, body)
        for (item in params) {
            if (item != null) {
                builder.addFormDataPart(item.first, item.second)
            }
        }
        //公共参数
        builder.addFormDataPart("udid", getUUID())
        builder.addFormDataPart("time", System.currentTimeMillis().toString())
        // A new Request instance reads the same Hawk token, and the token part is left out when
        // the token is null or empty.
        val token = Request().getToken()
        if (!token.isNullOrEmpty()) {
            builder.addFormDataPart("token", token)
        }
        // meth=api and v=1.00 are written straight into the URL string, and the public parameters
        // go in the multipart body instead of the query.
        val request = requestBuilder.post(builder.build())
            .url("$url?meth=api&v=1.00")
            .build()
        val uploadOkHttpClint = HttpClint.get().uploadOkHttpClint
        uploadOkHttpClint!!.newCall(request).enqueue(callBack)
    }

    //上传文件
    fun uploadFile(url: String, filePath: String, vararg params: Pair<String, String>?,
                   callBack: RequestCallBack) {
        Log.e("uploadFile", "上传文件本地地址->$filePath")
        val file = File(filePath)
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        val body = RequestBody.create(MediaType.parse("image/*;audio/*"), file)
        builder.addFormDataPart("file", file.name, body)
        for (item in params) {
            if (item != null) {
                builder.addFormDataPart(item.first, item.second)
                Log.e("uploadFile", "自定义参数->${item.first}=${item.second}")
            }
        }
        //公共参数
        builder.addFormDataPart("udid", getUUID())
        builder.addFormDataPart("time", System.currentTimeMillis().toString())
        val token = Request().getToken()
        if (!token.isNullOrEmpty()) {
            builder.addFormDataPart("token", token)
        }
        val request = requestBuilder
            .post(builder.build())
            .url("$url?meth=api&v=1.00")
            .build()
        val uploadOkHttpClint = HttpClint.get().uploadOkHttpClint
        uploadOkHttpClint!!.newCall(request).enqueue(callBack)
    }


    /**
     * 重组Get路径
     */
    private fun setGetParams(url: String, vararg params: Pair<String, String>?): String {
        val stringBuilder = StringBuilder(url)
        // For example, "a/b" with ("k","1") and ("n","2") gives "a/b?k=1&n=2". Names and values
        // are not URL-encoded here.
        if (params.isNotEmpty()) {
            stringBuilder.append("?")
            for (item in params) {
                if (item != null) {
                    stringBuilder.append("${item.first}=${item.second}&")
                }
            }
        }
        // The trailing & is dropped. If every pair is null, the ? stays, giving for example
        // "a/b?".
        return if (stringBuilder.toString().endsWith("&")) {
            stringBuilder.subSequence(0, stringBuilder.lastIndex).toString()
        } else {
            stringBuilder.toString()

        }
    }


    //Post请求参数
    private fun setPostParams(vararg querys: Pair<String, String>?): RequestBody {
        //初始化
        val requestBuilder = FormBody.Builder(StandardCharsets.UTF_8)

        // With no pairs, the result is an empty form body.
        if (querys.isNotEmpty()) {
            //添加
            for (item in querys) {
                if (item != null) {
                    // Names and values are added as already percent-encoded text, so characters
                    // such as & or = in a value are not escaped here.
                    requestBuilder.addEncoded(item.first, item.second)
                }
            }
        }
        //请求参数
        return requestBuilder.build()
    }
}
