package com.dorvevex.song.andaclud.utils

import android.app.Activity

/**
 * The activities alive now, in the order they were made.
 */
object ActivityManager {
    private val activities = ArrayList<Activity>()

    @JvmStatic
    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    @JvmStatic
    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }
}
