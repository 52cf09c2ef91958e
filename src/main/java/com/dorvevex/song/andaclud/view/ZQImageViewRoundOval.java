/*
 * Clips the image drawn by an AppCompatImageView to a shape chosen by mType: an oval filling the
 * view for TYPE_OVAL, or a rounded rectangle for any other value. The setters store the value and
 * call invalidate, and onDraw rebuilds the clip from the current size.
 */
package com.dorvevex.song.andaclud.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView drawn with round corners (type 1, the default) or as the oval that fills it
 * (type 2).
 */
public class ZQImageViewRoundOval extends AppCompatImageView {

    public static final int TYPE_ROUND = 1;
    public static final int TYPE_OVAL = 2;

    private int mType = TYPE_ROUND;
    /** Corner radius in dp. */
    private int mRoundRadius = 10;
    /**
     * These are reused on every draw rather than allocated in onDraw, and are rebuilt from the
     * current width and height each time.
     */
    private final Path mClip = new Path();
    private final RectF mBounds = new RectF();

    public ZQImageViewRoundOval(Context context) {
        this(context, null);
    }

    public ZQImageViewRoundOval(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
        invalidate();
    }

    public int getRoundRadius() {
        return mRoundRadius;
    }

    /** The corner radius in dp, used by type 1. */
    public void setRoundRadius(int roundRadius) {
        mRoundRadius = roundRadius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mBounds.set(0, 0, getWidth(), getHeight());
        mClip.reset();
        if (mType == TYPE_OVAL) {
            mClip.addOval(mBounds, Path.Direction.CW);
        } else {
            // The radius is kept in dp and converted to pixels here, so 10 dp at density 3.0 gives
            // 30 px.
            float radius = mRoundRadius * getResources().getDisplayMetrics().density;
            mClip.addRoundRect(mBounds, radius, radius, Path.Direction.CW);
        }
        // save and restore bracket the clip so that it only affects the image drawn by
        // super.onDraw.
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
