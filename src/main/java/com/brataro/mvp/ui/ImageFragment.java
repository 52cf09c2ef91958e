/*
 * One page of the image viewer: its creator sets url or bitmap and isUrlList before it is shown,
 * initView binds the progress ring, the large image view and the download button from the item
 * layout, and lazyLoad does nothing.
 */
package com.brataro.mvp.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.brataro.mvp.R;
import com.brataro.mvp.widget.RingProgressBar;
import com.github.clans.fab.FloatingActionButton;
import com.shizhefei.view.largeimage.LargeImageView;

import org.jetbrains.annotations.NotNull;

public class ImageFragment extends BaseFragment {
    /**
     * True selects url as the image source, false selects bitmap.
     */
    boolean isUrlList = true;
    LargeImageView largeImageView;
    RingProgressBar ringProgressBar;
    FloatingActionButton downloadBtn;
    String url;
    Bitmap bitmap;

    @Override
    public int attachLayoutRes() {
        return R.layout.item_big_image;
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void lazyLoad() {
    }

    @Override
    public void initView(@NotNull View view) {
        ringProgressBar = view.findViewById(R.id.networkDemo_ringProgressBar);
        largeImageView = view.findViewById(R.id.big_image_liv);
        downloadBtn = view.findViewById(R.id.download_btn);
    }
}
