package com.bralanex.recycleView.utils;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerOnScrollListener listens for the RecyclerView at the Bottom and call the onLoadMore
 */
public abstract class RecyclerOnScrollListener extends RecyclerView.OnScrollListener {


    public static String TAG = "RecyclerOnScrollListener";
    private int previousTotal = 0; // The total number of items in the dataset after the last load
    /**
     * Starts true, so a load can only fire after a scroll has recorded an item count above 1.
     */
    private boolean loading = true; // True if we are still waiting for the last set of data to load.
    private int visibleThreshold = 1; // The minimum amount of items to have below your current scroll position before loading more.
    int firstVisibleItem, visibleItemCount, totalItemCount;

    private int current_page = 1;
    private List<OnScrollListener> mScrollListeners = new ArrayList<OnScrollListener>();
    private SwipeRefreshLayout mSwipeLayout;
    private int mExpectedVisiblePosition = 0;

    private LinearLayoutManager mLinearLayoutManager;

    public RecyclerOnScrollListener(SwipeRefreshLayout swipeLayout) {
        mSwipeLayout = swipeLayout;
    }

    public RecyclerOnScrollListener(LinearLayoutManager linearLayoutManager, SwipeRefreshLayout swipeLayout) {
        this.mLinearLayoutManager = linearLayoutManager;
        mSwipeLayout = swipeLayout;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Forward the scroll event to the registered listeners.

        if (null != mSwipeLayout) {
            // Listeners are notified only when a swipe layout was given.
            notifyOnScrolled(recyclerView, dx, dy);
        }

        LinearLayoutManager layoutManager = mLinearLayoutManager != null
                ? mLinearLayoutManager : (LinearLayoutManager) recyclerView.getLayoutManager();
        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = layoutManager.getItemCount();
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        if (loading) {
            // Loading ends only when the total exceeds the last recorded total by at least two.
            // With previousTotal 20, a count of 21 keeps waiting, while 30 ends it and records 30.
            if (totalItemCount > (previousTotal + 1)) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // With 30 items, 8 visible and first visible 21, the check is 22 <= 22, so the next page
        // loads.
        if (!loading && (totalItemCount - visibleItemCount)
                <= (firstVisibleItem + visibleThreshold)) {
            // End has been reached

            current_page++;

            onLoadMore(current_page);

            // Blocks further requests until the item count grows again.
            loading = true;
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        if (null != mSwipeLayout) {
            notifyScrollStateChanged(recyclerView, newState);

            int currentFirstVisiblePosition = 0;

            // Requires a LinearLayoutManager or a subclass of it.
            currentFirstVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            // Only allow pull to refresh while the first item is fully visible
            if (currentFirstVisiblePosition != RecyclerView.NO_POSITION) {
                // While no item is fully visible, the enabled state is left as it was.
                mSwipeLayout.setEnabled(currentFirstVisiblePosition == mExpectedVisiblePosition);
            }
        }
    }

    private void notifyOnScrolled(RecyclerView view, int dx, int dy) {
        for (OnScrollListener listener : mScrollListeners) {
            listener.onScrolled(view, dx, dy);
        }
    }

    private void notifyScrollStateChanged(RecyclerView view, int newState) {
        for (OnScrollListener listener : mScrollListeners) {
            listener.onScrollStateChanged(view, newState);
        }
    }

    /**
     * Triggers when loading more
     *
     * @param current_page Load page requested
     */
    public abstract void onLoadMore(int current_page);
}
