/*
 * Shows a screen with an avatar and several Mongolian text fields. Every way out (the back key,
 * the action-bar back arrow, and the iv_save and iv_cancel icons) opens the same two-button
 * dialog, whose positive button finishes the activity and whose negative button only dismisses the
 * dialog. Taps on the avatar or header views show a short toast. initData also creates a
 * TimePickerHelper and calls show(true) on it.
 */
package com.dorvevex.song.andaclud.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvevex.song.andaclud.R;
import com.dorvevex.song.andaclud.base.BaseActivity;
import com.dorvevex.song.andaclud.utils.TimePickerHelper;
import com.dorvevex.song.andaclud.view.CircleImageView;

import net.studymongolian.mongollibrary.MongolAlertDialog;
import net.studymongolian.mongollibrary.MongolEditText;
import net.studymongolian.mongollibrary.MongolToast;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.iv_logo)
    CircleImageView ivLogo;
    @BindView(R.id.et_name)
    MongolEditText etName;
    @BindView(R.id.et_sex)
    MongolEditText etSex;
    @BindView(R.id.et_age)
    MongolEditText etAge;
    @BindView(R.id.et_address)
    MongolEditText etAddress;
    @BindView(R.id.et_sign_name)
    MongolEditText etSignName;
    @BindView(R.id.iv_save)
    ImageView ivSave;
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;

    @Override
    protected void initViews(final Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);
        // Must follow setContentView, since binding looks up views in the inflated layout.
        ButterKnife.bind(this);

    }

    @Override
    protected void initData() {
        super.initData();
        actionbar_title.setText(R.string.app_setting);
        // Replaces the base back arrow behaviour, so the arrow asks first instead of closing the
        // screen.
        actionbar_left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                showAlertTwoButtonDialog();
            }
        });

        TimePickerHelper timePickerHelper = new TimePickerHelper(this);
        timePickerHelper.show(true);

    }

    @OnClick({R.id.iv_logo, R.id.rl_editor_header, R.id.iv_save, R.id.iv_cancel,R.id.iv_editor_header})
    public void onViewClicked(final View view) {
        // The three header ids share the toast; save and cancel both lead to the same confirmation
        // dialog.
        switch (view.getId()) {
            case R.id.iv_logo:
            case R.id.iv_editor_header:
            case R.id.rl_editor_header:
                MongolToast.makeText(mContext,"\u1826\u1837\u182f\u1826\u182d\u1821\u202f\u1836\u1822!",Toast.LENGTH_SHORT).show();
                break;
            case R.id.iv_save:
                showAlertTwoButtonDialog();
                break;
            case R.id.iv_cancel:
                showAlertTwoButtonDialog();
                break;
        }

    }

    private void showAlertTwoButtonDialog() {
        MongolAlertDialog.Builder builder = new MongolAlertDialog.Builder(this);
        builder.setMessage("\u1820\u1822\u182f\u202f\u1824\u1828 \u182e\u1822\u1828\u1822 \u1826\u1837\u182f\u1826\u182d\u1821\u202f\u1836\u1822 \u1830\u1821\u1837\u1822\u182d\u1821\u182d\u1821\u1833 \u1824\u1837\u1824\u1830\u1833\u1820\u182d");
        // Colours are in #AARRGGBB form, so each one carries its own alpha byte.
        builder.setPositiveButtonTextColor(Color.parseColor("#e4e44545"));
        builder.setPositiveButton("\u1832\u1821\u1822\u182e\u1825", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {

                // The positive button is the only path in this class that closes the screen.
                finish();

            }
        });
        builder.setNegativeButtonTextColor(Color.parseColor("#ffb0b0b0"));
        builder.setNegativeButton("\u1826\u182d", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key alone never closes the screen and always goes
        // through the dialog.
        showAlertTwoButtonDialog();
    }

    @Override
    public void showEmptyView(final boolean is_empty) {

    }
}
