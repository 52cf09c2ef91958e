/*
 * Schedules runnables on one main-looper Handler shared by all implementers. Each post is tagged
 * with the implementer as token, so removeCallbacks clears that implementer's pending callbacks
 * and messages. post and postDelayed both funnel into postAtTime.
 */
package com.dorvevex.song.andaclud.base.action;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/***
 * 主线程Handler相关
 */
public interface HandlerAction {
    Handler HANDLER = new Handler(Looper.getMainLooper());

    default Handler getHandler(){
        return HANDLER;
    }

    default boolean post(Runnable action){
        return postDelayed(action,0);
    }

    default boolean postDelayed(Runnable action, long delayMillis){
        // Negative delays are clamped, so postDelayed(r, -50) is scheduled at the current uptime,
        // just like post(r).
        if(delayMillis<0){
            delayMillis=0;
        }
        return postAtTime(action,SystemClock.uptimeMillis()+delayMillis);
    }

    default boolean postAtTime(Runnable action,long uptimeMillis){
        return HANDLER.postAtTime(action,this,uptimeMillis);
    }

    default void removeCallbacks(){
        HANDLER.removeCallbacksAndMessages(this);
    }
}
