package com.evdarel.delegate;

/**
 * Used for whenever user need to load more data for listing
 */
public interface HFDLoadMoreListener {
    /**
     * Called with an item count when more listing data should be loaded.
     */
    void onLoadMore(int itemCount);
}
