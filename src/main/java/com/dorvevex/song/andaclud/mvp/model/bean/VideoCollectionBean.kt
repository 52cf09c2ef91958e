/*
 * id and musicId default to 0 and createTime to an empty string, all nullable, while video is
 * required.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

class VideoCollectionBean(
        val id: Long? = 0,
        val musicId: Long? = 0,
        val createTime: String? = "",
        val video: VideoListBean
)
