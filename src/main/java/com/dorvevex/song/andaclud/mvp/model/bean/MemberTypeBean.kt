/*
 * Price entry in which isChecked is the only field that can change.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

class MemberTypeBean(val memberDesc: String, val price: String, val originalPrice: String, var isChecked: Boolean)
