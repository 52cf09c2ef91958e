/*
 * Recommended music item; all fields required except musicCover, which defaults to an empty
 * string.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

class GuessYouLikeAccompanimentBean(val musicId: Long, val musicTitle: String, val uid: String,
                                    val nikeName: String, val headimgurl: String, val mkname: String, val musicCover: String = "")
