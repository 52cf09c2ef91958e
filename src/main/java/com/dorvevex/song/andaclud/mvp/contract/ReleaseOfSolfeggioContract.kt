/*
 * Contract for publishing solfeggio work, either fresh or from a draft. Both paths report to the
 * same releaseSuccess or releaseFail.
 */
package com.dorvevex.song.andaclud.mvp.contract

import android.text.Editable
import com.brataro.mvp.ui.IModel
import com.brataro.mvp.ui.IPresenter
import com.brataro.mvp.ui.IView

interface ReleaseOfSolfeggioContract {
    interface Presenter: IPresenter<View> {
        /**
         * Takes musicUrl, although Model.draftsTurnRelease has no such parameter. musicTitle is a
         * nullable Editable here but a String in the Model, so it must be converted first.
         */
        fun draftsTurnRelease(musicId: Long, coverUrl: String, musicUrl: String, musicTitle: Editable?)
        fun release(lon: String, lat: String, adcode: String, citycode: String,
                         locations: String, musicId: Long, coverUrl: String, musicUrl: String,
                         musicTitle: Editable?)
    }

    interface Model: IModel {
        /**
         * The Long success value matches releaseSuccess(musicId), while draftsTurnRelease succeeds
         * with a String.
         */
        fun release(lon: String,
                    lat: String,
                    adcode: String,
                    citycode: String,
                    locations: String,
                    musicId: Long,
                    mobileType: String,
                    musicTitle: String,
                    musicUrl: String,
                    musicCover: String,
                    success: (er: Long) -> Unit,
                    fail: (er: String) -> Unit)

        fun draftsTurnRelease(mobileType: String,
                              musicId: Long,
                              musicTitle: String,
                              musicCover: String,
                              success: (er: String) -> Unit,
                              fail: (er: String) -> Unit)

        fun uploadFile(url: String,
                       types: String,
                       success: (er: String) -> Unit,
                       fail: (er: String) -> Unit)
    }

    interface View: IView {
        fun releaseSuccess(musicId: Long)

        fun releaseFail(msg: String)
    }
}
