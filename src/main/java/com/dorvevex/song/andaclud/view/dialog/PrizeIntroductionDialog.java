/*
 * Shows a prize dialog whose body is a vertical list rather than text. The Builder's constructor
 * applies window settings, then initView finds the cancel icon and the RecyclerView, fills the
 * backing list with three empty strings and attaches a PrizeIntroductionAdapter using the item
 * layout. The cancel icon dismisses the dialog.
 */
package com.dorvevex.song.andaclud.view.dialog;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.dorvevex.song.andaclud.R;
import com.dorvevex.song.andaclud.mvp.adapter.PrizeIntroductionAdapter;
import com.dorvevex.song.andaclud.view.dialog.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 奖品介绍
 */
public class PrizeIntroductionDialog {

    public interface OnClickListener {
        void onClick(Dialog dialog, String content);
    }

    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements View.OnClickListener {

        /**
         * Backing list handed to the adapter; it is filled once in initView, so it holds three
         * entries after construction.
         */
        private List<String> datas = new ArrayList<>();
        private OnClickListener mListener;
        private AppCompatImageView mIvCancel;
        private RecyclerView mRecyclerView;

        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_prize_introduction);
            setAnimStyle(R.style.BottomAnimStyle);
            setGravity(Gravity.CENTER);
            setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            initView();
            setListenr();
        }

        private void initView() {
            mIvCancel = findViewById(R.id.iv_cancel);
            mRecyclerView = findViewById(R.id.recycler_view);

            // 三个占位条目
            datas.add("");
            datas.add("");
            datas.add("");
            // The adapter is created only after the three entries are added.
            PrizeIntroductionAdapter mAdapter = new PrizeIntroductionAdapter(R.layout.item_prize_introduction,datas);
            // A LinearLayoutManager built from just a context lays items out vertically, one per
            // row.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mRecyclerView.setAdapter(mAdapter);
        }

        private void setListenr() {
            mIvCancel.setOnClickListener(this);
        }

        public Builder setContent(String content) {
            return this;
        }

        @Override
        public void onClick(View v) {
            // Closing is the only action, and the cancel icon is the one view wired to this
            // handler.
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
