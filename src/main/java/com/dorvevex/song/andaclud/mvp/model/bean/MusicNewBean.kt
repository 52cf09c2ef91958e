/*
 * Gson-mapped song entry where @SerializedName maps JSON keys onto differently named properties,
 * such as musicId to id and playNum to audienceNum.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

import com.google.gson.annotations.SerializedName

class MusicNewBean{
    @SerializedName("musicId")
    var id: Long = 0

    var user: MusicSingerBean? = null

    var songName: String =""

    @SerializedName("sorce")
    var score: String = "0"

    /**
     * Defaults stay when the JSON omits a key, so a missing scoreTips leaves "C".
     */
    @SerializedName("scoreTips")
    var scoreTips: String = "C"

    @SerializedName("playNum")
    var audienceNum: String = "0"

    var likeNum: String = "0"
    /**
     * 创建/发布时间
     */
    @SerializedName("createTime")
    var date: String=""
    @SerializedName("musicCover")
    var cover: String=""
    var voice: String=""
}
