/*
 * Holds a singer's id, display name and avatar string, all required.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

class AllAccompanimentSingerBean(val id: Long, val name: String, val avatar: String)
