/*
 * Four read-only strings; arr_numbers is a plain String, not a list.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

class SingerInfo(val id: String, val name: String, val avatar: String, val arr_numbers: String)
