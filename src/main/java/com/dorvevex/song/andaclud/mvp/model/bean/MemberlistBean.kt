/*
 * Member option with prices as strings and a mutable isChecked flag.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

class MemberlistBean(val id: String, val name: String, val money: String, val original_money: String, val member_content: String, var isChecked: Boolean){
}
