/*
 * Mutable singer record whose four properties start as the constructor arguments and can be
 * reassigned afterwards.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

class MusicInfoSingerBean(id:Long, name:String, avatar:String, arr_numbers:String) {
     var id:Long
     var name:String
     var avatar:String
     var arr_numbers:String


    init {
        this.id = id
        this.name = name
        this.avatar = avatar
        this.arr_numbers = arr_numbers
    }
}
