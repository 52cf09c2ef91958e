/*
 * Drives a two-tab dialog: one tab holds a text field and a release button, the other shows a
 * business-cooperation layout and a description image. The nested Builder wires four clickable
 * views to its own onClick. That handler switches tabs by toggling visibility and swapping checked
 * and unchecked icons, closes the dialog, or hands the trimmed text to the caller's
 * OnClickListener. The listener must be set with setListener before the release button is tapped,
 * since onClick calls it directly.
 */
package com.dorvevex.song.andaclud.view.dialog;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brataro.mvp.utils.KeyboardUtils;
import com.dorvevex.song.andaclud.R;
import com.dorvevex.song.andaclud.view.dialog.base.BaseDialog;

import net.studymongolian.mongollibrary.MongolEditText;

public class FeedbackNewDialog {

    public interface OnClickListener {
        void onClick(Dialog dialog, String content);
    }

    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements View.OnClickListener {

        private OnClickListener mListener;
        private ImageView mIvCancel;
        private AppCompatImageView releaseBtn;
        private MongolEditText feedBackContentTv;
        private AppCompatImageView ivFeedback;
        private AppCompatImageView ivBusinessCooperation;
        private LinearLayout llBusinessCooperation;
        private AppCompatImageView ivDescriptionOfBusinessCooperation;

        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_feed_back);
            setAnimStyle(R.style.BottomAnimStyle);
            setGravity(Gravity.CENTER);
            setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            initView();
            setListenr();
        }

        private void initView() {
            mIvCancel = findViewById(2131296401);
            releaseBtn = findViewById(R.id.release_btn);
            feedBackContentTv = findViewById(R.id.feed_back_content_tv);
            ivFeedback = findViewById(R.id.iv_feedback);
            ivBusinessCooperation = findViewById(R.id.iv_business_cooperation);
            llBusinessCooperation = findViewById(R.id.ll_business_cooperation);
            ivDescriptionOfBusinessCooperation = findViewById(R.id.iv_description_of_business_cooperation);
        }

        private void setListenr() {
            mIvCancel.setOnClickListener(this);
            releaseBtn.setOnClickListener(this);
            ivFeedback.setOnClickListener(this);
            ivBusinessCooperation.setOnClickListener(this);
        }

        /**
         * Views are told apart by identity against the stored fields, so each branch matches
         * exactly one registered view.
         */
        @Override
        public void onClick(View v) {
            if (v == mIvCancel) {
                // The soft keyboard is hidden, if showing, before dismissing, since the text field
                // may still hold focus when the dialog closes.
                if (KeyboardUtils.isSoftInputVisible(getActivity())) {
                    KeyboardUtils.hideSoftInput(getActivity());
                }
                dismiss();
            } else if (v == releaseBtn) {
                // The text is trimmed before delivery, so "  great app  " arrives as "great app"
                // and whitespace-only input arrives as an empty string. The dialog stays open, and
                // closing it is left to the caller, for example through setDismiss.
                mListener.onClick(getDialog(),feedBackContentTv.getText().toString().trim());
            } else if (v == ivFeedback) {
                feedBackContentTv.setVisibility(View.VISIBLE);
                releaseBtn.setVisibility(View.VISIBLE);
                llBusinessCooperation.setVisibility(View.GONE);
                ivDescriptionOfBusinessCooperation.setVisibility(View.GONE);
                ivFeedback.setImageResource(R.drawable.icon_feedback_checked);
                ivBusinessCooperation.setImageResource(R.drawable.icon_business_cooperation_unchecked);
            } else if (v == ivBusinessCooperation) {
                // The keyboard is hidden here because the text field it would serve is about to
                // become GONE.
                if (KeyboardUtils.isSoftInputVisible(getActivity())) {
                    KeyboardUtils.hideSoftInput(getActivity());
                }
                feedBackContentTv.setVisibility(View.GONE);
                releaseBtn.setVisibility(View.GONE);
                llBusinessCooperation.setVisibility(View.VISIBLE);
                ivDescriptionOfBusinessCooperation.setVisibility(View.VISIBLE);
                ivFeedback.setImageResource(R.drawable.icon_feedback_unchecked);
                ivBusinessCooperation.setImageResource(R.drawable.icon_business_cooperation_checked);
            }
        }

        public Builder setListener(OnClickListener listener) {
            this.mListener = listener;
            return this;
        }

        /**
         * Closes the dialog and returns this builder; unlike the cancel icon, it does not hide the
         * soft keyboard first.
         */
        public Builder setDismiss() {
            dismiss();
            return this;
        }
    }
}
