package com.dorvevex.song.andaclud.view.dialog

import android.app.Activity
import android.os.Bundle
import android.support.v7.app.AppCompatDialog
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.dorvevex.song.andaclud.R

/**
 * Share sheet at the bottom: WeChat friend or moments. A tap closes the sheet and runs the
 * caller's action for that choice; cancel only closes it.
 */
class ShareDialog(activity: Activity,
                  private val onShareWeChat: () -> Unit,
                  private val onShareMoments: () -> Unit) : AppCompatDialog(activity, R.style.CustomDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_share)
        window?.apply {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.BottomAnimStyle)
        }
        findViewById<View>(R.id.ll_share_wechat)!!.setOnClickListener {
            dismiss()
            onShareWeChat()
        }
        findViewById<View>(R.id.ll_share_moments)!!.setOnClickListener {
            dismiss()
            onShareMoments()
        }
        findViewById<View>(R.id.tv_share_cancel)!!.setOnClickListener { dismiss() }
    }
}
