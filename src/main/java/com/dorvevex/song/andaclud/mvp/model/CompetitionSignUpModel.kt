/*
 * Fetches one page of the user's collected music list by posting page size and page number, then
 * passes the result to success, or only the error message to fail.
 */
package com.dorvevex.song.andaclud.mvp.model

import com.brataro.mvp.http.doPostByList
import com.brataro.mvp.ui.BaseModel
import com.dorvevex.song.andaclud.mvp.contract.CompetitionSignUpContract
import com.dorvevex.song.andaclud.mvp.model.bean.CollectionBean

import java.util.ArrayList

class CompetitionSignUpModel : BaseModel(), CompetitionSignUpContract.Model {
    override fun loadData(pageSize: Int, page: Int, success: (ArrayList<CollectionBean>, String) -> Unit, fail: (String) -> Unit) {
        // Both numbers are sent as strings; for example, pageSize 20 and page 1 go out as "20" and
        // "1". A null list reaches success as an empty ArrayList.
        doPostByList("http://music-api.example/v2/collect_user_music_list", CollectionBean::class.java, arrayOf("pagesize" to pageSize.toString(), "page" to page.toString()), success = { list, msg ->
            if (list == null) {
                success.invoke(ArrayList(), msg)
            } else {
                success.invoke(list, msg)
            }
        }, fail = { _, errorMsg ->
            fail(errorMsg)
        })
    }
}
