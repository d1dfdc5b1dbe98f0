package com.bralanex.recycleView.utils;

import android.support.v7.widget.RecyclerView;

/**
 * Listener that RecyclerOnScrollListener forwards its scroll events to.
 */
public interface OnScrollListener {

    void onScrolled(RecyclerView recyclerView, int dx, int dy);

    void onScrollStateChanged(RecyclerView recyclerView, int newState);
}
