/*
 * Mutable user record that copies its eight constructor arguments into var properties in init, so
 * later code can change any of them.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

class MusicInfoUserBean(userlevel:Long, uid:Long, headimgurl:String, nikeName:String,identify:Long,fans:String,look:String,collectionnumber:String) {
     var userlevel:Long
     var uid:Long
     var headimgurl:String
     var nikeName:String

    var identify:Long
    /**
     * fans, look and collectionnumber are strings here, while MusicSingerBean holds the same names
     * as Long.
     */
    var fans:String
    var look:String
    var collectionnumber:String

    init {
        this.userlevel = userlevel
        this.uid = uid
        this.headimgurl = headimgurl
        this.nikeName = nikeName
        this.identify=identify
        this.fans=fans
        this.look=look
        this.collectionnumber=collectionnumber
    }
}
