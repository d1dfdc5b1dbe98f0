/*
 * Receives the pull-down gesture forwarded by TwoWayRefreshListView's refresh listener.
 */
package com.bralanex.recycleView.interfaces;

public interface PullRefreshListener {
    void OnPullRefreshed();
}
