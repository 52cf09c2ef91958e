/*
 * Loads the user's profile and changes the user's background image. The profile is shown from the
 * local cache first and then from the network. A new background image is compressed, uploaded, and
 * its returned URL is sent as the new background and written into the cached user. Each successful
 * path refreshes the view through loadUserDataSuccess.
 */
package com.dorvevex.song.andaclud.mvp.presenter

import com.brataro.mvp.app.BaseApp
import com.brataro.mvp.ext.printLogError
import com.brataro.mvp.ext.showToast
import com.brataro.mvp.ui.BasePresenter
import com.dorvevex.song.andaclud.App
import com.dorvevex.song.andaclud.getUserInfoCache
import com.dorvevex.song.andaclud.mvp.contract.MyFragmentContract
import com.dorvevex.song.andaclud.mvp.model.MyFragmentModel
import com.dorvevex.song.andaclud.saveUserInfoCache
import com.umeng.analytics.MobclickAgent
import java.io.File
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class MyFragmentPresenter : BasePresenter<MyFragmentContract.Model, MyFragmentContract.View>(), MyFragmentContract.Presenter {


    override fun createModel(): MyFragmentContract.Model? = MyFragmentModel()

    /**
     * 获取用户信息
     */
    override fun getUserData() {
        // A cached user is shown at once, before the network call returns, so the view can receive
        // loadUserDataSuccess twice.
        if (getUserInfoCache() != null) {
            mView?.loadUserDataSuccess(getUserInfoCache()!!)
        }
        mModel?.getUserData({ user ->
            saveUserInfoCache(user)
            // Signs the analytics profile in with the uid as text on every successful fetch.
            MobclickAgent.onProfileSignIn(user.uid.toString())
            mView?.loadUserDataSuccess(user)
        }, { msg ->
            BaseApp.context.showToast(msg)
        })
    }

    /**
     * 改变背景图
     */
    override fun changeUserBackground(url: String) {
        // This one failure handler serves both the upload and the background change; it ignores
        // the message it receives and shows a fixed text.
        val error: (String) -> Unit = {
            mView?.showError("change bg fail")
        }
        // Takes a local image path, uploads it, then sends the returned network URL as the new
        // background.
        val afterCompression: (String) -> Unit = { bgUrl ->
            // 压缩成功图片之后上传服务器
            mModel?.uploadFile(bgUrl, "header", { netUrl ->
                mModel?.changeUserBg(netUrl, {
                    val userInfo = getUserInfoCache()
                    //修改本地的用户信息的BGUrl
                    if (userInfo != null) {
                        // The cache changes only after the server accepts the new background; with
                        // no cached user, the view is not refreshed.
                        userInfo.bgUrl = netUrl
                        saveUserInfoCache(userInfo)
                        mView?.loadUserDataSuccess(getUserInfoCache()!!)
                    }
                }, error)
            }, error)
        }
        val targetDir = App.instanceX.cacheDir
        // Compresses into the app cache directory; ignoreBy(100) lets Luban skip images under 100
        // KB.
        Luban.with(App.instanceX)
                .load(url)
                .ignoreBy(100)
                .setTargetDir(targetDir.absolutePath)
                .setCompressListener(object : OnCompressListener {
                    override fun onStart() {
                        "开始压缩".printLogError()
                    }

                    override fun onSuccess(file: File) {
                        "压缩成功".printLogError()
                        afterCompression(file.absolutePath)
                    }

                    // If compression fails, the original image at url is uploaded instead, so the
                    // background change still goes ahead.
                    override fun onError(e: Throwable?) {
                        "压缩失败了:${e?.message}".printLogError()
                        //压缩失败了直接把原图上传了吧
                        afterCompression(url)
                    }
                })
                .launch()
    }
}
