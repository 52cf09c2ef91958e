/*
 * Shows two poster pages in a ViewPager with a stacked, rotating flow effect and keeps a two-dot
 * indicator in step with the selected page. The save button asks for storage permissions and, once
 * they are granted, posts an event carrying the current page index. start() first draws the
 * indicators in their page-0 state, then sets the adapter, page listener and transformer.
 * Android's permission result must be forwarded through onRequestPermissionsResult to the
 * PermissionHelper that requestPermission() stored, which then calls requestPermissionsSuccess or
 * requestPermissionsFail. The pager's tag mirrors the selected page index.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.Manifest
import android.support.v4.view.ViewPager
import android.view.ViewGroup
import android.widget.Toast

import com.bambootang.viewpager3d.FlowTransformer
import com.bambootang.viewpager3d.LocationTransformer
import com.bambootang.viewpager3d.RotationTransformer
import com.bambootang.viewpager3d.ScaleTransformer
import com.brataro.mvp.ui.BaseMvpActivity
import com.brataro.permission.PermissionHelper
import com.brataro.permission.PermissionInterface
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.message.CommenMessage
import com.dorvevex.song.andaclud.mvp.adapter.DynamicPagerAdapter
import com.dorvevex.song.andaclud.mvp.contract.MyMemberContract
import com.dorvevex.song.andaclud.mvp.fragment.InviteFriendsPosterInterfaceFragment
import com.dorvevex.song.andaclud.mvp.presenter.MyMemberPresenter

import kotlinx.android.synthetic.main.activity_invite_friends_poster_interface.*

import org.greenrobot.eventbus.EventBus

class InviteFriendsPosterInterfaceActivity : BaseMvpActivity<MyMemberContract.View, MyMemberContract.Presenter>(), MyMemberContract.View, ViewPager.OnPageChangeListener, PermissionInterface {

    override fun initData() {
        setAppBarTitle("\u183a\u1820\u1837\u1832\u202f\u1824\u1828 \u182c\u1826\u1830\u1822\u182d\u1821")
    }

    override fun start() {
        //进来初始化红色第一点
        val indicator1Params: ViewGroup.LayoutParams = tv_indicator1.layoutParams
        // Starting state matches page 0: the active dot is 40 by 20 pixels on the red background
        // and the inactive dot 20 by 20 on gray; onPageSelected reuses these sizes, so change both
        // places together.
        indicator1Params.width = 40
        indicator1Params.height = 20
        tv_indicator1.background = resources.getDrawable(R.drawable.bg_red)
        tv_indicator1.layoutParams = indicator1Params
        //初始化灰色第二点
        val indicator2Params: ViewGroup.LayoutParams = tv_indicator2.layoutParams
        indicator2Params.width = 20
        indicator2Params.height = 20
        tv_indicator2.background = resources.getDrawable(R.drawable.gray_radius)
        tv_indicator2.layoutParams = indicator2Params
        // The adapter is set before the listener and transformer are attached, so the transformer
        // always has both fragment pages to act on.
        setupViewPager(fvp_pagers)
        // The tag starts at 0 to match the first page and is rewritten on every page selection.
        fvp_pagers.tag = 0
        fvp_pagers.setOnPageChangeListener(this@InviteFriendsPosterInterfaceActivity)
        flowTransformer()
        iv_save_into_the_album.setOnClickListener {
            requestPermission()
        }
    }

    private fun flowTransformer() {

        val flowTransformer = FlowTransformer(fvp_pagers)
        flowTransformer.setDoClip(false)
        flowTransformer.setDoRotationY(false)
        flowTransformer.setSpace(0)
        flowTransformer.setLocationTransformer(LocationTransformer { position ->
            when {
                // Location offset per page position: pages to the right move back by 0.98 of their
                // position (position 1 gives -0.98, so the next page sits almost behind the
                // current one), pages between -1 and 0 stay put, and pages further left are pushed
                // by ten times their position (-1.5 gives -15).
                position > 0 -> -position * 0.98f
                position > -1 -> 0f
                else -> position * 10
            }
        })
        flowTransformer.setScaleTransformer(ScaleTransformer { position ->
            when {
                // Scale shrinks pages linearly toward 0.90: position 0 gives 1.0, 0.5 gives 0.95,
                // 1 gives 0.90; pages from 0 down to -1 stay full size and anything at -1 or
                // beyond scales to 0.
                position > 0 -> (1 - Math.abs(position)) * 0.10f + 0.90f
                position > -1 -> 1f
                else -> 0f
            }
        })
        flowTransformer.pageRoundFactor = 0f
        flowTransformer.setRotationTransformer(RotationTransformer { position ->
            var rotation = -20 * position
            if (rotation >= 30) {
                rotation = 30f
            }
            if (rotation <= -30) {
                rotation = -30f
            }
            rotation
        })
        // Passing true reverses the ViewPager's drawing order.
        fvp_pagers.setPageTransformer(true, flowTransformer)
    }


    private fun setupViewPager(viewpager: ViewPager) {
        val adapter = DynamicPagerAdapter(supportFragmentManager)
        // Both fragments get empty titles and are told their index, 0 or 1; the indicator logic in
        // onPageSelected assumes exactly these two pages.
        adapter.addFragment(InviteFriendsPosterInterfaceFragment.newInstance(0), "")
        adapter.addFragment(InviteFriendsPosterInterfaceFragment.newInstance(1), "")
        viewpager.adapter = adapter
        // A limit of 2 with only two pages keeps both fragments created while swiping.
        viewpager.offscreenPageLimit = 2
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Kept in a field so the permission result can be handed to the helper that made the request;
     * stays null until the first save tap.
     */
    private var permissionHelper: PermissionHelper? = null

    /**
     * 权限申请点击处理
     */
    private fun requestPermission() {
        // Each tap creates a fresh helper and requests the permissions at once.
        permissionHelper = PermissionHelper(this, this).apply {
            requestPermissions()
        }
    }

    override fun getPermissionsRequestCode(): Int {
        // Request code 10002 ties the system result back to this helper's request.
        return 10002
    }

    override fun getPermissions(): Array<String> {
        return arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    override fun requestPermissionsSuccess() {
        // Sends code "4" with the current page index as a string, so a listener can tell which of
        // the two posters was showing when saving was allowed.
        EventBus.getDefault().post(CommenMessage("4",fvp_pagers.currentItem.toString()))
    }

    override fun requestPermissionsFail() {
        Toast.makeText(this, "您必须同意相关权限才可进行相关操作", Toast.LENGTH_LONG).show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The safe call skips forwarding when no request has been made from this screen.
        permissionHelper?.requestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onPageSelected(position: Int) {
        // Only positions 0 and 1 change the indicator; any other position would leave it as it is.
        fvp_pagers.tag = position
        if (position==0){
            //红色第一点
            val indicator1Params: ViewGroup.LayoutParams = tv_indicator1.layoutParams
            indicator1Params.width = 40
            indicator1Params.height = 20
            tv_indicator1.background = resources.getDrawable(R.drawable.bg_red)
            tv_indicator1.layoutParams = indicator1Params
            //灰色第二点
            val indicator2Params: ViewGroup.LayoutParams = tv_indicator2.layoutParams
            indicator2Params.width = 20
            indicator2Params.height = 20
            tv_indicator2.background = resources.getDrawable(R.drawable.gray_radius)
            tv_indicator2.layoutParams = indicator2Params
        }else if (position==1){
            //灰色第一点
            val indicator1Params: ViewGroup.LayoutParams = tv_indicator1.layoutParams
            indicator1Params.width = 20
            indicator1Params.height = 20
            tv_indicator1.background = resources.getDrawable(R.drawable.gray_radius)
            tv_indicator1.layoutParams = indicator1Params
            //红色第二点
            val indicator2Params: ViewGroup.LayoutParams = tv_indicator2.layoutParams
            indicator2Params.width = 40
            indicator2Params.height = 20
            tv_indicator2.background = resources.getDrawable(R.drawable.bg_red)
            tv_indicator2.layoutParams = indicator2Params
        }
    }


    override fun attachLayoutRes() = R.layout.activity_invite_friends_poster_interface

    override fun createPresenter(): MyMemberContract.Presenter = MyMemberPresenter()
}
