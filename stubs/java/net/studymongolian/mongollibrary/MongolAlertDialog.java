// Stand-in for mongol-library's MongolAlertDialog: a dialog with a vertical message and up to two coloured buttons, each calling its listener and then closing the dialog.
package net.studymongolian.mongollibrary;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

/**
 * Builds a titleless dialog whose vertical message takes the spare width, with its buttons stacked
 * beside it, positive above negative. The builder's values are read once, in the constructor, so
 * changes made to the builder after create() do not reach the dialog. A button is added only when
 * its text is non-null. A tap calls its listener, if there is one, with BUTTON_POSITIVE or
 * BUTTON_NEGATIVE, and then dismisses the dialog.
 */
public class MongolAlertDialog extends Dialog {

    private MongolAlertDialog(Context context, Builder builder) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        MongolTextView message = new MongolTextView(context);
        message.setText(builder.message);
        root.addView(message, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.VERTICAL);
        buttons.setGravity(Gravity.END);
        addButton(buttons, builder.positiveText, builder.positiveColor, builder.positiveListener, BUTTON_POSITIVE, pad);
        addButton(buttons, builder.negativeText, builder.negativeColor, builder.negativeListener, BUTTON_NEGATIVE, pad);
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void addButton(LinearLayout buttons, CharSequence text, int color, final OnClickListener listener, final int which, int pad) {
        if (text == null) return;
        MongolTextView button = new MongolTextView(getContext());
        button.setText(text);
        button.setTextColor(color);
        button.setPadding(pad, pad, pad, pad);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClick(MongolAlertDialog.this, which);
                dismiss();
            }
        });
        buttons.addView(button);
    }

    public static class Builder {
        private final Context context;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private int positiveColor = Color.BLACK;
        private int negativeColor = Color.BLACK;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setPositiveButtonTextColor(int color) {
            positiveColor = color;
            return this;
        }

        public Builder setNegativeButtonTextColor(int color) {
            negativeColor = color;
            return this;
        }

        public MongolAlertDialog create() {
            return new MongolAlertDialog(context, this);
        }
    }
}
