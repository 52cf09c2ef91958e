/*
 * Holds one song entry with nested user, accompaniment and singer objects, a list of all_music
 * entries, and counters and flags with preset defaults.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

import com.brataro.mvp.utils.timestampTransformationTime

class MusicInfoBean {
    val music_url = ""
    val voice = ""
    var user: MusicInfoUserBean? = null
    var accompaniment: MusicAccBean? = null
    var id = 0L
        /**
         * id, uid, musicId, createTime, musiclength and all_music have private setters, so other
         * code can read them but never assign them.
         */
        private set
    var uid = 0L
        private set
    var musicId = 0L
        private set
    val original_song = ""
    val musicCover = ""
    val cover = ""
    val musicTitle = ""
    val title = ""
    val lyric = ""
    val playNum = "0"
    var likeNum = "0"
    var islike :Int= 0
    var iscollection :Int= 0
    var is_collect : Int =0
    var ispure:Int =0
    val collectionNum = "0"
    var singer: MusicInfoSingerBean? = null
    val singNum = "0"
    val mkname = ""
    val userlevel = "0"
    val headimgurl = ""
    var createTime = 0L
        private set
    var musiclength = 0L
        private set
    var play_number = 0L
    var fid = 0L

    /** Creation time (stored in seconds) formatted as a date string, or "" when unset. */
    val formatDate: String get() {
        // A zero createTime counts as unset, so formatting is skipped instead of formatting time
        // zero.
        if (createTime == 0L) {
            return ""
        }
        // The value is multiplied by 1000 before formatting, so 60 becomes 60000.
        return timestampTransformationTime(createTime * 1000, "yyyy-MM-dd HH:mm:ss")
    }

    /**
     * This is a fixed val, so every instance reports "Android".
     */
    val mobileType = "Android"
    var all_music: ArrayList<MusicInfoAllMusicBean>? = null
        private set
    val banner: ArrayList<String> = ArrayList()
    var talk_nums = 0
    var type = "0"
    var identify = 0L
    var like_number=""
    var localDataUrl=""

    var musicType:ArrayList<String> = ArrayList()
}
