// Stand-in for mongol-library's MongolToast: a short message shown through android.widget.Toast.
package net.studymongolian.mongollibrary;

import android.content.Context;
import android.widget.Toast;

public class MongolToast {

    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;

    private final Toast toast;

    private MongolToast(Toast toast) {
        this.toast = toast;
    }

    public static MongolToast makeText(Context context, CharSequence text, int duration) {
        return new MongolToast(Toast.makeText(context, text, duration));
    }

    public static MongolToast makeText(Context context, int resId, int duration) {
        return makeText(context, context.getResources().getText(resId), duration);
    }

    public void show() {
        toast.show();
    }
}
