/*
 * Pairs a musicCover with a musicId, which is a Long here but a String in WeeksortMusicBean.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

class WeeklySelectionBean(
    val musicCover: String,
    val musicId: Long
)
