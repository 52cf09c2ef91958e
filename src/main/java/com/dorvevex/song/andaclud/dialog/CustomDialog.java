/*
 * Shows a themed, non-cancelable dialog with an optional title, an optional message and up to two
 * buttons, all set up through the nested fluent Builder. The Builder only stores text and
 * DialogInterface listeners until create() builds a new dialog through the single-Context
 * constructor. create() then shows or hides each view by what was set and wraps each listener in a
 * view click listener that reports the dialog and the matching BUTTON_ constant. show() is
 * create() followed by displaying the result. Because setCancelable(false) is applied, the back
 * key and outside touches do not close the dialog; only the negative button dismisses it itself.
 */
package com.dorvevex.song.andaclud.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevex.song.andaclud.R;

/**
 * 自定义样式的对话框
 */
public class CustomDialog extends Dialog {
    /**
     * Only this constructor inflates the layout and binds this instance's views. create()
     * depends on it running first.
     */
    public CustomDialog(Context context) {
        // Delegates to the themed constructor so the CustomDialog style is in place before the
        // content view is set.
        this(context, R.style.CustomDialog);
        setContentView(R.layout.custom_dialog_view);
        // findViewById is looked up on this instance's inflated layout; create() dereferences all
        // four results without null checks, so the layout must contain every id.
        cTitle = (TextView) findViewById(R.id.tv_dialog_title);
        cMsg = (TextView) findViewById(R.id.tv_dialog_msg);
        cPositive = (Button) findViewById(R.id.btn_dialog_p);
        cNegative = (Button) findViewById(R.id.btn_dialog_n);
    }

    /**
     * Neither this nor the themed constructor sets a content view, so instances made through them
     * leave the view fields null; the Builder never uses them.
     */
    public CustomDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

    }

    public CustomDialog(Context context, int defStyle) {
        super(context, defStyle);
    }

    /**
     * The views of this dialog instance.
     */
    private TextView cTitle, cMsg;
    private ImageView cIcon;
    private Button cPositive, cNegative;
    private static final int CUSTOM_DIALOG_VIEW = R.layout.custom_dialog_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Collects values through chainable setters, each returning this; a later call to the same
     * setter overwrites the earlier value.
     */
    public static class Builder {
        private Context context;

        /**
         * A null listener hides the matching button in create(), whatever its text.
         */
        private OnClickListener positiveButtonClickListener;
        private OnClickListener negativeButtonClickListener;
        /**
         * A null or empty message or title hides the matching TextView in create().
         */
        private String message;
        private String title;
        private String positiveButtonText;
        private String negativeButtonText;

        public Builder(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return this.context;
        }

        /**
         * Set the Dialog title from String
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set the Dialog title from resource
         */
        public Builder setTitle(int title) {
            // The resource is resolved at once with the Builder's Context and the result cast to
            // String.
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog message from resource
         */
        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setIcon(int icon) {

            return this;
        }

        public Builder setIcon(Drawable icon) {

            return this;
        }

        public Builder setCustomTitle(View customTitle) {

            return this;
        }

        /**
         * Set the positive button resource and it's listener
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         OnClickListener listener) {
            this.positiveButtonText = (String) context
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button resource and it's listener
         */
        public Builder setNegativeButton(int negativeButtonText,
                                         OnClickListener listener) {
            this.negativeButtonText = (String) context
                    .getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Every call builds a separate dialog from the current field values, so one Builder can
         * produce several dialogs.
         */
        public CustomDialog create() {
            // instantiate the dialog with the custom Theme
            final CustomDialog dialog = new CustomDialog(context);
            // The anonymous listeners below capture dialog, which is why it and these locals are
            // final.
            final TextView cTitle = dialog.cTitle, cMsg = dialog.cMsg;
            final Button cPositive = dialog.cPositive, cNegative = dialog.cNegative;
            dialog.setCancelable(false);

            // TextUtils.isEmpty treats null and "" alike, so both hide the title.
            if (!TextUtils.isEmpty(title)) {
                cTitle.setVisibility(View.VISIBLE);
                cTitle.setText(title);
            } else {
                cTitle.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(message)) {
                cMsg.setVisibility(View.VISIBLE);
                cMsg.setText(message);
            } else {
                cMsg.setVisibility(View.GONE);
            }

            // set the positive button
            if (positiveButtonClickListener == null) {
                cPositive.setVisibility(View.GONE);
            } else {
                // Example: setPositiveButton("OK", l) shows the button labelled OK; a click calls
                // l.onClick(dialog, BUTTON_POSITIVE) and the dialog stays open unless l dismisses
                // it.
                cPositive.setVisibility(View.VISIBLE);
                cPositive.setText(positiveButtonText);
                cPositive.setOnClickListener(new android.view.View.OnClickListener() {

                    public void onClick(View v) {
                        positiveButtonClickListener.onClick(dialog,
                                DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
            // set the negative button
            if (negativeButtonClickListener == null) {
                cNegative.setVisibility(View.GONE);
            } else {
                cNegative.setVisibility(View.VISIBLE);
                cNegative.setText(negativeButtonText);
                cNegative
                        .setOnClickListener(new android.view.View.OnClickListener() {
                            public void onClick(View v) {
                                negativeButtonClickListener.onClick(
                                        dialog, DialogInterface.BUTTON_NEGATIVE);
                                // dismiss runs after the caller's listener, so the listener still
                                // sees the dialog showing.
                                dialog.dismiss();
                            }
                        });
            }

            return dialog;
        }

        /**
         * Returns the shown dialog so the caller can dismiss it later.
         */
        public CustomDialog show() {
            CustomDialog dialog = create();
            dialog.show();
            return dialog;
        }

    }
}
