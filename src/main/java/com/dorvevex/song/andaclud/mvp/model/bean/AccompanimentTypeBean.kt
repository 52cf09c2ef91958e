/*
 * Describes one music category by numeric id, name, cover and hit.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

class AccompanimentTypeBean(
    val typeId: Long,
    val typeName: String,
    val typeCover: String,
    val hit: Int,
)
