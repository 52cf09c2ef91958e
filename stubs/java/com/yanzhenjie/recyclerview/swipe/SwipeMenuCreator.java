// Stand-in for recyclerview-swipe's SwipeMenuCreator: fills a row's left and right menus when they are about to show.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType);
}
