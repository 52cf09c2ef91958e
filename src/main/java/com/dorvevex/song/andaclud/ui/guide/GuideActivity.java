/*
 * Shows a three-page swipeable onboarding pager of full-screen images, with three dots marking the
 * current page. initViews inflates and binds the layout and attaches listeners, and initData fills
 * the pager. The page listener moves the dot highlight and reveals the entry image only on the
 * last page. Leaving through the entry image or the guide button stores IS_APP_OPEN as false,
 * which SplashActivity reads to send later launches straight to MainActivity. It then opens
 * MainActivity and finishes this screen.
 */
package com.dorvevex.song.andaclud.ui.guide;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvevex.song.andaclud.MainActivity;
import com.dorvevex.song.andaclud.R;
import com.dorvevex.song.andaclud.base.BaseActivity;
import com.dorvevex.song.andaclud.ui.splash.SplashActivity;
import com.dorvevex.song.andaclud.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity{

    @BindView(R.id.guide_viewpage)
    ViewPager guideViewpage;
    @BindView(R.id.iv_point1)
    ImageView ivPoint1;
    @BindView(R.id.iv_point2)
    ImageView ivPoint2;
    @BindView(R.id.iv_point3)
    ImageView ivPoint3;
    @BindView(R.id.guide_button)
    Button guideButton;

    /**
     * onPageSelected shows this only when page index 2 is selected and hides it on every other
     * page.
     */
    @BindView(R.id.iv_guide_into)
    AppCompatImageView mIvGuideInto;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_guide);
        // Binding must come after setContentView and before addListener, because the listener
        // setup dereferences the bound fields.
        ButterKnife.bind(this);
        actionbar.setVisibility(View.GONE);
        addListener();
    }

    @Override
    protected void doBeforeSetContent() {
        super.doBeforeSetContent();
        // These flags let the window lay out across the whole screen without being clipped to its
        // usual bounds, so the guide images can reach the edges.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    private void addListener() {
        mIvGuideInto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the same three steps as onViewClicked, so both exits leave the stored
                // preference and the screen stack in the same state.
                SPUtil.saveBoolean(getContext(),SplashActivity.IS_APP_OPEN,false);
                skip(MainActivity.class,false);
                finish();
            }
        });
        guideViewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Index 2 is the last of the three pages built in initData. If pages are added,
                // this check and the dot branches below need new indices.
                if (i == 2) {
                    mIvGuideInto.setVisibility(View.VISIBLE);
                } else {
                    mIvGuideInto.setVisibility(View.GONE);
                }
                // Indices outside 0 to 2 match no branch and leave the dots as they were.
                if (i == 0) {
                    ivPoint1.setImageResource(R.drawable.point_focused);
                    ivPoint2.setImageResource(R.drawable.point_normal);
                    ivPoint3.setImageResource(R.drawable.point_normal);
                } else if(i == 1){
                    ivPoint1.setImageResource(R.drawable.point_normal);
                    ivPoint2.setImageResource(R.drawable.point_focused);
                    ivPoint3.setImageResource(R.drawable.point_normal);
                }else if (i == 2){
                    ivPoint1.setImageResource(R.drawable.point_normal);
                    ivPoint2.setImageResource(R.drawable.point_normal);
                    ivPoint3.setImageResource(R.drawable.point_focused);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Each page is a plain ImageView that fills the pager and is center-cropped, so the image
        // covers the page and the excess is trimmed instead of letterboxed. List order is page
        // order, which matches the indices checked in onPageSelected.
        List<View> list = new ArrayList<>();
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
           ViewGroup.LayoutParams.MATCH_PARENT,
           ViewGroup.LayoutParams.MATCH_PARENT
        ));
        imageView.setImageResource(R.mipmap.ic_guide1);
        list.add(imageView);
        ImageView imageView1 = new ImageView(this);
        imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView1.setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ));
        imageView1.setImageResource(R.mipmap.ic_guide2);
        list.add(imageView1);
        ImageView imageView2 = new ImageView(this);
        imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView2.setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ));
        imageView2.setImageResource(R.mipmap.ic_guide3);
        list.add(imageView2);
        GuideAdapter adapter = new GuideAdapter(list);
        guideViewpage.setAdapter(adapter);
    }

    /**
     * Handles guide_button; the binding class routes clicks here through a debouncing click
     * listener.
     */
    @OnClick(R.id.guide_button)
    public void onViewClicked() {
        SPUtil.saveBoolean(this,SplashActivity.IS_APP_OPEN,false);
        skip(MainActivity.class,false);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showEmptyView(boolean isShow) {

    }
}
