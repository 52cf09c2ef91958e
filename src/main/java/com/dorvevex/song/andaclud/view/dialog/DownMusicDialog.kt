/*
 * Full-screen dialog that downloads the MP3 at voice into an "andaclud/mp3/" folder under the
 * app's external files directory, using the MD5 of voice as the file name. It switches between a
 * progress view and an error view with a retry button. Each attempt goes through startDown, whose
 * callbacks post back to the UI thread. On success the caller gets the result string and this
 * dialog. The back key and outside touches are disabled, so only the caller closes it.
 */
package com.dorvevex.song.andaclud.view.dialog

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.brataro.mvp.ext.getResStringPlaceholder
import com.brataro.mvp.ext.md5
import com.brataro.mvp.http.doDownMp3
import com.dorvevex.song.andaclud.R
import java.io.File
import java.io.IOException
import kotlinx.android.synthetic.main.dialog_down.*

/**
 * Dialog for downloading music
 */
class DownMusicDialog(private val activity:Activity,private val voice:String,private val onDownSuccess: (String, DownMusicDialog) -> Unit)
    : AlertDialog(activity, R.style.fullscreenDialog){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_down)
        // Hides the error image and retry button before the first attempt.
        downNoError()
        findViewById<Button>(R.id.retry).setOnClickListener {
            startDown()
        }
        progressBar.progress = 0
        progressText.text = "下载未开始"
        // The download starts as soon as the dialog is created, and startDown then replaces the
        // progress and text set just above.
        startDown()
        setCanceledOnTouchOutside(false)
    }

    private fun downError(){
        downErrorIv.visibility  = View.VISIBLE
        retry.visibility = View.VISIBLE
        progressBar.visibility = View.GONE
        progressText.visibility = View.GONE
    }

    private fun downNoError(){
        downErrorIv.visibility  = View.GONE
        retry.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        progressText.visibility = View.VISIBLE
    }

    // Every call resets the dialog to the progress view at 0 of 100, so a retry from the error
    // state starts from a clean display.
    private fun startDown(){
        downNoError()
        progressBar.progress = 0
        progressBar.max = 100
        progressText.text = R.string.downFilaIng.getResStringPlaceholder("0")
        val file =  File(activity.getExternalFilesDir(null), "andaclud/mp3/")
        try {
            if (!file.exists()) {
                file.mkdirs()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // 下载
        doDownMp3(voice,file.toString(),voice.md5(),arrayOf(),{ _,_ ->
            activity.runOnUiThread {
                // The two error arguments are ignored; the only effect is to show the error view
                // with its retry button.
                downError()
            }
        },
        {
            activity.runOnUiThread {
                // The bar's max is 100, so the value is taken as a percentage; toInt truncates a
                // fractional value, so 42.7 shows as 42.
                progressBar.progress = it.toInt()
                progressText.text = R.string.downFilaIng.getResStringPlaceholder(it.toInt().toString())
            }
        },
        {
            activity.runOnUiThread{
                // The dialog is passed along but never dismissed here, so the success callback
                // must close it.
                onDownSuccess(it,this)
            }
        })
    }

    override fun show() {
        // Skipping show on a finishing activity avoids attaching a window to a dying one.
        if(activity.isFinishing.not()) {
            super.show()
        }
    }

    override fun onBackPressed() {
        // the back key does not close this dialog
    }
}
