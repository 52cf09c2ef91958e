/*
 * Activity extensions that show a MongolToast, long or short, from a string or a string resource
 * id, and that test whether the microphone can be opened and read by starting a short recording.
 */
package com.dorvevex.song.andaclud.ext

import android.app.Activity
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.support.annotation.StringRes
import net.studymongolian.mongollibrary.MongolToast

fun Activity.showMongolLongToast(msg: String) {
    MongolToast.makeText(this, msg, MongolToast.LENGTH_LONG).show()
}

fun Activity.showMongolLongToast(@StringRes ids: Int) {
    MongolToast.makeText(this, ids, MongolToast.LENGTH_LONG).show()
}

fun Activity.showMongolShortToast(msg: String) {
    MongolToast.makeText(this, msg, MongolToast.LENGTH_SHORT).show()
}

fun Activity.showMongolShortToast(@StringRes ids: Int) {
    MongolToast.makeText(this, ids, MongolToast.LENGTH_SHORT).show()
}

//权限判断、录音机有可能被来电或者是通知占用
fun Activity.checkIfMicrophoneIsBusy(): Boolean {
    // Stays false unless the read completes: any exception while creating, starting or reading the
    // recorder is swallowed and leaves false, so a true result means a read returned neither
    // ERROR_INVALID_OPERATION nor the STATE_UNINITIALIZED value.
    var result = false
    var record: AudioRecord? = null
    try {
        val rate = 44100
        val channel = AudioFormat.CHANNEL_IN_MONO
        val format = AudioFormat.ENCODING_PCM_16BIT

        // The minimum buffer for 44100 Hz mono 16-bit PCM is used both as the recorder buffer and
        // as the read length.
        val buffBytes = AudioRecord.getMinBufferSize(rate, channel, format)
        record = AudioRecord(MediaRecorder.AudioSource.MIC, rate, channel, format, buffBytes)

        record.startRecording()

        val buffers = ShortArray(buffBytes)

        val state: Int = record.read(buffers, 0, buffBytes)
        result = (state != AudioRecord.ERROR_INVALID_OPERATION && state != AudioRecord.STATE_UNINITIALIZED)
    } catch (e: Exception) {
    } finally {
        try {
            // Released in finally so the microphone is freed whether or not the read worked; a
            // failure in release is ignored so the result is still returned.
            record?.release()
        } catch (e: Exception) {
        }
    }
    return result
}
