/*
 * Publishes a recorded song. The music URL, music id and a drafts flag travel in the intent extras
 * written by go and are read back by the three extension functions. The user can pick and crop a
 * cover image, whose path is kept in coverUrl. The release button sends the cover, music data and
 * signature text to the presenter: draftsTurnRelease for drafts, otherwise release with the cached
 * location. The presenter answers through releaseFail or releaseSuccess; on success the activity
 * posts a MessageEvent, saves a PlayMusicBean cache, opens PlayMusicActivity and finishes.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import com.brataro.mvp.event.MessageEvent
import com.brataro.mvp.ui.BaseMvpActivity
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.ext.glideBackgroundImage
import com.dorvevex.song.andaclud.locationBeanCache
import com.dorvevex.song.andaclud.mvp.contract.ReleaseOfSolfeggioContract
import com.dorvevex.song.andaclud.mvp.model.bean.LocationBean
import com.dorvevex.song.andaclud.mvp.model.bean.PlayMusicBean
import com.dorvevex.song.andaclud.mvp.presenter.ReleaseOfSolfeggioPresenter
import com.dorvevex.song.andaclud.savePlayMusicBeanCache
import com.dorvevex.song.andaclud.utils.DialogUtils
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.lzy.imagepicker.view.CropImageView
import com.orhanobut.hawk.Hawk
import kotlinx.android.synthetic.main.activity_release_sing.*
import net.studymongolian.mongollibrary.MongolAlertDialog
import org.greenrobot.eventbus.EventBus

/**
 * 发布独唱
 */
class ReleaseOfSolfeggioActivity : BaseMvpActivity<ReleaseOfSolfeggioContract.View, ReleaseOfSolfeggioContract.Presenter>(),ReleaseOfSolfeggioContract.View {

    /**
     * go and the reader extensions below share these keys, so a key renamed in one place must be
     * renamed in the other too.
     */
    companion object {
        private const val MUSIC_URL_KEY = "com.dorvevex.song.andaclud.mvp.activity.ReleaseOfSolfeggioActivity.MUSIC_URL_KEY"
        private const val MUSIC_ID_KEY = "com.dorvevex.song.andaclud.mvp.activity.ReleaseOfSolfeggioActivity.MUSIC_ID_KEY"
        private const val IS_DRAFTS_KEY = "com.dorvevex.song.andaclud.mvp.activity.ReleaseOfSolfeggioActivity.IS_DRAFTS_KEY"

        /**
         * launch the activity
         * @param context Context
         */
        fun go(context: Context?, musicUrl:String,isDrafts:Boolean=false,musicId:Long=0) {
            // FLAG_ACTIVITY_NEW_TASK lets a non-activity Context start this screen; leaving out
            // the optional arguments gives a non-draft launch with musicId 0.
            context?.startActivity(Intent(context, ReleaseOfSolfeggioActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(MUSIC_URL_KEY,musicUrl)
                    .putExtra(MUSIC_ID_KEY,musicId)
                    .putExtra(IS_DRAFTS_KEY,isDrafts))
        }

        fun ReleaseOfSolfeggioActivity.getMusicUrl():String{
            return intent.getStringExtra(MUSIC_URL_KEY)
        }

        /**
         * Defaults to false, so an intent without this extra takes the release path rather than
         * draftsTurnRelease.
         */
        fun ReleaseOfSolfeggioActivity.isDrafts():Boolean{
            return intent.getBooleanExtra(IS_DRAFTS_KEY,false)
        }

        /**
         * Returns 0 when no id was passed, which is also go's default.
         */
        fun ReleaseOfSolfeggioActivity.getMusicId():Long{
            return intent.getLongExtra(MUSIC_ID_KEY,0)
        }
    }


    override fun useClickOtherCloseKeyboard(): Boolean {
        return true
    }

    override fun createPresenter(): ReleaseOfSolfeggioContract.Presenter {
        return ReleaseOfSolfeggioPresenter()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_release_sing
    }

    /**
     * Stays empty until onActivityResult accepts a picked image, so both presenter calls get an
     * empty cover path when no cover was chosen.
     */
    private var coverUrl = ""

    override fun initData() {
        setAppBarTitle(R.string.release_sing)
    }

    override fun start() {

        iv_release.setOnClickListener {
            // releaseFail or releaseSuccess ends this loading state through loadingFail or
            // loadingSuccess once the presenter answers.
            showLoading("上传中···")

            if (isDrafts()){
                mPresenter?.draftsTurnRelease(getMusicId(),coverUrl,getMusicUrl(),et_sign_name.text)
            }else{
                // The location is read only when the Hawk key exists; otherwise longitude,
                // latitude, code, cityCode and address each reach release as an empty string.
                var location : LocationBean ?= null
                if (Hawk.contains("CACHE_LOCATION_BEAN")){
                    location= locationBeanCache
                }

                mPresenter?.release(
                        location?.longitude?:"",location?.latitude?:"",
                        location?.code?:"",location?.cityCode?:"",
                        location?.address?:"", getMusicId(),
                        coverUrl,getMusicUrl(),et_sign_name.text)
            }
        }

        // Confirming posts the same MessageEvent(10002) that releaseSuccess posts, then closes the
        // screen without calling the presenter.
        iv_delete.setOnClickListener {
            val builder = MongolAlertDialog.Builder(this)
            builder.setMessage(getString(R.string.confirmDeletion))

            builder.setPositiveButtonTextColor(Color.parseColor("#e4e44545"))
            builder.setPositiveButton(getString(R.string.confirm)) { dialog, which ->
                EventBus.getDefault().post(MessageEvent(10002))
                dialog.dismiss()
                finish()
            }

            builder.setNegativeButtonTextColor(Color.parseColor("#ffb0b0b0"))
            builder.setNegativeButton(getString(R.string.cancel)) { dialog, which ->
                dialog.dismiss()
            }
            builder.create().show()
        }

        rl_upload.setOnClickListener {
            // ImagePicker is a shared singleton that SettingActivity sets to circle crop, so
            // single mode, cropping and the rectangle style are set again on every click before
            // the picker opens.
            val imagePicker = ImagePicker.getInstance()
            imagePicker.isMultiMode = false// 单选
            imagePicker.isCrop = true// 开启裁剪
            imagePicker.style = CropImageView.Style.RECTANGLE//裁剪框的形状

            //显示选择对话框
            DialogUtils.getChooseMediaDialog(this,it,{
                //打开相册选择
                val intent = Intent(this, ImageGridActivity::class.java)
                startActivityForResult(intent, REQUEST_CODE_SELECT)
            },{
                //直接拍照
                val intent = Intent(this, ImageGridActivity::class.java)
                intent.putExtra("TAKE", true)
                startActivityForResult(intent, REQUEST_CODE_SELECT)
            }).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only result code 1004 with data and REQUEST_CODE_SELECT is handled; any other result
        // leaves the cover and coverUrl unchanged.
        if (resultCode == 1004) {
            if (null != data) {
                when(requestCode){
                    REQUEST_CODE_SELECT->{
                        val selectedPictures  = data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
                        // The picker is in single mode, so the first item is the chosen image.
                        val path = selectedPictures[0].path

                        path.glideBackgroundImage(this@ReleaseOfSolfeggioActivity,coverIv)
                        coverUrl=path
                    }
                }
            }
        }
    }

    override fun releaseFail(msg: String) {
        loadingFail(msg)
    }

    override fun releaseSuccess(musicId: Long) {
        loadingSuccess(getString(R.string.successfulRelease))
        EventBus.getDefault().post(MessageEvent(10002))

        //只有发布成功后才替换缓存
        savePlayMusicBeanCache(PlayMusicBean(musicId,true,"","","","","","","",""))

        // Opens playback for the id the presenter returned, the same id just cached, and finish
        // removes this screen from the back stack.
        PlayMusicActivity.go(this,musicId,true,"","","","","","","","")
        finish()
    }




}
