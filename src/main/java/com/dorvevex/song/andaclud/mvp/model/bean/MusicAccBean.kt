/*
 * Mutable record of id, title, cover, acc, original_song and lyric.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

class MusicAccBean(var id: Long, var title: String, var cover: String, var acc: String, var original_song: String, var lyric: String)
