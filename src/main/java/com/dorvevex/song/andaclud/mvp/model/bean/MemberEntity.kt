/*
 * Mutable record pairing a uid with start_time and end_time strings.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

class MemberEntity(var uid: String, var start_time: String, var end_time: String)
