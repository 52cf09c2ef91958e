/*
 * Top-level helpers for logging, toasts, snackbars, MD5 hashing, JSON indenting, string resources
 * and a microphone probe, written as Kotlin extensions. An extension compiles to a static method
 * whose first parameter is the receiver. Each plain-function twin therefore needs its own
 * @JvmName, or it would clash with the extension inside the ExtKt facade class. String resources
 * are read through BaseApp.context, so those helpers work only after the application's onCreate
 * has run.
 */
@file:JvmName("ExtKt")

package com.brataro.mvp.ext

import android.app.Activity
import android.content.Context
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.support.annotation.StringRes
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.util.Log
import android.widget.TextView

import com.brataro.mvp.R
import com.brataro.mvp.app.BaseApp
import com.brataro.mvp.widget.CustomToast
import java.security.MessageDigest
import org.json.JSONArray
import org.json.JSONObject

fun Any.loge(content: String?) {
    // The tag is the receiver's runtime simple class name, so a subclass logs under its own name.
    loge(this::class.java.simpleName,content)
}

fun loge(tag:String, content: String?) {
    Log.e(tag, content ?: "")
}

/**
 * show Toast on View layer
 */
fun Fragment.showToast(content: String){
    // Uses the host activity's application context; while the fragment is detached, activity is
    // null and so is the context handed on.
    CustomToast(activity?.applicationContext, content).show()
}

fun Context.showToast(content: String) {
    CustomToast(this, content).show()
}

@JvmName("showToastOf")
fun showToast(context: Context, content: String) = context.showToast(content)

/**
 * Lower-case hex MD5 of the UTF-8 bytes.
 */
fun String.md5(): String =
    MessageDigest.getInstance("MD5").digest(toByteArray()).joinToString("") { "%02x".format(it) }

@JvmName("md5Of")
fun md5(content: String) = content.md5()

fun String.printLogError() = loge("printLogError", this)

@JvmName("printLogErrorOf")
fun printLogError(content: String) = content.printLogError()

/**
 * The text indented when it is a JSON object or array, else as it is.
 */
fun String.formatJSON(): String = try {
    // After trimming, text starting with [ is parsed as an array and anything else as an object.
    // Any parse failure, such as plain text, returns the untrimmed original. toString(2) indents
    // two spaces per level.
    val text = trim()
    if (text.startsWith("[")) JSONArray(text).toString(2) else JSONObject(text).toString(2)
} catch (e: Exception) {
    this
}

/**
 * 显示页面提示
 */
fun Activity.showSnackMsg(msg: String) {
    // The snackbar is anchored to the decor view, and its message view is found by the design
    // library's snackbar_text id and coloured White before showing.
    val snackbar = Snackbar.make(window.decorView, msg, Snackbar.LENGTH_LONG)
    val view = snackbar.view
    val mTextView = view.findViewById(R.id.snackbar_text) as TextView
    mTextView.setTextColor(ContextCompat.getColor(this, R.color.White))
    snackbar.show()
}

fun Fragment.showSnackMsg(msg: String) {
    // Returns without showing anything while the fragment has no host activity; unlike the
    // Activity version, this one uses LENGTH_SHORT.
    if (null == this.activity) return
    val snackbar = Snackbar.make( activity!!.window.decorView, msg, Snackbar.LENGTH_SHORT)
    val view = snackbar.view
    val mTextView = view.findViewById(R.id.snackbar_text) as TextView
    mTextView.setTextColor(ContextCompat.getColor(this.activity!!, R.color.White))
    snackbar.show()
}



/**
 * 打印byte数组的长度和内容
 */
fun ByteArray.print() {
    printLogError("打印Byte数组----------" + this.size + "----------------------------")
    var s = "\n"
    // Each byte is appended as signed decimal text with no separator, so bytes 1, -2, 30 produce
    // 1-230.
    for (index in 0 until this.size) {
        s += this[index]
        if (s.length == 80) {
            s += "\n"
        }
    }
    printLogError(s)
}

//取得string
fun getResString(@StringRes strId: Int): String {
    // Throws if BaseApp.context has not been assigned yet.
    return BaseApp.context.getString(strId)
}
/**取得占位符的string*/
fun getResStringPlaceholder(@StringRes strId: Int, vararg value: String): String {
    // Values fill the resource's format specifiers in order, so a resource "Hi %1$s" with "3"
    // gives "Hi 3".
    return String.format(BaseApp.context.getString(strId),*value)
}



    /**

     * 检测的音频权限

     */

    fun Activity.checkIfMicrophoneIsBusy(): Boolean {

        //是否有录音权限，没用不是开启应用时的简单的权限检测：ActivityCompat.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED

        var isBusy = false
        var audioRecord: AudioRecord? = null

        // Opens a mono 16-bit recorder on the microphone at 44100 Hz, starts it and reads one
        // buffer of the minimum size. The result is true only when that read returns neither
        // ERROR_INVALID_OPERATION nor 0, and any exception yields false.
        try {
            //根据录音的一些配置，计算出检测是否有权限需要录音的配置AudioRecord.getMinBufferSize
            //这里的rate跟系统的录音非常大关系，不能随便填写
            //CHANNEL: 单声道
            val channelConfig = AudioFormat.CHANNEL_IN_MONO
            val rate = 44100
            val aformat = AudioFormat.ENCODING_PCM_16BIT
            val minbuffersize = AudioRecord.getMinBufferSize(rate, channelConfig, aformat)
            audioRecord = AudioRecord(MediaRecorder.AudioSource.MIC, rate, channelConfig, aformat, minbuffersize)
            audioRecord.startRecording()
            //读取一段数据，如果非法则抛出异常
            val byteArray = ShortArray(minbuffersize)
            val byteread = audioRecord.read(byteArray, 0, minbuffersize)

            if (byteread == AudioRecord.ERROR_INVALID_OPERATION || byteread == 0) {
                isBusy = false
            } else {
                isBusy = true
            }
        } catch (e: Exception) {
            isBusy = false
        } finally {
            try {
                // Releasing in finally frees the recorder on both paths, and swallowing its
                // exception keeps the already-set result.
                audioRecord?.release()
            } catch (e: Exception) {
            }
        }

        return isBusy
    }

    /**
     * 检测的音频权限
     */
    fun Context.checkIfMicrophoneIsBusy(): Boolean {
        //是否有录音权限，没用不是开启应用时的简单的权限检测：ActivityCompat.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
        var isBusy = false
        var audioRecord: AudioRecord? = null
        // Same probe as the Activity version; an Activity receiver resolves statically to that
        // more specific extension, and other contexts use this one.
        try {
            //根据录音的一些配置，计算出检测是否有权限需要录音的配置AudioRecord.getMinBufferSize
            //这里的rate跟系统的录音非常大关系，不能随便填写
            //CHANNEL: 单声道
            val channelConfig = AudioFormat.CHANNEL_IN_MONO
            val rate = 44100
            val aformat = AudioFormat.ENCODING_PCM_16BIT
            val minbuffersize = AudioRecord.getMinBufferSize(rate, channelConfig, aformat)
            audioRecord = AudioRecord(MediaRecorder.AudioSource.MIC, rate, channelConfig, aformat, minbuffersize)
            audioRecord.startRecording()
            //读取一段数据，如果非法则抛出异常
            val byteArray = ShortArray(minbuffersize)
            val byteread = audioRecord.read(byteArray, 0, minbuffersize)
            if (byteread == AudioRecord.ERROR_INVALID_OPERATION || byteread == 0) {
                isBusy = false
            } else {
                isBusy = true
            }
        } catch (e: Exception) {
            isBusy = false
        } finally {
            try {
                audioRecord?.release()
            } catch (e: Exception) {
            }
        }
        return isBusy
    }

@JvmName("getResStringPlaceholderOf")
fun @receiver:StringRes Int.getResStringPlaceholder(vararg value: String): String = getResStringPlaceholder(this, *value)
