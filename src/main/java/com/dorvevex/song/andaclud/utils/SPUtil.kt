/*
 * Reads and writes booleans, strings and longs in one private preferences file named "andaclud".
 * Each call reopens the file by name, and every save uses apply(), so the disk write happens in
 * the background.
 */
package com.dorvevex.song.andaclud.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * Small values kept in the app's shared preferences.
 */
object SPUtil {
    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences("andaclud", Context.MODE_PRIVATE)

    @JvmStatic
    fun saveBoolean(context: Context, key: String, value: Boolean) = prefs(context).edit().putBoolean(key, value).apply()

    @JvmStatic
    fun getBoolean(context: Context, key: String, defValue: Boolean) = prefs(context).getBoolean(key, defValue)

    /**
     * context!! throws NullPointerException on a null context. A null value removes the key, so a
     * later getString returns defValue.
     */
    @JvmStatic
    fun saveString(context: Context?, key: String, value: String?) = prefs(context!!).edit().putString(key, value).apply()

    @JvmStatic
    fun getString(context: Context, key: String, defValue: String): String = prefs(context).getString(key, defValue) ?: defValue

    @JvmStatic
    fun saveLong(context: Context, key: String, value: Long) = prefs(context).edit().putLong(key, value).apply()

    @JvmStatic
    fun getLong(context: Context, key: String, defValue: Long) = prefs(context).getLong(key, defValue)
}
