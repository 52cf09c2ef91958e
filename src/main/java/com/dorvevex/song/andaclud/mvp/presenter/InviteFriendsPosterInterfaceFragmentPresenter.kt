/*
 * Presenter for the invite-friends poster fragment; it adds nothing to the base presenter except
 * supplying its model.
 */
package com.dorvevex.song.andaclud.mvp.presenter

import com.brataro.mvp.ui.BasePresenter
import com.dorvevex.song.andaclud.mvp.contract.InviteFriendsPosterInterfaceFragmentContract
import com.dorvevex.song.andaclud.mvp.model.InviteFriendsPosterInterfaceFragmentModel

/**
 *@desc 邀请好友界面-海报界面
 */
class InviteFriendsPosterInterfaceFragmentPresenter : BasePresenter<InviteFriendsPosterInterfaceFragmentContract.Model, InviteFriendsPosterInterfaceFragmentContract.View>(), InviteFriendsPosterInterfaceFragmentContract.Presenter {

    /**
     * Returns a new model instance each time it is called.
     */
    override fun createModel(): InviteFriendsPosterInterfaceFragmentContract.Model {
        return InviteFriendsPosterInterfaceFragmentModel()
    }
}
