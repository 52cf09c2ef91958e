package com.dorvevex.song.andaclud.utils

import android.content.Context

object SystemUtils {
    /** The app's version name, as the manifest gives it. */
    @JvmStatic
    fun getAppVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
