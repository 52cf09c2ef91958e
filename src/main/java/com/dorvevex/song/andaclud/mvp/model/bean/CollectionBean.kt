package com.dorvevex.song.andaclud.mvp.model.bean

/**
 * 我的收藏中的item
 */
class CollectionBean(val id: Long? = 0L, val musicId: Long? = 0L, val createTime: String? = "", val acc: CollectionAccBean? = null, val music: CollectionMusicBean? = null)
