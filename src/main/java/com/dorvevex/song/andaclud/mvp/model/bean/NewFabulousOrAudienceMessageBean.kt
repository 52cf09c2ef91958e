/*
 * Notification record naming a user, a music item and a time. formatDate turns createTime into
 * milliseconds and formats it as yyyy-MM-dd HH:mm:ss.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

import com.brataro.mvp.utils.timestampTransformationTime

class NewFabulousOrAudienceMessageBean {

    /**
     * With a private setter, other code can read uid but not assign it.
     */
    var uid: Long = 0
        private set

    var identify: Long = 0

    val nikeName: String = ""

    val headimgurl: String = ""

    var createTime: Long = 0

    val musicTitle: String = ""

    var musicId: Long = 0
        private set

    // createTime is in seconds
    val formatDate: String
        get() = timestampTransformationTime(createTime * 1000, "yyyy-MM-dd HH:mm:ss")
}
