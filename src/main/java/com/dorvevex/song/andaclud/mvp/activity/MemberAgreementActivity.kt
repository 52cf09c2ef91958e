/*
 * Shows a membership agreement screen. goActivity starts it with a message id stored as an Intent
 * extra, and getMessageId reads that id back with the same key. The screen uses MyMemberPresenter
 * as its presenter, sets its bar title in initData and uses the system-info detail layout; start
 * does nothing.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.content.Context
import android.content.Intent

import com.brataro.mvp.ui.BaseMvpActivity
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.mvp.contract.MyMemberContract
import com.dorvevex.song.andaclud.mvp.presenter.MyMemberPresenter

class MemberAgreementActivity : BaseMvpActivity<MyMemberContract.View, MyMemberContract.Presenter>(),
    MyMemberContract.View {


    companion object {
        private const val MESSAGEID_KEY: String = "com.dorvevex.song.andaclud.mvp.activity.MessageId"

        /**
         * Does nothing when context is null. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context,
         * such as the application context, start this screen.
         */
        fun goActivity(context: Context?, messageId: String) {
            if (context != null) {
                val intent = Intent(context, MemberAgreementActivity::class.java)
                    .putExtra(MESSAGEID_KEY, messageId)
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }

        fun getMessageId(intent: Intent): String = intent.getStringExtra(MESSAGEID_KEY)
    }

    override fun createPresenter(): MyMemberContract.Presenter {
        return MyMemberPresenter()
    }

    override fun initData() {
        setAppBarTitle("注册协议界面")

    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_system_info_detail
    }

    override fun start() {
    }
}
