/*
 * Splash screen that shows a local splash image, fades the whole layout in from 60% to full
 * opacity over three seconds, and counts down four seconds in a text label. When the countdown
 * finishes or the jump control is tapped, enterNextPage reads IS_APP_OPEN, treating a missing
 * value as true. It opens GuideActivity if the value is true and MainActivity otherwise;
 * GuideActivity sets it to false on exit.
 */
package com.dorvevex.song.andaclud.ui.splash;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvevex.song.andaclud.AppDataKt;
import com.dorvevex.song.andaclud.MainActivity;
import com.dorvevex.song.andaclud.R;
import com.dorvevex.song.andaclud.base.BaseActivity;
import com.dorvevex.song.andaclud.ui.guide.GuideActivity;
import com.dorvevex.song.andaclud.utils.SPUtil;
import com.dorvevex.song.andaclud.view.timer.CounterButton;

/*
启动页界面
 */
public class SplashActivity extends BaseActivity implements CounterButton.OnTimerLisenter {

    /**
     * Preference key shared with GuideActivity. When no value has been stored, it reads as true,
     * meaning the guide has not yet been completed.
     */
    public static final String IS_APP_OPEN = "is_app_open";

    @BindView(R.id.iv_ad)
    ImageView ivAd;

    @BindView(R.id.btn_time_count)
    CounterButton btnTimeCount;

    @BindView(R.id.rl_ad_container)
    RelativeLayout rlAdContainer;
    @BindView(R.id.rl_splash)
    RelativeLayout rlSplash;
    @BindView(R.id.tv_time)
    AppCompatTextView mTvTime;

    private AlphaAnimation alphaAnimation;
    private CountDownTimer countDownTimer;

    private View rootView;
    boolean isFirstLaunched = false;
    String TAG = SplashActivity.class.getSimpleName();

    @BindView(R.id.ll_jump)
    LinearLayoutCompat mLlJump;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        actionbar.setVisibility(View.GONE);

        rootView = findViewById(R.id.rl_splash);
        AppDataKt.getNewSplashImageUrl();
        ivAd.setImageResource(R.mipmap.ic_splash_new);
    }

    @Override
    protected void doBeforeSetContent() {
        super.doBeforeSetContent();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    @Override
    protected void setListener() {
        super.setListener();
        countDownTimer();

        // The 3000 ms fade runs independently of the 4000 ms countdown; navigation is driven only
        // by the countdown or the jump tap.
        alphaAnimation = new AlphaAnimation(0.6f, 1.0f);
        alphaAnimation.setDuration(3000);
        rootView.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mLlJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first keeps onFinish from calling enterNextPage a second time after
                // the user has already left.
                countDownTimer.cancel();
                enterNextPage();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
    }


    /**
     * Wires the CounterButton so that both its finish callback and a tap lead to enterNextPage,
     * with a tap stopping its timer first.
     */
    private void mCountDown() {
        btnTimeCount.setOnTimerLisenter(this);
        btnTimeCount.setOnClickListener(view -> {
            btnTimeCount.stop();
            enterNextPage();
        });
        btnTimeCount.start();
    }

    private void enterGuideOrHome() {
        if (!isFirstLaunched) {
            skip(MainActivity.class, true);
        } else {
            skip(GuideActivity.class, true);
        }
    }


    @Override
    public void run(int timer) {
    }

    @Override
    public void onTimeCountFinish() {
        enterNextPage();
    }


    private void enterNextPage() {
        isFirstLaunched = SPUtil.getBoolean(mContext, IS_APP_OPEN, true);
        enterGuideOrHome();
    }

    private void countDownTimer() {
        countDownTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The integer division and the +1 happen before the string join, so 2500 ms left
                // gives 2 + 1 = 3 and shows "3s". The formula is at least 1 for any non-negative
                // time, so the label never shows "0s".
                mTvTime.setText(millisUntilFinished / 1000 + 1 + "s");
            }

            @Override
            public void onFinish() {
                enterNextPage();
            }
        }.start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Everything started in setListener is stopped here, so no timer or animation callback
        // runs against the destroyed activity.
        btnTimeCount.onDestroy();
        ivAd.setBackgroundResource(0);
        countDownTimer.cancel();
        alphaAnimation.cancel();
    }

    @Override
    public void showEmptyView(boolean isShow) {

    }
}
