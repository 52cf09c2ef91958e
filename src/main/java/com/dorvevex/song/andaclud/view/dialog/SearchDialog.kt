/*
 * Shows a feedback dialog with one Mongolian text field and a release button that passes the
 * field's text to a callback set through setOnClickSubmint. Each show clears the field, so every
 * opening starts empty. Any exception thrown while invoking the callback is caught and dropped,
 * including the one raised when no callback has been set.
 */
package com.dorvevex.song.andaclud.view.dialog

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.AppCompatImageView
import android.text.Editable
import android.view.View
import android.widget.ImageView

import com.flyco.dialog.widget.base.BaseDialog
import com.dorvevex.song.andaclud.R

import net.studymongolian.mongollibrary.MongolEditText

class SearchDialog(val activity: Activity) : BaseDialog<SearchDialog>(activity) {
    override fun setUiBeforShow() {}
    var talkIndex = -1
    /**
     * lateinit, so reading it before setOnClickSubmint throws; the release handler's catch absorbs
     * that.
     */
    private lateinit var onClickRelease: (Editable) -> Unit
    fun setOnClickSubmint(onClickRelease: (Editable) -> Unit) {
        this.onClickRelease = onClickRelease
    }

    override fun onCreateView(): View {
        widthScale(0.9f)
        return View.inflate(context, R.layout.dialog_feed_back, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<ImageView>(R.id.closeIv).setOnClickListener {
            dismiss()
        }
        findViewById<AppCompatImageView>(R.id.releaseBtn).setOnClickListener {
            try {
                onClickRelease.invoke(findViewById<MongolEditText>(R.id.feedBackContentTv).text)
            } catch (e: Exception) {
            }

        }
    }

    override fun show() {
        super.show()
        // The field is cleared after super.show() so its view already exists.
        findViewById<MongolEditText>(R.id.feedBackContentTv).setText("")
    }
}
