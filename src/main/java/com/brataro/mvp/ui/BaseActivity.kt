/*
 * Runs one start-up sequence for every screen. The layout is set first so the app bar lookups can
 * find their views. Then attached gives subclasses a hook before EventBus registration, and
 * initData, initView and start run in that order. Each app bar helper looks its view up by id on
 * every call and does nothing when the layout lacks that view. skip opens another activity with
 * Serializable extras and can finish this one.
 */
package com.brataro.mvp.ui

import android.content.Intent
import android.os.Bundle
import android.support.annotation.StringRes
import android.support.v7.app.AppCompatActivity
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.brataro.mvp.R
import com.brataro.mvp.utils.KeyboardUtils
import com.brataro.mvp.utils.StatusBarUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.io.Serializable

/**
 * Screens without a presenter: the layout of attachLayoutRes, then initData, initView and start.
 * A layout holding the app bar views (appBarBack, appBarTitle, appBarRighttv, appBarRightIv) gets
 * them wired here. Subclasses with @Subscribe methods are registered with EventBus.
 */
abstract class BaseActivity : AppCompatActivity() {

    protected abstract fun attachLayoutRes(): Int
    open fun initData() {}
    open fun initView() {}
    open fun start() {}
    open fun useImmersedActivity(): Boolean = false
    open fun useDarkStatusBarTextColor(): Boolean = false
    open fun useClickOtherCloseKeyboard(): Boolean = false
    open fun useEventBus(): Boolean = javaClass.methods.any { it.isAnnotationPresent(Subscribe::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(attachLayoutRes())
        if (useImmersedActivity()) StatusBarUtil.immersive(this)
        StatusBarUtil.darkMode(this, useDarkStatusBarTextColor())
        findViewById<View>(R.id.appBarBack)?.setOnClickListener { clickAppBarBack(it) }
        findViewById<View>(R.id.appBarRightIv)?.setOnClickListener { clickAppBarRightImage(it) }
        // attached runs before registration and initData, so a presenter made there already exists
        // when events or data arrive.
        attached()
        if (useEventBus()) EventBus.getDefault().register(this)
        initData()
        initView()
        start()
    }

    /** Where a subclass ties itself to its presenter before the screen is filled. */
    internal open fun attached() {}

    override fun onDestroy() {
        // The check leaves alone a screen that never registered because its useEventBus returned
        // false.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val focus = currentFocus
        // Only a press that starts outside the focused EditText hides the keyboard. For example, a
        // field at x 100 with width 300 keeps it for rawX 250 and hides it for rawX 50. The event
        // is dispatched either way.
        if (useClickOtherCloseKeyboard() && ev.action == MotionEvent.ACTION_DOWN && focus is EditText) {
            val location = IntArray(2)
            focus.getLocationOnScreen(location)
            if (ev.rawX < location[0] || ev.rawX > location[0] + focus.width ||
                ev.rawY < location[1] || ev.rawY > location[1] + focus.height) {
                KeyboardUtils.hideSoftInput(focus)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    fun setAppBarTitle(title: String) {
        findViewById<TextView>(R.id.appBarTitle)?.text = title
    }

    fun setAppBarTitle(@StringRes title: Int) = setAppBarTitle(getString(title))

    fun setRightTitle(title: String) {
        findViewById<TextView>(R.id.appBarRighttv)?.text = title
    }

    fun setRightTitleVisible(visible: Boolean) {
        findViewById<View>(R.id.appBarRighttv)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setAppBarRightImageResources(resId: Int) {
        findViewById<ImageView>(R.id.appBarRightIv)?.apply {
            setImageResource(resId)
            visibility = View.VISIBLE
        }
    }

    /** Hides the navigation keys; a swipe from the edge shows them for a while. */
    fun hideVirtualKeys() {
        // Assigns the whole flag set, so flags put on the decor view earlier, such as those from
        // StatusBarUtil, are replaced.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    open fun clickAppBarBack(view: View) = finish()

    open fun clickAppBarRightImage(view: View) {}

    fun skip(cls: Class<*>, finish: Boolean) = skip(arrayOf(), arrayOf(), cls, finish)

    fun skip(key: String, value: Serializable?, cls: Class<*>, finish: Boolean) = skip(arrayOf(key), arrayOf(value), cls, finish)

    fun skip(keys: Array<String>, values: Array<out Serializable?>, cls: Class<*>, finish: Boolean) {
        val intent = Intent(this, cls)
        // Keys and values pair by index: values needs at least as many entries as keys, and extra
        // values are ignored.
        keys.forEachIndexed { i, key -> intent.putExtra(key, values[i]) }
        startActivity(intent)
        // finish runs after startActivity, so the next screen has already been launched when this
        // one closes.
        if (finish) finish()
    }
}
