/*
 * Three read-only strings linking a message_id to a uid with its own created_at.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

class SystemMessageUserBean(val message_id:String,val created_at:String,val uid:String)
