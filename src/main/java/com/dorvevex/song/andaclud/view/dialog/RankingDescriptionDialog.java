/*
 * Presents a ranking explanation in a centered, full-width dialog made of one text view and a
 * close icon. The Builder does window setup, view lookup and click wiring in its constructor.
 * Callers then supply the text through setContent and a callback through setListener, chaining
 * both calls.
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

/**
 * description: 排名说明dialog
 */
public class RankingDescriptionDialog {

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
         * The steps run in sequence because setListenr reads mIvCancel, which initView assigns;
         * swapping them would throw a NullPointerException.
         */
        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_ranking_description);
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
         * Writes the given text straight into the view and returns this builder; calling it again
         * replaces the text.
         */
        public Builder setContent(String content) {
            mTvRankingDescription.setText(content);
            return this;
        }

        @Override
        public void onClick(View v) {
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
