/*
 * Shows the feedback screen: initViews inflates its layout, and initData, after the base class
 * setup, sets the action bar title to the feedback string.
 */
package com.dorvevex.song.andaclud.ui;

import android.os.Bundle;

import com.dorvevex.song.andaclud.R;
import com.dorvevex.song.andaclud.base.BaseActivity;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedback);
    }

    @Override
    protected void initData() {
        super.initData();
        actionbar_title.setText(R.string.feedback);
    }

    @Override
    public void showEmptyView(boolean is_empty) {

    }
}
