/*
 * Comment entry whose fields use JSON key names directly, with formatDate rendering the createTime
 * seconds as text.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

import com.brataro.mvp.utils.timestampTransformationTime

class MusicCommentBean {
    var isin: Int = 0
    var writercontent: String = ""
    var uname: String = ""
    var uid: Long = 0
    var identify: Long = 0
    var talkId: Long = 0
    var hit: Int = 0
    var musicId: Long = 0
    var musicTitle: String = ""
    var content: String = ""

    var createTime: Long = 0
    var headimgurl = ""
    var nikeName: String = ""

    /**
     * Returns "" for a createTime of 0. Otherwise createTime 120 is formatted as 120000
     * milliseconds.
     */
    val formatDate: String get() {
        return if (createTime == 0L) {
            ""
        } else timestampTransformationTime(createTime * 1000, "yyyy-MM-dd HH:mm:ss")
    }
}
