/*
 * Shows the text of one system message, found by an id passed in the launching intent, and posts
 * an event on the default EventBus once the text has loaded. goActivity writes the id under
 * MESSAGEID_KEY. initData sets the title and sends the request. The success callback reads the
 * content from the response bean and puts it in the content view.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.content.Context
import android.content.Intent

import com.brataro.mvp.http.AnDaHttpCallBack
import com.brataro.mvp.http.doPost
import com.brataro.mvp.ui.BaseMvpActivity
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.message.CommenMessage
import com.dorvevex.song.andaclud.mvp.contract.MyMemberContract
import com.dorvevex.song.andaclud.mvp.model.bean.SystemMessageDetailBean
import com.dorvevex.song.andaclud.mvp.presenter.MyMemberPresenter

import net.studymongolian.mongollibrary.MongolTextView

import org.greenrobot.eventbus.EventBus

class SystemInfoDetailActivity : BaseMvpActivity<MyMemberContract.View,MyMemberContract.Presenter >(),MyMemberContract.View {
    companion object {
        private const val MESSAGEID_KEY = "com.dorvevex.song.andaclud.mvp.activity.MessageId"
        /**
         * @param context 上下文
         * @param messageId 消息id
         */
        fun goActivity(context: Context?, messageId:String) {
            // With a null context nothing starts. NEW_TASK lets callers that are not activities
            // launch this page.
            context?.apply {
                startActivity(Intent(this, SystemInfoDetailActivity::class.java)
                        .putExtra(MESSAGEID_KEY, messageId)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }
        }
        /**
         * Reads back the id that goActivity stored under the same key.
         */
        fun getMessageId(intent: Intent): String =intent.getStringExtra(MESSAGEID_KEY)
    }
    override fun createPresenter(): MyMemberContract.Presenter = MyMemberPresenter()

    override fun attachLayoutRes() = R.layout.activity_system_info_detail

    override fun initData() {
        setAppBarTitle(R.string.system_detail)
        systemMessageDetail()
    }
    override fun start() {
    }

    fun systemMessageDetail() {
        // When the bean is null, nothing is shown or posted. The failure lambda does nothing, so
        // on error the content view stays blank.
        val back = AnDaHttpCallBack<SystemMessageDetailBean>(SystemMessageDetailBean::class.java, { bean,_ ->
            bean?.apply {
                findViewById<MongolTextView>(R.id.tv_content).text = this.message_content
                // Not sticky: the list is still registered behind this page, and a kept event would
                // reach it again when it is next opened, before it holds any rows.
                EventBus.getDefault().post(CommenMessage("11"))

            }
        }, { _, _ -> })
        // Sends this page's message id as the message_id field. The response is parsed into
        // SystemMessageDetailBean and handed to back.
        doPost("http://api.example/v2/system_message_detail",
                "message_id" to getMessageId(intent),
        to = back
        )
    }


}
