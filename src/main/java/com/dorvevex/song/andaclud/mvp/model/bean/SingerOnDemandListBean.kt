/*
 * Six read-only fields; total_nums is a Long while people_zan stays a String.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

class SingerOnDemandListBean(val name: String, val avatar: String, val id: String, val total_nums: Long, val people_zan: String, val rank: String)
