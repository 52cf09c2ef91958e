/*
 * Builds a menu dialog on BaseDialog.Builder. The constructor inflates the menu layout and makes
 * the builder the cancel view's click listener. setList fills the item container with one text
 * view per string, and each tap dismisses the dialog before it reports to the listener. The
 * listener is read at tap time, so it can be set before or after setList.
 */
package com.dorvevex.song.andaclud.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorvevex.song.andaclud.R;
import com.dorvevex.song.andaclud.view.dialog.base.BaseDialog;

import net.studymongolian.mongollibrary.MongolTextView;

import java.util.List;

/**
 * A menu of text items side by side with a cancel item after them.
 */
public class MenuDialog {

    public interface OnListener {
        void onSelected(Dialog dialog, int position, String text);

        void onCancel(Dialog dialog);
    }

    public static final class Builder extends BaseDialog.Builder<Builder> implements View.OnClickListener {

        private final LinearLayout mItems;
        private final MongolTextView mCancel;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_menu);
            mItems = findViewById(R.id.ll_menu_items);
            mCancel = findViewById(R.id.tv_menu_cancel);
            mCancel.setOnClickListener(this);
        }

        public Builder setCancel(String text) {
            mCancel.setText(text);
            return this;
        }

        /** Each item, tapped, closes the menu and reports its position and text. */
        public Builder setList(List<String> list) {
            // Clearing first makes a second call replace the items instead of adding to them.
            mItems.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                final int position = i;
                final String text = list.get(i);
                MongolTextView item = new MongolTextView(getContext());
                item.setText(text);
                // This is 12 dp in pixels, for example 24 px at density 2.0.
                int padding = (int) (12 * getContext().getResources().getDisplayMetrics().density);
                item.setPadding(padding, padding, padding, padding);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // BaseDialog.Builder.dismiss does not clear the builder's dialog, so
                        // getDialog still returns the shown instance to the callback.
                        dismiss();
                        if (mListener != null) {
                            mListener.onSelected(getDialog(), position, text);
                        }
                    }
                });
                mItems.addView(item, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View v) {
            // The builder listens only to the cancel view, because the items have their own
            // listeners.
            if (v == mCancel) {
                dismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }
    }
}
