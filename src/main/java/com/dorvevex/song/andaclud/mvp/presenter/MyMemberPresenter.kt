/*
 * Presenter for the member screen. It only supplies MyMemberModel as its model and adds no
 * behaviour.
 */
package com.dorvevex.song.andaclud.mvp.presenter

import com.brataro.mvp.ui.BasePresenter
import com.dorvevex.song.andaclud.mvp.contract.MyMemberContract
import com.dorvevex.song.andaclud.mvp.model.MyMemberModel

class MyMemberPresenter : BasePresenter<MyMemberContract.Model, MyMemberContract.View>(), MyMemberContract.Presenter {
    override fun createModel(): MyMemberContract.Model = MyMemberModel()


}
