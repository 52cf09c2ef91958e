package com.dorvevex.song.andaclud.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.dorvevex.song.andaclud.R;

/**
 * The button that asks for an SMS code. run() disables it and counts 60 s down on it; at the
 * end, or on cancel(), it shows its own text again and can be pressed again.
 */
public class TimerButton extends AppCompatButton {

    private static final int SECONDS = 60;

    private final CharSequence mText;
    private CountDownTimer mTimer;

    public TimerButton(Context context) {
        this(context, null);
    }

    public TimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mText = getText();
    }

    public void run() {
        cancelTimer();
        setEnabled(false);
        mTimer = new CountDownTimer(SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(getContext().getString(R.string.timer_button_countdown, (int) ((millisUntilFinished + 999) / 1000)));
            }

            @Override
            public void onFinish() {
                mTimer = null;
                reset();
            }
        }.start();
    }

    public void cancel() {
        cancelTimer();
        reset();
    }

    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void reset() {
        setText(mText);
        setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelTimer();
        super.onDetachedFromWindow();
    }
}
