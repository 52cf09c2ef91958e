package com.dorvevex.song.andaclud.utils

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.view.View
import java.io.File
import java.io.FileOutputStream

object ScreenUtils {
    /**
     * Draws the laid-out view into a bitmap and saves it as "[name].png" in the shared pictures
     * folder, over an earlier file of that name; returns the file's path. ([activity] is not
     * needed for it.)
     */
    @JvmStatic
    fun saveImage(activity: Activity?, view: View, name: String): String {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        dir.mkdirs()
        val file = File(dir, "$name.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.path
    }
}
