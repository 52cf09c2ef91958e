/*
 * start opens the file only when none is open, then opens an AudioRecord and posts tick, which
 * calls pull every 100 ms on the main looper. pause runs one last pull, adds the segment to
 * recordedMs, releases the AudioRecord and rewrites the header. release pauses and closes the
 * file. pull and duration share samples, recordedMs and startedAt: pull writes just enough samples
 * to match duration. After release the file field is null again, so a later start truncates and
 * rewrites the file.
 */
package com.dorvevex.song.andaclud.audio_recorder

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Records the microphone into a WAV file (16-bit mono PCM, 44.1 kHz). Every 100 ms the main thread
 * takes as many samples as the time recorded so far calls for. After pause the file is whole and
 * playable; start goes on at its end, and the first start of a recorder writes the file anew.
 */
class WavRecorder(private val path: String) {
    private val handler = Handler(Looper.getMainLooper())
    private var record: AudioRecord? = null
    private var file: RandomAccessFile? = null
    /**
     * Count of 16-bit samples written after the header; the header's data size is samples * 2
     * bytes.
     */
    private var samples = 0L
    private var recordedMs = 0L
    private var startedAt = 0L

    val isRecording: Boolean get() = record != null

    /** The time recorded so far, in ms. */
    val duration: Long
        get() = if (record == null) recordedMs else recordedMs + SystemClock.elapsedRealtime() - startedAt

    private val tick = object : Runnable {
        override fun run() {
            pull()
            handler.postDelayed(this, 100)
        }
    }

    fun start() {
        if (record != null) return
        if (file == null) {
            file = RandomAccessFile(path, "rw").apply {
                setLength(0)
                write(header(0))
            }
        }
        val minSize = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        val rec = AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, RATE * 2))
        rec.startRecording()
        record = rec
        startedAt = SystemClock.elapsedRealtime()
        handler.postDelayed(tick, 100)
    }

    fun pause() {
        val rec = record ?: return
        handler.removeCallbacks(tick)
        pull()
        // Added only after pull. While record is still set, duration already counts this segment
        // live, so adding it first would make pull count it twice.
        recordedMs += SystemClock.elapsedRealtime() - startedAt
        rec.stop()
        rec.release()
        record = null
        file?.apply {
            seek(0)
            write(header(samples * 2))
            seek(length())
        }
    }

    fun release() {
        pause()
        file?.close()
        file = null
    }

    private fun pull() {
        val rec = record ?: return
        // Samples owed for the time so far: at a duration of 250 ms, 250 * 44100 / 1000 = 11025;
        // with 8820 written, due is 2205.
        val due = duration * RATE / 1000 - samples
        if (due <= 0) return
        val buffer = ShortArray(Math.min(due, RATE.toLong()).toInt())
        val read = rec.read(buffer, 0, buffer.size)
        if (read <= 0) return
        val bytes = ByteBuffer.allocate(read * 2).order(ByteOrder.LITTLE_ENDIAN)
        for (i in 0 until read) bytes.putShort(buffer[i])
        file?.write(bytes.array())
        // Counts what was read, so a short read leaves the rest due on the next tick.
        samples += read
    }

    private fun header(dataSize: Long): ByteArray = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).apply {
        put("RIFF".toByteArray())
        putInt((36 + dataSize).toInt())
        put("WAVE".toByteArray())
        put("fmt ".toByteArray())
        putInt(16)
        putShort(1)
        putShort(1)
        putInt(RATE)
        putInt(RATE * 2)
        putShort(2)
        putShort(16)
        put("data".toByteArray())
        putInt(dataSize.toInt())
    }.array()

    companion object {
        private const val RATE = 44100
    }
}
