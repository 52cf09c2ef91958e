/*
 * Holds a list of invite entries together with an is_exchange string.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

class InviteListNewBean(val list: ArrayList<InviteListBean>, val is_exchange: String)
