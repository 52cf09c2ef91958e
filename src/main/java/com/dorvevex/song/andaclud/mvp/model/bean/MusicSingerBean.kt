/*
 * User record nested in MusicNewBean; the JSON key headimgurl fills nickLogo, and the numeric
 * counts default to 0.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

import com.google.gson.annotations.SerializedName

class MusicSingerBean{
    var collectionnumber: Long = 0
    var fans: Long = 0
    var identify: Long = 0
    var look: Long = 0
    var nikeName: String=""
    @SerializedName("headimgurl")
    var nickLogo: String=""
    var uid: Long = 0
}
