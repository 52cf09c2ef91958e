// Stand-in for recyclerview-swipe's SwipeMenuItemClickListener (two-argument form): told of a tap on a menu item, with the row's adapter position.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuItemClickListener {
    void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition);
}
