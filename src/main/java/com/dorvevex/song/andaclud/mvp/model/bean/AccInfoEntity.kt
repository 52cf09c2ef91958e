/*
 * Pairs a rank string with its music info, both fixed at construction.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

class AccInfoEntity {

    constructor(rank: String, music_info: MusicInfo) {
        this.rank = rank
        this.music_info = music_info
    }

    val rank: String
    val music_info: MusicInfo
}
