/*
 * A countdown button whose progress lives in static fields, so it is shared by every instance and
 * outlives any one button. go marks the count running, disables the button and starts two
 * one-second loops: start lowers currentVal, and lookCurrentVal redraws the seconds and, once the
 * value reaches minVal, shows the retry text, calls the listener and re-enables the button. reset
 * bumps a generation counter so ticks queued by an earlier run stop.
 */
package com.brataro.mvp.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.Gravity;

/***
 * 倒计时的按钮 实现60秒重新验证方式
 */
public class CountdownButton extends AppCompatButton {
    /**
     * -1 means idle; go sets 0 to mark a count in progress.
     */
    public static int currentState = -1;
    private static int currentVal = 60;
    private static int countGeneration = 0;
    /**
     * Per-instance guard so init or onResume cannot queue a second redraw loop while one is
     * pending.
     */
    private boolean looking;
    private int minVal = 0;
    /**
     * Copied into currentVal only when a run ends, so the first run counts from currentVal's
     * starting 60 and a new maximum applies to the following run.
     */
    private int maxVal = 60;
    private CountdownButtonListener listener;

    public CountdownButton(Context context) {
        super(context);
        init();
    }

    public CountdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountdownButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setListener(CountdownButtonListener listener) {
        this.listener = listener;
    }

    public void setMaxVal(int max) {
        maxVal = max;
    }

    public void reset() {
        countGeneration++;
        currentState = -1;
        currentVal = 60;
        maxVal = 60;
        minVal = 0;
        init();
    }

    private void init() {
        // A button created mid-count shows the remaining time at once, e.g. 42秒 when currentVal is
        // 42.
        if (currentState != -1 && currentVal > 0) {
            setText(currentVal + "秒");
        }
        setGravity(Gravity.CENTER);
        lookCurrentVal();
    }

    private void start() {
        if (currentState != -1) {
            final int generation = countGeneration;
            // new Handler() binds to the calling thread's Looper, so go and these loops must be
            // driven from the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (generation != countGeneration) {
                        return;
                    }
                    // Counting from 60 with minVal 0 takes sixty ticks to reach 0; the next tick
                    // ends the run and reloads maxVal.
                    if (currentVal > minVal) {
                        setCurrentVal(currentVal - 1);
                        start();
                    } else {
                        currentState = -1;
                        setCurrentVal(maxVal);
                    }
                }
            }, 1000);
        }
    }

    private void lookCurrentVal() {
        if (currentState != -1 && !looking) {
            looking = true;
            new Handler().postDelayed(new Runnable() {
                @SuppressLint("SetTextI18n")
                @Override
                public void run() {
                    looking = false;
                    if (currentVal > minVal) {
                        setText(currentVal + "秒");
                        lookCurrentVal();
                    } else {
                        setText("再来一次");
                        if (listener != null) {
                            listener.onComplete();
                        }
                        CountdownButton.this.setEnabled(true);
                    }
                }
            }, 1000);
        }
    }

    public static synchronized void setCurrentVal(int val) {
        CountdownButton.currentVal = val;
    }


    /**
     * Restarts the redraw loop for a count still running in the static state.
     */
    public void onResume() {
        lookCurrentVal();
    }

    public void go() {
        if (CountdownButton.currentState == -1) {
            CountdownButton.currentState = 0;
            start();
            CountdownButton.this.setEnabled(false);
            lookCurrentVal();
        }
    }

    public interface CountdownButtonListener {
        public abstract void onComplete();
    }
}
