/*
 * Drives a user's detail page by sending each request to the model and routing its success or
 * failure callback to the matching view method. The friend-music list and the accompaniment list
 * each keep their own page counter. A "new" load resets its counter to 1. A "more" load raises it
 * first and lowers it again if the request fails, so the same page is asked for next time. Profile
 * data can be shown from a local cache, and each network fetch writes the fresh profile back to
 * that cache before the view sees it. Each network call is skipped when mModel is null.
 */
package com.dorvevex.song.andaclud.mvp.presenter

import com.brataro.mvp.ui.BasePresenter
import com.dorvevex.song.andaclud.getOtherUserHomepageInfoCache
import com.dorvevex.song.andaclud.mvp.contract.AccompanimentDetailsHomeContract
import com.dorvevex.song.andaclud.mvp.model.AccompanimentDetailsHomeModel
import com.dorvevex.song.andaclud.mvp.model.bean.AccompanimentDetailsMusicBean
import com.dorvevex.song.andaclud.mvp.model.bean.AccompanimentInfoBean
import com.dorvevex.song.andaclud.mvp.model.bean.NetWorkOtherUserEntity
import com.dorvevex.song.andaclud.mvp.model.bean.NetWorkPhotoEntity
import com.dorvevex.song.andaclud.mvp.model.bean.NetWorkfriendmusicEntity
import com.dorvevex.song.andaclud.saveOtherUserHomepageInfoCache

class AccompanimentDetailsHomePresenter : BasePresenter<AccompanimentDetailsHomeContract.Model,AccompanimentDetailsHomeContract.View>()
        ,AccompanimentDetailsHomeContract.Presenter{

    /**
     * Page counter for the friend-music list. Each "new" load resets it to 1, and each "more"
     * load advances it.
     */
    private var page = 1
    /**
     * Page counter for the accompaniment list, kept apart from the friend-music one.
     */
    private var accPage = 1
    /**
     * Passed unchanged to every accompaniment page request; this class never reassigns it.
     */
    private var type = "null"
    override fun createModel(): AccompanimentDetailsHomeContract.Model = AccompanimentDetailsHomeModel()

    override fun getAccInfo(uid: Long) {
        mModel?.getAccInfo(uid,{accInfo: AccompanimentInfoBean->
            mView?.getAccInfoSuccess(accInfo)
        },{errorMsg->
            mView?.getAccInfoFail(errorMsg)
        })
    }

    override fun loadNetFriendMusicNewData(uid: Long) {
        page = 1
        // Asks for page 1 with 30 entries per page.
        mModel?.loadNetFriendMusicData(uid, 30,page,{netWorkfriendmusicEntity: NetWorkfriendmusicEntity->
            mView?.loadNetFriendMusicNewDataSuccess(netWorkfriendmusicEntity)
        },{errorMsg->
            mView?.loadNetFriendMusicNewDataFail(errorMsg)
        })
    }

    override fun loadNetFriendMusicMoreData(uid: Long) {
        mModel?.run {
            // Incremented inside run, so it moves only when a model exists. For example, after
            // pages 1 and 2 have loaded it becomes 3, and a failure puts it back to 2, so the next
            // call asks for page 3 again.
            page++
            loadNetFriendMusicData(uid, 30,page,{data->
                mView?.loadNetFriendMusicMoreDataSuccess(data)
            },{errorMsg->
                page--
                mView?.loadNetFriendMusicMoreDataFail(errorMsg)
            })
        }
    }

    override fun loadCacheUserData(uid:Long) {
        // Reads the stored profile for this uid; when nothing is cached, the view is not called at
        // all.
        val data = getOtherUserHomepageInfoCache(uid)
        data?.run {
            mView?.loadCacheUserDataSuccess(data)
        }
    }

    override fun loadNetWordUserData(uid:Long) {
        // On success the response is saved to the profile cache first, so a later
        // loadCacheUserData can show it; the second callback argument is ignored.
        mModel?.loadUserData(uid,{userData: NetWorkOtherUserEntity,_->
            saveOtherUserHomepageInfoCache(uid,userData)
            val albumData = ArrayList<NetWorkPhotoEntity>()
            // Wraps each entry of imglsit in a NetWorkPhotoEntity with the fixed first argument
            // "1"; when imglsit is null, the album list stays empty but is still sent.
            userData.imglsit?.map { albumData.add(NetWorkPhotoEntity("1",it)) }
            // The album reaches the view before the profile itself.
            mView?.loadAlbumSuccess(albumData)
            mView?.loadNetWordUserDataSuccess(userData)
        },{errorMsg->
            mView?.loadNetWordUserDataFail(errorMsg)
        })
    }

    override fun unsubscribe(uid: Long) {
        mModel?.unsubscribe(uid,{
            mView?.unsubscribeSuccess(it)
        },{
            mView?.unsubscribeFail(it)
        })
    }

    override fun attention(uid: Long) {
        mModel?.attention(uid, {
            mView?.attentionSuccess(it)
        },{
            mView?.attentioFail(it)
        })
    }

    override fun reportUser(uid:Long,data:String) {
        mModel?.reportUser(uid,{
            mView?.reportUserSuccess(it)
        },{
            mView?.reportUserFail(it)
        })
    }

    override fun loadNewData(uid: Long) {
        // Reset separately from page, so refreshing accompaniments leaves the friend-music
        // position as it was.
        accPage = 1
        mModel?.loadData(uid,30,accPage,type,{accompanimentDetailsMusicBeans: ArrayList<AccompanimentDetailsMusicBean>->
            mView?.loadNewDataSuccess(accompanimentDetailsMusicBeans)
        },{errorMsg->
            mView?.loadNewDataFail(errorMsg)
        })
    }

    override fun loadMoreData(uid: Long) {
        mModel?.run {
            // Same advance-then-roll-back scheme as the friend-music counter: a failed more-load
            // restores accPage, so the same page is requested again.
            accPage++
            loadData(uid, 30,accPage,type,{accompanimentDetailsMusicBeans->
                mView?.loadMoreSuccess(accompanimentDetailsMusicBeans)
            },{errorMsg->
                accPage--
                mView?.loadMoreFail(errorMsg)
            })
        }
    }


}
