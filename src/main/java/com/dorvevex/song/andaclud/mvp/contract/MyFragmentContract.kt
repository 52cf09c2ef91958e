/*
 * Defines the MVP roles for a profile page: loading a NetWorkUserEntity without any user id, and
 * changing the background image by URL.
 */
package com.dorvevex.song.andaclud.mvp.contract

import com.brataro.mvp.ui.IModel
import com.brataro.mvp.ui.IPresenter
import com.brataro.mvp.ui.IView
import com.dorvevex.song.andaclud.mvp.model.bean.NetWorkUserEntity

interface MyFragmentContract {

    interface View : IView {
        fun loadUserDataSuccess(userData : NetWorkUserEntity)
        fun loadUserDataFail(msg : String)
    }

    interface Presenter : IPresenter<View> {
        fun changeUserBackground(url : String)
        fun getUserData()
    }

    interface Model : IModel {
        fun changeUserBg(url : String, success: (String) -> Unit,  fail : (String) -> Unit)
        fun getUserData(success: (NetWorkUserEntity) -> Unit, fail : (String) -> Unit)
        /**
         * uploadFile has no matching Presenter or View method, and its success lambda yields a
         * single string.
         */
        fun uploadFile(url : String, types : String, success :(String) -> Unit, fail :(String) -> Unit)

    }
}
