package com.dorvevex.song.andaclud.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateTimeUtil {
    const val TIME_FORMAT = "yyyy-MM-dd HH:mm:ss"

    /** The time [millis] (ms since 1970) written in [format]. */
    @JvmStatic
    fun convertToString(millis: Long, format: String): String = SimpleDateFormat(format, Locale.getDefault()).format(Date(millis))
}
