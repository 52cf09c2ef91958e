/*
 * Holds one comment on a video, its author as a VideoUserBean, and its zan records; zans and
 * is_zan can be reassigned.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

class VideoCommentBean(
    val id: String,
    val video_id: String,
    val uid: String,
    val comments: String,
    val created_at: String,
    val user: VideoUserBean,
    var zans: Int,
    var is_zan: List<VideoCommentZanBean>
)
