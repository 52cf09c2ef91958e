/*
 * Gson fills a followed user's data, mapping JSON keys headimgurl and nikeName onto nickLogo and
 * nick; other fields default to zero or empty.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

import com.google.gson.annotations.SerializedName

class FollowsBean {

    var age: Int = 0
    var identify: Long = 0
    var mutual: Int = 0
    var sex: Int = 0
    val uid: Long = 0
    @SerializedName(value = "headimgurl")
    val nickLogo = ""
    @SerializedName(value = "nikeName")
    val nick = ""
    val date: String = ""
}
