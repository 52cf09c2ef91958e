/*
 * Holds a nullable id, original song and cover; omitted arguments default to 0 or empty.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

class MusicInfoAllMusicBean(id: Long?=0,original_song:String?="",cover:String?="") {
    val id=id
    val original_song=original_song
    val cover=cover
}
