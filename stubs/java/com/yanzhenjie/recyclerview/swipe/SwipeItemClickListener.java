// Stand-in for recyclerview-swipe's SwipeItemClickListener: told of a tap on a row of a SwipeMenuRecyclerView.
package com.yanzhenjie.recyclerview.swipe;

import android.view.View;

public interface SwipeItemClickListener {
    void onItemClick(View itemView, int position);
}
