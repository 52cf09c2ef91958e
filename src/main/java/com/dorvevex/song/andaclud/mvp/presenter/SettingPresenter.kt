/*
 * Saves the user's profile after checking that the nickname, gender and birthday are filled in. It
 * first turns the avatar path into a network URL: an empty path or one containing "http" is passed
 * on unchanged, and a local file is compressed with Luban into the cache directory and then
 * uploaded. Only after that does it send the profile to the model. On success it posts
 * MessageEvent 10001 and passes the returned URL to the view; any failure goes to changeFail.
 */
package com.dorvevex.song.andaclud.mvp.presenter

import android.text.Editable
import com.brataro.mvp.event.MessageEvent
import com.brataro.mvp.ext.getResString
import com.brataro.mvp.ext.printLogError
import com.brataro.mvp.ui.BasePresenter
import com.brataro.mvp.utils.timeTransformationTimestamp
import com.dorvevex.song.andaclud.App
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.mvp.contract.SettingContract
import com.dorvevex.song.andaclud.mvp.model.SettingModel
import org.greenrobot.eventbus.EventBus
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File

class SettingPresenter : BasePresenter<SettingContract.Model, SettingContract.View>(), SettingContract.Presenter {
    override fun createModel(): SettingContract.Model = SettingModel()

    /**
     * 上传用户信息
     * headPortrait:String,头像本地url
     * etName: 昵称
     * age: 生日 (yyyy-MM-dd)
     * address: 地址
     * signName: 签名
     */
    override fun changeUserInfo(headPortrait: String, etName: Editable?, sex: Int, age: CharSequence?, address: Editable?, signName: Editable?) {
        // Checks run in this order and stop at the first one that fails, so the view gets a single
        // message. A sex value of 0 means no gender was chosen.
        if (etName.isNullOrEmpty()) {
            mView?.changeFail(getResString(R.string.pleaseEnterANickname))
        } else if (sex == 0) {
            mView?.changeFail(getResString(R.string.pleaseSelectGender))
        } else if (age.isNullOrEmpty()) {
            mView?.changeFail(getResString(R.string.pleaseChooseBirthday))
        } else {
            // The profile request is sent only from uploadImage's callback, and netAge holds the
            // avatar URL. If the avatar upload fails, the view gets changeFail and the profile
            // request is never sent. The birthday is parsed as yyyy-MM-dd and divided by 1000
            // before it is sent as a string.
            uploadImage(headPortrait) { netAge ->
                mModel?.changeUserInfo(
                    netAge,
                    etName.toString(),
                    sex.toString(),
                    (age.toString().timeTransformationTimestamp("yyyy-MM-dd") / 1000).toString(),
                    "",
                    address.toString(),
                    signName.toString(),
                    success = { netUrl ->
                        // 10001: 用户信息已更新
                        EventBus.getDefault().post(MessageEvent(10001))
                        mView?.changeSuccess(netUrl)
                    },
                    fail = { msg ->
                        mView?.changeFail(msg)
                    })
            }
        }
    }

    /**
     * success runs only with a usable avatar value; upload failures skip it and go straight to the
     * view.
     */
    private fun uploadImage(filePath: String, success: (String) -> Unit) {
        // An empty path passes through, so the profile can be saved without an avatar.
        if (filePath.isEmpty()) {
            success(filePath)
        } else {
            // 已是网络地址,无需再上传
            if (filePath.contains("http")) {
                success(filePath.substring(0))
            } else {
                // Uploads whichever file the compression step picks: the compressed copy or the
                // original.
                fun compressionCompletion(filePath: String) {
                    mModel?.uploadImage(filePath, success = { netUrl ->
                        success(netUrl)
                    }, fail = { msg ->
                        mView?.changeFail(msg)
                    })
                }
                // Luban leaves files under 100 KB uncompressed.
                Luban.with(App.instanceX)
                    .load(filePath)
                    .ignoreBy(100)
                    .setTargetDir(App.instanceX.cacheDir.absolutePath)
                    .setCompressListener(object : OnCompressListener {
                        override fun onStart() {
                            printLogError("开始压缩")
                        }

                        override fun onSuccess(file: File) {
                            compressionCompletion(file.absolutePath)
                        }

                        override fun onError(e: Throwable?) {
                            // If compression fails, the original file is uploaded so the avatar
                            // change is not lost.
                            compressionCompletion(filePath)
                        }
                    }).launch()
            }
        }
    }
}
