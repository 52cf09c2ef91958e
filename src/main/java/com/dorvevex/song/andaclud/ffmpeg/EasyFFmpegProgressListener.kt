/*
 * Wraps RxFFmpeg callbacks in two lambdas the same way as EasyFFmpegListener: finishing calls
 * onSuccess, cancel and error call onFail, and progress is logged under the same tag.
 */
package com.dorvevex.song.andaclud.ffmpeg

import android.util.Log
import io.microshow.rxffmpeg.RxFFmpegInvoke

//RxFFmpeg处理进度的监听
class EasyFFmpegProgressListener (val onSuccess: () -> Unit, val onFail: (String?) -> Unit) : RxFFmpegInvoke.IFFmpegListener {
    override fun onFinish() {
        onSuccess.invoke()
    }

    override fun onCancel() {
        // Routed through onError, so a cancel is logged and delivered to onFail as "is cancel".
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
