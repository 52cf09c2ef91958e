/*
 * Streams a successful OkHttp response body into a caller-named file inside a folder it creates if
 * missing. It reports percentage progress after each buffer and the file's absolute path at the
 * end. Cancellation, non-2xx statuses and exceptions all end in onFail, with exceptions going
 * through handelException. The body and both streams are closed in the finally block whichever
 * branch ran.
 */
package com.brataro.mvp.http

import com.brataro.mvp.ext.printLogError
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okhttp3.ResponseBody

class DownCallBack(private val folderAddress: String, private val fileName: String,
                   private val onFail: (code: Int, err: String) -> Unit,
                   private val onProgress: (progress: Float) -> Unit,
                   private val onSuccess: (filePath: String) -> Unit) : Callback {


    /**
     * Transport failures are not classified here; each one reports the unknown-error code.
     */
    override fun onFailure(call: Call, e: IOException) {
        e.message?.printLogError()
        onFail(REQUEST_ERROR_FOR_UNKNOWN_ERROR, "服务器异常")
    }

    override fun onResponse(call: Call, response: Response) {
        // The folder is created before the cancel and status checks, so it exists even when the
        // download then fails.
        val file = File(folderAddress)
        if (!file.exists()) {
            file.mkdirs()
        }
        "DownCallBack.onResponse".printLogError()
        var body: ResponseBody? = null
        var inputs: BufferedInputStream? = null
        var oupts: FileOutputStream? = null
        try {
            if (call.isCanceled) {
                onFail(REQUEST_ERROR_FOR_UNKNOWN_ERROR, "请求被取消")
            } else {
                // A non-numeric Accept-Length makes toLong throw NumberFormatException, an
                // IllegalArgumentException, which handelException reports as code 500.
                val beForeLength = response.headers()["Accept-Length"]
                if (response.isSuccessful) {
                    body = response.body()
                    // Prefer the server's Accept-Length header, fall back to the body length
                    val maxLength = if (beForeLength.isNullOrEmpty()) body!!.contentLength() else beForeLength.toLong()
                    inputs = BufferedInputStream(body!!.byteStream())
                    val path = File(folderAddress, fileName)
                    oupts = FileOutputStream(path)
                    val buffer = ByteArray(8192)
                    var readLength = 0L
                    var len = inputs.read(buffer)
                    while (len > 0) {
                        oupts.write(buffer, 0, len)
                        oupts.flush()
                        readLength += len
                        // Integer division happens before the float conversion, so progress moves
                        // in whole percents: 4096 bytes read of 16384 gives 409600 / 16384 = 25,
                        // reported as 25.0.
                        val progress = (readLength * 100 / maxLength).toFloat()
                        onProgress(progress)
                        len = inputs.read(buffer)
                    }
                    // onSuccess runs inside the try, so an exception it throws is routed to onFail
                    // through handelException.
                    onSuccess(path.absolutePath)
                } else {
                    onFail(REQUEST_ERROR_FOR_PARAMETER_ERROR, response.message())
                }
            }
        } catch (e: Exception) {
            handelException(e, onFail)
        } finally {
            response.body()?.close()
            inputs?.close()
            oupts?.close()
        }
    }
}
