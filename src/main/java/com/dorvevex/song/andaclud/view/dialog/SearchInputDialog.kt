/*
 * Shows a full-screen dialog whose search field is fed by the library's on-screen keyboard, with a
 * MongolInputMethodManager linking the two. onCreate runs on the first show and stores the
 * keyboard container and the field in fields. show and setResault use those fields, so they do
 * nothing before that. Hiding the library keyboard and switching to the system keyboard come back
 * through the ImeContainer listener methods.
 */
package com.dorvevex.song.andaclud.view.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatDialog
import android.text.Editable
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import com.dorvevex.song.andaclud.R
import net.studymongolian.mongollibrary.ImeContainer
import net.studymongolian.mongollibrary.MongolEditText
import net.studymongolian.mongollibrary.MongolInputMethodManager

/**
 * Full-screen search input typed with the Mongolian keyboard (or, on request, the system one).
 * The search button hands the typed text to the listener and closes the dialog; a tap outside
 * the input closes it too.
 */
class SearchInputDialog(private val activity: Activity) : AppCompatDialog(activity, R.style.inputDialogStyle),
        ImeContainer.OnNonSystemImeListener {

    private var onClickSubmit: ((Editable?) -> Unit)? = null
    private var imeContainer: ImeContainer? = null
    private var searchEt: MongolEditText? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_search_input)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        val ime = findViewById<ImeContainer>(R.id.ime_container)!!
        val editText = findViewById<MongolEditText>(R.id.searchEt)!!
        imeContainer = ime
        searchEt = editText
        ime.setOnNonSystemImeListener(this)
        ime.showSystemKeyboardsOption("\u1830\u1822\u1830\u1832\u180b\u1827\u182e")
        val manager = MongolInputMethodManager()
        manager.addEditor(editText)
        manager.setIme(ime)
        // Tapping the field brings the library keyboard back after onHideKeyboardRequest or
        // onSystemKeyboardRequest has hidden it.
        editText.setOnClickListener { ime.visibility = View.VISIBLE }
        findViewById<View>(R.id.searchBtn)!!.setOnClickListener {
            // The typed text goes to the callback first, and then dismiss hides any system
            // keyboard and closes the dialog.
            onClickSubmit?.invoke(editText.text)
            dismiss()
        }
        findViewById<View>(R.id.searchBody)!!.setOnClickListener { dismiss() }
    }

    override fun show() {
        // super.show runs onCreate on the first call, so the fields are set by the time they are
        // used below.
        super.show()
        imeContainer?.visibility = View.VISIBLE
        searchEt?.requestFocus()
    }

    override fun dismiss() {
        searchEt?.let {
            // The system keyboard is hidden through the field's window token before the window
            // goes away.
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(it.windowToken, 0)
        }
        super.dismiss()
    }

    fun setOnClickSubmint(onClickSubmit: (Editable?) -> Unit) {
        this.onClickSubmit = onClickSubmit
    }

    /** Shows the words as the keyboard's candidates; does nothing before the dialog was shown. */
    fun setResault(result: List<String>) {
        imeContainer?.setCandidates(result)
    }

    override fun onHideKeyboardRequest() {
        imeContainer?.visibility = View.GONE
    }

    override fun onSystemKeyboardRequest() {
        // The library keyboard is hidden so that only the system keyboard shows on the field.
        imeContainer?.visibility = View.GONE
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(searchEt, 0)
    }
}
