/*
 * Declares View, Presenter and Model roles that add no methods to the base MVP interfaces.
 */
package com.dorvevex.song.andaclud.mvp.contract

import com.brataro.mvp.ui.IModel
import com.brataro.mvp.ui.IPresenter
import com.brataro.mvp.ui.IView

/**
 * 邀请好友海报契约
 */
interface InviteFriendsPosterInterfaceFragmentContract {

    interface View : IView
    interface Presenter : IPresenter<View>
    interface Model : IModel

}
