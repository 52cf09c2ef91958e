package com.dorvevex.song.andaclud

import com.brataro.mvp.app.BaseApp
import com.dorvevex.song.andaclud.album.GlideImageLoader
import com.lzy.imagepicker.ImagePicker
import com.orhanobut.hawk.Hawk

/**
 * The application: sets up what the screens use and nothing else starts.
 */
open class App : BaseApp() {

    companion object {
        lateinit var instanceX: App
            private set
    }

    override fun onCreate() {
        instanceX = this
        Hawk.init(this).build()
        super.onCreate()
        ImagePicker.getInstance().imageLoader = GlideImageLoader()
    }
}
