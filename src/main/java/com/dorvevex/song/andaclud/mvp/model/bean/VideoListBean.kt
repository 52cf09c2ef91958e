package com.dorvevex.song.andaclud.mvp.model.bean

/**
 * zans and collects are Long, but comments is a String. Those three and both lists can be
 * reassigned.
 */
class VideoListBean(
    val id: String,
    val video_url: String,
    val video_banner: String,
    var zans: Long,
    var comments: String,
    var collects: Long,
    val sort: String,
    var is_like: List<VideoLikeOrCollectsBean>,
    var is_collects: List<VideoLikeOrCollectsBean>
)
