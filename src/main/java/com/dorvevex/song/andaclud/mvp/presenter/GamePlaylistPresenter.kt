/*
 * Searches a playlist by keyword and music type, 30 results at a time, keeping the last keyword
 * and page so that loadMore continues the same search.
 */
package com.dorvevex.song.andaclud.mvp.presenter

import com.brataro.mvp.ui.BasePresenter
import com.dorvevex.song.andaclud.mvp.contract.GamePlaylistContract
import com.dorvevex.song.andaclud.mvp.model.GamePlaylistModel

class GamePlaylistPresenter : BasePresenter<GamePlaylistContract.Model, GamePlaylistContract.View>(), GamePlaylistContract.Presenter {
    private var keyWord = ""
    private var page = 1
    override fun createModel(): GamePlaylistContract.Model {
        return GamePlaylistModel()
    }

    override fun loadNewSearchData(keyWord: String, musicType: String) {
        page = 1
        // Stored so loadMore reuses this keyword; musicType is not stored and must be passed
        // again.
        this.keyWord = keyWord
        mModel?.loadData(musicType,this.keyWord, 30, page,{
            mView?.loadNewsSearchDataSuccess(it)
        },{
            mView?.loadNewsSearchDataFail(it)
        })
    }

    override fun loadMore(musicType: String) {

        mModel?.let { model ->
            model.loadData(musicType,keyWord, 30, ++page, {
                mView?.loadMoreSuccess(it)
            }, {
                // Undoes the ++page above so a retry asks for the same page.
                page--
                mView?.loadMoreFail(it)
            })
        }
    }

}
