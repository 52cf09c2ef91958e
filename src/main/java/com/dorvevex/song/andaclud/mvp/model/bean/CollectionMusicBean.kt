/*
 * Carries a collected music item; each field is nullable, defaulting to zero or empty, plus a
 * nested CollectionUserBean.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

class CollectionMusicBean(val musicId:Long? = 0,val musicTitle:String? = "",val playNum:String? = "",
                          val likeNum:String? = "",val createTime:String? = "",val voice:String? = "",
                          val musicCover:String? = "",val uid:String? = "",val user:CollectionUserBean? = null)
