/*
 * Collects a delivery name, phone number and address in a centered, full-width dialog and hands
 * them to the caller. The Builder looks up the three edit fields, a cancel icon and a release
 * button, and handles both clicks itself. Cancel hides the soft keyboard if it is showing and then
 * dismisses. Release passes the trimmed field values to OnClickListener.onCommit, and the dialog
 * stays open until the caller calls setDismiss.
 */
package com.dorvevex.song.andaclud.view.dialog;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.brataro.mvp.utils.KeyboardUtils;
import com.dorvevex.song.andaclud.R;
import com.dorvevex.song.andaclud.view.dialog.base.BaseDialog;

public class ReceiveCourierDialog {

    /**
     * Receives the dialog itself plus the three values in name, phone, address order, so the
     * callback can close the dialog once it accepts the input.
     */
    public interface OnClickListener {
        void onCommit(Dialog dialog, String name, String phone, String address);
    }

    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements View.OnClickListener {

        private OnClickListener mListener;
        private ImageView mIvCancel;
        private EditText mEtName;
        private EditText mEtPhone;
        private EditText mEtAddress;
        private AppCompatImageView releaseBtn;

        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_receive_courier);
            setAnimStyle(R.style.BottomAnimStyle);
            setGravity(Gravity.CENTER);
            setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            initView();
            setListenr();
        }

        private void initView() {
            mIvCancel = findViewById(2131296401);
            releaseBtn = findViewById(R.id.release_btn);
            mEtName = findViewById(R.id.et_receive_courier_name);
            mEtPhone = findViewById(R.id.et_receive_courier_phone);
            mEtAddress = findViewById(R.id.et_receive_courier_Address);
        }

        private void setListenr() {
            mIvCancel.setOnClickListener(this);
            releaseBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == mIvCancel) {
                if (KeyboardUtils.isSoftInputVisible(getActivity())) {
                    KeyboardUtils.hideSoftInput(getActivity());
                }
                dismiss();
            } else if (v == releaseBtn) {
                TextUtils.isEmpty(mEtName.getText().toString().trim());
                TextUtils.isEmpty(mEtPhone.getText().toString().trim());
                TextUtils.isEmpty(mEtAddress.getText().toString().trim());
                // Values are trimmed before delivery, so a name typed as "  abc  " arrives as
                // "abc" and an untouched field arrives as an empty string. setListener must have
                // been called first, because mListener is used without a check.
                mListener.onCommit(getDialog(),
                        mEtName.getText().toString().trim(),
                        mEtPhone.getText().toString().trim(),
                        mEtAddress.getText().toString().trim());
            }
        }

        public Builder setListener(OnClickListener listener) {
            this.mListener = listener;
            return this;
        }

        /**
         * Closes the dialog without hiding the keyboard, unlike the cancel icon path.
         */
        public Builder setDismiss() {
            dismiss();
            return this;
        }
    }
}
