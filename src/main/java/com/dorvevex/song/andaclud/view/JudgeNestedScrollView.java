/*
 * Adds a switch and a listener to NestedScrollView. While mNeedScroll is false,
 * onInterceptTouchEvent never steals touches, so children keep their drags. Each scroll change is
 * passed on after the base class has handled it.
 */
package com.dorvevex.song.andaclud.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A NestedScrollView that can be told not to take touches from its children (setNeedScroll(false))
 * and that reports every scroll change to one ScrollViewListener.
 */
public class JudgeNestedScrollView extends NestedScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(JudgeNestedScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    private boolean mNeedScroll = true;
    private ScrollViewListener mScrollViewListener;

    public JudgeNestedScrollView(Context context) {
        this(context, null);
    }

    public JudgeNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isNeedScroll() {
        return mNeedScroll;
    }

    public void setNeedScroll(boolean needScroll) {
        mNeedScroll = needScroll;
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        mScrollViewListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With false, the super call is skipped, so the base class never gets the chance to
        // intercept. Touches that reach this view unconsumed can still scroll it.
        return mNeedScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only one listener is held: setting another replaces it, and null stops the reports.
        if (mScrollViewListener != null) {
            mScrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
