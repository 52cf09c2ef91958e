/*
 * Shows a centered, full-width dialog built entirely from its layout. The Builder only configures
 * the layout, animation style, gravity and width. It reads no views and passes nothing back to
 * callers, so setDismiss is its only action after construction.
 */
package com.dorvevex.song.andaclud.view.dialog;

import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.dorvevex.song.andaclud.R;
import com.dorvevex.song.andaclud.view.dialog.base.BaseDialog;

/**
 * description: 推荐使用耳机
 */
public class RecommendUsingHeadphonesDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements View.OnClickListener {

        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_recommend_using_headphones);
            setAnimStyle(R.style.BottomAnimStyle);
            setGravity(Gravity.CENTER);
            setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            initView();
            setListenr();
        }

        /**
         * Closes the dialog and returns the builder so the call can end a chain.
         */
        public Builder setDismiss() {
            dismiss();
            return this;
        }

        private void initView() {

        }

        private void setListenr() {

        }

        @Override
        public void onClick(View v) {

        }
    }
}
