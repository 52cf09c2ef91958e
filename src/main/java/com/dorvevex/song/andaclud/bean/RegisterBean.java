package com.dorvevex.song.andaclud.bean;

import android.content.Context;

import com.brataro.mvp.app.BaseApp;

/**
 * The type of the sign-in and registration answers (retrofit/DataManager), and the application
 * context some screens read from here: taken when a screen first reads it, after the application
 * has started.
 */
public class RegisterBean {
    public static Context mContext = BaseApp.Companion.getContext();
}
