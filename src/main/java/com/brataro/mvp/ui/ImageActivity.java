/*
 * Shows one or more images full-screen in a swipeable pager. initData reads the intent: a type
 * string picks either a list of URL strings with a start index, or a single Bitmap. initView then
 * builds one ImageFragment per URL, or one for the Bitmap, and hands them to BaseFragmentAdapter.
 * initView branches on dataType, so initData must have run first.
 */
package com.brataro.mvp.ui;

import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;

import com.brataro.mvp.R;

import java.util.ArrayList;
import java.util.List;

public class ImageActivity extends BaseActivity {

    private ArrayList<String> imageData = new ArrayList<>();
    private Bitmap bitmap;
    private int imagePosition = 0;
    private String dataType = "";

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_big_images;
    }


    @Override
    public void initData() {
        // The type extra is required: if it is absent, getStringExtra returns null and the equals
        // call below throws.
        dataType = getIntent().getStringExtra("IMAGE_DATA_TYPE_KEY");
        if (dataType.equals("IMAGE_DATA_TYPE_LIST_URL_KEY") || dataType.equals("IMAGE_DATA_TYPE_ONE_URL_KEY")) {
            // Both URL types take this same list path; a single URL arrives as a one-element list.
            imageData.addAll(getIntent().getStringArrayListExtra("IMAGE_DATA_KEY"));
            imagePosition = getIntent().getIntExtra("IMAGE_POSITION_KEY", 0);
        } else if (dataType.equals("IMAGE_DATA_TYPE_ONE_BITMAP_KEY")) {
            bitmap = getIntent().getParcelableExtra("IMAGE_DATA_KEY");
        }
    }

    @Override
    public void initView() {
        ViewPager bigImageVp = findViewById(R.id.big_image_vp);
        List<BaseFragment> fragments = new ArrayList<>();
        if (dataType.equals("IMAGE_DATA_TYPE_LIST_URL_KEY") || dataType.equals("IMAGE_DATA_TYPE_ONE_URL_KEY")) {
            for (int i = 0; i < imageData.size(); i++) {
                ImageFragment imageFragment = new ImageFragment();
                imageFragment.url = imageData.get(i);
                imageFragment.isUrlList = true;
                fragments.add(imageFragment);
            }
            // With the limit equal to the page count, every fragment is kept alive rather than
            // being dropped when swiped off screen.
            bigImageVp.setOffscreenPageLimit(fragments.size());
            bigImageVp.setAdapter(new BaseFragmentAdapter(getSupportFragmentManager(), fragments));
            // With five URLs and position 2, the pager opens on the third image.
            bigImageVp.setCurrentItem(imagePosition);
        } else {
            ImageFragment imageFragment = new ImageFragment();
            imageFragment.bitmap = bitmap;
            imageFragment.isUrlList = false;
            fragments.add(imageFragment);
            bigImageVp.setAdapter(new BaseFragmentAdapter(getSupportFragmentManager(), fragments));
        }

        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
    }

    @Override
    public void start() {
        initView();
    }

}
