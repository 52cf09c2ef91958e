/*
 * Mutable counters and ids, all defaulting to zero.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

class EasyDataEntity {

    var type : Int = 0
    var num  :Int = 0
    var talkId  :Long = 0
    var musicId  :Long = 0
    var code  :Int = 0
    var talk_nums  :Int = 0
}
