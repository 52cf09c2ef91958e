package com.brataro.mvp.http

import com.brataro.mvp.event.LoginEvent
import com.brataro.mvp.ext.fromJsonArray
import com.brataro.mvp.utils.runOnUI

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * 网络请求扩展类
 */
//***********************************************************
//  get请求
//***********************************************************

fun <T> String.doGet(vararg params: Pair<String, String>, callBack: RequestCallBack) {
    Request().let {
        it.httpGet(this, *params, callBack = callBack)
    }
}

//***********************************************************
//  get请求 AtsysHttpCallBack
fun <T> String.doGet(vararg params: Pair<String, String>, callBack: AtsysHttpCallBack<T>) {
    Request().let {
        it.httpGet(this, *params, callBack = callBack)
    }
}

//***********************************************************
//  get请求 AnDaHttpCallBack
//***********************************************************
fun <T> String.doGet(vararg params: Pair<String, String>, callBack: AnDaHttpCallBack<T>) {

    Request().let {
        it.httpGet(this, *params, callBack = callBack)
    }
}

//***********************************************************
//  get请求 return ArrayList<T>
//***********************************************************

fun <T> String.doGetByList(
    t: Class<T>,
    vararg params: Pair<String, String>,
    success: ((ArrayList<T>, String) -> Unit),
    fail: ((Int, String) -> Unit)
) {
    Request().let {
        it.httpGet(this, *params, callBack = object : RequestCallBack() {
            override fun onSuccess(data: String) {
                runOnUI {
                    try {  //返回解析
                        val jsonObject = JSONObject(data)
                        val errorCode = jsonObject.getInt("code")
                        val errorMsg = jsonObject.getString("msg")
                        if (errorCode == 200) {
                            anDaDataCheck(fromJsonArray(data, t), fail, success)
                        } else onFail(errorCode, errorMsg)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        fail.invoke(-1, "数据解析异常")
                    }
                }
            }

            override fun onFail(errorCode: Int, errorMsg: String) {
                runOnUI { fail.invoke(errorCode, errorMsg) }
            }

        })

    }
}

//***********************************************************
//  post请求 return ArrayList<T>
//***********************************************************
fun <T> String.doPostByList(
    t: Class<T>,
    vararg params: Pair<String, String>,
    success: ((ArrayList<T>, String) -> Unit),
    fail: ((Int, String) -> Unit)
) {
    Request().let {
        it.httpPost(this, *params, callBack = object : RequestCallBack() {
            override fun onSuccess(data: String) {
                runOnUI {
                    try {  //返回解析
                        val jsonObject = JSONObject(data)
                        val errorCode = jsonObject.getInt("code")
                        val errorMsg = jsonObject.getString("msg")
                        if (errorCode == 400) { //未登录异常
                            EventBus.getDefault().post(LoginEvent(false))
                            fail.invoke(errorCode, errorMsg)
                            return@runOnUI
                        }
                        if (errorCode == 200)
                            anDaDataCheck(fromJsonArray(data, t), fail, success)
                        else onFail(errorCode, errorMsg)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        fail.invoke(-1, "数据解析异常")
                    }
                }
            }

            override fun onFail(errorCode: Int, errorMsg: String) {
                runOnUI { fail.invoke(errorCode, errorMsg) }
            }

        })
    }
}

//***********************************************************
//  post请求
//***********************************************************
fun String.doPost(vararg params: Pair<String, String>, callBack: RequestCallBack) {
    Request().let {
        it.httpPost(this, *params, callBack = callBack)
    }
}

//***********************************************************
//  post请求 AtsysHttpCallBack
//***********************************************************

fun <T> String.doPost(vararg params: Pair<String, String>, callBack: AtsysHttpCallBack<T>) {
    Request().let {
        it.httpPost(this, *params, callBack = callBack)
    }
}

fun <T> String.doPost2(vararg params: Pair<String, String>, callBack: AtsysHttpCallBack2<T>) {
    Request().let {
        it.httpPost(this, *params, callBack = callBack)
    }
}

//***********************************************************
//  post请求 AnDaHttpCallBack
//***********************************************************

fun <T> String.doPost(vararg params: Pair<String, String>, callBack: AnDaHttpCallBack<T>) {
    Request().let {
        it.httpPost(this, *params, callBack = callBack)
    }
}

//***********************************************************
//  上传图片
//***********************************************************
fun String.doUploadImage(
    filePath: String,
    vararg pair: Pair<String, String>,
    callBack: AnDaUploadFileHttpCallBack
) {
    Request().let {
        it.uploadImage(this, filePath, *pair, callBack = callBack)
    }
}

//***********************************************************
//  上传文件
//***********************************************************
fun String.doUploadFile(
    filePath: String,
    vararg pair: Pair<String, String>,
    callBack: AnDaUploadFileHttpCallBack
) {
    Request().let {
        it.uploadFile(this, filePath, *pair, callBack = callBack)
    }
}

//***********************************************************
//  下载图片
//***********************************************************
fun String.doDownPng(
    localFolderAdd: String,
    fileName: String,
    vararg params: Pair<String, String>,
    onFail: ((errorCode: Int, errorMsg: String) -> Unit),
    onProgress: ((Float) -> Unit),
    onSuccess: ((file: String) -> Unit)
) {
    Request().let {
        it.httpDown(
            this,
            *params,
            callBack = DownCallBack(
                localFolderAdd,
                "$fileName.png",
                onFail, onProgress, onSuccess
            )
        )
    }
}

//***********************************************************
//  下载音乐
//***********************************************************
fun String.doDownMp3(
    localFolderAdd: String,
    fileName: String,
    vararg params: Pair<String, String>,
    onFail: ((errorCode: Int, errorMsg: String) -> Unit),
    onProgress: ((Float) -> Unit),
    onSuccess: ((file: String) -> Unit)
) {
    Request().let {
        it.httpDown(
            this,
            *params,
            callBack = DownCallBack(
                localFolderAdd,
                "$fileName.mp3",
                onFail, onProgress, onSuccess
            )
        )
    }
}

//***********************************************************
//  下载歌词
//***********************************************************
fun String.doDownLyric(
    localFolderAdd: String,
    fileName: String,
    vararg params: Pair<String, String>,
    onFail: ((errorCode: Int, errorMsg: String) -> Unit),
    onProgress: ((Float) -> Unit),
    onSuccess: ((file: String) -> Unit)
) {
    Request().let {
        it.httpDown(
            this,
            *params,
            callBack = DownCallBack(
                localFolderAdd,
                "$fileName.lrc",
                onFail, onProgress, onSuccess
            )
        )
    }
}
