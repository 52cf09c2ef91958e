/*
 * Holds one accompaniment performance as Gson fills it from JSON, mapping server field names onto
 * readable properties. Counts, score and date are kept as strings with defaults, such as "0", "--"
 * for the nickname and "C" for the grade, so a missing field still gives a value that can be
 * shown.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

import com.google.gson.annotations.SerializedName

class AccompanimentDetailsMusicBean {
    @SerializedName("musicId")
    var id = 0L
    var uid: Long = 0

    @SerializedName("ispure ")
    var isSpure = 0
    /**
     * Outside code can only read user_info. It stays null when the JSON lacks it.
     */
    var user_info: UserInfo? = null
        private set

    /**
     * 头像
     */
    @SerializedName("headimgurl")
    var nickLogo: String = ""

    /**
     * 昵称
     */
    @SerializedName("mkname")
    var nick: String = "--"

    /**
     * 封面
     */
    @SerializedName("musicCover")
    var cover: String = ""

    /**
     * 歌名
     */
    @SerializedName("musicTitle")
    var songName: String = ""

    /**
     * 听众数
     */
    @SerializedName("playNum")
    var audienceNum: String = "0"

    /**
     * 助力数
     */
    var helpNum: String = "0"

    /**
     * 点赞数
     */
    var likeNum: String = "0"
        set(value) {
            field= value
        }

    /**
     * 分数
     */
    @SerializedName("sorce")
    var score: String = "0"

    /**
     * 分数等级
     */
    @SerializedName("scoreTips")
    var scoreTips: String = "C"

    /**
     * 日期
     */
    @SerializedName("createTime")
    var date: String = ""

    /**
     * 获取音乐类型ID
     */

    fun getFormatMusicTypeId() = musicTypeId.toLong()

    /**
     * getFormatMusicTypeId converts this value with toLong, so it throws NumberFormatException
     * unless the field holds a whole number.
     */
    val musicTypeId: String = ""

    val formatDate: String get() {
        return if (date.isEmpty()) {
            ""
        } else date
    }
}
