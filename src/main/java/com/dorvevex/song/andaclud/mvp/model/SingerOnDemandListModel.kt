/*
 * Fetches one page of singers matching a name and hands the parsed SingerOnDemandListBean items to
 * the caller. Any failure, including a null list, reaches fail as a message string.
 */
package com.dorvevex.song.andaclud.mvp.model

import com.brataro.mvp.http.doPostByList
import com.brataro.mvp.ui.BaseModel
import com.dorvevex.song.andaclud.mvp.contract.SingerOnDemandListContract
import com.dorvevex.song.andaclud.mvp.model.bean.SingerOnDemandListBean

class SingerOnDemandListModel : BaseModel(), SingerOnDemandListContract.Model {

    override fun loadData(accName: String, pageSize: Int, page: Int, success: (ArrayList<SingerOnDemandListBean>) -> Unit, fail: (String) -> Unit) {
        // The numbers go as decimal strings, so page 2 with pageSize 20 sends "2" and "20". A null
        // list goes to fail, but an empty list still counts as success.
        doPostByList("http://api.example/v2/singer_list", SingerOnDemandListBean::class.java, arrayOf("name" to accName, "pagesize" to pageSize.toString(), "page" to page.toString()), { data: ArrayList<SingerOnDemandListBean>?, msg: String ->
            if (data != null) {
                success(data)
            } else {
                fail(msg)
            }
        }) { _: Int, msg: String ->
            fail(msg)
        }
    }
}
