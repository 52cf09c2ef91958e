// Stand-in for SuperAdapter's SuperAdapter: rows of one layout bound by onBind, with an optional header row and a row click listener.
package org.byteam.superadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import java.util.List;

public abstract class SuperAdapter<T> extends RecyclerView.Adapter<SuperViewHolder> {

    private static final int ITEM_VIEW = 0;
    private static final int HEADER_VIEW = 0x10000111;

    private final Context context;
    private final List<T> items;
    private final int layoutResId;
    private View header;
    private OnItemClickListener onItemClickListener;

    /** Keeps the given list itself, so changes made to it show after a notify call. */
    public SuperAdapter(Context context, List<T> items, int layoutResId) {
        this.context = context;
        this.items = items;
        this.layoutResId = layoutResId;
    }

    /** Binds one row; layoutPosition counts from the first row, a header included. */
    public abstract void onBind(SuperViewHolder holder, int viewType, int layoutPosition, T item);

    private int headerCount() {
        return header == null ? 0 : 1;
    }

    public void addHeaderView(View header) {
        this.header = header;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return headerCount() + items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? HEADER_VIEW : ITEM_VIEW;
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_VIEW) return new SuperViewHolder(header);
        return new SuperViewHolder(LayoutInflater.from(context).inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(final SuperViewHolder holder, int position) {
        final int viewType = holder.getItemViewType();
        if (viewType == HEADER_VIEW) return;
        if (onItemClickListener != null) {
            // set before onBind, so a listener that onBind sets on the row wins
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int at = holder.getAdapterPosition();
                    if (at != RecyclerView.NO_POSITION && onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, viewType, at);
                    }
                }
            });
        }
        onBind(holder, viewType, position, items.get(position - headerCount()));
    }
}
