/*
 * Builds a full-screen share poster from intent extras (song title, singer name, avatar URL and
 * share link), draws the link as a QR code, and shares a saved picture of the poster to WeChat.
 * Tapping the friend or Moments button records selectType (1 or 2) and calls requestPermission. If
 * storage read and write are already granted it shares at once; otherwise it asks, and
 * onRequestPermissionsResult resumes with the same selectType. Both share paths save mRlMyPoster
 * as an image named "myPoster" and pass it to SocialUtil's helper, differing only in the boolean
 * given to createImageInfo, and any denial shows a toast and closes the screen.
 */
package com.dorvevex.song.andaclud.ui;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dorvevex.song.andaclud.R;
import com.dorvevex.song.andaclud.base.BaseActivity;
import com.dorvevex.song.andaclud.utils.QRCodeUtil;
import com.dorvevex.song.andaclud.utils.ScreenUtils;
import com.dorvevex.song.andaclud.utils.SocialUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import net.arvin.socialhelper.callback.SocialShareCallback;
import net.arvin.socialhelper.entities.ShareEntity;
import net.arvin.socialhelper.entities.WXShareEntity;
import net.studymongolian.mongollibrary.MongolTextView;
import net.studymongolian.mongollibrary.MongolToast;

/**
 * 分享海报
 */

public class SharePosterActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.ll_close)
    LinearLayoutCompat mLlClose;
    @BindView(R.id.ll_weixin)
    LinearLayout mLlWeixin;
    @BindView(R.id.ll_pengyouquan)
    LinearLayout mLlPengyouquan;
    @BindView(R.id.iv_avatar)
    CircleImageView mIvAvatar;
    @BindView(R.id.tv_singer_name)
    MongolTextView mTvSingerName;
    @BindView(R.id.tv_song_name)
    MongolTextView mTvSongName;
    @BindView(R.id.iv_code)
    AppCompatImageView mIvCode;
    @BindView(R.id.rl_my_poster)
    RelativeLayout mRlMyPoster;
    private String musicTitle;
    private String mkname;
    private String headimgurl;
    private String shareUrl;//分享的链接

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_share_poster);
        ButterKnife.bind(this);
        // The poster takes the whole screen, so the base action bar is hidden.
        actionbar.setVisibility(View.GONE);

    }

    @Override
    protected void doBeforeSetContent() {
        super.doBeforeSetContent();
        //布局占满整个屏幕
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        //允许布局超出屏幕边界
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    @Override
    protected void setListener() {
        super.setListener();
        // All three buttons go through this class's onClick switch.
        mLlClose.setOnClickListener(this);
        mLlWeixin.setOnClickListener(this);
        mLlPengyouquan.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        musicTitle = getIntent().getStringExtra("musicTitle");
        mkname = getIntent().getStringExtra("mkname");
        headimgurl = getIntent().getStringExtra("headimgurl");
        shareUrl = getIntent().getStringExtra("shareUrl");


        // The share link is drawn as a 430 by 430 pixel QR code.
        Bitmap mBitmap = QRCodeUtil.createQRCodeBitmap(shareUrl, 430, 430);

        mIvCode.setImageBitmap(mBitmap);
        mTvSingerName.setText(mkname);
        mTvSongName.setText(musicTitle);
        // Loaded as a bitmap with fitCenter; dontAnimate makes Glide show the image without its
        // fade-in.
        Glide.with(getContext()).load(headimgurl).asBitmap().fitCenter().
                placeholder(R.mipmap.ic_header_default).placeholder(R.mipmap.ic_header_default).dontAnimate().into(mIvAvatar);


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showEmptyView(boolean is_empty) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_close:
                finish();
                break;
            case R.id.ll_weixin://微信好友
                // Kept in a field because the permission result arrives later, in a separate
                // callback that must know which share was chosen.
                selectType = 1;
                requestPermission();
                break;
            case R.id.ll_pengyouquan://朋友圈
                selectType = 2;
                requestPermission();
                break;
        }
    }

    /**
     * 微信好友
     */

    private void shareWeixin() {
        // The poster view is captured at the moment of sharing; false selects the chat-friend
        // target.
        ShareEntity shareEntity = WXShareEntity.createImageInfo(false, ScreenUtils.saveImage(SharePosterActivity.this, mRlMyPoster, "myPoster"));
        SocialUtil.INSTANCE.socialHelper.shareWX(SharePosterActivity.this, shareEntity, new SocialShareCallback() {
            @Override
            public void shareSuccess(int type) {
                MongolToast.makeText(getContext(), "\u1828\u1822\u182d\u1821\u1828\u1833\u1821 \u182c\u1824\u182a\u1822\u1836\u1820\u182f\u1834\u1820\u182a\u1820", Toast.LENGTH_SHORT).show();
            }

            // Success shows a toast; errors show the message passed to socialError.
            @Override
            public void socialError(String s) {
                Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 微信朋友圈
     */
    private void sharePengyouquan() {
        // Same capture as the friend share; true selects the Moments target.
        ShareEntity info_bitmap = WXShareEntity.createImageInfo(true, ScreenUtils.saveImage(SharePosterActivity.this, mRlMyPoster, "myPoster"));
        SocialUtil.INSTANCE.socialHelper.shareWX(SharePosterActivity.this, info_bitmap, new SocialShareCallback() {
            @Override
            public void shareSuccess(int type) {
                MongolToast.makeText(getContext(), "\u1828\u1822\u182d\u1821\u1828\u1833\u1821 \u182c\u1824\u182a\u1822\u1836\u1820\u182f\u1834\u1820\u182a\u1820", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void socialError(String s) {
                Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * SDK在6.0之后需要动态获取访问手机存储的权限
     * 默认为︰存储空间的读写权限，可自行添加其他权限
     **/
    private String[] permissions = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE};//检测所需要的权限是否被授予，若未授予则申请权限
    /**
     * Matched in onRequestPermissionsResult, so results of other requests are ignored there.
     */
    private static final int OPEN_SET_REQUEST_CODE = 100;
    /**
     * 0 means no share has been chosen yet, and neither share branch runs for it.
     */
    private int selectType = 0;

    /**
     * With both permissions granted, no dialog appears and the share chosen by selectType starts
     * immediately.
     */
    private void requestPermission() {
        if (lacksPermission()) {
            //申请权限。
            ActivityCompat.requestPermissions(this, permissions, OPEN_SET_REQUEST_CODE);
        } else {
            //权限已被授予
            if (selectType == 1) {
                shareWeixin();
            } else if (selectType == 2) {
                sharePengyouquan();
            }
        }

    }


    /**
     * For example, if write access is granted but read access is not, this returns true on the
     * second entry; it returns false only when both are granted.
     */
    public boolean lacksPermission() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                // 判断是否缺少权限，只要有一个权限没有被授予, 则直接返回 true
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for OPEN_SET_REQUEST_CODE are handled.
        if (requestCode == OPEN_SET_REQUEST_CODE) {
            boolean isPermission = false;
            // An empty result array, which the platform reports when the request is interrupted,
            // is treated like a denial in the else branch.
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    // The first denied entry shows the toast, finishes the activity and stops the
                    // loop, leaving isPermission false; for example [GRANTED, DENIED] stops at the
                    // second entry.
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(getApplicationContext(), "未拥有相应权限", Toast.LENGTH_LONG).show();
                        finish();
                        isPermission = false;
                        break;
                    } else {
                        isPermission = true;

                    }
                }
                // Reached with true only when every entry was granted; the share then resumes
                // using the selectType saved before the request.
                if (isPermission) {
                    if (selectType == 1) {
                        shareWeixin();
                    } else if (selectType == 2) {
                        sharePengyouquan();
                    }
                }

            } else {
                Toast.makeText(getApplicationContext(), "未拥有相应权限", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

}
