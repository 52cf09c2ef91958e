package com.dorvevex.song.andaclud.album

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import com.brataro.mvp.utils.toImageActivity
import com.dorvevex.song.andaclud.mvp.model.bean.NetWorkPhotoEntity
import com.dorvevex.song.andaclud.mvp.model.bean.NetWorkPhotoNewEntity
import com.dorvevex.song.andaclud.mvp.model.bean.SingerImgsBean
import com.lzy.imagepicker.bean.ImageItem

// Full-screen photo preview in the framework's ImageActivity: a list opens at the tapped photo
// and pages through the rest.

fun previewPhotos(context: Context, list: ArrayList<ImageItem>, position: Int) =
    toImageActivity(context.starter(), ArrayList(list.map { it.path }), position)

@JvmName("previewPhotosFrom")
fun Context.previewPhotos(list: ArrayList<ImageItem>, position: Int) = previewPhotos(this, list, position)

fun previewPhotos(context: Context?, url: String) {
    if (context != null) toImageActivity(context.starter(), url)
}

@JvmName("previewPhotoFrom")
fun Context.previewPhotos(url: String) = previewPhotos(this, url)

fun previewPhotosNet(context: Context, list: ArrayList<NetWorkPhotoEntity>, position: Int) =
    toImageActivity(context.starter(), ArrayList(list.map { it.url }), position)

fun previewPhotosNetNew(context: Context?, list: ArrayList<NetWorkPhotoNewEntity>, position: Int) {
    if (context != null) toImageActivity(context.starter(), ArrayList(list.map { it.img_url }), position)
}

fun previewSingerPhotos(context: Context, list: ArrayList<SingerImgsBean>, position: Int) =
    toImageActivity(context.starter(), ArrayList(list.map { it.img_url }), position)

/** Outside an activity (the application context) the viewer can start only in a task of its own. */
private fun Context.starter(): Context = if (this is Activity) this else object : ContextWrapper(this) {
    override fun startActivity(intent: Intent) = super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
