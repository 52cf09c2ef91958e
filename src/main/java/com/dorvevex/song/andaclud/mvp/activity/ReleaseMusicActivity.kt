/*
 * Shows a recorded track's cover, title and singer name taken from launch extras, lets the user
 * swap the cover through an image picker, and submits the release to the presenter along with any
 * cached location. go() packs the extras, and the companion's extension getters read them back.
 * initData copies cover, title and singer into fields, which start binds to views before wiring
 * the buttons. A picked image replaces coverUrl, so the release and the success cache both use the
 * chosen image's local path instead of the launch value. On success the new track is cached and
 * the player screen opened before this screen closes.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.content.Context
import android.content.Intent
import android.view.View

import com.brataro.mvp.ui.BaseMvpActivity
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.locationBeanCache
import com.dorvevex.song.andaclud.savePlayMusicBeanCache
import com.dorvevex.song.andaclud.ext.glideBackgroundImage
import com.dorvevex.song.andaclud.ext.glideFrontCoverInto
import com.dorvevex.song.andaclud.mvp.contract.ReleaseMusicContract
import com.dorvevex.song.andaclud.mvp.model.bean.LocationBean
import com.dorvevex.song.andaclud.mvp.model.bean.PlayMusicBean
import com.dorvevex.song.andaclud.mvp.presenter.ReleaseMusicPresenter
import com.dorvevex.song.andaclud.utils.DialogUtils
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.lzy.imagepicker.view.CropImageView
import com.orhanobut.hawk.Hawk

import kotlinx.android.synthetic.main.activity_release_music.*

class ReleaseMusicActivity : BaseMvpActivity<ReleaseMusicContract.View, ReleaseMusicContract.Presenter>(), ReleaseMusicContract.View {

    // Holds the launch cover value until onActivityResult overwrites it with a picked image's
    // path; release and releaseSuccess read whatever value it holds at that moment.
    private var coverUrl = ""

    private var musicTitle = ""

    private var name = ""

    override fun createPresenter(): ReleaseMusicContract.Presenter = ReleaseMusicPresenter()

    companion object {

        private const val COVER_URL = "COVER_URL"

        private const val MUSIC_TITLE = "MUSIC_TITLE"

        private const val IS_DRAFTS = "IS_DRAFTS"

        private const val MUSIC_ID = "MUSIC_ID"

        private const val MUSIC_URL = "MUSIC_URL"

        private const val MUSIC_TYPE = "MUSIC_TYPE"

        private const val MUSIC_FID = "MUSIC_FID"

        private const val ORIGINAL_SINGING = "ORIGINAL_SINGING"

        // Every argument is stored as an extra under the keys above, and the getters below read
        // them back; with a null context nothing is started.
        fun go(context: Context?, musicId: Long, isDrafts: Boolean, musicTypeId: String , musicTitle: String, coverUrl: String, musicUrl: String, originalSinging: String, musicFid: String) {
            context?.startActivity(
                    Intent(context, ReleaseMusicActivity::class.java)
                            .putExtra(COVER_URL, coverUrl)
                            .putExtra(MUSIC_TITLE, musicTitle)
                            .putExtra(MUSIC_TYPE, musicTypeId)
                            .putExtra(MUSIC_ID, musicId)
                            .putExtra(MUSIC_FID, musicFid)
                            .putExtra(IS_DRAFTS, isDrafts)
                            .putExtra(ORIGINAL_SINGING, originalSinging)
                            .putExtra(MUSIC_URL, musicUrl)
            )
        }

        // The Long and Boolean getters fall back to 0 and false when their extra is missing.
        fun ReleaseMusicActivity.getCoverUrl(): String = intent.getStringExtra(COVER_URL)

        fun ReleaseMusicActivity.getMusicTitle(): String = intent.getStringExtra(MUSIC_TITLE)

        fun ReleaseMusicActivity.getMusicUrl(): String = intent.getStringExtra(MUSIC_URL)

        fun ReleaseMusicActivity.getMusicTypeId(): String = intent.getStringExtra(MUSIC_TYPE)

        fun ReleaseMusicActivity.getMusicId(): Long = intent.getLongExtra(MUSIC_ID, 0L)

        fun ReleaseMusicActivity.getMusicFid(): String = intent.getStringExtra(MUSIC_FID)

        fun ReleaseMusicActivity.getOriginalSinging(): String = intent.getStringExtra(ORIGINAL_SINGING)

        fun ReleaseMusicActivity.isDrafts(): Boolean = intent.getBooleanExtra(IS_DRAFTS, false)
    }

    // Only the three values that the screen displays or can change are copied into fields; the
    // other extras are read straight from the intent when needed.
    override fun initData() {
        coverUrl = getCoverUrl()
        musicTitle = getMusicTitle()
        name = getOriginalSinging()
    }

    override fun start() {
        setAppBarTitle("\u1828\u1821\u1822\u1832\u1821\u182f\u1821\u182c\u1826")
        coverUrl.glideFrontCoverInto(this, cover)
        musicTitleTv.text = musicTitle
        nameTv.text = name
        editCover.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // ImagePicker is reached through getInstance, so single selection,
                        // cropping and the rectangular crop style are set again on each click
                        // before the picker opens.
                        ImagePicker.getInstance().isMultiMode = false
                        ImagePicker.getInstance().isCrop = true
                        ImagePicker.getInstance().style = CropImageView.Style.RECTANGLE
                        // Both choices open the same grid screen with request code 100, which
                        // onActivityResult checks; the second differs only by adding the "TAKE"
                        // extra.
                        DialogUtils.getChooseMediaDialog(this@ReleaseMusicActivity, v, {
                            val intent = Intent(this@ReleaseMusicActivity, ImageGridActivity::class.java)
                            startActivityForResult(intent, 100)
                        },{
                            val intent = Intent(this@ReleaseMusicActivity, ImageGridActivity::class.java)
                            intent.putExtra("TAKE", true)
                            startActivityForResult(intent, 100)
                        }).show()

                    }
                }
        )
        confirm.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        showLoading("release ing ...")
                        // Location is sent only when Hawk holds the cached location key; otherwise
                        // every location argument becomes an empty string.
                        var locationBean: LocationBean? = null
                        if (Hawk.contains("CACHE_LOCATION_BEAN")) {
                            locationBean = locationBeanCache
                        }
                        // Type id, music URL and fid are read from the intent on each click, while
                        // cover, singer and title come from the fields, so a newly picked cover is
                        // included; the fid string is converted to a Long here.
                        mPresenter?.release(
                                locationBean?.longitude  ?: "",
                                locationBean?.latitude   ?: "",
                                locationBean?.code       ?: "",
                                locationBean?.cityCode   ?: "",
                                locationBean?.address    ?: "",
                                isDrafts(),
                                getMusicTypeId(),
                                getMusicUrl(),
                                coverUrl,
                                name,
                                musicTitle,
                                getMusicFid().toLong()
                        )
                    }
                }
        )
        cancel.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Cancel and the app bar back button show the same dialog, and the screen
                        // closes only from its confirm callback.
                        DialogUtils.getUnsubscribeDialog(this@ReleaseMusicActivity, {
                            finish()
                        }).show()
                    }
                }
        )
    }

    override fun clickAppBarBack(view: View) {
        DialogUtils.getUnsubscribeDialog(this@ReleaseMusicActivity, {
            finish()
        }).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results with the picker's result code and request code 100 are used, and only the
        // first returned image is taken because multi mode was turned off.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                val images = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                if (images != null) {
                    images[0].path.glideBackgroundImage(this, cover)
                    coverUrl = images[0].path
                }
            }
        }
    }

    // The cached bean and the player launch carry matching values: the new id, singer name,
    // current cover, zero play and like counts, and the same score text.
    override fun releaseSuccess(musicId: Long) {
        loadingSuccess("release success")
        savePlayMusicBeanCache(PlayMusicBean(
                musicId = musicId,
                autoPlay = true,
                userNickName = name,
                userHeadPortrait = "",
                frontCover = coverUrl,
                playNum = "0",
                likeNum = "0",
                score = "SSS",
                scoreTips = "SSS",
                releaseTime = ""
        ))
        PlayMusicActivity.go(
                this,
                musicId,
                true,
                name,
                "",
                coverUrl,
                "0",
                "0",
                "SSS",
                "SSS",
                ""
        )
        // Closing here means that going back from the player does not return to this form.
        finish()
    }

    // The presenter's message goes to the loading indicator, and the screen stays open so the user
    // can try again.
    override fun releaseFail(msg: String) {
        loadingFail(msg)
    }

    // Supplies the layout whose views the synthetic import exposes as cover, musicTitleTv, nameTv
    // and the buttons.
    override fun attachLayoutRes(): Int = R.layout.activity_release_music
}
