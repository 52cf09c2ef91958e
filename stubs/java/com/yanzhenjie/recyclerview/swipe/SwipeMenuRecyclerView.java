// Stand-in for recyclerview-swipe's SwipeMenuRecyclerView: a RecyclerView whose rows open their menu over the row on a long press or a sideways fling, and report row taps.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class SwipeMenuRecyclerView extends RecyclerView {

    public static final int LEFT_DIRECTION = 1;
    public static final int RIGHT_DIRECTION = -1;

    private SwipeMenuCreator swipeMenuCreator;
    private SwipeMenuItemClickListener swipeMenuItemClickListener;
    private SwipeItemClickListener swipeItemClickListener;
    private PopupWindow openMenu;

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Unlike the real library, where dragging a row sideways slides it aside to uncover the
        // menu on the side it moves away from, a quick sideways fling here opens both menus at
        // once in a popup laid over the row.
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
                if (down != null && Math.abs(velocityX) > Math.abs(velocityY)) {
                    View row = findChildViewUnder(down.getX(), down.getY());
                    if (row != null) openMenu(row);
                }
                return false;
            }
        });
        addOnItemTouchListener(new SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                detector.onTouchEvent(e);
                return false;
            }
        });
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View row) {
                // a row the adapter made clickable itself keeps its own listener
                if (swipeItemClickListener != null && !row.hasOnClickListeners()) {
                    row.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position = getChildAdapterPosition(v);
                            if (position != NO_POSITION) swipeItemClickListener.onItemClick(v, position);
                        }
                    });
                }
                if (swipeMenuCreator != null) {
                    // A long press opening the menu belongs only to this stub; in the real library
                    // a long press starts an item drag, and only when that is enabled.
                    row.setOnLongClickListener(new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            return openMenu(v);
                        }
                    });
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View row) {
            }
        });
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        swipeMenuCreator = creator;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        swipeMenuItemClickListener = listener;
    }

    public void setSwipeItemClickListener(SwipeItemClickListener listener) {
        swipeItemClickListener = listener;
    }

    /** Shows the row's menus over it: the left menu at its left edge, the right menu at its right edge. */
    private boolean openMenu(View row) {
        final int adapterPosition = getChildAdapterPosition(row);
        if (swipeMenuCreator == null || adapterPosition == NO_POSITION) return false;
        SwipeMenu leftMenu = new SwipeMenu();
        SwipeMenu rightMenu = new SwipeMenu();
        swipeMenuCreator.onCreateMenu(leftMenu, rightMenu, getAdapter().getItemViewType(adapterPosition));
        if (leftMenu.items.isEmpty() && rightMenu.items.isEmpty()) return false;
        if (openMenu != null) openMenu.dismiss();
        LinearLayout bar = new LinearLayout(getContext());
        final PopupWindow popup = new PopupWindow(bar, row.getWidth(), row.getHeight(), true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        addButtons(bar, leftMenu, LEFT_DIRECTION, adapterPosition, popup);
        View gap = new View(getContext());
        gap.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        bar.addView(gap, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        addButtons(bar, rightMenu, RIGHT_DIRECTION, adapterPosition, popup);
        openMenu = popup;
        popup.showAsDropDown(row, 0, -row.getHeight());
        return true;
    }

    private void addButtons(LinearLayout bar, SwipeMenu menu, final int direction, final int adapterPosition, final PopupWindow popup) {
        for (int i = 0; i < menu.items.size(); i++) {
            final int index = i;
            SwipeMenuItem item = menu.items.get(i);
            TextView button = new TextView(item.context);
            button.setText(item.text);
            button.setTextColor(item.textColor);
            button.setGravity(Gravity.CENTER);
            if (item.backgroundRes != 0) button.setBackgroundResource(item.backgroundRes);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (swipeMenuItemClickListener == null) return;
                    Runnable closer = new Runnable() {
                        @Override
                        public void run() {
                            popup.dismiss();
                        }
                    };
                    swipeMenuItemClickListener.onItemClick(new SwipeMenuBridge(direction, index, closer), adapterPosition);
                }
            });
            bar.addView(button, new LinearLayout.LayoutParams(item.width, item.height));
        }
    }
}
