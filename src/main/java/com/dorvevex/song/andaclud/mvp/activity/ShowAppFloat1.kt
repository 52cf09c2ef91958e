package com.dorvevex.song.andaclud.mvp.activity

/**
 * PlayMusicActivity's float set-up, as ShowAppFloatClickListener names it.
 */
internal typealias ShowAppFloat1 = ShowAppFloatInvoker
