/*
 * Repeats SingerInfo's fields plus six more; only people_zan (an Int) and is_zans can change.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

class SingerInfoBean(val id: String, val name: String, val avatar: String, var people_zan: Int,
                     val arr_numbers: String, var is_zans: String, val singer_imgs: String,
                     val musics: String, val remark: String, val rank: String)
