/*
 * Opens the registration agreement screen. It uses the member presenter, the system-info detail
 * layout and a fixed title. The companion starts the screen with a message id extra and reads that
 * id back from an Intent. Both sides use the same key.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.content.Context
import android.content.Intent
import com.brataro.mvp.ui.BaseMvpActivity
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.mvp.contract.MyMemberContract
import com.dorvevex.song.andaclud.mvp.presenter.MyMemberPresenter

class RegistrationAgreementActivity : BaseMvpActivity<MyMemberContract.View, MyMemberContract.Presenter>(),
    MyMemberContract.View {
  companion object {
      private const val MESSAGEID_KEY = "com.dorvevex.song.andaclud.mvp.activity.MessageId";
      /**
       * A null context does nothing. NEW_TASK lets the screen be started from a context that is
       * not an activity.
       */
      fun goActivity(context: Context?, messageId: String) {
          if (context != null) {
              context!!.startActivity(
                  Intent(context, RegistrationAgreementActivity::class.java)
                      .putExtra(MESSAGEID_KEY, messageId)
                      .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
              )
          }
      }
      /**
       * Reads with the same key that goActivity writes, so the two must stay paired.
       */
      fun getMessageId(intent: Intent):String{
          return intent.getStringExtra(MESSAGEID_KEY)
      }
  }
    override fun createPresenter(): MyMemberContract.Presenter {
        return MyMemberPresenter()
    }
    override fun initData() {
        // Setting the title is the only setup; start does nothing.
        setAppBarTitle("注册协议界面")
    }

    override fun attachLayoutRes(): Int {
       return R.layout.activity_system_info_detail
    }

    override fun start() {


    }
}
