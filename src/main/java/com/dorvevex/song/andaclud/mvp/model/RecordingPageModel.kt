/*
 * Loads the recording page's data from two POST endpoints. Each method wraps the caller's success
 * and fail lambdas in an AnDaHttpCallBack that parses the response into the given bean class. A
 * parsed bean goes to success. A null bean or the error branch goes to fail with the message.
 */
package com.dorvevex.song.andaclud.mvp.model

import com.brataro.mvp.http.AnDaHttpCallBack
import com.brataro.mvp.http.doPost
import com.brataro.mvp.ui.BaseModel
import com.dorvevex.song.andaclud.mvp.contract.RecordingPageContract
import com.dorvevex.song.andaclud.mvp.model.bean.AccFragmentPageBean
import com.dorvevex.song.andaclud.mvp.model.bean.WeeklySelectionBean

/**
 * description : 录音页面模型层 <p>
 */
class RecordingPageModel : BaseModel(), RecordingPageContract.Model {

    override fun loadData(success: (fragmentData: AccFragmentPageBean) -> Unit, fail: (errorMsg: String) -> Unit) {
        // The error branch drops the code and passes only the message to fail, so callers get the
        // same kind of call for a null bean as for a request error.
        val back: AnDaHttpCallBack<AccFragmentPageBean> = AnDaHttpCallBack(AccFragmentPageBean::class.java, { bean: AccFragmentPageBean?, msg: String ->
            run {
                bean?.let {
                    success(bean)
                } ?: fail(msg)
            }
        }, { code: Int, msg: String ->
            fail(msg)
        })
        // The limits and type are sent as string literals, since every form field is a
        // name-to-string pair.
        doPost("http://music-app.example/app/pagetwo",
                "typelimit" to "10",
                "muscitype" to "2",
                "singerlimit" to "10",
                callBack = back)
    }

    override fun loadNewWeeklySelection(success: (fragmentData: WeeklySelectionBean) -> Unit, fail: (errorMsg: String) -> Unit) {
        val back: AnDaHttpCallBack<WeeklySelectionBean> = AnDaHttpCallBack(WeeklySelectionBean::class.java, { bean: WeeklySelectionBean?, msg: String ->
            run {
                bean?.let {
                    success(bean)
                } ?: fail(msg)
            }
        }, { code: Int, msg: String ->
            fail(msg)
        })
        // Passes null positionally in place of any name-value pairs, so the recommend request
        // carries no parameters.
        doPost("http://music-app.example/app/recommend", null, back)
    }
}
