/*
 * Wraps two server calls about one singer id, each reporting through success and fail lambdas.
 * likeOrUnLikeSinger posts the id and passes back only the server message. loadData requests one
 * page of that singer's data and passes back a single parsed SingerOnDemandBean. The calls share
 * no state.
 */
package com.dorvevex.song.andaclud.mvp.model

import com.brataro.mvp.http.AnDaHttpCallBack
import com.brataro.mvp.http.doPost
import com.brataro.mvp.http.doPostByList
import com.brataro.mvp.ui.BaseModel
import com.dorvevex.song.andaclud.mvp.contract.SingerOnDemandContract
import com.dorvevex.song.andaclud.mvp.model.bean.SingerOnDemandBean
import com.dorvevex.song.andaclud.mvp.model.bean.SingerOnDemandListBean

class SingerOnDemandModel : BaseModel(), SingerOnDemandContract.Model {
    override fun likeOrUnLikeSinger(singerid: Long, success: (String) -> Unit, fail: (String) -> Unit) {
        // The reply is parsed as a list of SingerOnDemandListBean only to test it for null. Its
        // items are dropped and success receives the message text.
        doPostByList("http://api.example/app/zansinger", SingerOnDemandListBean::class.java, arrayOf("singer_id" to singerid.toString())
                , { data: ArrayList<SingerOnDemandListBean>?, msg: String ->
            if (data != null) {
                success(msg)
            } else {
                fail(msg)
            }
        }) { _: Int, msg: String ->
            fail(msg)
        }
    }

    override fun loadData(pageSize: Int, page: Int, singerid: Long, success: (SingerOnDemandBean) -> Unit, fail: (String) -> Unit) {
        // A null bean goes to fail with the server message, so success always gets a non-null
        // object.
        val call = AnDaHttpCallBack<SingerOnDemandBean>(SingerOnDemandBean::class.java, { data: SingerOnDemandBean?, msg: String ->
            if (data != null){
                success(data)
            } else {
                fail(msg)
            }
        }) { _: Int, errorMsg: String ->
            fail(errorMsg)
        }
        // This key is "singerid", while the like call sends "singer_id".
        doPost("http://api.example/app/otheracc", arrayOf("singerid" to singerid.toString(), "pagesize" to pageSize.toString(), "page" to page.toString()), call)
    }


}
