package com.dorvevex.song.andaclud.mvp.model.bean

/**
 * acc 实体
 */
class CollectionAccBean(val id: Long? = 0, val title: String? = "", val cover: String? = "", val singer_id: String? = "", val like_number: String? = "", val acc: String? = "", val original_song: String? = "", val play_number: String? = "", val singer: CollectionSingerBean? = null)
