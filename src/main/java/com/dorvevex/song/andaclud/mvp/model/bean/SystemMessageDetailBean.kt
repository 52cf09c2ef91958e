/*
 * Wraps a single read-only message_content string.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

class SystemMessageDetailBean(val message_content:String)
