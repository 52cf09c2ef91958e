/*
 * Record of type and member_end, where only paymoney can be reassigned.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

class MemberLogBean(val type: String, val member_end: String, var paymoney: String)
