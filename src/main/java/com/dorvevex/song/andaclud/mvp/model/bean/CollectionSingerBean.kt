package com.dorvevex.song.andaclud.mvp.model.bean

/**
 * 歌手实体
 */
class CollectionSingerBean(val id: Long? = 0, val name: String? = "", val avatar: String? = "", val arr_numbers: String? = "")
