/*
 * Describes an accompaniment downloaded to local paths; identity rests on accId alone.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

/**
 * 伴奏下载实体
 */
class DownloadAccompBean(val accId:Long,
                         val cover:String,
                         val title:String,
                         val desc:String,
                         val localAccompanimentUrl:String,
                         val localLyricUrl:String,
                         val localOriginalSong:String
                         ){

    /**
     * Hash is accId narrowed with toInt, ignoring every other field.
     */
    override fun hashCode(): Int {
        return accId.toInt()
    }

    /**
     * Two beans are equal when their hashCodes match, so matching accIds compare equal.
     */
    override fun equals(other: Any?): Boolean {
        return other != null && other is DownloadAccompBean && other.hashCode() == this.hashCode()
    }
}
