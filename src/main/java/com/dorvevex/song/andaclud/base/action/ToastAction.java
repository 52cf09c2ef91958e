/*
 * Declares toast entry points for a string resource id, text or any object. Each has an empty
 * default body.
 */
package com.dorvevex.song.andaclud.base.action;

import android.support.annotation.StringRes;

/***
 * Toast接口
 */
public interface ToastAction {

    default void toast(@StringRes int id){

    }

    default void toast(CharSequence text){

    }

    default void toast(Object object){

    }
}
