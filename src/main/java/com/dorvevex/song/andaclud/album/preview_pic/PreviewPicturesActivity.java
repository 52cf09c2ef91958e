/*
 * Shows one drawable resource full-screen in a zoomable PhotoView, with the base activity's title
 * bar hidden; the resource id comes from the int extra "pic", with a default picture when it is
 * absent.
 */
package com.dorvevex.song.andaclud.album.preview_pic;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.chrisbanes.photoview.PhotoView;
import com.dorvevex.song.andaclud.R;
import com.dorvevex.song.andaclud.base.BaseActivity;

public class PreviewPicturesActivity extends BaseActivity {

    @BindView(R.id.iv_photo)
    PhotoView ivPhoto;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.preview_pictures);
        ButterKnife.bind(this);

        actionbar.setVisibility(View.GONE);

        setUpView();
    }

    @Override
    public void showEmptyView(boolean isDownPullRefresh) {

    }

    private void setUpView(){
        // Only a resource id travels in the intent, so callers must put an int drawable id under
        // "pic".
        int imgId = getIntent().getIntExtra("pic",R.mipmap.news_pic_default);
        ivPhoto.setImageResource(imgId);
    }
}
