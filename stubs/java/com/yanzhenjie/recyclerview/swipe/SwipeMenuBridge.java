// Stand-in for recyclerview-swipe's SwipeMenuBridge: which menu item was tapped, on which side, and a way to close the menu.
package com.yanzhenjie.recyclerview.swipe;

public class SwipeMenuBridge {

    private final int direction;
    private final int position;
    private final Runnable closer;

    SwipeMenuBridge(int direction, int position, Runnable closer) {
        this.direction = direction;
        this.position = position;
        this.closer = closer;
    }

    /** SwipeMenuRecyclerView.LEFT_DIRECTION or RIGHT_DIRECTION. */
    public int getDirection() {
        return direction;
    }

    /** The item's place in its menu. */
    public int getPosition() {
        return position;
    }

    public void closeMenu() {
        closer.run();
    }
}
