/*
 * Pairs an id with comment text, both as non-null strings.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

class CommentVideoBean(val id:String,val comments:String)
