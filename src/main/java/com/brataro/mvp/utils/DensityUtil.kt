/*
 * Turns dp into pixels, rounded to the nearest value: 10 dp at density 2.75 gives 27.5 + 0.5,
 * which is 28.
 */
package com.brataro.mvp.utils

import android.content.Context

object DensityUtil {
    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int =
        (dp * (context?.resources?.displayMetrics?.density ?: DisplayManager.density) + 0.5f).toInt()
}
