/*
 * Holds id, title and created_at, plus a reassignable list of SystemMessageUserBean entries.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

class SystemMessageListBean(val id:String,val title:String,val created_at:String,var message_user:ArrayList<SystemMessageUserBean>)
