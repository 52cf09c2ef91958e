/*
 * Handles the follow and fan list requests and the follow and unfollow actions. The two list calls
 * post paging fields plus a types value, and the second also sends the other user's uid. Both list
 * calls replace a null list with an empty one. The two actions post a single lookid and report
 * only the server message. Every request drops the numeric error code and passes only the error
 * message to fail.
 */
package com.dorvevex.song.andaclud.mvp.model

import com.brataro.mvp.http.AnDaHttpCallBack
import com.brataro.mvp.http.doPost
import com.brataro.mvp.http.doPostByList
import com.brataro.mvp.ui.BaseModel
import com.dorvevex.song.andaclud.mvp.contract.FollowsAndFansListContract
import com.dorvevex.song.andaclud.mvp.model.bean.EasyDataEntity
import com.dorvevex.song.andaclud.mvp.model.bean.FollowsBean

import java.util.ArrayList

class FollowsAndFansListModel : BaseModel(), FollowsAndFansListContract.Model {
    /**
     * The type argument is sent unchanged as the "types" field; this method does not check its
     * value.
     */
    override fun loadData(pageSize: Int, page: Int, type: String, success: (ArrayList<FollowsBean>, String) -> Unit, fail: (String) -> Unit) {
        doPostByList("http://music-api.example/app/getfans", FollowsBean::class.java, arrayOf("pagesize" to pageSize.toString(), "page" to page.toString(), "types" to type), success = { list, msg ->
            if (list == null) {
                success.invoke(ArrayList(), msg)
            } else {
                success.invoke(list, msg)
            }
        }, fail = { _, errorMsg ->
            fail(errorMsg)
        })
    }

    /**
     * Same as loadData but for another user's list: otherUId is sent as the uid string, so 42
     * becomes "42".
     */
    override fun loadOtherUserData(pageSize: Int, page: Int, otherUId: Long, type: String, success: (ArrayList<FollowsBean>, String) -> Unit, fail: (String) -> Unit) {
        doPostByList("http://music-api.example/app/getfriendfans", FollowsBean::class.java, arrayOf("pagesize" to pageSize.toString(), "page" to page.toString(), "types" to type, "uid" to otherUId.toString()), success = { list, msg ->
            if (list == null) {
                success.invoke(ArrayList(), msg)
            } else {
                success.invoke(list, msg)
            }
        }, fail = { _, errorMsg ->
            fail(errorMsg)
        })
    }

    override fun unSubscribe(lookId: Long, success: (String) -> Unit, fail: (String) -> Unit) {
        // The parsed EasyDataEntity is ignored, so success receives only the message.
        val back = AnDaHttpCallBack(EasyDataEntity::class.java, { _: EasyDataEntity?, msg: String ->
            success.invoke(msg)
        }, { _: Int, errorMsg: String ->
            fail(errorMsg)
        })
        doPost("http://music-api.example/app/unfollow", arrayOf("lookid" to lookId.toString()), back)
    }

    override fun attention(lookId: Long, success: (String) -> Unit, fail: (String) -> Unit) {
        val back = AnDaHttpCallBack(EasyDataEntity::class.java, { _: EasyDataEntity?, msg: String ->
            success.invoke(msg)
        }, { _: Int, errorMsg: String ->
            fail(errorMsg)
        })
        // Same request and callback shape as unSubscribe, differing only in the endpoint.
        doPost("http://music-api.example/app/follow", arrayOf("lookid" to lookId.toString()), back)
    }
}
