/*
 * Loads one page of the weekly ranking for a given type by posting to the weeksort endpoint, which
 * parses each item as WeeksortMusicBean.
 */
package com.dorvevex.song.andaclud.mvp.model

import com.brataro.mvp.http.doPostByList
import com.brataro.mvp.ui.BaseModel
import com.dorvevex.song.andaclud.mvp.contract.WeekSelectionContract
import com.dorvevex.song.andaclud.mvp.model.bean.WeeksortMusicBean

class WeekSelectionModel : BaseModel(), WeekSelectionContract.Model {
    override fun loadData(
        pageSize: Int,
        page: Int,
        types: String,
        success: (ArrayList<WeeksortMusicBean>) -> Unit,
        fail: (msg: String) -> Unit
    ) {
        // types is sent under the key "typess", and the page numbers are sent as decimal strings.
        // A null list or a failed request both end in fail with the message.
        doPostByList(
            "http://api.example/app/weeksort",
            WeeksortMusicBean::class.java,
            "typess" to types,
            "pagesize" to pageSize.toString(),
            "page" to page.toString(),
            success = { result, msg ->
                if (result != null) {
                    success(result)
                } else fail(msg)
            },
            fail = { _, errorMsg ->
                fail(errorMsg)
            }
        )
    }
}
