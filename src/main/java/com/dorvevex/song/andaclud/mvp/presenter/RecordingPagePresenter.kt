/*
 * Links the recording page view to its model. It can show cached page data at once, then fetch
 * fresh page data, store it as the new cache and pass it on. It can also fetch the new weekly
 * selection separately.
 */
package com.dorvevex.song.andaclud.mvp.presenter

import com.brataro.mvp.ext.printLogError
import com.brataro.mvp.ui.BasePresenter
import com.dorvevex.song.andaclud.getAccFragmentPageCache
import com.dorvevex.song.andaclud.mvp.contract.RecordingPageContract
import com.dorvevex.song.andaclud.mvp.model.RecordingPageModel
import com.dorvevex.song.andaclud.saveAccFragmentPageCache

class RecordingPagePresenter :
    BasePresenter<RecordingPageContract.Model, RecordingPageContract.View>(),
    RecordingPageContract.Presenter {
    override fun createModel(): RecordingPageContract.Model? {
        return RecordingPageModel()
    }

    override fun loadCacheData() {
        // When no page is cached, the view receives nothing and keeps waiting for loadData.
        getAccFragmentPageCache()?.let { mView?.loadCacheDataSuccess(it) }
    }

    override fun loadData() {
        mModel?.loadData({ pageBean ->
            saveAccFragmentPageCache(pageBean)
            mView?.loadDataSuccess(pageBean)
        },{msg ->
            mView?.loadDataFail(msg)
        })
    }

    /**
     * Failures here are only logged and the view is never told, unlike loadData, which reports its
     * errors.
     */
    override fun getNewWeeklySelection() {
        mModel?.loadNewWeeklySelection({weeklySelection ->
            mView?.getNewWeeklySelectionSuccess(weeklySelection)
        },{msg ->
            printLogError(msg)
        })
    }
}
