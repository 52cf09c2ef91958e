/*
 * Drives the my-work screen's two paged lists, published works and drafts. It asks the model for
 * 30 items per page and passes each result or error to the matching view callback. Each list keeps
 * its own page counter: a refresh resets it to 1 and saves the returned page to a local cache,
 * while load-more advances it and only hands the extra page to the view. The cache loaders let the
 * view show the last saved first page before any request returns. Deleting an item empties that
 * list's cache, and releasing passes a trimmed cover string to the model.
 */
package com.dorvevex.song.andaclud.mvp.presenter

import com.brataro.mvp.ui.BasePresenter
import com.dorvevex.song.andaclud.getMyDraftsWorkCache
import com.dorvevex.song.andaclud.getMyWorkListCache
import com.dorvevex.song.andaclud.saveMyDraftsWorkCache
import com.dorvevex.song.andaclud.saveMyWorkListCache
import com.dorvevex.song.andaclud.mvp.contract.MyWorkContract
import com.dorvevex.song.andaclud.mvp.model.MyWorkModel
import com.dorvevex.song.andaclud.mvp.model.bean.MusicBean

class MyWorkPresenter:BasePresenter<MyWorkContract.Model,MyWorkContract.View>(),MyWorkContract.Presenter {

    /**
     * Next page of published works to request; set to 1 by a refresh and raised by one before each
     * load-more.
     */
    private var workPage = 1
    private var draftsPage = 1

    override fun createModel(): MyWorkContract.Model? {
        return MyWorkModel()
    }

    /**
     * 读取作品缓存
     */
    override fun loadWorkCache() {
        val myWorkListCache = getMyWorkListCache()
        if(myWorkListCache!=null){
            mView?.loadWorkCacheSuccess(myWorkListCache)
        }
    }

    /**
     * 读取草稿缓存
     */
    override fun loadDraftsCache() {
        val myDraftsWorkCache = getMyDraftsWorkCache()
        if(myDraftsWorkCache!=null){
            mView?.loadDraftsCacheSuccess(myDraftsWorkCache)
        }
    }

    /**
     * 刷新作品数据
     */
    override fun refreshWorkData() {
        workPage = 1
        // The third argument 1 is what separates these work requests from the drafts requests,
        // which pass 4 with the same page size of 30.
        mModel?.loadData(30,workPage,1,{
            saveMyWorkListCache(it)
            mView?.refreshWorkSuccess(it)
        },{
            mView?.refreshWorkFail(it)
        })
    }

    /**
     * 加载作品更多数据
     */
    override fun loadMoreWorkData() {
        mModel?.let {
            // The page is raised before the request, so right after a refresh this asks for page
            // 2, then 3, and so on.
            workPage += 1
            it.loadData(30,workPage,1,{
                mView?.loadMoreWorkSuccess(it)
            },{
                mView?.loadMoreWorkFail(it)
            })
        }
    }

    /**
     * 刷新草稿数据
     */
    override fun refreshDraftsData() {
        draftsPage = 1
        mModel?.loadData(30,draftsPage,4,{
            saveMyDraftsWorkCache(it)
            mView?.refreshDraftsSuccess(it)
        },{
            mView?.refreshDraftsFail(it)
        })
    }

    /**
     * 加载草稿更多数据
     */
    override fun loadMoreDraftsData() {
        mModel?.let {
            draftsPage += 1
            it.loadData(30,draftsPage,4,{
                mView?.loadMoreDraftsSuccess(it)
            },{
                mView?.loadMoreDraftsFail(it)
            })
        }
    }

    /**
     * 删除作品/草稿
     * @param isDrafts 是否草稿
     * @param musicId 删除作品ID
     */
    override fun deleteWork(isDrafts:Boolean,musicId: Long, position: Int) {
        mModel?.deleteWork(musicId,{
            if (isDrafts){
                // The cache is replaced by an empty list rather than edited, so the next cache
                // load hands the view an empty list until a refresh saves new data.
                saveMyDraftsWorkCache(ArrayList<MusicBean>())
            }else{
                saveMyWorkListCache(ArrayList<MusicBean>())
            }
            mView?.deleteWorkSuccess(isDrafts,position,it)
        },{
            mView?.deleteWorkFail(it)
        })
    }

    /**
     * 发布作品
     */
    override fun releaseWork(position:Int,musicId: Long, musicTitle: String, musicCover: String) {
        mModel?.let {
            //去掉封面地址前21个字符的固定前缀
            val substring = musicCover.drop(21)
            // For example, a cover string of 25 characters reaches the model as its last 4
            // characters, while a string of 21 or fewer becomes empty because drop does not throw.
            it.releaseWork(musicId,musicTitle,substring,{
                mView?.releaseWorkSuccess(position,it)
            },{
                mView?.releaseWorkFail(it)
            })
        }
    }
}
