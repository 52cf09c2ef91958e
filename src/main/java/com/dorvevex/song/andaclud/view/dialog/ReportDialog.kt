/*
 * Shows a report dialog that collects text from a Mongolian edit field and an optional image URL,
 * and passes both to the caller's release callback. The caller supplies two lambdas: one runs when
 * the image view is tapped, the other runs when the release button is tapped. updateImage stores
 * the URL that release later passes on and loads it into the preview with Glide. Each show clears
 * the text, the stored URL and the preview, and dismiss hides the soft keyboard first.
 */
package com.dorvevex.song.andaclud.view.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.AppCompatImageView
import android.text.Editable
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.brataro.mvp.utils.KeyboardUtils
import com.flyco.dialog.widget.base.BaseDialog
import com.dorvevex.song.andaclud.R

import net.studymongolian.mongollibrary.MongolEditText

class ReportDialog(private val activity: Activity, private val onClickAddImage: (View) -> Unit,
                   private val onClickRelease: (Editable, String) -> Unit) : BaseDialog<ReportDialog>(activity, true) {

    /**
     * Empty until updateImage runs, and reset on each show, so release passes an empty string when
     * no image was set since the dialog opened.
     */
    private var imageUrl: String = ""

    fun updateImage(url: String) {
        imageUrl = url
        Glide.with(context).load(url).into(findViewById<ImageView>(R.id.reportImage))
    }

    override fun onCreateView(): View {
        widthScale(0.9f)
        return View.inflate(context, R.layout.dialog_report, null)
    }

    override fun setUiBeforShow() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tapping the body layout hides the host activity's soft keyboard.
        findViewById<ConstraintLayout>(R.id.body).setOnClickListener {
            KeyboardUtils.hideSoftInput(activity)
        }
        findViewById<ImageView>(R.id.closeIv).setOnClickListener {
            dismiss()
        }
        findViewById<ImageView>(R.id.reportImage).setOnClickListener {
            onClickAddImage.invoke(it)
        }
        findViewById<AppCompatImageView>(R.id.releaseBtn).setOnClickListener {
            // The text and URL are read when the button is tapped, so the callback gets the live
            // Editable and the last URL given to updateImage.
            onClickRelease.invoke(findViewById<MongolEditText>(R.id.reportContextEt).text, imageUrl)
        }
    }

    override fun dismiss() {
        // The keyboard is hidden while the focused view is still attached, because
        // hideSoftInputFromWindow needs that view's window token.
        val v = this.currentFocus
        if (v is TextView) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(v.windowToken, 0)
        }
        super.dismiss()
    }

    override fun show() {
        // super.show() runs first so the content view exists before the field and preview are
        // reset.
        super.show()
        imageUrl = ""
        findViewById<MongolEditText>(R.id.reportContextEt).setText("")
        findViewById<ImageView>(R.id.reportImage).setImageResource(R.mipmap.news_pic_default)
    }
}
