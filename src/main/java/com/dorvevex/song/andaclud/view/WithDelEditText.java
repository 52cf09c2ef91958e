/*
 * Keeps the end compound drawable in step with focus and content. updateClearIcon runs after each
 * text change, on focus change and once at construction, adding or removing mClear there and
 * leaving the other three drawables as they are. A release over the icon area empties the text,
 * and the TextWatcher then hides the icon.
 */
package com.dorvevex.song.andaclud.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dorvevex.song.andaclud.R;

/**
 * An EditText that, while focused and not empty, shows a clear icon at its end; tapping the icon
 * empties it.
 */
public class WithDelEditText extends AppCompatEditText {

    private final Drawable mClear;

    public WithDelEditText(Context context) {
        this(context, null);
    }

    public WithDelEditText(Context context, AttributeSet attrs) {
        // Passes editTextStyle as the default style so this two-argument constructor keeps normal
        // EditText looks and behaviour.
        super(context, attrs, android.R.attr.editTextStyle);
        mClear = ContextCompat.getDrawable(context, R.drawable.ic_action_clear);
        // The icon is 20dp square, 60 px at density 3. setBounds is needed because
        // setCompoundDrawables draws with the bounds as already set.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        mClear.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
        updateClearIcon();
    }

    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        boolean show = hasFocus() && length() > 0;
        setCompoundDrawables(drawables[0], drawables[1], show ? mClear : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit test looks only at x. A release anywhere within the icon's width, left of the
        // right padding, counts whatever its y.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - mClear.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
