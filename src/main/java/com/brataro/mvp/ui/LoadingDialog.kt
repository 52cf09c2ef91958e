package com.brataro.mvp.ui

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.brataro.mvp.ext.showToast

/**
 * A small modal dialog with a spinner and a line of text; loadSuccess and loadFail close it and show
 * their message.
 */
class LoadingDialog(context: Context) : Dialog(context) {
    private val textView = TextView(context)

    init {
        setCancelable(false)
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER
        layout.setPadding(48, 48, 48, 48)
        layout.addView(ProgressBar(context))
        layout.addView(textView)
        setContentView(layout)
    }

    fun setLoadingText(msg: String) {
        textView.text = msg
    }

    fun loadSuccess(msg: String) = close(msg)

    fun loadFail(msg: String) = close(msg)

    private fun close(msg: String) {
        if (isShowing) dismiss()
        if (msg.isNotEmpty()) context.showToast(msg)
    }
}
