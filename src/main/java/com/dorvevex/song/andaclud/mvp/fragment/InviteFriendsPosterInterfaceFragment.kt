/*
 * Renders an invite poster showing the stored nickname, code and avatar, styled by a poster type
 * passed in through the fragment arguments. newInstance puts that type into a Bundle, and initView
 * reads it back to choose the backdrop. An EventBus subscriber later compares the same type with
 * an incoming position and, on a match, snapshots the poster card into the album.
 */
package com.dorvevex.song.andaclud.mvp.fragment

import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast

import com.brataro.mvp.app.BaseApp
import com.brataro.mvp.ui.BaseMvpFragment
import com.dorvevex.song.andaclud.HEADIMGURL
import com.dorvevex.song.andaclud.NIKENAME
import com.dorvevex.song.andaclud.UCODE
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.ext.glideHeadPortraitInto
import com.dorvevex.song.andaclud.message.CommenMessage
import com.dorvevex.song.andaclud.mvp.contract.InviteFriendsPosterInterfaceFragmentContract
import com.dorvevex.song.andaclud.mvp.presenter.InviteFriendsPosterInterfaceFragmentPresenter
import com.dorvevex.song.andaclud.utils.ScreenUtils
import com.dorvevex.song.andaclud.utils.Utils

import net.studymongolian.mongollibrary.MongolTextView
import net.studymongolian.mongollibrary.MongolToast

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InviteFriendsPosterInterfaceFragment :
        BaseMvpFragment<InviteFriendsPosterInterfaceFragmentContract.View,
        InviteFriendsPosterInterfaceFragmentContract.Presenter>(),
        InviteFriendsPosterInterfaceFragmentContract.View {
    companion object{
        /**
         * Bundle key under which newInstance stores the poster type and from which initView and
         * onMessageEvent read it.
         */
        private const val poster: String = "com.dorvevex.song.andaclud.mvp.fragment.poster"
        /**
         * Creating the fragment through this factory is what gives it arguments; without them the
         * type lookups below yield null.
         */
        fun newInstance(type:Int):InviteFriendsPosterInterfaceFragment{
            val fragment = InviteFriendsPosterInterfaceFragment()
            val bundle = Bundle()
            bundle.putInt(poster,type)
            fragment.arguments = bundle
            return fragment
        }
    }
    override fun lazyLoad() {
    }
    override fun createPresenter(): InviteFriendsPosterInterfaceFragmentContract.Presenter {
        return InviteFriendsPosterInterfaceFragmentPresenter()
    }

    override fun attachLayoutRes():Int {
        return R.layout.frgment_invite_friends_poster_interface
    }
    override fun initView(view: View) {
        super.initView(view)
        requireView().findViewById<MongolTextView>(R.id.tv_nick_name).text = NIKENAME
        requireView().findViewById<AppCompatTextView>(R.id.tv_ucode).text = UCODE
        // Uses the application context, and the !! throws if BaseApp has none.
        HEADIMGURL.glideHeadPortraitInto(BaseApp.getContext()!!,requireView().findViewById(R.id.iv_avatar))
        // the poster type picks the background and the caption image
        when (arguments?.getInt(poster)) {
            0 -> {
                requireView().findViewById<RelativeLayout>(R.id.rl_my_poster)
                        .setBackgroundResource(R.mipmap.bj1_slices)
                requireView().findViewById<AppCompatImageView>(R.id.iv_poster_wenan)
                        .setImageResource(R.mipmap.icon_poster_wenan1)
            }
            1 -> {
                requireView().findViewById<RelativeLayout>(R.id.rl_my_poster)
                        .setBackgroundResource(R.mipmap.bj_slices)
                requireView().findViewById<AppCompatImageView>(R.id.iv_poster_wenan)
                        .setImageResource(R.mipmap.icon_poster_wenan2)
            }
        }

    }

    // saves the poster card to the album when the page currently shown matches this fragment
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(result: CommenMessage) {
        if (result.code == "4") {
            // The type becomes a string before the comparison. For example, type 1 gives "1" and
            // matches only a currentPosition of "1". With null arguments the left side is "null".
            if((arguments?.getInt(poster)).toString()==result.currentPosition){
                // Renders the card view to an image under the name "myPoster". The returned value
                // is then handed to refreshTheAlbum so the album lists the new file.
                val saveImage = ScreenUtils.saveImage(activity, requireView().findViewById(R.id.cardview), "myPoster")
                Utils.refreshTheAlbum(BaseApp.getContext(), saveImage)
                // Confirms the save with a short MongolToast.
                MongolToast.makeText(activity ,"\u1824\u1837\u1822\u182c\u1824 \u1828\u1824\u182e\u1838\u180b\u1837\u202f\u1824\u1828 \u183a\u1820\u1837\u1832\u202f\u1822 \u1835\u1822\u1837\u1824\u182d\u202f\u1824\u1828 \u182c\u1826\u182e\u1826\u1837\u182d\u1821\u202f\u1833\u1826 \u1820\u182e\u1835\u1822\u182f\u1833\u1820\u1833\u1820\u1822 \u182c\u1820\u1833\u1820\u182d\u182f\u1820\u182a\u1820",Toast.LENGTH_SHORT).show()
            }

        }
    }
}
