/*
 * Builds a centered, full-width dialog from its own layout, with one text view and a cancel icon
 * that dismisses it. The Builder finishes all setup in its constructor, so setContent and
 * setListener can be chained on a new instance before the dialog is shown.
 */
package com.dorvevex.song.andaclud.view.dialog;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.dorvevex.song.andaclud.R;
import com.dorvevex.song.andaclud.view.dialog.base.BaseDialog;

import net.studymongolian.mongollibrary.MongolTextView;

public class IntoAppDialog {

    public interface OnClickListener {
        void onClick(Dialog dialog, String content);
    }

    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements View.OnClickListener {

        private OnClickListener mListener;
        private MongolTextView mTvRankingDescription;
        private AppCompatImageView mIvCancel;

        /**
         * Window settings are applied before view lookup and click wiring, and setListenr relies
         * on initView having already assigned mIvCancel.
         */
        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_into_app);
            setAnimStyle(R.style.BottomAnimStyle);
            setGravity(Gravity.CENTER);
            setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            initView();
            setListenr();
        }

        private void initView() {
            mIvCancel = findViewById(R.id.iv_cancel);
            mTvRankingDescription = findViewById(R.id.tv_ranking_description);
        }

        private void setListenr() {
            mIvCancel.setOnClickListener(this);
        }

        /**
         * Sets the text shown in the dialog body; passing a new string replaces the previous one.
         */
        public Builder setContent(String content) {
            mTvRankingDescription.setText(content);
            return this;
        }

        @Override
        public void onClick(View v) {
            // The cancel icon is the only view registered with this handler.
            if (v == mIvCancel) {
                dismiss();
            }
        }

        public Builder setListener(OnClickListener listener) {
            this.mListener = listener;
            return this;
        }
    }
}
