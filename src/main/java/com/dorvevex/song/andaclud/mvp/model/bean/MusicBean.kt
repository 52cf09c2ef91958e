/*
 * Gson maps JSON keys onto renamed Kotlin fields through SerializedName, and the defaults stand
 * whenever a key is absent. The two computed getters parse the string fields on each read.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

import com.brataro.mvp.utils.timestampTransformationTime
import com.google.gson.annotations.SerializedName

class MusicBean {

    @SerializedName("musicId")
    var id = 0L
    @SerializedName("ispure")
    var isSpure = 0
    var type = 0
    var uid = 0L
    var user: MusicSingerBean? = null
    var voice = ""
    @SerializedName("headimgurl")
    var nickLogo = ""
    @SerializedName("mkname")
    var nick = "--"
    @SerializedName("musicCover")
    var cover = ""
    @SerializedName("musicTitle")
    var songName = ""
    @SerializedName("playNum")
    var audienceNum = "0"
    var helpNum = "0"
    var likeNum = "0"

    @SerializedName("sorce")
    var score = "0"
    @SerializedName("scoreTips")
    var scoreTips = "C"

    @SerializedName("createTime")
    var date = ""

    val musicTypeId = ""

    /**
     * date holds seconds as a string and is multiplied by 1000 for milliseconds, so "120" becomes
     * 120000. A non-numeric date throws NumberFormatException.
     */
    val formatDate: String
        get() = if (date.isEmpty()) {
            ""
        } else timestampTransformationTime(date.toLong() * 1000, "yyyy-MM-dd HH:mm:ss")

    /**
     * Throws NumberFormatException while musicTypeId is empty or non-numeric.
     */
    val formatMusicTypeId: Long
        get() = musicTypeId.toLong()
}
