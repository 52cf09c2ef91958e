package com.dorvevex.song.andaclud.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri

object Utils {
    /** Opens the address in the phone's browser. */
    @JvmStatic
    fun jumpToBrowser(context: Context?, url: String) {
        context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /** Puts the text on the clipboard. */
    @JvmStatic
    fun clipboard(context: Context, text: String) {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        manager.setPrimaryClip(ClipData.newPlainText(null, text))
    }

    /** Has the media scanner add the image file to the phone's album. */
    @JvmStatic
    fun refreshTheAlbum(context: Context, path: String) {
        MediaScannerConnection.scanFile(context, arrayOf(path), null, null)
    }
}
