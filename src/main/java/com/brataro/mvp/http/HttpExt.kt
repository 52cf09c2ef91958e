/*
 * Gives URL strings extension functions that start GET, POST, upload and download requests, each
 * through a new Request object and a callback of the matching type. The list helpers parse the
 * reply themselves on the UI thread. They expect a JSON body with code and msg: 200 leads to
 * fromJsonArray and then anDaDataCheck, and any other code goes to fail. The POST list helper also
 * posts LoginEvent(false) on code 400. The download helpers differ only in the extension appended
 * to fileName, and the top-level overloads at the end accept the URL first, a params array or
 * other callback names before forwarding to the String extensions.
 */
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

fun <T> String.doGet(vararg params: Pair<String, String>?, callBack: RequestCallBack) {
    // T appears in no parameter here, so callers must give it explicitly, as in
    // url.doGet<Any>(callBack = cb); params are spread unchanged, null entries included.
    Request().let {
        it.httpGet(this, *params, callBack = callBack)
    }
}

//***********************************************************
//  get请求 AtsysHttpCallBack
fun <T> String.doGet(vararg params: Pair<String, String>?, callBack: AtsysHttpCallBack<T>) {
    // Same as above but selects the httpGet overload that takes an AtsysHttpCallBack.
    Request().let {
        it.httpGet(this, *params, callBack = callBack)
    }
}

//***********************************************************
//  get请求 AnDaHttpCallBack
//***********************************************************
fun <T> String.doGet(vararg params: Pair<String, String>?, callBack: AnDaHttpCallBack<T>) {

    // Same pattern, selecting the httpGet overload for AnDaHttpCallBack.
    Request().let {
        it.httpGet(this, *params, callBack = callBack)
    }
}

//***********************************************************
//  get请求 return ArrayList<T>
//***********************************************************

fun <T> String.doGetByList(
    t: Class<T>,
    vararg params: Pair<String, String>?,
    success: ((ArrayList<T>?, String) -> Unit),
    fail: ((Int, String) -> Unit)
) {
    // Uses a plain RequestCallBack and decodes the body here instead of in a typed callback.
    Request().let {
        it.httpGet(this, *params, callBack = object : RequestCallBack() {
            override fun onSuccess(data: String) {
                // Decoding and every callback on this path run inside runOnUI.
                runOnUI {
                    val list = try {  //返回解析
                        val jsonObject = JSONObject(data)
                        // getInt and getString throw when code or msg is missing or has the wrong
                        // type, which lands in the catch and reports -1.
                        val errorCode = jsonObject.getInt("code")
                        val errorMsg = jsonObject.getString("msg")
                        // {"code":200,...} turns the whole body into the list via fromJsonArray;
                        // {"code":500,"msg":"x"} goes through onFail(500, "x"), which wraps fail
                        // in another runOnUI, and then returns.
                        if (errorCode == 200) {
                            data.fromJsonArray(t)
                        } else { onFail(errorCode, errorMsg); return@runOnUI }
                    } catch (e: Exception) {
                        // Any parse failure is reported as -1 with a fixed message; the exception
                        // itself is only printed.
                        e.printStackTrace()
                        fail.invoke(-1, "数据解析异常")
                        return@runOnUI
                    }
                    // Reached only for code 200 after fromJsonArray succeeded; the list and both
                    // callbacks go to anDaDataCheck.
                    anDaDataCheck(list, fail, success)
                }
            }

            // Failures that Request reports, and the non-200 branch above, both end here on the UI
            // thread.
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
    vararg params: Pair<String, String>?,
    success: ((ArrayList<T>?, String) -> Unit),
    fail: ((Int, String) -> Unit)
) {
    Request().let {
        // Same decoding as doGetByList, with an extra check for code 400.
        it.httpPost(this, *params, callBack = object : RequestCallBack() {
            override fun onSuccess(data: String) {
                runOnUI {
                    val list = try {  //返回解析
                        val jsonObject = JSONObject(data)
                        val errorCode = jsonObject.getInt("code")
                        val errorMsg = jsonObject.getString("msg")
                        // 400 is checked before 200: it posts LoginEvent(false) to the default
                        // EventBus and calls fail directly, without going through onFail.
                        if (errorCode == 400) { //未登录异常
                            EventBus.getDefault().post(LoginEvent(false))
                            fail.invoke(errorCode, errorMsg)
                            return@runOnUI
                        }
                        if (errorCode == 200)
                            data.fromJsonArray(t)
                        else { onFail(errorCode, errorMsg); return@runOnUI }
                    } catch (e: Exception) {
                        // As in the GET helper, any parse error becomes -1 with a fixed message.
                        e.printStackTrace()
                        fail.invoke(-1, "数据解析异常")
                        return@runOnUI
                    }
                    // Reached only for code 200 after the list parsed.
                    anDaDataCheck(list, fail, success)
                }
            }

            // Transport failures reach fail here; they do not trigger the LoginEvent.
            override fun onFail(errorCode: Int, errorMsg: String) {
                runOnUI { fail.invoke(errorCode, errorMsg) }
            }

        })
    }
}

//***********************************************************
//  post请求
//***********************************************************
fun String.doPost(vararg params: Pair<String, String>?, callBack: RequestCallBack? = null, block: RequestCallBack? = null) {
    // callBack takes priority over block; if both are null, the !! throws NullPointerException
    // before httpPost is called.
    Request().let {
        it.httpPost(this, *params, callBack = (callBack ?: block)!!)
    }
}

//***********************************************************
//  post请求 AtsysHttpCallBack
//***********************************************************

fun <T> String.doPost(vararg params: Pair<String, String>?, callBack: AtsysHttpCallBack<T>) {
    // Selects the httpPost overload for AtsysHttpCallBack; as with the GET forms, T must be given
    // explicitly when it cannot be inferred.
    Request().let {
        it.httpPost(this, *params, callBack = callBack)
    }
}

/**
 * A separate name, not a doPost overload, that routes to httpPost with an AtsysHttpCallBack2.
 */
fun <T> String.doPost2(vararg params: Pair<String, String>?, callBack: AtsysHttpCallBack2<T>) {
    Request().let {
        it.httpPost(this, *params, callBack = callBack)
    }
}

//***********************************************************
//  post请求 AnDaHttpCallBack
//***********************************************************

fun <T> String.doPost(vararg params: Pair<String, String>?, callBack: AnDaHttpCallBack<T>) {
    // Selects the httpPost overload for AnDaHttpCallBack.
    Request().let {
        it.httpPost(this, *params, callBack = callBack)
    }
}

//***********************************************************
//  上传图片
//***********************************************************
fun String.doUploadImage(
    filePath: String,
    vararg pair: Pair<String, String>?,
    callBack: AnDaUploadFileHttpCallBack
) {
    // filePath and the extra pairs go to Request.uploadImage unchecked.
    Request().let {
        it.uploadImage(this, filePath, *pair, callBack = callBack)
    }
}

//***********************************************************
//  上传文件
//***********************************************************
fun String.doUploadFile(
    filePath: String,
    vararg pair: Pair<String, String>?,
    callBack: AnDaUploadFileHttpCallBack
) {
    // Same as doUploadImage but goes through Request.uploadFile.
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
    vararg params: Pair<String, String>?,
    onFail: ((errorCode: Int, errorMsg: String) -> Unit),
    onProgress: ((Float) -> Unit),
    onSuccess: ((file: String) -> Unit)
) {
    // ".png" is appended to fileName, so "cover" is saved as "cover.png", while "cover.png" would
    // become "cover.png.png".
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
    vararg params: Pair<String, String>?,
    onFail: ((errorCode: Int, errorMsg: String) -> Unit),
    onProgress: ((Float) -> Unit),
    onSuccess: ((file: String) -> Unit)
) {
    // Same as doDownPng but appends ".mp3".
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
    vararg params: Pair<String, String>?,
    onFail: ((errorCode: Int, errorMsg: String) -> Unit),
    onProgress: ((Float) -> Unit),
    onSuccess: ((file: String) -> Unit)
) {
    // Same as doDownPng but appends ".lrc".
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

//***********************************************************
//  The models and screens call the helpers with the url first, or name the callbacks in
//  other ways; each form below hands on to the extension above that does the work.
//***********************************************************
@JvmName("postArray")
fun doPost(url: String, params: Array<out Pair<String, String>?>?, callBack: RequestCallBack) =
    url.doPost(*params.orEmpty(), callBack = callBack)

@JvmName("postNamed")
fun doPost(url: String, vararg params: Pair<String, String>?, callBack: RequestCallBack? = null,
           httpCallBack: RequestCallBack? = null, back: RequestCallBack? = null,
           requestBack: RequestCallBack? = null, to: RequestCallBack? = null) =
    url.doPost(*params, callBack = (callBack ?: httpCallBack ?: back ?: requestBack ?: to)!!)

/**
 * A null params array is treated as no params via orEmpty.
 */
@JvmName("postListArray")
fun <T> doPostByList(url: String, t: Class<T>, params: Array<out Pair<String, String>?>?,
                     success: (ArrayList<T>?, String) -> Unit, fail: (Int, String) -> Unit) =
    url.doPostByList(t, *params.orEmpty(), success = success, fail = fail)

/**
 * Pairs from the vararg and from sPermissions are joined, vararg first; success is the first
 * non-null of four names and fail of six, and if either is missing, !! throws before the request
 * starts.
 */
@JvmName("postListNamed")
fun <T> doPostByList(url: String, t: Class<T>, vararg params: Pair<String, String>?,
                     sPermissions: Array<out Pair<String, String>?>? = null,
                     success: ((ArrayList<T>?, String) -> Unit)? = null,
                     onSuccess: ((ArrayList<T>?, String) -> Unit)? = null,
                     dataSuccess: ((ArrayList<T>?, String) -> Unit)? = null,
                     sSuccess: ((ArrayList<T>?, String) -> Unit)? = null,
                     fail: ((Int, String) -> Unit)? = null, onError: ((Int, String) -> Unit)? = null,
                     onFailed: ((Int, String) -> Unit)? = null, dataFail: ((Int, String) -> Unit)? = null,
                     sFailed: ((Int, String) -> Unit)? = null, error: ((Int, String) -> Unit)? = null) =
    url.doPostByList(t, *params, *sPermissions.orEmpty(),
        success = (success ?: onSuccess ?: dataSuccess ?: sSuccess)!!,
        fail = (fail ?: onError ?: onFailed ?: dataFail ?: sFailed ?: error)!!)

/**
 * Reified T supplies the Class, so doPostByList<Foo>(url, arr, s, f) equals passing
 * Foo::class.java; the lambdas are noinline because they are passed on as values.
 */
@JvmName("postListOfArray")
inline fun <reified T> doPostByList(url: String, params: Array<out Pair<String, String>?>,
                                    noinline success: (ArrayList<T>?, String) -> Unit,
                                    noinline fail: (Int, String) -> Unit) =
    doPostByList(url, T::class.java, params, success, fail)

/**
 * Forwards onSuccess and onError to the named overload above, so its !! checks always find a value
 * on this path.
 */
@JvmName("postListOfNamed")
inline fun <reified T> doPostByList(url: String, vararg params: Pair<String, String>?,
                                    noinline onSuccess: (ArrayList<T>?, String) -> Unit,
                                    noinline onError: (Int, String) -> Unit) =
    doPostByList(url, T::class.java, *params, onSuccess = onSuccess, onError = onError)

/**
 * Receiver form of the array overload; spreading params resolves to the vararg doPostByList.
 */
@JvmName("postListArrayOf")
fun <T> String.doPostByList(t: Class<T>, params: Array<out Pair<String, String>?>?,
                            success: (ArrayList<T>?, String) -> Unit, fail: (Int, String) -> Unit) =
    this.doPostByList(t, *params.orEmpty(), success = success, fail = fail)

/**
 * URL-first form of doGetByList; a null array means no params.
 */
@JvmName("getListArray")
fun <T> doGetByList(url: String, t: Class<T>, params: Array<out Pair<String, String>?>?,
                    success: (ArrayList<T>?, String) -> Unit, fail: (Int, String) -> Unit) =
    url.doGetByList(t, *params.orEmpty(), success = success, fail = fail)

/**
 * URL-first form; a null array means no params.
 */
@JvmName("uploadImageArray")
fun doUploadImage(url: String, filePath: String, params: Array<out Pair<String, String>?>?,
                  callBack: AnDaUploadFileHttpCallBack) =
    url.doUploadImage(filePath, *params.orEmpty(), callBack = callBack)

/**
 * Uses callBack, or httpCallBack if it is null; both null throws NullPointerException.
 */
@JvmName("uploadImageNamed")
fun doUploadImage(url: String, filePath: String, vararg params: Pair<String, String>?,
                  callBack: AnDaUploadFileHttpCallBack? = null, httpCallBack: AnDaUploadFileHttpCallBack? = null) =
    url.doUploadImage(filePath, *params, callBack = (callBack ?: httpCallBack)!!)

@JvmName("uploadFileArray")
fun doUploadFile(url: String, filePath: String, params: Array<out Pair<String, String>?>?,
                 callBack: AnDaUploadFileHttpCallBack) =
    url.doUploadFile(filePath, *params.orEmpty(), callBack = callBack)

/**
 * The callback parameter is named back here and forwarded as callBack.
 */
@JvmName("uploadFileNamed")
fun doUploadFile(url: String, filePath: String, vararg params: Pair<String, String>?, back: AnDaUploadFileHttpCallBack) =
    url.doUploadFile(filePath, *params, callBack = back)

/**
 * Receiver form taking an array; spreading params resolves to the vararg doUploadFile.
 */
@JvmName("uploadFileArrayOf")
fun String.doUploadFile(filePath: String, params: Array<out Pair<String, String>?>?, callBack: AnDaUploadFileHttpCallBack) =
    this.doUploadFile(filePath, *params.orEmpty(), callBack = callBack)

/**
 * Maps fail, progress and success onto onFail, onProgress and onSuccess of the vararg doDownMp3.
 */
@JvmName("downMp3Array")
fun doDownMp3(url: String, localFolderAdd: String, fileName: String, params: Array<out Pair<String, String>?>?,
              fail: (Int, String) -> Unit, progress: (Float) -> Unit, success: (String) -> Unit) =
    url.doDownMp3(localFolderAdd, fileName, *params.orEmpty(), onFail = fail, onProgress = progress, onSuccess = success)

/**
 * Passes params as an array, so this resolves to the String.doDownLyric below, which spreads them.
 */
@JvmName("downLyricArray")
fun doDownLyric(url: String, localFolderAdd: String, fileName: String, params: Array<out Pair<String, String>?>?,
                fail: (Int, String) -> Unit, progress: (Float) -> Unit, success: (String) -> Unit) =
    url.doDownLyric(localFolderAdd, fileName, params, onError = fail, progress = progress, success = success)

/**
 * Takes onError, progress and success by those names and spreads params into the vararg
 * doDownLyric, which appends ".lrc".
 */
@JvmName("downLyricNamed")
fun String.doDownLyric(localFolderAdd: String, fileName: String, params: Array<out Pair<String, String>?>?,
                       onError: (Int, String) -> Unit, progress: (Float) -> Unit, success: (String) -> Unit) =
    this.doDownLyric(localFolderAdd, fileName, *params.orEmpty(), onFail = onError, onProgress = progress, onSuccess = success)
