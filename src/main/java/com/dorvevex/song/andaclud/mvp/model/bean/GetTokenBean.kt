/*
 * Holds a token and its channel name, both required strings.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

class GetTokenBean(val token: String, val channelName: String)
