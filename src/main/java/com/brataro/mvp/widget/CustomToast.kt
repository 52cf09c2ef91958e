/*
 * Wraps a Toast whose view is inflated from toast_custom, with the message placed in tv_prompt and
 * the toast centred on screen. The secondary constructor defaults the duration to LENGTH_SHORT.
 * Nothing appears until show is called.
 */
package com.brataro.mvp.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.brataro.mvp.R

class CustomToast(context: Context?, message: String, duration: Int){
   private val toast:Toast =Toast(context)
    private val  textView :TextView

    constructor(context: Context?, message: String) : this(context,message, Toast.LENGTH_SHORT)

    init {
        toast.duration=duration

        val view = View.inflate(context, R.layout.toast_custom, null)

        textView = view.findViewById<TextView>(R.id.tv_prompt).apply {
            text=message
        }
        toast.view=view
        toast.setGravity(Gravity.CENTER, 0, 0)
    }

    fun show(){
        toast.show()
    }
}
