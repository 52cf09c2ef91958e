/*
 * Holds one video with its counts and its is_like and is_collects entry lists, all of which can be
 * reassigned.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

class VideoListBean(
    val id: String,
    val video_url: String,
    val video_banner: String,
    var zans: Long,
    var comments: String,
    var collects: Long,
    val sort: String,
    @get:JvmName("getIs_like") var is_like: ArrayList<VideoLikeOrCollectsBean>,
    @get:JvmName("getIs_collects") var is_collects: ArrayList<VideoLikeOrCollectsBean>
) {
    fun is_like() = is_like
    fun is_collects() = is_collects
}
