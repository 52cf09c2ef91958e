/*
 * Lists downloaded accompaniments and gives each row a hidden panel with upload and delete
 * actions, which opens when the row's editor area is tapped. Open state lives in isClicks, a list
 * of flags kept parallel to mList. Each edit tap clears every flag, sets only the tapped item's
 * flag and rebinds the whole list, so at most one panel is open at a time. Delete asks for
 * confirmation first, then removes the item and its flag at the same index, saves the remaining
 * list and animates the removal.
 */
package com.dorvevex.song.andaclud.mvp.my;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dorvevex.song.andaclud.AppDataKt;
import com.dorvevex.song.andaclud.R;
import com.dorvevex.song.andaclud.mvp.model.bean.DownloadAccompBean;
import com.dorvevex.song.andaclud.view.ZQImageViewRoundOval;

import java.util.ArrayList;
import java.util.List;

import net.studymongolian.mongollibrary.MongolAlertDialog;
import net.studymongolian.mongollibrary.MongolTextView;
import net.studymongolian.mongollibrary.MongolToast;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

/**
 * 点击编辑拉出二级按钮：上传，删除
 */


public class DownloadAccompAdapter extends SuperAdapter<DownloadAccompBean> {
    private Context mContext;
    /**
     * Holds one flag per item, matched to mList by index; true means that row's panel is open. The
     * constructor fills it with false, sized to the list at that moment.
     */
    private List<Boolean> isClicks;
    private Activity activity;
    /**
     * Holds the caller's list itself. It is used to find items by identity and to remove them on
     * delete.
     */
    private ArrayList<DownloadAccompBean> mList;
    private AppCompatImageView iv_editor;

    public DownloadAccompAdapter(Activity context,
                                 ArrayList<DownloadAccompBean> items, int
                                         layoutResId) {
        super(context, items, layoutResId);
        mContext = context;
        activity = context;
        mList = items;
        isClicks = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            isClicks.add(i, false);
        }

    }


    @Override
    public void onBind(SuperViewHolder holder, int viewType, final int
            layoutPosition, DownloadAccompBean item) {
        ZQImageViewRoundOval ivSongCover =
                holder.findViewById(R.id.iv_cover);
        ivSongCover.setType(1);
        ivSongCover.setRoundRadius(9);
        Glide.with(mContext)
                .load(item.getCover())
                .into(ivSongCover);
        MongolTextView tvTitle = holder.findViewById(2131297200);
        tvTitle.setText(item.getTitle());
        MongolTextView tvDesc = holder.findViewById(R.id.tv_desc);
        tvDesc.setText(item.getDesc());
        iv_editor = holder.findViewById(R.id.iv_editor);
        final LinearLayout lin_upload_delete = holder.findViewById(R.id.lin_upload_delete);
        // The panel state comes from the flag at the bound position, and an open row plays the
        // slide-up animation again each time it is rebound.
        if (isClicks.get(layoutPosition)) {
            lin_upload_delete.setVisibility(View.VISIBLE);
            //有个底部拉上来的动画
            showAnima(lin_upload_delete);
        } else {
            lin_upload_delete.setVisibility(View.GONE);
        }

        // Clearing every flag first leaves at most one set. notifyDataSetChanged then rebinds all
        // rows, which closes any panel that was open before. The tapped item's index is looked up
        // by identity when the tap happens.
        holder.setOnClickListener(R.id.lin_editor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < isClicks.size(); i++) {
                    isClicks.set(i, false);
                }
                isClicks.set(indexOfItem(item), true);
                notifyDataSetChanged();
            }
        });
        // Upload only shows a Snackbar, then clears this row's flag and closes its panel.
        holder.setOnClickListener(R.id.tv_upload, v -> {
            Snackbar.make(v, "开发中", Snackbar.LENGTH_SHORT).show();
            //上传
            isClicks.set(indexOfItem(item), false);
            lin_upload_delete.setVisibility(View.GONE);
            dismissAnima(lin_upload_delete);
        });
        // The index is looked up at tap time, and the dialog keeps that index until the user
        // confirms.
        holder.setOnClickListener(R.id.tv_delete, view -> {
            //删除
            showAlertTwoButtonDialog(activity, lin_upload_delete,
                    indexOfItem(item), view);

        });
    }

    private void showAnima(final LinearLayout container) {
        // The panel starts one of its own heights below its place (y delta 1.0) and ends at 0, so
        // it rises into view over 500 ms and slows as it settles.
        Animation mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
                0.0f);
        mShowAction.setDuration(500);
        mShowAction.setInterpolator(new DecelerateInterpolator());
        // setAnimation attaches the animation instead of starting it at once, so it plays when the
        // panel next draws.
        container.setAnimation(mShowAction);
    }

    private void dismissAnima(final LinearLayout container) {
        // Mirrors the show animation: y goes from 0 to one of its own heights, which slides the
        // panel down.
        Animation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                1.0f);
        mHiddenAction.setDuration(500);
        mHiddenAction.setInterpolator(new DecelerateInterpolator());
        container.setAnimation(mHiddenAction);
    }

    /**
     * Closes any open panel by clearing all flags and rebinding the list.
     */
    public void onClick(int position) {
        for (int i = 0; i < isClicks.size(); i++) {
            isClicks.set(i, false);
        }
        notifyDataSetChanged();
    }

    private int indexOfItem(DownloadAccompBean item) {
        // Matches by reference, so a bean that is equal but a separate object is not found.
        // Returns -1 when the item is absent.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i) == item) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 删除对话框
     *
     * @param context
     */
    private void showAlertTwoButtonDialog(Context context,
                                          final LinearLayout
                                                  lin_upload_delete, final int layoutPosition, View view) {
        MongolAlertDialog.Builder builder = new MongolAlertDialog.Builder(context);
        builder.setMessage("\u1832\u1820 \u1824\u1833\u1824\u182c\u1820\u1828 \u182c\u1820\u1830\u1824\u182c\u1824\u202f\u1824\u1824 ?"
        );
        builder.setPositiveButtonTextColor(Color.parseColor("#e4e44545"));
        builder.setPositiveButton("\u1832\u1821\u1822\u182e\u1825", new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                //  根据位置删除数据
                mList.remove(layoutPosition);
                // Removing the flag at the same index as the removed item keeps isClicks aligned
                // with mList.
                isClicks.remove(layoutPosition);
                // The shortened list is saved, then notifyItemRemoved animates only that row out
                // instead of rebinding every row.
                AppDataKt.saveDownAccompanimentRecord(mList);
                DownloadAccompAdapter.this.notifyItemRemoved(layoutPosition);
                lin_upload_delete.setVisibility(View.GONE);
                dismissAnima(lin_upload_delete);

                MongolToast.makeText(mContext, "\u1828\u1822\u182d\u1821\u1828\u1833\u1821 \u182c\u1820\u1830\u1824\u182a\u1820", Toast.LENGTH_SHORT).show();
            }
        });
        builder.setNegativeButtonTextColor(Color.parseColor("#ffb0b0b0"));
        // Cancel only dismisses the dialog.
        builder.setNegativeButton("\u1826\u182d\u1821\u1822", (dialog, which) -> dialog.dismiss());
        builder.create().show();

    }

}
