/*
 * Holds one zan record, which links a comment_id to a uid.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

class VideoCommentZanBean(
    val id: String,
    val comment_id: String,
    val uid: String,
    val created_at: String,
    val updated_at: String
)
