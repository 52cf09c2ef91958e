/*
 * One entry of VideoListBean's is_like or is_collects lists, holding id, musicId and uid.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

class VideoLikeOrCollectsBean(
    val id: String,
    val musicId: String,
    val uid: String
)
