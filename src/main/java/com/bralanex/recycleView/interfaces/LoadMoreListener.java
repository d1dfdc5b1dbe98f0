/*
 * Notified when scrolling nears the list's end so more items load.
 */
package com.bralanex.recycleView.interfaces;

public interface LoadMoreListener {
    void onLoadMoreStarted();
}
