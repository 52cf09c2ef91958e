/*
 * Holds twelve strings for one music item; the first four are read-only and the other eight can be
 * reassigned.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

/**
 * Pairs such as musicTitle and title, or playNum and play_number, are separate fields, so setting
 * one leaves the other unchanged.
 */
class SingerMusicBean(val musicId: String,
                      val musicCover: String,
                      val voice: String,
                      val musicTitle: String,
                      var singerName: String,
                      var playNum: String,
                      var id: String,
                      var title: String,
                      var cover: String,
                      var acc: String,
                      var original_song: String,
                      var play_number: String)
