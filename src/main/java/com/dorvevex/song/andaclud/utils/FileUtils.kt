package com.dorvevex.song.andaclud.utils

import android.app.Activity
import android.content.Intent
import android.support.v4.content.FileProvider
import com.dorvevex.song.andaclud.R
import java.io.File

object FileUtils {
    @JvmStatic
    fun fileIsExists(path: String): Boolean = File(path).exists()

    /**
     * Offers the audio file at [path] (under the app's external files) to the apps that take one,
     * through the share sheet, with read access granted through the app's FileProvider.
     */
    @JvmStatic
    fun shareFile(activity: Activity, path: String) {
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", File(path))
        val intent = Intent(Intent.ACTION_SEND)
            .setType("audio/*")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)))
    }
}
