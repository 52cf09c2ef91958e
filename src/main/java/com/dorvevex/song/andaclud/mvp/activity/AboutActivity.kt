/*
 * Shows the about screen, which has a horizontal list of entries read from a string array and a
 * sign-out button. Tapping a list entry runs an action chosen by its position: a web page, the
 * app-store listing, an upgrade check, a feedback dialog or WeChat binding. Feedback and binding
 * show a loading state and hand the work to the presenter. The success or failure callbacks below
 * then end that loading state. Sign-out removes the push alias, closes floating players and stops
 * playback, then restarts at login in a fresh task.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.content.Intent
import android.net.Uri
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import com.brataro.mvp.ui.BaseMvpActivity
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.changeLoginState
import com.dorvevex.song.andaclud.getUserInfoCache
import com.dorvevex.song.andaclud.mvp.contract.AboutContract
import com.dorvevex.song.andaclud.mvp.presenter.AboutPresenter
import com.dorvevex.song.andaclud.saveUserInfoCache
import com.dorvevex.song.andaclud.ui.AboutAdapter
import com.dorvevex.song.andaclud.ui.MoreProductJumpLinkAty
import com.dorvevex.song.andaclud.utils.DialogUtils
import com.dorvevex.song.andaclud.utils.SPUtil
import com.dorvevex.song.andaclud.utils.SocialUtil
import com.dorvevex.song.andaclud.view.dialog.FeedbackNewDialog
import com.lzf.easyfloat.EasyFloat
import com.lzx.starrysky.manager.MusicManager
import com.tencent.bugly.beta.Beta
import com.umeng.message.PushAgent
import com.umeng.message.UTrack
import kotlinx.android.synthetic.main.activity_about.*
import net.arvin.socialhelper.callback.SocialLoginCallback
import net.arvin.socialhelper.entities.ThirdInfoEntity
import org.byteam.superadapter.OnItemClickListener

class AboutActivity : BaseMvpActivity<AboutContract.View, AboutContract.Presenter>(), OnItemClickListener,
    AboutContract.View {
    override fun createPresenter() = AboutPresenter()
    override fun initData() {
        setAppBarTitle(R.string.about)
        // The adapter gets one item per entry of my_rv_about_title. onItemClick maps positions 0
        // to 5 to actions, so the order of that array decides what each item does.
        mAdapter = AboutAdapter(
            applicationContext, resources.getStringArray(R.array
                .my_rv_about_title).toList(),
            R.layout.item_rv_about
        )
        recyView.adapter = mAdapter
        val layoutManager = LinearLayoutManager(applicationContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyView.layoutManager = layoutManager
        mAdapter?.setOnItemClickListener(this)
        signOut.setOnClickListener {
            // The steps in this block run only after the user confirms the logout prompt.
            DialogUtils.getLogoutPromptDialog(this@AboutActivity) {
                val uid = SPUtil.getString(this@AboutActivity, "uid", "")
                // The alias removed is the saved uid, or an empty string when none is stored. The
                // callback only logs, and the rest of sign-out goes ahead without waiting for it.
                PushAgent.getInstance(this)
                    .deleteAlias(
                        uid,
                        "Anda_Club_User_Alias",
                        object : UTrack.ICallBack {
                            override fun onMessage(isSuccess: Boolean, message: String?) {
                                Log.i("别名移除:", "添加别名成功$uid")
                            }
                        })
                // Each floating player window is dismissed only if it is showing, so neither
                // overlay nor audio outlives the signed-out session.
                if (EasyFloat.appFloatIsShow("musicPlayFloat")) {
                    EasyFloat.dismissAppFloat("musicPlayFloat")
                }
                if (EasyFloat.appFloatIsShow("singerMusicPlayFloat")) {
                    EasyFloat.dismissAppFloat("singerMusicPlayFloat")
                }
                MusicManager.getInstance().stopMusic()
                changeLoginState(false)
                // CLEAR_TASK together with NEW_TASK drops every activity in the current task, so
                // Back from login cannot return to a signed-in screen.
                startActivity(
                    Intent(this@AboutActivity, LoginActivity::class.java)
                        .addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TASK
                                or Intent.FLAG_ACTIVITY_NEW_TASK
                        )
                )
                finish()
            }.show()
        }
    }

    /**
     * Only the position picks the action, and positions outside 0 to 5 do nothing.
     */
    override fun onItemClick(itemView: View?, viewType: Int, position: Int) {
        when (position) {
            // 介绍
            0 -> skip(
                arrayOf("title", "url"),
                arrayOf(
                    " \u1832\u1823\u1830\u182c\u1820\u1822  \u1822\u182f\u1821\u1837\u182c\u1821\u1822\u182f\u1821\u182f\u1832\u1821",
                    "http://www.club.example/other"
                ),
                MoreProductJumpLinkAty::class.java,
                false
            )

            // 使用说明
            1 -> skip(
                arrayOf("title", "url"),
                arrayOf(
                    " \u182c\u1821\u1837\u1821\u182d\u182f\u1821\u182c\u1826  \u1832\u1823\u1833\u1823\u1837\u182c\u1820\u1822\u182f\u1820\u182f\u1832\u1821",
                    "http://www.club.example/other/shiyong"
                ),
                MoreProductJumpLinkAty::class.java,
                false
            )
            
            // 好评鼓励
            2 -> {
                val uri = Uri.parse("market://details?id=$packageName")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            }

            // 版本更新
            3 -> Beta.checkUpgrade()

            // 问题反馈
            4 -> feedback()

            // 绑定微信
            5 -> {
                // This loading state is ended by bindWeChatSuccess or bindWechatFail. A successful
                // WeChat login only passes info.wxInfo on to the presenter, and the presenter's
                // answer arrives through those two methods.
                showLoading(getString(R.string.bindWeChatIng))
                SocialUtil.socialHelper.loginWX(
                    this,
                    object : SocialLoginCallback {
                        override fun loginSuccess(info: ThirdInfoEntity) {
                            mPresenter?.bindWeChat(info.wxInfo)
                        }

                        // When the error message is null, the bindWeChatFail string is shown
                        // instead.
                        override fun socialError(msg: String?) {
                            bindWechatFail(
                                msg
                                    ?: getString(R.string.bindWeChatFail)
                            )
                        }
                    }
                )
            }
        }
    }

    override fun attachLayoutRes() = R.layout.activity_about
    private var mAdapter: AboutAdapter? = null
    /**
     * Each call builds a new dialog and keeps it in feedbackDialog so that sendFeedBackSuccess can
     * dismiss it. Submitted content goes to the presenter while a loading state shows.
     */
    private fun feedback() {
        feedbackDialog = FeedbackNewDialog.Builder(this)
        feedbackDialog!!.setListener { _, content ->
            showLoading(getString(R.string.submitFeedback))
            mPresenter?.sendFeedBack(content)
        }
        feedbackDialog!!.show()
    }

    private var feedbackDialog: FeedbackNewDialog.Builder? = null

    override fun sendFeedBackFail(msg: String) {
        // On failure the feedback dialog stays open and only the loading state ends.
        loadingFail(msg)
    }

    override fun sendFeedBackSuccess(msg: String) {
        feedbackDialog!!.setDismiss()
        loadingSuccess(msg)
    }

    override fun bindWeChatSuccess(msg: String) {
        loadingSuccess(msg)
        //修改本地用户信息
        getUserInfoCache()?.apply {
            iswx = 1
            saveUserInfoCache(this)
            mAdapter?.notifyDataSetChanged()
        }
    }

    override fun bindWechatFail(msg: String) {
        loadingFail(msg)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // The result is forwarded so that a WeChat login started by loginWX can complete.
        SocialUtil.socialHelper.onActivityResult(requestCode, resultCode, intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        SocialUtil.socialHelper.clear()
    }

    override fun start() {
    }
}
