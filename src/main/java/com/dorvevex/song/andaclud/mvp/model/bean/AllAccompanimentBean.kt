/*
 * Holds one accompaniment's numeric id, title, cover, audio URL and singer details.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

class AllAccompanimentBean(
    val id: Long,//伴奏id
    val title: String,//伴奏歌名
    val cover: String,//伴奏封面
    val acc: String,//伴奏音频
    val singer: AllAccompanimentSingerBean
)
