/*
 * Read-only login result that holds token, is_new and uid as strings.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

class NetWorkLoginEntity(token: String, is_new: String,uid: String){
    val token=token
    val is_new =is_new
    val uid=uid
}
