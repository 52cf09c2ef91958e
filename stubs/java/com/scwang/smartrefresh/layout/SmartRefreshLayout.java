// Stand-in for SmartRefreshLayout: holds one content view; pulling it down past the header (or autoRefresh) starts a refresh, pulling it up past the footer or scrolling it to its end starts a load-more, and the finish calls end them.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ScrollingView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    // what the header and footer are told to show
    public static final int STATE_PULLING = 1;
    public static final int STATE_RELEASE = 2;
    public static final int STATE_WORKING = 3;
    public static final int STATE_DONE = 4;
    public static final int STATE_FAILED = 5;
    public static final int STATE_NOTHING = 6;
    public static final int STATE_WAITING = 7;

    private static final int IDLE = 0;
    private static final int PULLING_DOWN = 1;
    private static final int REFRESHING = 2;
    private static final int PULLING_UP = 3;
    private static final int LOADING = 4;

    /** Pulled sideways instead of up and down (set by SmartRefreshHorizontal). */
    protected boolean horizontal;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final int defaultSize;
    private RefreshHeader header;
    private ClassicsFooter footer;
    private View content;
    private int state = IDLE;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean noMoreData;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private SimpleMultiPurposeListener multiPurposeListener;
    private float downAlong;
    private float downAcross;
    private boolean dragging;
    private int offset;
    private ValueAnimator animator;

    // reaching the end of the content by scrolling starts a load-more
    private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            loadMoreAtEnd();
        }
    };
    // a RecyclerView reports its scrolls at once, before the next frame
    private final RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            loadMoreAtEnd();
        }
    };
    private RecyclerView watchedRecycler;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        defaultSize = (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && header == null) {
                header = (RefreshHeader) child;
            } else if (child instanceof ClassicsFooter && footer == null) {
                footer = (ClassicsFooter) child;
            } else if (content == null) {
                content = child;
            }
        }
        // With no header child, this stub adds a ClassicsHeader, and with no footer child, a
        // ClassicsFooter. The library, when no default creator has been set, adds a
        // BezierRadarHeader and a BallPulseFooter instead.
        if (header == null) {
            ClassicsHeader classicsHeader = new ClassicsHeader(getContext());
            addView(classicsHeader, 0);
            header = classicsHeader;
        }
        if (footer == null) {
            footer = new ClassicsFooter(getContext());
            addView(footer);
        }
        place(header.getView(), true);
        place(footer, false);
        moveTo(0);
    }

    /** The header goes before the content's start, the footer after its end, both out of sight at rest. */
    private void place(View view, boolean atStart) {
        LayoutParams params = horizontal
                ? new LayoutParams(defaultSize, LayoutParams.MATCH_PARENT, atStart ? Gravity.LEFT : Gravity.RIGHT)
                : new LayoutParams(LayoutParams.MATCH_PARENT, defaultSize, atStart ? Gravity.TOP : Gravity.BOTTOM);
        view.setLayoutParams(params);
    }

    private int sizeOf(View view) {
        int size = horizontal ? view.getWidth() : view.getHeight();
        return size > 0 ? size : defaultSize;
    }

    private int headerSize() {
        return sizeOf(header.getView());
    }

    private int footerSize() {
        return sizeOf(footer);
    }

    private int maxDrag() {
        return headerSize() * 5 / 2;
    }

    private void shift(View view, float by) {
        if (horizontal) view.setTranslationX(by);
        else view.setTranslationY(by);
    }

    private void moveTo(int offset) {
        this.offset = offset;
        if (content != null) shift(content, offset);
        if (header != null) shift(header.getView(), offset - headerSize());
        if (footer != null) shift(footer, offset + footerSize());
        // Only header movement reaches the multi-purpose listener here, and only at offsets of
        // zero or more. The library also tells that listener of footer movement through
        // onFooterMoving, and of state changes and finish events, none of which this stub sends.
        if (multiPurposeListener != null && offset >= 0) {
            multiPurposeListener.onHeaderMoving(header, dragging, offset / (float) headerSize(), offset, headerSize(), maxDrag());
        }
    }

    private void animateTo(int target) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(offset, target).setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private static View scrollingViewIn(View view) {
        if (view instanceof ScrollingView || view instanceof AbsListView
                || view instanceof ScrollView || view instanceof HorizontalScrollView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = scrollingViewIn(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Whether the content can still scroll toward its start (-1) or its end (1). */
    private boolean canScroll(int direction) {
        View target = content == null ? null : scrollingViewIn(content);
        if (target == null) return false;
        return horizontal ? target.canScrollHorizontally(direction) : target.canScrollVertically(direction);
    }

    private void loadMoreAtEnd() {
        // Scrolling to the end always starts a load-more in this stub. The library does so only
        // while its auto-load-more option is on, which it is by default.
        if (state == IDLE && canLoadMore() && !noMoreData && canScroll(-1) && !canScroll(1)) startLoadMore();
    }

    private boolean canLoadMore() {
        return enableLoadMore && (loadMoreListener != null || multiPurposeListener != null);
    }

    private float along(MotionEvent event) {
        return horizontal ? event.getX() : event.getY();
    }

    private float across(MotionEvent event) {
        return horizontal ? event.getY() : event.getX();
    }

    private void startDragIfPulled(MotionEvent event) {
        float moved = along(event) - downAlong;
        if (state != IDLE || Math.abs(moved) <= touchSlop || Math.abs(moved) <= Math.abs(across(event) - downAcross)) return;
        if (moved > 0 && enableRefresh && !canScroll(-1)) {
            state = PULLING_DOWN;
        } else if (moved < 0 && canLoadMore() && !canScroll(1)) {
            state = PULLING_UP;
        } else {
            return;
        }
        dragging = true;
        downAlong += moved > 0 ? touchSlop : -touchSlop;
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
    }

    private void drag(float moved) {
        // the content follows half as far as the finger
        int to = (int) (moved / 2);
        if (state == PULLING_DOWN) {
            to = Math.max(0, Math.min(to, maxDrag()));
            header.onStateChanged(to >= headerSize() ? STATE_RELEASE : STATE_PULLING);
        } else {
            to = Math.min(0, Math.max(to, -maxDrag()));
            footer.onStateChanged(noMoreData ? STATE_NOTHING : -to >= footerSize() ? STATE_RELEASE : STATE_PULLING);
        }
        moveTo(to);
    }

    private void release() {
        if (state == PULLING_DOWN && offset >= headerSize()) {
            startRefresh();
        } else if (state == PULLING_UP && !noMoreData && -offset >= footerSize()) {
            startLoadMore();
        } else {
            state = IDLE;
            animateTo(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downAlong = along(event);
                downAcross = across(event);
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) startDragIfPulled(event);
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // taken, so that the rest of the gesture comes here when no child took it
                downAlong = along(event);
                downAcross = across(event);
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) startDragIfPulled(event);
                if (dragging) drag(along(event) - downAlong);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                break;
        }
        return true;
    }

    private void startRefresh() {
        state = REFRESHING;
        noMoreData = false;
        header.onStateChanged(STATE_WORKING);
        footer.onStateChanged(STATE_WAITING);
        animateTo(headerSize());
        if (refreshListener != null) refreshListener.onRefresh(this);
        if (multiPurposeListener != null) multiPurposeListener.onRefresh(this);
    }

    private void startLoadMore() {
        state = LOADING;
        footer.onStateChanged(STATE_WORKING);
        animateTo(-footerSize());
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
        if (multiPurposeListener != null) multiPurposeListener.onLoadMore(this);
    }

    @Override
    public boolean autoRefresh() {
        // This stub returns true whenever refresh is enabled, even while a refresh or load-more is
        // running, and the posted run then does nothing. The library returns false unless the
        // layout is idle.
        if (!enableRefresh) return false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state == IDLE) startRefresh();
            }
        });
        return true;
    }

    /** Ends a refresh after the delay; noMoreData, when given, says whether a load-more may follow. */
    private RefreshLayout endRefresh(int delayed, final boolean success, final Boolean noMoreData) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == REFRESHING) {
                    state = IDLE;
                    header.onStateChanged(success ? STATE_DONE : STATE_FAILED);
                    animateTo(0);
                }
                if (noMoreData != null) SmartRefreshLayout.this.noMoreData = noMoreData;
            }
        }, delayed);
        return this;
    }

    /** Ends a load-more after the delay; noMoreData true stops further ones until the next refresh. */
    private RefreshLayout endLoadMore(int delayed, final boolean success, final Boolean noMoreData) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (noMoreData != null) SmartRefreshLayout.this.noMoreData = noMoreData;
                if (state == LOADING) {
                    state = IDLE;
                    footer.onStateChanged(SmartRefreshLayout.this.noMoreData ? STATE_NOTHING : success ? STATE_DONE : STATE_FAILED);
                    animateTo(0);
                }
            }
        }, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        return endRefresh(0, success, null);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed, boolean success, boolean noMoreData) {
        return endRefresh(delayed, success, noMoreData);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        return endLoadMore(0, success, null);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        return endLoadMore(delayed, true, null);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed, boolean success, boolean noMoreData) {
        return endLoadMore(delayed, success, noMoreData);
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (this.header != null) removeView(this.header.getView());
        this.header = header;
        addView(header.getView(), 0);
        place(header.getView(), true);
        moveTo(offset);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    /**
     * This stub takes a SimpleMultiPurposeListener, while the library takes the
     * OnMultiPurposeListener interface, so this stub accepts only listeners built on the simple
     * class.
     */
    @Override
    public RefreshLayout setOnMultiPurposeListener(SimpleMultiPurposeListener listener) {
        multiPurposeListener = listener;
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        View target = content == null ? null : scrollingViewIn(content);
        if (target instanceof RecyclerView && target != watchedRecycler) {
            watchedRecycler = (RecyclerView) target;
            watchedRecycler.addOnScrollListener(recyclerScrollListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDetachedFromWindow();
    }
}
