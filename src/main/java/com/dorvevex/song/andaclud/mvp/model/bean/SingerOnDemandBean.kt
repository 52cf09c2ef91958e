/*
 * Combines nullable zans and iszan values with a required SingerInfo and an ArrayList of
 * SingerOnDemandInfo entries.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

class SingerOnDemandBean(var zans: Long?,
                         var iszan: String?,
                         val singer_info: SingerInfo,
                         val info: ArrayList<SingerOnDemandInfo>)
