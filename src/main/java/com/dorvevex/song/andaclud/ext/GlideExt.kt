/*
 * Extensions that load an image URL string into an ImageView with Glide, each with its own default
 * drawable while loading. Some also show a default drawable on failure. A RecyclerView hook pauses
 * Glide requests while a list settles after a fling and resumes them once scrolling stops.
 */
package com.dorvevex.song.andaclud.ext

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.dorvevex.song.andaclud.R

fun String.glideHeadPortraitTwoInto(context: Context, image: ImageView?) {
    // A null ImageView returns before any Glide request is made.
    image ?: return
    Glide.with(context)
            .load(this)
            .placeholder(R.mipmap.ic_header_default)
            .placeholder(R.mipmap.ic_header_default)
            .into(image)
}

fun String.glideHeadPortraitOneInto(context: Context, image: ImageView?) {
    image ?: return
    // asBitmap decodes a still bitmap, fitCenter scales it to fit inside the view, and dontAnimate
    // turns off the fade-in.
    Glide.with(context).load(this)
            .asBitmap()
            .fitCenter()
            .placeholder(R.mipmap.ic_header_default)
            .placeholder(R.mipmap.ic_header_default)
            .dontAnimate()
            .into(image)
}

/**
 * Same loading as glideHeadPortraitOneInto, but the ImageView must be non-null.
 */
fun String.glideHeadPortraitInto(context: Context, image: ImageView) {
    Glide.with(context).load(this)
            .asBitmap()
            .fitCenter()
            .placeholder(R.mipmap.ic_header_default)
            .placeholder(R.mipmap.ic_header_default)
            .dontAnimate()
            .into(image)
}

/**
 * The same default cover is set as placeholder and error image, so it shows both while loading and
 * when loading fails.
 */
fun String?.glideFrontCoverInto(context: Context, image: ImageView) {
    Glide.with(context)
            .load(this)
            .asBitmap()
            .fitCenter()
            .placeholder(R.mipmap.ic_bg_default_play)
            .error(R.mipmap.ic_bg_default_play)
            .into(image)
}

fun String.glideBackgroundImage(context: Context?, image: ImageView) {
    Glide.with(context)
            .load(this)
            .asBitmap()
            .fitCenter()
            .placeholder(R.drawable.ic_me_top_bg_pic)
            .error(R.drawable.ic_me_top_bg_pic)
            .into(image)
}

fun String.glideSplash(context: Context?, image: ImageView) {
    Glide.with(context)
            .load(this)
            .asBitmap()
            .fitCenter()
            .placeholder(R.mipmap.ic_splash)
            .error(R.mipmap.ic_splash)
            .into(image)
}

/**
 * 开启Glide滚动优化
 */
fun RecyclerView.openGlideOptimization(context: Context?) {
    // Only IDLE and SETTLING are handled; SCROLL_STATE_DRAGGING changes nothing, so requests keep
    // whichever state the last idle or settle set.
    this.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            when (newState) {
                //滑动停止
                RecyclerView.SCROLL_STATE_IDLE -> {
                    // Resumes paused requests once the list stops; with a null context nothing is
                    // resumed.
                    try {
                        //重新加载图片
                        context?.let { Glide.with(context).resumeRequests() }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                //已经没有手势响应，但仍在滑动
                RecyclerView.SCROLL_STATE_SETTLING -> {
                    // Pauses image loads while the list coasts without a finger, so fast flings
                    // don't start loads for rows that scroll past.
                    try {
                        //暂停加载图片
                        context?.let { Glide.with(context).pauseRequests() }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    })
}
