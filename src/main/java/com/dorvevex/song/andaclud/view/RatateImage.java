package com.dorvevex.song.andaclud.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Turns a cover view round and round, one turn in 10 s: startSpin starts or resumes the turning,
 * stopSpin holds the cover where it is.
 */
public class RatateImage {

    private static final long TURN_MS = 10000;

    private final ObjectAnimator mAnimator;

    public RatateImage(Context context, View view) {
        mAnimator = ObjectAnimator.ofFloat(view, View.ROTATION, 0f, 360f);
        mAnimator.setDuration(TURN_MS);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    public void startSpin() {
        if (mAnimator.isPaused()) {
            mAnimator.resume();
        } else if (!mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    public void stopSpin() {
        if (mAnimator.isStarted()) {
            mAnimator.pause();
        }
    }
}
