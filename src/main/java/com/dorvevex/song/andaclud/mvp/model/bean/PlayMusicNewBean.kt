/*
 * Carries a music id, an autoplay flag and display strings such as counts, score and release time;
 * every property is fixed at construction except currentPosition.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

/**
 * Not a data class, so two instances with equal fields compare unequal and have no generated copy
 * or field-listing toString.
 */
class PlayMusicNewBean(val musicId: Long,
                       val autoPlay: Boolean,
                       val userNickName: String,
                       val userHeadPortrait: String,
                       val frontCover: String,
                       val playNum: String,
                       val likeNum: String,
                       val score: String,
                       val scoreTips: String,
                       val releaseTime: String,
                       var currentPosition: Int)
