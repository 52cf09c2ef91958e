// Stand-in for mongol-library's MongolEditText: an editable text field that reports a tap to its OnTouchClickListener and leaves the system keyboard to explicit requests.
package net.studymongolian.mongollibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class MongolEditText extends EditText {

    public interface OnTouchClickListener {
        void onTouchClick();
    }

    private OnTouchClickListener onTouchClickListener;

    public MongolEditText(Context context) {
        this(context, null);
    }

    public MongolEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // typing goes through an ImeContainer; the system keyboard comes only when asked for
        setShowSoftInputOnFocus(false);
    }

    public void setOnTouchClickListener(OnTouchClickListener listener) {
        onTouchClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && onTouchClickListener != null) {
            onTouchClickListener.onTouchClick();
        }
        return super.onTouchEvent(event);
    }
}
