/*
 * Shows and hides the soft keyboard through the InputMethodManager of the view's context, and
 * guesses whether it is open from the window's visible frame.
 */
package com.brataro.mvp.utils

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {
    @JvmStatic
    fun showSoftInput(view: View) {
        // A view that is not focusable in touch mode cannot take focus from requestFocus on a
        // touch screen, and the keyboard would then have no target.
        view.isFocusableInTouchMode = true
        view.requestFocus()
        imm(view.context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun hideSoftInput(view: View) {
        imm(view.context).hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun hideSoftInput(activity: Activity) {
        // With nothing focused, the decor view still provides the window token that
        // hideSoftInputFromWindow needs.
        val view = activity.currentFocus ?: activity.window.decorView
        hideSoftInput(view)
    }

    /**
     * True when the window's visible part is shorter than its root by more than 200 px: the keyboard
     * takes that room.
     */
    @JvmStatic
    fun isSoftInputVisible(activity: Activity): Boolean {
        val root = activity.window.decorView
        val visible = Rect()
        root.getWindowVisibleDisplayFrame(visible)
        // For example, a root 2000 px tall with a visible bottom at 1200 px leaves 800 px, which
        // counts as the keyboard being open.
        return root.rootView.height - visible.bottom > 200
    }

    private fun imm(context: Context) = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
