/*
 * Gson reads a music entry in which most fields have private setters or are vals, so the JSON
 * fills them and other code cannot reassign them. formatDate converts createTime from seconds into
 * a formatted date-time.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

import com.brataro.mvp.utils.timestampTransformationTime
import com.google.gson.annotations.SerializedName

class MusicBean2 {

    @SerializedName("musicId")
    var id : Long = 0
        private set
    var ispure = 0
        private set
    val musicCover = ""
    val musicTitle = ""
    val likeNum = ""
    val playNum = ""
    @SerializedName("scoreTips")
    val scoreTips = "C"
    val level = ""

    var createTime : Long = 0
        private set
    var collectionNum = 0
        private set
    var singNum = 0
        private set
    /**
     * A createTime of 0 counts as unset and yields "". Otherwise 120 becomes 120000 milliseconds
     * before formatting.
     */
    val formatDate: String
        get() = if (createTime == 0L) {
            ""
        } else timestampTransformationTime(createTime * 1000, "yyyy-MM-dd HH:mm:ss")
}
