/*
 * Builds a full-width dialog anchored to the bottom of the screen that shows video comments in a
 * horizontally scrolling list, with a header that holds the comment count. The constructor
 * inflates the layout, looks up the views and wires their handlers. Callers then feed data through
 * setData, addMoreData, addData and updateCurrentData. Each of these changes the shared datas list
 * in place and refreshes the adapter. Taps on the like button, the comment area and load-more
 * swipes go to the OnClickListener, which must be set through setListener before any of them fire,
 * since the handlers call it directly.
 */
package com.dorvevex.song.andaclud.view.dialog;

import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvevex.song.andaclud.R;
import com.dorvevex.song.andaclud.mvp.adapter.VideoCommentListAdapter;
import com.dorvevex.song.andaclud.mvp.model.bean.VideoCommentBean;
import com.dorvevex.song.andaclud.mvp.model.bean.VideoCommentZanBean;
import com.dorvevex.song.andaclud.view.dialog.base.BaseDialog;
import com.scwang.smartrefresh.horizontal.SmartRefreshHorizontal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import net.studymongolian.mongollibrary.MongolLabel;

public class VideoCommentListDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> implements View.OnClickListener {

        private RelativeLayout mRlComment;
        private AppCompatImageView mIvCancel;
        private SmartRefreshHorizontal mCommentSrl;
        private RecyclerView mRcvComment;

        /**
         * This same list instance is handed to the adapter, so the view updates by changing it in
         * place and calling notifyDataSetChanged; assigning a new list here would detach it from
         * the adapter.
         */
        private List<VideoCommentBean> datas = new ArrayList<>();
        private VideoCommentListAdapter videoCommentListAdapter;
        private MongolLabel tvCommentNumber;

        private OnClickListener mListener;

        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_video_comment_list);
            setAnimStyle(R.style.BottomAnimStyle);
            setGravity(Gravity.BOTTOM);
            setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            // initView must run before setListenr, because setListenr uses the views and adapter
            // that initView assigns.
            initView();
            setListenr();
        }


        private void initView() {
            mIvCancel = (AppCompatImageView) findViewById(R.id.iv_cancel);
            mRlComment = (RelativeLayout) findViewById(R.id.rl_comment);
            mCommentSrl = (SmartRefreshHorizontal) findViewById(R.id.comment_srl);
            mRcvComment = (RecyclerView) findViewById(R.id.rcv_comment);
            videoCommentListAdapter = new VideoCommentListAdapter(R.layout.item_rv_comment2, datas);
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
            mRcvComment.setLayoutManager(linearLayoutManager);
            mRcvComment.setAdapter(videoCommentListAdapter);
            // The header is inflated with no parent, so it gets no layout params from the XML
            // root; the header container's params are set explicitly below.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_ui_video_comment_header_view, null);
            videoCommentListAdapter.addHeaderView(view);
            tvCommentNumber = (MongolLabel) view.findViewById(R.id.tv_comment_number);
            // Wrap width and match height make the header a full-height column at the start of the
            // horizontal list.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT

            );

            LinearLayout headerLayout = videoCommentListAdapter.getHeaderLayout();
            headerLayout.setLayoutParams(params);


            videoCommentListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()) {
                        case R.id.ivFabulous:
                            // The position indexes datas directly, and the same index is what
                            // updateCurrentData expects when the listener reports the like result
                            // back.
                            mListener.onZan(datas.get(position).getId(), getDialog(), position);
                            break;
                    }
                }
            });
        }

        private void setListenr() {
            mIvCancel.setOnClickListener(this);
            mRlComment.setOnClickListener(this);
            // Only load-more stays enabled; pull-to-refresh is turned off.
            mCommentSrl.setEnableRefresh(false);
            mCommentSrl.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    // The loading indicator stays active until addMoreData calls finishLoadMore,
                    // so the listener is expected to answer with that call.
                    mListener.onLoadMord(getDialog());
                }
            });
        }

        @Override
        public void onClick(View view) {
            if (view == mIvCancel) {
                dismiss();
            } else if (view == mRlComment) {
                mListener.onComment(getDialog());

            }
        }

        public Builder setCommentCount(int count) {
            // A count of 12 is shown as "(12)".
            tvCommentNumber.setText("(" + count + ")");
            return this;
        }

        public Builder setListener(OnClickListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * The contents are replaced in place rather than swapping the list, which keeps the
         * adapter bound to datas.
         */
        public Builder setData(List<VideoCommentBean> list) {
            datas.clear();
            datas.addAll(list);
            videoCommentListAdapter.notifyDataSetChanged();
            return this;
        }

        public Builder addMoreData(List<VideoCommentBean> list) {
            // finishLoadMore(500) ends the load-more state after a 500 ms delay, even when the
            // list passed in is empty.
            mCommentSrl.finishLoadMore(500);
            datas.addAll(list);
            videoCommentListAdapter.notifyDataSetChanged();
            return this;
        }


        public Builder addData(VideoCommentBean videoCommentBean) {
            // A new comment is inserted at index 0, so it appears first, right after the header.
            datas.add(0, videoCommentBean);
            videoCommentListAdapter.notifyDataSetChanged();
            return this;
        }

        // Toggles the like state of the comment at the given position locally
        public Builder updateCurrentData(int positon) {
            // The liked state is read from whether is_zan() is non-empty. For example, a comment
            // with 5 zans and one entry becomes 4 with an empty list; with no entries it becomes 6
            // with one placeholder entry of empty strings.
            if (datas.get(positon).is_zan().size() > 0) {
                List<VideoCommentZanBean> list = new ArrayList<>();
                VideoCommentBean videoCommentBean = datas.get(positon);
                videoCommentBean.setZans(videoCommentBean.getZans() - 1);
                videoCommentBean.set_zan(list);
            } else {
                List<VideoCommentZanBean> list = new ArrayList<>();
                list.add(new VideoCommentZanBean("", "", "", "", ""));
                VideoCommentBean videoCommentBean = datas.get(positon);
                videoCommentBean.setZans(videoCommentBean.getZans() + 1);
                videoCommentBean.set_zan(list);
            }
            videoCommentListAdapter.notifyDataSetChanged();
            return this;
        }
    }


    /**
     * Every callback receives the dialog, so the handler can dismiss it or keep it open.
     */
    public interface OnClickListener {

        void onComment(Dialog dialog);

        void onLoadMord(Dialog dialog);

        void onZan(String id, Dialog dialog, int positon);
    }
}
