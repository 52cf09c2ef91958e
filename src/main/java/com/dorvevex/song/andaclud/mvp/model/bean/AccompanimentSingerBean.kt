/*
 * Carries a singer's id, display name and avatar, all as strings.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

class AccompanimentSingerBean(
    val id: String,
    val name: String,
    val avatar: String
)
