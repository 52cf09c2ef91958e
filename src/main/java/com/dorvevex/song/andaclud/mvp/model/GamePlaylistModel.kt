/*
 * Fetches one page of accompaniment entries filtered by music type and name, sending the paging
 * numbers as strings, and reports the result through exactly one of the two callbacks.
 */
package com.dorvevex.song.andaclud.mvp.model

import com.brataro.mvp.http.doPostByList
import com.brataro.mvp.ui.BaseModel
import com.dorvevex.song.andaclud.mvp.contract.GamePlaylistContract
import com.dorvevex.song.andaclud.mvp.model.bean.AllAccompanimentBean
import java.util.ArrayList

class GamePlaylistModel : BaseModel(), GamePlaylistContract.Model {

    override fun loadData(musicType: String, accName: String, pageSize: Int, page: Int, success: (ArrayList<AllAccompanimentBean>) -> Unit, fail: (String) -> Unit) {
        doPostByList("https://api.backend.example/v2/get_accompaniment",
                AllAccompanimentBean::class.java,
                arrayOf("music_type" to musicType, "name" to accName, "pagesize" to pageSize.toString(), "page" to page.toString()),
                { list, errorMsg ->
                    if (list != null) {
                        success(list)
                    } else {
                        // A null list from the first handler counts as failure, the same as the
                        // error handler below, which drops the code and passes only the message
                        // on.
                        fail(errorMsg)
                    }
                }, { code, errorMsg ->
            fail(errorMsg)
        })
    }

}
