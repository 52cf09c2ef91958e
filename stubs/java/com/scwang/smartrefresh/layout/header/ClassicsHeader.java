// Stand-in for SmartRefreshLayout's ClassicsHeader: a header showing what a pull will do, the refresh under way and when it last succeeded.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This stub shows text only. The library's ClassicsHeader also draws arrow and progress images and
 * keeps the last update time in SharedPreferences across launches, while this stub holds it in
 * memory and shows it only after a success.
 */
public class ClassicsHeader extends LinearLayout implements RefreshHeader {

    public static String REFRESH_HEADER_PULLING = "下拉可以刷新";
    public static String REFRESH_HEADER_RELEASE = "释放立即刷新";
    public static String REFRESH_HEADER_REFRESHING = "正在刷新...";
    public static String REFRESH_HEADER_FINISH = "刷新完成";
    /** Date pattern of the last-update line; empty hides the line. */
    public static String REFRESH_HEADER_UPDATE = "上次更新 M-d HH:mm";
    private static final String REFRESH_HEADER_FAILED = "刷新失败";

    protected TextView mTitleText;
    private final TextView updateText;
    private Date lastUpdate;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mTitleText = new TextView(context);
        mTitleText.setGravity(Gravity.CENTER);
        addView(mTitleText);
        updateText = new TextView(context);
        updateText.setGravity(Gravity.CENTER);
        updateText.setVisibility(GONE);
        addView(updateText);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(int state) {
        switch (state) {
            case SmartRefreshLayout.STATE_PULLING:
                mTitleText.setText(REFRESH_HEADER_PULLING);
                break;
            case SmartRefreshLayout.STATE_RELEASE:
                mTitleText.setText(REFRESH_HEADER_RELEASE);
                break;
            case SmartRefreshLayout.STATE_WORKING:
                mTitleText.setText(REFRESH_HEADER_REFRESHING);
                break;
            case SmartRefreshLayout.STATE_DONE:
                mTitleText.setText(REFRESH_HEADER_FINISH);
                lastUpdate = new Date();
                break;
            case SmartRefreshLayout.STATE_FAILED:
                mTitleText.setText(REFRESH_HEADER_FAILED);
                break;
        }
        if (lastUpdate == null || TextUtils.isEmpty(REFRESH_HEADER_UPDATE)) {
            updateText.setVisibility(GONE);
        } else {
            updateText.setText(new SimpleDateFormat(REFRESH_HEADER_UPDATE).format(lastUpdate));
            updateText.setVisibility(VISIBLE);
        }
    }
}
