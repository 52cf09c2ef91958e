/*
 * Application subclass that publishes itself and its application context through companion
 * properties, so any code can reach them statically, then sets up DisplayManager and LitePal.
 * onCreate assigns instance and context before the init calls, so anything those calls read
 * through BaseApp.context is already available.
 */
package com.brataro.mvp.app

import android.app.Application
import android.content.Context
import android.support.multidex.MultiDexApplication

import com.brataro.mvp.utils.DisplayManager

import kotlin.properties.Delegates

import org.litepal.LitePal

open class BaseApp : MultiDexApplication() {

    companion object {

        private const val TAG = "App"
        //全局变量
        lateinit var instance: Application
        @get:JvmName("appContext")
        var context: Context by Delegates.notNull()
            private set //只能在内部赋值

        // Read as BaseApp.getContext() too
        fun getContext(): Context = context
        var lastTouchWindowTime = 0L


    }


    override fun onCreate() {
        super.onCreate()
        instance = this
        context = applicationContext
        initConfig()
        DisplayManager.init(this)
        initTheme()
        initLitePal()
    }

    private fun initLitePal() {
        LitePal.initialize(this)
    }

    private fun initConfig() {

    }

    private fun initTheme() {

    }



}
