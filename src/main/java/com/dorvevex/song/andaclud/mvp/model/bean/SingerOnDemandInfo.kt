/*
 * Every property starts as an empty string with no constructor parameter; only name is var.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

class SingerOnDemandInfo {
    val musicId = ""
    val musicTitle = ""
    val musicCover = ""
    var name = ""
}
