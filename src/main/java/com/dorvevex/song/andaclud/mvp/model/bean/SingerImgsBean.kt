/*
 * Pairs an id with an img_url string; both are read-only.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

class SingerImgsBean(val id: String, val img_url: String)
