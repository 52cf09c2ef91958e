/*
 * Builds its list in onCreate, so the listener and the names are used only once the dialog is
 * shown. Each name becomes one row. The window is docked at the bottom and spans the full width.
 */
package com.dorvevex.song.andaclud.album

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView

/**
 * The given choices in a list at the bottom of the screen; a tap hands the choice to the listener
 * and closes the dialog.
 */
class SelectDialog(activity: Activity, theme: Int, private val listener: SelectDialogListener, private val names: List<String>) :
    Dialog(activity, theme) {

    interface SelectDialogListener {
        fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val listView = ListView(context)
        listView.setBackgroundColor(Color.WHITE)
        listView.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, names)
        // The listener gets the tapped position, which matches the index in names. It runs before
        // dismiss, so its work starts while the dialog is still open.
        listView.setOnItemClickListener { parent, view, position, id ->
            listener.onItemClick(parent, view, position, id)
            dismiss()
        }
        setContentView(listView)
        // The window is adjusted after setContentView, so the gravity and layout apply to the
        // list's window.
        window?.setGravity(Gravity.BOTTOM)
        // Full width with a wrapped height: the dialog is only as tall as its rows need, up to the
        // screen.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
