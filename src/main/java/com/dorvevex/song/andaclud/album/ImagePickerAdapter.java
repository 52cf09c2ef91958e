/*
 * Shows picked images in a RecyclerView, optionally followed by an add cell, with per-image check
 * boxes for marking deletions. The item count is the list size plus one when the added flag is on,
 * and bind treats the last position as that add cell. Check marks are written into the isChoose
 * field of the ImageItem objects in the caller's list. Clicks reach the listener with the data
 * index, or -1 for the add cell.
 */
package com.dorvevex.song.andaclud.album;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.dorvevex.song.andaclud.R;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.List;

public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.SelectedPicViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<ImageItem> mData;


    /**
     * May be null; item clicks are then ignored.
     */
    private OnRecyclerViewItemClickListener listener;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    private boolean isDelete;

    public Boolean getDelete() {
        return isDelete;
    }

    /**
     * Rebinds every row so all check boxes appear or disappear together.
     */
    public void setDelete(Boolean delete) {
        isDelete = delete;
        notifyDataSetChanged();
    }

    public ImagePickerAdapter(Context context, List<ImageItem> data) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mData = data;
    }


    private boolean isAdded;

    /**
     * Does not notify the adapter, so set it before attaching or refresh afterwards, since it
     * changes the item count.
     */
    public void setAdded(boolean added) {
        isAdded = added;
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(mInflater.inflate(R.layout.list_item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {

        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // With 3 images and the flag on this returns 4: positions 0 to 2 are images, 3 is the add
        // cell.
        return isAdded ? mData.size() + 1 : mData.size();
    }


    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv_img;
        private CheckBox deletCk;
        private View deleteImageBg;
        private int clickPosition;

        public SelectedPicViewHolder(View itemView) {
            super(itemView);

            iv_img = itemView.findViewById(R.id.iv_img);
            deletCk = itemView.findViewById(R.id.deleteImage);
            deleteImageBg = itemView.findViewById(R.id.deleteImageBg);

        }

        public void bind(int position) {
            itemView.setOnClickListener(this);
            if (isAdded && position == getItemCount() - 1) {
                iv_img.setImageResource(R.drawable.selector_image_add);
                // Marks the add cell for the click listener, as -1 is never a data index.
                clickPosition = -1;
                deletCk.setVisibility(View.GONE);
                deleteImageBg.setVisibility(View.GONE);
            } else {
                ImageItem item = mData.get(position);

                // Replaced before setChecked below, so a recycled holder's old listener cannot
                // copy this item's state into the previous item.
                deletCk.setOnCheckedChangeListener((buttonView, isChecked) -> item.isChoose=isChecked);

                deleteImageBg.setOnClickListener(v -> {
                    item.isChoose=!item.isChoose;
                    // Rebinding this row runs setChecked again, so the check box follows the
                    // toggled flag.
                    ImagePickerAdapter.this.notifyItemChanged(position);
                });

                deletCk.setChecked(item.isChoose);

                // Requires the adapter to be built with an Activity context, because of this cast.
                ImagePicker.getInstance().getImageLoader().displayImage((Activity) mContext, item.path, iv_img, 0, 0);


                if (isDelete){
                    deletCk.setVisibility(View.VISIBLE);
                    deleteImageBg.setVisibility(View.VISIBLE);
                }else {
                    deletCk.setVisibility(View.GONE);
                    deleteImageBg.setVisibility(View.GONE);
                }
                clickPosition = position;
            }
        }


        @Override
        public void onClick(View v) {
            // Reports the position saved at bind time rather than asking the holder for its
            // current one.
            if (listener != null) {
                listener.onItemClick(v, clickPosition);
            }
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }


}
