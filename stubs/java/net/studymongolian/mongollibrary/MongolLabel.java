// Stand-in for mongol-library's MongolLabel: a short piece of vertical text, drawn like MongolTextView.
package net.studymongolian.mongollibrary;

import android.content.Context;
import android.util.AttributeSet;

public class MongolLabel extends MongolTextView {

    public MongolLabel(Context context) {
        super(context);
    }

    public MongolLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
