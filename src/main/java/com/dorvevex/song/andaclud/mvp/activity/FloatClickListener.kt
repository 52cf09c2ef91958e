package com.dorvevex.song.andaclud.mvp.activity

import android.view.View

/**
 * Tapping PlayMusicNewActivity's float (FloatViewInvoker) reopens the player on the song now
 * playing, as AppFloatClickListener does.
 */
internal class FloatClickListener(invoker: FloatViewInvoker) :
        View.OnClickListener by AppFloatClickListener(invoker.activity)
