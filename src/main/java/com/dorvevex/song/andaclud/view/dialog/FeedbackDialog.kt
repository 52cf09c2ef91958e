/*
 * Full-screen dialog for typing feedback. setOnClickSubmint must be called before the submit
 * button is used. If it was not, the unset lateinit throws and the catch swallows it, so the tap
 * does nothing. Each show clears the input and opens the soft keyboard after a short delay.
 * dismiss hides the keyboard first.
 */
package com.dorvevex.song.andaclud.view.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.view.inputmethod.InputMethodManager
import com.brataro.mvp.utils.KeyboardUtils
import com.dorvevex.song.andaclud.R
import kotlinx.android.synthetic.main.dialog_feed_back.*

class FeedbackDialog(val activity: Activity) : AlertDialog(activity, R.style.fullscreenDialog){
    private lateinit var onClickRelease: (editable:Editable) -> Unit
    fun setOnClickSubmint(onClickRelease: (editable:Editable) -> Unit){
        this.onClickRelease = onClickRelease
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_feed_back)
        this.setCanceledOnTouchOutside(true)
        // Clearing this flag lets the dialog window show the soft keyboard for its input field.
        this.window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        this.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        closeIv.setOnClickListener {
            dismiss()
        }
        releaseBtn.setOnClickListener {
            try {
                onClickRelease(feedBackContentTv.text)
            } catch (e: Exception) {
            }
        }
    }

    override fun show() {
        super.show()
        // The field is reset after super.show, when the views exist, so an earlier draft never
        // carries over.
        feedBackContentTv.setText("")
        showSoft()
    }

    override fun dismiss() {
        // The keyboard is hidden before super.dismiss, while the focused view still has a valid
        // window token.
        val view: View? = currentFocus
        if (view is TextView) {
            val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(view.getWindowToken(),0)
        }

        super.dismiss()
    }
    private fun showSoft(){
        // The 100 ms delay lets the window take focus first, because an earlier keyboard request
        // can be ignored.
        Handler().postDelayed({
            KeyboardUtils.showSoftInput(feedBackContentTv)
        }, 100)

    }
}
