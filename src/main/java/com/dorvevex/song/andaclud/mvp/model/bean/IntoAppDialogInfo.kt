/*
 * Pairs a time string with a flag for whether to show.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

class IntoAppDialogInfo(val time: String, val isShow: Boolean)
