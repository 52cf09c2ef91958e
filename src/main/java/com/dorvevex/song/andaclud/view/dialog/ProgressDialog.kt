/*
 * BaseDialog at 70% of the screen width that shows a loading message in a MongolTextView.
 */
package com.dorvevex.song.andaclud.view.dialog

import android.app.Activity
import android.view.View
import com.flyco.dialog.widget.base.BaseDialog
import com.dorvevex.song.andaclud.R
import net.studymongolian.mongollibrary.MongolTextView

class ProgressDialog(activity: Activity):BaseDialog<ProgressDialog>(activity) {

    override fun onCreateView(): View {
        widthScale(0.7f)
        return View.inflate(context,R.layout.dialog_progress,null)
    }

    override fun setUiBeforShow() {

    }

    /**
     * The view is looked up on each call, so the text can only be set once the content view has
     * been inflated.
     */
    fun setLoadingText(msg:String){
        findViewById<MongolTextView>(R.id.initDataProgressText).text = msg
    }
}
