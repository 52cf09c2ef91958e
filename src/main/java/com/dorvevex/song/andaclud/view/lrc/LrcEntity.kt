/*
 * Parses LRC lyric text into LrcLineEntity items sorted by startPosition. totalLength is the start
 * of the last line. parse encodes a string as UTF-8 bytes and hands it to parseStream. parseStream
 * reads line by line, and LrcLineEntity.parseLine may turn each line into zero or more entries
 * before the sort.
 */
package com.dorvevex.song.andaclud.view.lrc

import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

class LrcEntity {

    var totalLength = 0L
    var lrcLines: MutableList<LrcLineEntity>? = null

    /**
     * A null line list counts as zero lines.
     */
    fun lineCount() = lrcLines?.size ?: 0

    companion object {

        fun parse(lrcContent: String): LrcEntity? {
            try {
                val stream = ByteArrayInputStream(lrcContent.toByteArray(Charsets.UTF_8))
                return parseStream(stream)
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * apply returns the entity even when the catch below swallows an error, leaving lrcLines
         * null.
         */
        fun parseStream(inputStream: InputStream) = LrcEntity().apply {
            try {
                val mutableLrcLines = mutableListOf<LrcLineEntity>()
                var line: String?
                val br = BufferedReader(InputStreamReader(inputStream))
                line = br.readLine()
                while (line != null) {
                    val lrcLineEntities = LrcLineEntity.parseLine(line)
                    mutableLrcLines.addAll(lrcLineEntities)
                    line = br.readLine()
                }
                br.close()
                // Sorts ascending by start position. For starts of 1000 and 2500 the lambda
                // returns -1500, so the line at 1000 comes first.
                mutableLrcLines.sortWith(Comparator { first, second ->
                    (first.startPosition - second.startPosition).toInt()
                })

                // an empty list throws here and leaves the entity without lines
                totalLength = mutableLrcLines[mutableLrcLines.size - 1].startPosition

                // The list is assigned only after totalLength succeeds.
                this.lrcLines = mutableLrcLines

            }catch (e:Exception){
                e.printStackTrace()
            }
        }
    }
}
