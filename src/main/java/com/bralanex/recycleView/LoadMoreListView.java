package com.bralanex.recycleView;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.bralanex.recycleView.interfaces.DismissCallbacks;
import com.bralanex.recycleView.interfaces.LoadMoreListener;
import com.bralanex.recycleView.utils.RecyclerOnScrollListener;
import com.bralanex.recycleView.utils.SwipeDismissRecyclerViewTouchListener;

/**
 * <p>
 * This class can be used to show a list with swipe and load more functionality.
 * </p>
 * <p>To get using this class, initialize this class and call {@link #setLoadMoreListener(LoadMoreListener)} to set the callbacks.</p>
 * For swipe functionality , call {@link #setSwipeDismissAndDragListener(DismissCallbacks, boolean)}.
 */
public class LoadMoreListView extends RecyclerView {

    private LoadMoreListener listener;
    private DismissCallbacks dismissCallback;
    private SwipeDismissRecyclerViewTouchListener swipeDismissRecyclerViewTouchListener;
    private SwipeRefreshLayout srfl;

    /**
     * Requires the context itself to implement LoadMoreListener; otherwise the cast throws.
     */
    public LoadMoreListView(Context context) {
        super(context);
        init((LoadMoreListener) context);
    }

    /**
     * The swipe layout goes to the scroll listener, so pull-to-refresh is enabled only while the
     * first item is fully visible.
     */
    public LoadMoreListView(Context context, SwipeRefreshLayout mswipeLayout, LoadMoreListener mloadMoreListener) {
        super(context);
        srfl = mswipeLayout;
        init(mloadMoreListener);
    }

    /**
     * The XML constructors set no listener; call init or setLoadMoreListener afterwards.
     */
    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Initialize the RecyclerView
     *
     * @param listener Interface to update when loadMoreListener has started
     */
    public void init(LoadMoreListener listener) {
        this.listener = listener;
        // Lets RecyclerView skip a full re-layout when adapter contents change, on the promise
        // that the view's own size does not depend on them.
        setHasFixedSize(true);
    }


    /**
     * Call this to enable swipe support for list
     *
     * @param dismissCallback
     *            Dismiss callback
     * @param isSwipeAllowed
     *            not used
     */
    public void setSwipeDismissAndDragListener(DismissCallbacks dismissCallback, boolean isSwipeAllowed) {
        this.dismissCallback = dismissCallback;

        swipeDismissRecyclerViewTouchListener = new SwipeDismissRecyclerViewTouchListener(this, this.dismissCallback);

        // Replaces any touch listener set before.
        this.setOnTouchListener(swipeDismissRecyclerViewTouchListener);

    }

    public SwipeDismissRecyclerViewTouchListener getSwipeDismissRecyclerViewTouchListener() {
        return swipeDismissRecyclerViewTouchListener;
    }

    /**
     * Sets {@link #swipeDismissRecyclerViewTouchListener}
     *
     * @param swipeDismissRecyclerViewTouchListener {@link SwipeDismissRecyclerViewTouchListener}
     */
    public void setSwipeDismissRecyclerViewTouchListener(SwipeDismissRecyclerViewTouchListener swipeDismissRecyclerViewTouchListener) {
        // Only stores the listener; it is not registered for touch events.
        this.swipeDismissRecyclerViewTouchListener = swipeDismissRecyclerViewTouchListener;
    }


    /**
     * Set the Load more listener interface
     *
     * @param listener
     */


    public void setLoadMoreListener(LoadMoreListener listener) {
        this.listener = listener;
        if (this.listener != null) {
            // A scroll listener is only attached if a layout manager is already set, so set the
            // layout manager before calling this.
            if (getLayoutManager() instanceof LinearLayoutManager) {
                // Replaces any scroll listener set before. A null listener attaches nothing new.
                setOnScrollListener(new RecyclerOnScrollListener((LinearLayoutManager) getLayoutManager(), srfl) {
                    @Override
                    public void onLoadMore(int current_page) {
                        LoadMoreListView.this.listener.onLoadMoreStarted();
                    }
                });
            } else if (getLayoutManager() instanceof GridLayoutManager) {
                setOnScrollListener(new RecyclerOnScrollListener((GridLayoutManager) getLayoutManager(), srfl) {
                    @Override
                    public void onLoadMore(int current_page) {
                        LoadMoreListView.this.listener.onLoadMoreStarted();
                    }
                });
            }
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // For upward checks (negative direction), also report scrollable when the first child sits
        // partly above the top edge, even if RecyclerView says it cannot scroll.
        if (direction < 1) {
            boolean original = super.canScrollVertically(direction);
            return !original && getChildAt(0) != null && getChildAt(0).getTop() < 0 || original;
        }
        return super.canScrollVertically(direction);
    }
}
