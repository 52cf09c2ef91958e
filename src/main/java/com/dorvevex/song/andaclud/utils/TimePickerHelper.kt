package com.dorvevex.song.andaclud.utils

import android.app.DatePickerDialog
import android.content.Context
import java.util.Calendar
import java.util.Locale

/**
 * A date picker dialog opened on today; the picked date goes to the callback as "yyyy-MM-dd".
 */
class TimePickerHelper(private val context: Context) {

    interface CallBack {
        fun onDate(date: String)
    }

    private var callBack: CallBack? = null

    fun setCallBack(callBack: CallBack) {
        this.callBack = callBack
    }

    /** [cancelable]: whether the back key or a touch outside closes the dialog. */
    fun show(cancelable: Boolean) {
        val today = Calendar.getInstance()
        val dialog = DatePickerDialog(context, { _, year, month, day ->
            callBack?.onDate(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day))
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH))
        dialog.setCancelable(cancelable)
        dialog.show()
    }
}
