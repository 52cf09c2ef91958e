/*
 * Turns OkHttp responses, exceptions and parsed HttpBaseEntity answers into onFail(code, message)
 * or onSuccess calls, using the codes declared below. handelResponse checks the HTTP layer and
 * passes on the raw body string. The atsys and anDa checks then judge the server's own status
 * field and differ in how they treat a null payload and a status of 0. handelException is the
 * shared catch-all, and dealWithFileDownResponse reports a download through a one-entry map
 * instead of callbacks.
 */
package com.brataro.mvp.http

import android.util.Log
import com.brataro.mvp.ext.md5
import com.brataro.mvp.ext.printLogError
import com.google.gson.JsonParseException
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONException

const val LOCAL_ERROR_DATA_PARSING_ERROR = 1005//数据解析错误
const val REQUEST_ERROR_FOR_NETWORK_ERROR = 1004//网络连接错误
const val REQUEST_ERROR_FOR_UNKNOWN_ERROR = 1002//其他错误,未知错误
const val REQUEST_ERROR_FOR_PARAMETER_ERROR = 500//参数错误
const val REQUEST_ERROR_FOR_NOT_FIND_ADDRESS = 404//服务器地址找不到

const val SERVER_ERROR_OK = 200//服务正常代码
/**
 * Under this status atsysDataCheck and atsysDataCheck2 forward the server's own msg instead of a
 * generic text.
 */
const val SERVER_ERROR_CODE = 0
const val TOKEN_BE_OVERDUE = 400

/**
 * Returns false only after reporting 500 or 404 through onFail; any other code returns true,
 * telling the caller to go on.
 */
fun handelCode(code: Int, onFail: (code: Int, err: String) -> Unit): Boolean {
    if (code == REQUEST_ERROR_FOR_PARAMETER_ERROR) {
        onFail(REQUEST_ERROR_FOR_PARAMETER_ERROR, "参数错误")
        return false
    } else if (code == REQUEST_ERROR_FOR_NOT_FIND_ADDRESS) {
        onFail(REQUEST_ERROR_FOR_NOT_FIND_ADDRESS, "服务器地址找不到")
        return false
    }
    return true
}

/**
 * Each branch calls onFail exactly once; the message and stack trace are logged afterwards in
 * every case.
 */
fun handelException(e: Exception, onFail: (code: Int, err: String) -> Unit) {
    when (e) {
        is SocketTimeoutException, is UnknownHostException, is ConnectException -> //网络错误
            onFail(REQUEST_ERROR_FOR_NETWORK_ERROR, "网络连接异常")
        is JsonParseException, is JSONException, is ParseException -> //解析错误
            onFail(LOCAL_ERROR_DATA_PARSING_ERROR, "数据解析失败")
        is IllegalArgumentException -> {
            // NumberFormatException extends IllegalArgumentException, so malformed numbers land
            // here with the same 500 value as REQUEST_ERROR_FOR_PARAMETER_ERROR.
            onFail(500, "参数错误")
        }
        else -> {
            Log.e("RequestCallBack", e.message, e)
            Log.e("RequestCallBack", "未知错误Debug调试 ")
            onFail(REQUEST_ERROR_FOR_UNKNOWN_ERROR, "未知错误")
        }
    }
    e.message?.printLogError()
    e.printStackTrace()
}

fun handelResponse(response: Response, onFail: (code: Int, err: String) -> Unit, onSuccess: (data: String) -> Unit) {
    try {
        if (response.isSuccessful) {
            val code = response.code()
            if (handelCode(code) { code1, err -> onFail(code1, err) }) {
                // A null body and an empty string are both reported as the no-data error.
                val data = response.body()?.string()
                if (data.isNullOrEmpty()) {
                    onFail(REQUEST_ERROR_FOR_UNKNOWN_ERROR, "服务器没有返回任何数据")
                } else {
                    onSuccess(data)
                }
            }
        } else {
            onFail(REQUEST_ERROR_FOR_PARAMETER_ERROR, response.message())
        }
    } catch (e: Exception) {
        // Exceptions from reading the body and from onSuccess itself are both caught here.
        handelException(e, onFail)
    }
}

/**
 * Status 200 succeeds only with non-null data, otherwise onFail gets code 200; status 0 forwards
 * the server msg; any other status gets a generic unknown-error text.
 */
fun <T> atsysDataCheck(data: HttpBaseEntity<T>, onFail: (code: Int, err: String) -> Unit, onSuccess: (data: T) -> Unit) {
    when (data.status) {
        SERVER_ERROR_OK -> {
            if (data.data != null)
                onSuccess(data.data)
            else
                onFail(data.status, "服务器返回了空数据")
        }
        SERVER_ERROR_CODE -> {
            onFail(data.status, data.msg)
        }
        else -> {
            onFail(data.status, "未知错误")
        }
    }
}
/**
 * Like atsysDataCheck, but status 200 calls onSuccess even when data is null.
 */
fun <T> atsysDataCheck2(data: HttpBaseEntity<T>, onFail: (code: Int, err: String) -> Unit, onSuccess: (data: T?) -> Unit) {
    when (data.status) {
        SERVER_ERROR_OK -> {
            onSuccess(data.data)
        }
        SERVER_ERROR_CODE -> {
            onFail(data.status, data.msg)
        }
        else -> {
            onFail(data.status, "未知错误")
        }
    }
}

// The callbacks call the checks on the parsed answer itself
@JvmName("atsysDataCheckOf")
fun <T> HttpBaseEntity<T>.atsysDataCheck(onFail: (code: Int, err: String) -> Unit, onSuccess: (data: T) -> Unit) =
    atsysDataCheck(this, onFail, onSuccess)

/**
 * The cast to T is unchecked and erased at runtime, so a null payload on status 200 still reaches
 * onSuccess unchanged.
 */
@Suppress("UNCHECKED_CAST")
@JvmName("atsysDataCheck2Of")
fun <T> HttpBaseEntity<T>.atsysDataCheck2(onFail: (code: Int, err: String) -> Unit, onSuccess: (data: T) -> Unit) =
    atsysDataCheck2(this, onFail) { onSuccess(it as T) }

@Suppress("UNCHECKED_CAST")
@JvmName("anDaDataCheckOf")
fun <T> HttpBaseEntity<T>.anDaDataCheck(onFail: (code: Int, err: String) -> Unit, onSuccess: (data: T, msg: String) -> Unit) =
    anDaDataCheck(this, onFail) { data, msg -> onSuccess(data as T, msg) }

/**
 * Only status 200 succeeds, passing both data and msg; every other status, 0 included, forwards
 * the server msg to onFail.
 */
fun <T> anDaDataCheck(data: HttpBaseEntity<T>, onFail: (code: Int, err: String) -> Unit, onSuccess: (data: T?, msg:String) -> Unit) {
    when (data.status) {
        SERVER_ERROR_OK -> {
            onSuccess(data.data,data.msg)
        }
        else -> {
            onFail(data.status, data.msg)
        }
    }
}
/**
 * Returns a single-entry map: key 200 holds the saved file's absolute path, and key 0 holds either
 * the HTTP reason phrase or a fixed failure text for any exception. The folder is not created
 * here, so a missing folder makes FileOutputStream throw and yields key 0.
 */
fun dealWithFileDownResponse(response: Response, folderAddress: String,
                             onProgress: (progress: Float) -> Unit): HashMap<Int, String> {
    val map = HashMap<Int, String>()
    var body: ResponseBody? = null
    var inputs: BufferedInputStream? = null
    var oupts: FileOutputStream? = null
    try {
        if (response.isSuccessful) {
            body = response.body()
            val maxLength = body!!.contentLength()
            inputs = BufferedInputStream(body.byteStream())
            // The name is the md5 extension applied to the current time in milliseconds, followed
            // by ".png".
            val fileName = String.format("%s", System.currentTimeMillis().toString()).md5() + ".png"
            val path = File(folderAddress, fileName)
            oupts = FileOutputStream(path)
            val buffer = ByteArray(8192)
            var readLength = 0L
            var len = inputs.read(buffer)
            while (len > 0) {
                oupts.write(buffer, 0, len)
                oupts.flush()
                readLength += len
                // This uses the same whole-percent arithmetic as DownCallBack.
                val progress = (readLength * 100 / maxLength).toFloat()
                onProgress(progress)
                len = inputs.read(buffer)
            }
            map[200] = path.absolutePath
        } else {
            map[0] = response.message()
        }
    } catch (e: Exception) {
        map[0] = "下载失败"
    } finally {
        body?.close()
        inputs?.close()
        oupts?.close()
    }
    return map
}
