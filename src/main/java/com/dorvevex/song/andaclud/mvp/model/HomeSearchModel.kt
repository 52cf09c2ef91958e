/*
 * Wraps three backend calls: a paged user search by name, and follow and unfollow requests keyed
 * by a user id sent as lookid. Each call reports through a success and a fail callback, and error
 * codes are dropped so that only messages reach fail.
 */
package com.dorvevex.song.andaclud.mvp.model

import com.brataro.mvp.http.AnDaHttpCallBack
import com.brataro.mvp.http.doPost
import com.brataro.mvp.http.doPostByList
import com.brataro.mvp.ui.BaseModel
import com.dorvevex.song.andaclud.mvp.contract.HomeSearchContract
import com.dorvevex.song.andaclud.mvp.model.bean.EasyDataEntity
import com.dorvevex.song.andaclud.mvp.model.bean.FollowsBean
import java.util.ArrayList

class HomeSearchModel : BaseModel(), HomeSearchContract.Model {

    override fun searchData(pageSize: Int, page: Int, uName: String, success: (ArrayList<FollowsBean>) -> Unit, fail: (String) -> Unit) {
        doPostByList("https://api.backend.example/app/searchuser", FollowsBean::class.java, arrayOf(
                "pagesize" to pageSize.toString(), "page" to page.toString(), "uname" to uName
        ),
                { followsBeans, errorMsg ->
                    if (followsBeans != null) {
                        success(followsBeans)
                    } else {
                        // A null list is reported as failure with the handler's message, while an
                        // empty list still goes to success.
                        fail(errorMsg)
                    }
                },
                { code, errorMsg ->
                    fail(errorMsg)
                })
    }

    override fun follUser(uid: Long, success: () -> Unit, fail: (String) -> Unit) {
        // Whatever the first handler receives, success is called without inspecting the parsed
        // entity or the message.
        val back = AnDaHttpCallBack(EasyDataEntity::class.java, { _, _ ->
            success()
        }, { code, errorMsg ->
            fail(errorMsg)
        })
        doPost("https://api.backend.example/app/follow", arrayOf("lookid" to uid.toString()), back)
    }

    override fun removeAttention(uid: Long, success: () -> Unit, fail: (String) -> Unit) {
        val back = AnDaHttpCallBack(EasyDataEntity::class.java, { _, _ ->
            success()
        }, { code, errorMsg ->
            fail(errorMsg)
        })
        // Same request shape as follUser, differing only in the endpoint path.
        doPost("https://api.backend.example/app/unfollow", arrayOf("lookid" to uid.toString()), back)
    }

}
