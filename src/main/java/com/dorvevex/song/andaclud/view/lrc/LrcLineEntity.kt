package com.dorvevex.song.andaclud.view.lrc

/**
 * One lyric line: the text and the playback position (ms) where it starts.
 */
class LrcLineEntity(val startPosition: Long, val content: String) {

    companion object {

        private val TIME_TAG = Regex("\\[(\\d+):(\\d+(?:\\.\\d+)?)]")

        /**
         * Reads one LRC line such as "[01:02.50][02:10.00]text": one entity per time tag, all with
         * the text after the tags. Lines without a time tag ("[ti:...]", blank lines) give none.
         */
        fun parseLine(line: String): List<LrcLineEntity> {
            val tags = mutableListOf<Long>()
            var rest = line.trim()
            while (true) {
                val match = TIME_TAG.find(rest) ?: break
                if (match.range.first != 0) break
                val minutes = match.groupValues[1].toLong()
                val seconds = match.groupValues[2].toDouble()
                tags.add(minutes * 60_000 + Math.round(seconds * 1000))
                rest = rest.substring(match.range.last + 1)
            }
            return tags.map { LrcLineEntity(it, rest.trim()) }
        }
    }
}
