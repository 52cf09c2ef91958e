/*
 * Holds six read-only string fields for one song entry. Each field is copied unchanged from the
 * constructor.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

class MusicInfo(musicId:String,musicTitle:String,musicCover:String,singerName:String,singNum:String,singerid:String) {
    val musicId: String
    val musicTitle: String
    val musicCover: String
    val singerName: String
    val singNum: String
    val singerid: String
    /**
     * The vals are assigned only here, with no conversion or checking.
     */
    init {
        this.musicId = musicId
        this.musicTitle = musicTitle
        this.musicCover = musicCover
        this.singerName = singerName
        this.singNum = singNum
        this.singerid = singerid
    }
}
