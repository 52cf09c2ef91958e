/*
 * A count string paired with a list of MusicBean2 entries.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

import java.util.ArrayList

class NetWorkfriendmusicEntity(
        val number: String,
        val list: ArrayList<MusicBean2>
)
