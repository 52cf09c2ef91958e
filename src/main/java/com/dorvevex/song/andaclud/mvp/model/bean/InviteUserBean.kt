/*
 * Immutable record of a user's uid, nikeName, headimgurl and identify strings.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

class InviteUserBean(val uid: String, val nikeName: String, val headimgurl: String, val identify: String)
