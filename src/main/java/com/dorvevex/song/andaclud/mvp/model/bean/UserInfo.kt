/*
 * identify defaults to 0 when omitted and is the only property that can change later.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

class UserInfo(
        val uid: String,
        val nikeName: String,
        val headimgurl: String,
        var identify: Long = 0
)
