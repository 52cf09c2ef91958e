/*
 * Opens ImageActivity with images given as a list, a comma-separated string, a single path or a
 * bitmap, and tags each launch with a type string that tells the receiver how to read the data.
 * The same file also renders a drawable into a bitmap, writes a bitmap to a file under external
 * storage and registers it with the media store, and grabs a frame from a video as a thumbnail. No
 * function shares state with another, so each can be called on its own.
 */
package com.brataro.mvp.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.widget.Toast
import com.brataro.mvp.ui.ImageActivity
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Shows a toast instead of launching when the list is empty, and passes the position through
 * unchecked.
 */
fun toImageActivity(context: Context, urlArray: ArrayList<String>, position: Int) {
    if (urlArray.size > 0) {
        val intent = Intent(context, ImageActivity::class.java)
        intent.putStringArrayListExtra("IMAGE_DATA_KEY", urlArray)
        intent.putExtra("IMAGE_POSITION_KEY", position)
        intent.putExtra("IMAGE_DATA_TYPE_KEY", "IMAGE_DATA_TYPE_LIST_URL_KEY")
        context.startActivity(intent)
    } else {
        Toast.makeText(context, "图片集合数据是空的的", Toast.LENGTH_SHORT).show()
    }
}

fun toImageActivity(context: Context, url: String, position: Int) {
    // Splitting never gives an empty list, so "a,b" gives two entries and an empty url still gives
    // one empty entry.
    var list = url.split(",")
    var urlArray: ArrayList<String> = ArrayList<String>()
    urlArray.addAll(list)
    if (urlArray.size > 0) {
        val intent = Intent(context, ImageActivity::class.java)
        intent.putStringArrayListExtra("IMAGE_DATA_KEY", urlArray)
        intent.putExtra("IMAGE_POSITION_KEY", position)
        intent.putExtra("IMAGE_DATA_TYPE_KEY", "IMAGE_DATA_TYPE_LIST_URL_KEY")
        context.startActivity(intent)
    } else {
        Toast.makeText(context, "图片集合数据是空的的", Toast.LENGTH_SHORT).show()
    }
}

fun toImageActivity(context: Context, urlPath: String) {
    // A non-empty path is sent as a one-element list that starts at index 0 and is tagged as a
    // single URL.
    if (urlPath.length > 0) {
        val urlArray: ArrayList<String> = ArrayList<String>();
        urlArray.add(urlPath)
        val intent = Intent(context, ImageActivity::class.java)
        intent.putStringArrayListExtra("IMAGE_DATA_KEY", urlArray)
        intent.putExtra("IMAGE_POSITION_KEY", 0)
        intent.putExtra("IMAGE_DATA_TYPE_KEY", "IMAGE_DATA_TYPE_ONE_URL_KEY")
        context.startActivity(intent)
    } else {
        Toast.makeText(context, "图片集合数据是空的的", Toast.LENGTH_SHORT).show()
    }
}

fun toImageActivity(context: Context, bitmap: Bitmap) {
    val intent = Intent(context, ImageActivity::class.java)
    // The bitmap travels as a Parcelable extra, and no empty check is made.
    intent.putExtra("IMAGE_DATA_KEY", bitmap)
    intent.putExtra("IMAGE_POSITION_KEY", 0)
    intent.putExtra("IMAGE_DATA_TYPE_KEY", "IMAGE_DATA_TYPE_ONE_BITMAP_KEY")
    context.startActivity(intent)
}

fun getBitmap(drawable: Drawable): Bitmap {
    // Sizes the bitmap from the drawable's intrinsic size, so createBitmap throws for a drawable
    // that reports a non-positive width or height.
    val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    drawable.draw(canvas)
    return bitmap
}

/**
 * Returns the compress result, or false when an IOException is thrown, for example when the file
 * cannot be opened.
 */
fun saveImageToGallery(context: Context, bitmap: Bitmap): Boolean {
    // 首先保存图片
    val appDir = File(Environment.getExternalStorageDirectory().absolutePath + File.separator + "示例相册")//这个表示内存卡根目录
    // mkdir creates only the last directory level, and its result is not checked.
    if (!appDir.exists()) {
        appDir.mkdir()
    }
    val fileName = System.currentTimeMillis().toString() + ".png"//下面两行表示创建一个以当前时间命名的png的图片文件。
    val file = File(appDir, fileName)
    try {
        // The stream is closed in finally, so the file handle is released even if compress throws.
        val fos = FileOutputStream(file)
        val isSuccess: Boolean
        try {
            //通过io流的方式来压缩保存图片
            isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos)
            fos.flush()
        } finally {
            fos.close()
        }
        //把文件插入到系统图库，第一个参数是file的绝对路径，第二个是保存的图片名称，第三个是描述。
        MediaStore.Images.Media.insertImage(context.contentResolver, file.absolutePath, fileName, null)
        //保存图片后发送广播通知更新数据库
        val uri = Uri.fromFile(file)
        //发送广播
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
        // The media store insert and the scan broadcast run whatever compress returned, and only
        // its flag is reported.
        return isSuccess

    } catch (e: IOException) {
        e.printStackTrace()
    }

    return false
}

/**
 * @param url 视频路径
 * @return 视频缩略图，读取失败时为 null
 */
fun createVideoThumbnail(url: String, width: Int, height: Int): Bitmap? {
    var bitmap: Bitmap? = null
    val retriever = MediaMetadataRetriever()
    try {
        // On API 14 and later this branch picks the overload that also takes a headers map.
        if (Build.VERSION.SDK_INT >= 14) {
            retriever.setDataSource(url, HashMap())
        } else {
            retriever.setDataSource(url)
        }
        bitmap = retriever.frameAtTime
    } catch (ex: IllegalArgumentException) {
        // Assume this is a corrupt video file
        Log.e("createVideoThumbnail", "Assume this is a corrupt video file")
    } catch (ex: RuntimeException) {
        // Assume this is a corrupt video file.
        Log.e("createVideoThumbnail", " Assume this is a corrupt video file.")
    } finally {
        try {
            // release runs on every path so the retriever is freed, and its own RuntimeException
            // is logged and swallowed.
            retriever.release()
        } catch (ex: RuntimeException) {
            // Ignore failures while cleaning up.
            Log.e("createVideoThumbnail", "Ignore failures while cleaning up.")
        }

    }
    return bitmap

}
