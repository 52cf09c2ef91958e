/*
 * Sends the requests for another user's profile screen: that user's music pages, their profile,
 * follow, unfollow and report. Each network call is a POST whose form pairs come from the caller's
 * arguments. Its two response handlers are reduced to the caller's success and fail lambdas. The
 * uid is sent under the key uid or lookid, depending on the endpoint.
 */
package com.dorvevex.song.andaclud.mvp.model

import com.brataro.mvp.http.AnDaHttpCallBack
import com.brataro.mvp.http.doPost
import com.brataro.mvp.ui.BaseModel
import com.dorvevex.song.andaclud.mvp.contract.OtherPeopleHomepageContract
import com.dorvevex.song.andaclud.mvp.model.bean.EasyDataEntity
import com.dorvevex.song.andaclud.mvp.model.bean.NetWorkOtherUserEntity
import com.dorvevex.song.andaclud.mvp.model.bean.NetWorkfriendmusicEntity

class OtherPeopleHomepageModel : BaseModel(), OtherPeopleHomepageContract.Model {
    /**
     * Fetches one page, with uid, pagesize and page sent as strings. A parsed entity goes to
     * success. A null entity or the error handler passes only the message to fail, and the numeric
     * code is dropped.
     */
    override fun loadNetFriendMusicData(
        uid: Long,
        pageSize: Int,
        page: Int,
        success: (NetWorkfriendmusicEntity) -> Unit,
        fail: (String) -> Unit
    ) {
        doPost(
            "http://api.example/app/friendmusic",
            arrayOf("uid" to "$uid", "pagesize" to "$pageSize", "page" to "$page"),
            AnDaHttpCallBack(NetWorkfriendmusicEntity::class.java, { entity, s ->
                if (entity != null) success(entity) else fail(s)
            }, { i, s -> fail(s) })
        )
    }

    override fun loadUserData(
        uid: Long,
        success: (NetWorkOtherUserEntity, String) -> Unit,
        fail: (String) -> Unit
    ) {
        doPost(
            "http://api.example/app/friend",
            arrayOf("uid" to uid.toString()),
            AnDaHttpCallBack(NetWorkOtherUserEntity::class.java, { t, s ->
                if (t != null) {
                    success(t, s)
                } else {
                    fail(s)
                }
            }, { i, s -> fail(s) })
        )
    }

    /**
     * The first handler ignores the parsed data and passes only the message to success, so success
     * runs even when no EasyDataEntity was parsed.
     */
    override fun unsubscribe(uid: Long, success: (String) -> Unit, fail: (String) -> Unit) {
        doPost(
            "http://api.example/app/unfollow",
            arrayOf("lookid" to uid.toString()),
            AnDaHttpCallBack(EasyDataEntity::class.java, { data, msg -> success(msg) }, { i, msg ->
                fail(msg)
            })
        )
    }

    /**
     * Same shape as unsubscribe, but it targets the follow endpoint with the same lookid key.
     */
    override fun attention(uid: Long, success: (String) -> Unit, fail: (String) -> Unit) {
        doPost(
            "http://api.example/app/follow",
            arrayOf("lookid" to uid.toString()),
            AnDaHttpCallBack(EasyDataEntity::class.java, { data, msg -> success(msg) }, { i, msg ->
                fail(msg)
            })
        )
    }

    override fun reportUser(uid: Long, success: (String) -> Unit, fail: (String) -> Unit) {
        // Fails at once with a fixed message and sends no request.
        fail("暂未开通")
    }
}
