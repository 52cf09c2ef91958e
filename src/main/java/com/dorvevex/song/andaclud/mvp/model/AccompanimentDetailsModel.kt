/*
 * Fetches one page of accompaniments for a music type by posting form fields to a remote endpoint,
 * with AllAccompanimentBean as the list item class. It forwards the resulting list to the caller's
 * success callback, and routes an error message or an empty result to fail.
 */
package com.dorvevex.song.andaclud.mvp.model

import com.brataro.mvp.http.doPostByList
import com.brataro.mvp.ui.BaseModel
import com.dorvevex.song.andaclud.mvp.contract.AccompanimentDetailsContract
import com.dorvevex.song.andaclud.mvp.model.bean.AllAccompanimentBean

class AccompanimentDetailsModel : BaseModel(), AccompanimentDetailsContract.Model {

    override fun loadData(pageSize: Int, page: Int, musicTypeId: Long, success: (data: ArrayList<AllAccompanimentBean>) -> Unit, fail: (message: String) -> Unit) {
        // Every value is sent as a string: the type id goes under both music_type and musicTypeId,
        // and name is always empty.
        doPostByList("http://anda.example/v2/get_accompaniment", AllAccompanimentBean::class.java,
                "music_type" to musicTypeId.toString(),
                "name" to "",
                "musicTypeId" to musicTypeId.toString(),
                "pagesize" to pageSize.toString(),
                "page" to page.toString(),
                success = { data, message ->
                    // A missing list counts as a failure
                    data?.let { success(data) } ?: fail(message)
                },
                fail = { _, message -> fail(message) }
        )
    }

}
