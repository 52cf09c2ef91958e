/*
 * Runs a paged accompaniment search, filtered by music type and name, as a POST request. A
 * non-null parsed list goes to success, and a null list or request error goes to fail with the
 * message; the error code is dropped.
 */
package com.dorvevex.song.andaclud.mvp.model

import com.brataro.mvp.http.doPostByList
import com.brataro.mvp.ui.BaseModel
import com.dorvevex.song.andaclud.mvp.contract.AllAccompanimentContract
import com.dorvevex.song.andaclud.mvp.model.bean.AllAccompanimentBean

class AllAccompanimentModel : BaseModel(), AllAccompanimentContract.Model {
    override fun loadData(musicType: String, accName: String, pageSize: Int, page: Int, success: (arrayList: ArrayList<AllAccompanimentBean>) -> Unit, fail: (msg: String) -> Unit) {
        // The page size and page number are sent as strings.
        doPostByList(SERACH_ACC_BY_ACC_NAME, AllAccompanimentBean::class.java, arrayOf("music_type" to musicType, "name" to accName, "pagesize" to pageSize.toString(), "page" to page.toString()), { list, msg ->
            if (list != null) {
                success(list)
            } else {
                fail(msg)
            }
        }, { code, msg ->
            fail(msg)
        })
    }
}
