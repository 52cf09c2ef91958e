/*
 * Formats milliseconds as zero-padded minutes and seconds, e.g. 125500 gives "02:05".
 */
package com.dorvevex.song.andaclud.utils

fun formatMusicTime(duration: Long): String {
    var time = ""
    val minute = duration / 60000
    val seconds = duration % 60000
    val second = Math.round((seconds.toInt() / 1000).toFloat()).toLong()
    if (minute < 10) {
        time += "0"
    }
    // Minutes are not capped: 6000000 gives "100:00".
    time += "$minute:"
    if (second < 10) {
        time += "0"
    }
    time += second
    return time
}
