/*
 * Holds the author profile in VideoCommentBean; every field is a String except identify, an Int.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

class VideoUserBean(
    val uid: String,
    val nikeName: String,
    val headimgurl: String,
    val fans: String,
    val look: String,
    val collectionnumber: String,
    val userlevel: String,
    val identify: Int
)
