/*
 * Plain holder of six strings; only singerName can be reassigned.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

class SingerAccBean(val id: String, val title: String, var singerName: String, val cover: String, val acc: String, val rank: String)
