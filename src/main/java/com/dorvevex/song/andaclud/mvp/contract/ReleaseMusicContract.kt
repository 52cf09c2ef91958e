/*
 * Contract for publishing a piece of music with location, type, file URLs and titles. It ends in
 * releaseSuccess with a music id or releaseFail with a message.
 */
package com.dorvevex.song.andaclud.mvp.contract

import com.brataro.mvp.ui.IModel
import com.brataro.mvp.ui.IPresenter
import com.brataro.mvp.ui.IView

interface ReleaseMusicContract {
    interface Presenter: IPresenter<View> {
        /**
         * isDrafts has no matching parameter in Model.release, and the Model also offers
         * draftsTurnRelease, so this flag is the only input here that can choose between those two
         * calls.
         */
        fun release(lon: String,
                    lat: String,
                    adcode: String,
                    citycode: String,
                    locations: String,
                    isDrafts: Boolean,
                    musicTypeId: String,
                    musicUrl: String,
                    coverUrl: String,
                    name: String,
                    title: String,
                    musicId: Long)
    }

    interface Model: IModel {
        /**
         * Returns the uploaded file's URL through onSuccess, the form that musicUrl and coverUrl
         * take when they reach release.
         */
        fun uploadFile(filePath: String,
                       types: String,
                       onSuccess: (url: String) -> Unit,
                       onFail: (msg: String) -> Unit)

        /**
         * onSuccess yields the Long that releaseSuccess expects.
         */
        fun release(lon: String,
                    lat: String,
                    adcode: String,
                    citycode: String,
                    locations: String,
                    musicTypeId: String,
                    musicUrl: String,
                    mobileType: String,
                    coverUrl: String,
                    title: String,
                    name: String,
                    musicId: Long,
                    onSuccess: (musicId: Long) -> Unit,
                    onFail: (msg: String) -> Unit)

        /**
         * Reports success as a String, not an id, so a releaseSuccess after this call has to reuse
         * the musicId the Presenter was given.
         */
        fun draftsTurnRelease(mobileType: String,
                              musicId: Long,
                              musicTitle: String,
                              musicCover: String,
                              success: (er: String) -> Unit,
                              fail: (er: String) -> Unit)
    }

    interface View: IView {
        fun releaseSuccess(musicId: Long)
        fun releaseFail(msg: String)
    }
}
