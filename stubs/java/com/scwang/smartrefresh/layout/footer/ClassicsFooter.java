// Stand-in for SmartRefreshLayout's ClassicsFooter: a footer showing what a pull-up will do, the load under way, its end and when no more data is left.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * This stub shows only a title line. The library's ClassicsFooter also shows arrow and progress
 * images and implements RefreshFooter.
 */
public class ClassicsFooter extends LinearLayout {

    public static String REFRESH_FOOTER_PULLING = "上拉加载更多";
    public static String REFRESH_FOOTER_RELEASE = "释放立即加载";
    public static String REFRESH_FOOTER_LOADING = "正在加载...";
    /** Shown while the header refreshes. */
    public static String REFRESH_FOOTER_REFRESHING = "等待头部刷新完成...";
    public static String REFRESH_FOOTER_FINISH = "加载完成";
    public static String REFRESH_FOOTER_NOTHING = "没有更多数据了";
    private static final String REFRESH_FOOTER_FAILED = "加载失败";

    protected TextView mTitleText;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        mTitleText = new TextView(context);
        mTitleText.setGravity(Gravity.CENTER);
        addView(mTitleText);
    }

    /** One of the SmartRefreshLayout.STATE_ values. */
    public void onStateChanged(int state) {
        switch (state) {
            case SmartRefreshLayout.STATE_PULLING:
                mTitleText.setText(REFRESH_FOOTER_PULLING);
                break;
            case SmartRefreshLayout.STATE_RELEASE:
                mTitleText.setText(REFRESH_FOOTER_RELEASE);
                break;
            case SmartRefreshLayout.STATE_WORKING:
                mTitleText.setText(REFRESH_FOOTER_LOADING);
                break;
            case SmartRefreshLayout.STATE_DONE:
                mTitleText.setText(REFRESH_FOOTER_FINISH);
                break;
            case SmartRefreshLayout.STATE_FAILED:
                mTitleText.setText(REFRESH_FOOTER_FAILED);
                break;
            case SmartRefreshLayout.STATE_NOTHING:
                mTitleText.setText(REFRESH_FOOTER_NOTHING);
                break;
            case SmartRefreshLayout.STATE_WAITING:
                mTitleText.setText(REFRESH_FOOTER_REFRESHING);
                break;
        }
    }
}
