/*
 * User profile fields, all nullable, with uid defaulting to 0 and text fields to empty.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

class CollectionUserBean(val uid:Long? = 0L,val nikeName:String? = "",val headimgurl:String? = "",val identify:String? = "",
                         val fans:String? = "",val look:String? = "",val collectionnumber:String? = "",val userlevel:String? = "")
