/*
 * Adapts RxFFmpeg's listener to two lambdas: finishing calls onSuccess, while cancellation and
 * errors both reach onFail, and progress is only logged.
 */
package com.dorvevex.song.andaclud.ffmpeg

import android.util.Log
import io.microshow.rxffmpeg.RxFFmpegInvoke

//RxFFmpeg处理进度的监听
class EasyFFmpegListener (val onSuccess: () -> Unit, val onFail: (String?) -> Unit) : RxFFmpegInvoke.IFFmpegListener {
    override fun onFinish() {
        onSuccess.invoke()
    }

    override fun onCancel() {
        // Cancellation goes through onError, so it is logged and onFail receives "is cancel".
        onError("is cancel")
    }

    override fun onProgress(progress: Int) {
        Log.e("EasyFFmpegListener", "处理进度：$progress")
    }

    override fun onError(message: String?) {
        Log.e("EasyFFmpegListener", "error->$message")
        onFail.invoke(message)
    }
}
