package com.dorvevex.song.andaclud.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.dorvevex.song.andaclud.R
import java.io.File

object FileUtils {
    @JvmStatic
    fun fileIsExists(path: String): Boolean = File(path).exists()

    /** Offers the audio file at [path] to the apps that take one, through the share sheet. */
    @JvmStatic
    fun shareFile(activity: Activity, path: String) {
        val intent = Intent(Intent.ACTION_SEND)
            .setType("audio/*")
            .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(path)))
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)))
    }
}
