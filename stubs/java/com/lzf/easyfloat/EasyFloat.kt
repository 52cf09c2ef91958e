// Stands in for EasyFloat: floating views shown under a tag over the app's own activities.
package com.lzf.easyfloat

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.interfaces.OnInvokeView

/**
 * A float is its layout, inflated once and handed to the OnInvokeView, then laid over the window
 * (the decor view) of each activity the app brings to the front, except the filtered activity
 * classes, until it is dismissed. It stays where setLocation puts it.
 */
class EasyFloat private constructor() {

    class Builder internal constructor(private val context: Context) {
        private var tag = "default"
        private var x = 0
        private var y = 0
        private val filters = HashSet<Class<*>>()
        private var layoutId = 0
        private var invokeView: OnInvokeView? = null

        fun setTag(tag: String): Builder = apply { this.tag = tag }

        /** FOREGROUND, the only pattern: floats live in the app's activities, so show only while those are in front. */
        fun setShowPattern(showPattern: ShowPattern): Builder = this

        /** Left and top margin in pixels from the window's top left corner. */
        fun setLocation(x: Int, y: Int): Builder = apply { this.x = x; this.y = y }

        /** Floats stay where they are put; the app only turns dragging off. */
        fun setDragEnable(dragEnable: Boolean): Builder = this

        /** Floats appear and go without animation; the app passes none. */
        fun setAppFloatAnimator(animator: Any?): Builder = this

        /** Activities over which the float is not shown. */
        fun setFilter(vararg clazz: Class<*>): Builder = apply { filters.addAll(clazz) }

        fun setLayout(layoutId: Int, invokeView: OnInvokeView?): Builder = apply {
            this.layoutId = layoutId
            this.invokeView = invokeView
        }

        /** Shows the float, unless one with this tag is already shown. */
        fun show() {
            if (floats.containsKey(tag)) return
            watchActivities(context)
            val view = LayoutInflater.from(context).inflate(layoutId, FrameLayout(context), false)
            val float = FloatWindow(view, x, y, filters)
            floats[tag] = float
            invokeView?.invoke(view)
            (context as? Activity)?.let { float.attachTo(it) }
        }
    }

    private class FloatWindow(val view: View, val x: Int, val y: Int, val filters: Set<Class<*>>) {
        fun attachTo(activity: Activity) {
            if (activity.javaClass in filters || activity.isFinishing) return
            detach()
            val params = FrameLayout.LayoutParams(view.layoutParams.width, view.layoutParams.height)
            params.gravity = Gravity.TOP or Gravity.START
            params.leftMargin = x
            params.topMargin = y
            (activity.window.decorView as ViewGroup).addView(view, params)
        }

        fun detachFrom(activity: Activity) {
            if (view.parent === activity.window.decorView) detach()
        }

        fun detach() {
            (view.parent as? ViewGroup)?.removeView(view)
        }
    }

    companion object {
        private val floats = LinkedHashMap<String, FloatWindow>()
        private var watched: Application? = null

        @JvmStatic
        fun with(activity: Context): Builder = Builder(activity)

        @JvmStatic
        fun dismissAppFloat(tag: String) {
            floats.remove(tag)?.detach()
        }

        /** Whether a float with this tag has been shown and not dismissed. */
        @JvmStatic
        fun appFloatIsShow(tag: String): Boolean = floats.containsKey(tag)

        /** Moves every float onto each activity that comes to the front, and off it when it goes. */
        private fun watchActivities(context: Context) {
            val app = context.applicationContext as Application
            if (watched === app) return
            watched = app
            app.registerActivityLifecycleCallbacks(
                object : Application.ActivityLifecycleCallbacks {
                    override fun onActivityResumed(activity: Activity) {
                        floats.values.toList().forEach { it.attachTo(activity) }
                    }

                    override fun onActivityPaused(activity: Activity) {
                        floats.values.toList().forEach { it.detachFrom(activity) }
                    }

                    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
                    override fun onActivityStarted(activity: Activity) {}
                    override fun onActivityStopped(activity: Activity) {}
                    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
                    override fun onActivityDestroyed(activity: Activity) {}
                })
        }
    }
}
