/*
 * Contract for editing the user profile; the View learns the outcome only as a message.
 */
package com.dorvevex.song.andaclud.mvp.contract

import android.text.Editable
import com.brataro.mvp.ui.IModel
import com.brataro.mvp.ui.IPresenter
import com.brataro.mvp.ui.IView

interface SettingContract {
    interface Presenter : IPresenter<View> {
        /**
         * The Presenter gets sex as an Int and age as a CharSequence?. Model.changeUserInfo wants
         * Strings, plus a bgUrl that is not passed here.
         */
        fun changeUserInfo(headPortrait: String, etName: Editable?,
                           sex: Int, age: CharSequence?, address: Editable?, signName: Editable?)
    }

    interface Model : IModel {
        fun uploadImage(filePath: String, success: (url: String) -> Unit, fail: (er: String) -> Unit)
        fun changeUserInfo(headPortrait: String,name: String, sex: String, age: String,
                           bgUrl: String, address: String, signName: String,
                           success: (msg: String) -> Unit, fail: (msg: String) -> Unit)
    }

    interface View : IView {
        fun changeSuccess(msg: String)
        fun changeFail(msg: String)
    }
}
