/*
 * Forwards requests about another user's homepage to the model and sends each success or failure
 * callback to the matching view method; a null model or view drops the call. Friend music is
 * loaded 30 items at a time through the shared page counter, which a new load resets and a more
 * load advances. User data flows through a cache: the network load stores its result before
 * notifying the view, so a later cached load can show it at once.
 */
package com.dorvevex.song.andaclud.mvp.presenter

import com.brataro.mvp.ui.BasePresenter
import com.dorvevex.song.andaclud.getOtherUserHomepageInfoCache
import com.dorvevex.song.andaclud.mvp.contract.OtherPeopleHomepageContract
import com.dorvevex.song.andaclud.mvp.model.OtherPeopleHomepageModel
import com.dorvevex.song.andaclud.mvp.model.bean.NetWorkOtherUserEntity
import com.dorvevex.song.andaclud.mvp.model.bean.NetWorkPhotoEntity
import com.dorvevex.song.andaclud.mvp.model.bean.NetWorkfriendmusicEntity
import com.dorvevex.song.andaclud.saveOtherUserHomepageInfoCache
import java.util.ArrayList

class OtherPeopleHomepagePresenter : BasePresenter<OtherPeopleHomepageContract.Model, OtherPeopleHomepageContract.View>(),
        OtherPeopleHomepageContract.Presenter {

    override fun createModel(): OtherPeopleHomepageContract.Model = OtherPeopleHomepageModel()

    /**
     * Starts at 1, so a more load issued before any new load asks for page 2.
     */
    private var page: Int = 1

    override fun loadNetFriendMusicNewData(uid: Long) {
        page = 1
        mModel?.loadNetFriendMusicData(
                uid = uid,
                pageSize = 30,
                page = page,
                success = { t: NetWorkfriendmusicEntity -> mView?.loadNetFriendMusicNewDataSuccess(t) },
                fail = { t: String -> mView?.loadNetFriendMusicNewDataFail(t) }
        )
    }

    override fun loadNetFriendMusicMoreData(uid: Long) {
        // The page only advances when a model is available to load it
        if (mModel == null) return
        page += 1
        mModel?.loadNetFriendMusicData(uid = uid, pageSize = 30, page = page,
                success = { data: NetWorkfriendmusicEntity ->
                    mView?.loadNetFriendMusicMoreDataSuccess(data)
                }, fail = { t: String ->
            mView?.loadNetFriendMusicMoreDataFail(t)
        })
    }

    override fun loadCacheUserData(uid: Long) {
        // A missing cache entry produces no view callback at all, not a failure.
        getOtherUserHomepageInfoCache(uid)?.let {
            mView?.loadCacheUserDataSuccess(it)
        }
    }

    override fun loadNetWordUserData(uid: Long) {
        // The cache is written before the view is notified, and the album list is sent before the
        // user data itself.
        mModel?.loadUserData(uid = uid, success = { data: NetWorkOtherUserEntity, _: String ->
            saveOtherUserHomepageInfoCache(uid, data)

            val list = ArrayList<NetWorkPhotoEntity>()
            for(s1 in data.imglsit.orEmpty()){
                // Every photo built here gets the same id, "1"; only the URL differs.
                list += NetWorkPhotoEntity(id = "1", url = s1)
            }
            mView?.loadAlbumSuccess(list)
            mView?.loadNetWordUserDataSuccess(data)
        }, fail = { t: String -> mView?.loadNetWordUserDataFail(t) })
    }

    override fun unsubscribe(uid: Long) {
        mModel?.unsubscribe(uid, success = { t: String -> mView?.unsubscribeSuccess(t) },
                fail = { t: String -> mView?.unsubscribeFail(t) })
    }

    override fun attention(uid: Long) {
        // The first lambda is the success callback and the second the failure callback.
        mModel?.attention(uid, { t: String -> mView?.attentionSuccess(t) },
                { t: String -> mView?.attentioFail(t) })
    }

    override fun reportUser(uid: Long, data: String) {
        mModel?.reportUser(uid, { t: String -> mView?.reportUserSuccess(t) },
                { t: String -> mView?.reportUserFail(t) })
    }
}
