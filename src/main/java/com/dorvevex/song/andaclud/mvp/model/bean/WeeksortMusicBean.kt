/*
 * Holds one music entry whose fields are all Strings except identify, a mutable Long that defaults
 * to 0 when a caller leaves it out.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

class WeeksortMusicBean(
    val nikeName: String,
    val headimgurl: String,
    val musicId: String,
    val musicCover: String,
    val musicTitle: String,
    val createTime: String,
    val playNum: String,
    val likeNum: String,
    val collectionNum: String,
    val uid: String,
    var identify: Long = 0
)
