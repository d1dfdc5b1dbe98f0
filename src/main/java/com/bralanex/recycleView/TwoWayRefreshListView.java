package com.bralanex.recycleView;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.bralanex.recycleView.interfaces.LoadMoreListener;
import com.bralanex.recycleView.interfaces.PullRefreshListener;

/**
 * <p>
 *  This class can be used to show a view with swipe to refresh and load more functionality.
 * </p>
 * <p>To get using this class, initialize this class with {@link #init(Context, LoadMoreListener)}.</p>
 * <p>For swipe to refresh functionality , call {@link #setPullRefreshListener(PullRefreshListener)}.</p>
 * <p>
 *     Pull down to refresh will call the {@link PullRefreshListener#OnPullRefreshed()}</p>
 */
public class TwoWayRefreshListView extends SwipeRefreshLayout {

    protected LoadMoreListView loadMoreListView;
    private View myScrollableView = null;
    private PullRefreshListener refreshListener;

    public TwoWayRefreshListView(Context context) {
        super(context);
    }

    public TwoWayRefreshListView(Context context, AttributeSet attr) {
        super(context, attr);
    }



    /**
     * Initialize the swipe layout with given {@link Context} and Listener
     *
     * @param context
     * @param mloadListener {@link LoadMoreListener} Load more listener interface
     */
    public void init(Context context, LoadMoreListener mloadListener) {


        // Passes this layout as the swipe layout, so the list's scroll listener can enable or
        // disable pull-to-refresh.
        loadMoreListView = new LoadMoreListView(context, TwoWayRefreshListView.this, mloadListener);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The list fills the width and wraps its content height.
        addView(loadMoreListView, layoutParams);

    }

    public LoadMoreListView getLoadMoreListView() {
        return loadMoreListView;
    }

    /**
     * Call this function to set swipe to refresh listener
     *
     * @param mpullRefreshListener Pull refresh callback listener
     */
    public void setPullRefreshListener(PullRefreshListener mpullRefreshListener) {
        this.refreshListener = mpullRefreshListener;
        // Replaces any refresh listener set before. The refreshing indicator stays on until
        // setRefreshing(false) is called.
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                TwoWayRefreshListView.this.refreshListener.OnPullRefreshed();
            }
        });

    }


    /**
     * Tells whether the scrollable child can still scroll up, so that a refresh is only
     * started when the list is at its top item.
     *
     * @return true if the child can scroll up
     */
    @Override
    public boolean canChildScrollUp() {
        // With no scrollable view, the child is treated as being at the top, so a pull may always
        // start a refresh.
        if (myScrollableView == null) {
            return false;
        } else if (myScrollableView instanceof RecyclerView) {
            final RecyclerView.LayoutManager lm= ((RecyclerView)myScrollableView).getLayoutManager();
            if(lm instanceof LinearLayoutManager) {
                // Any first fully visible position other than 0 counts as scrollable and blocks
                // refresh. This includes NO_POSITION, returned for an empty list or when no item
                // is fully visible.
                return ((LinearLayoutManager)lm).findFirstCompletelyVisibleItemPosition() != 0;
            }else if(lm instanceof StaggeredGridLayoutManager) {
                int[] firstPositions = ((StaggeredGridLayoutManager)lm).findFirstCompletelyVisibleItemPositions(null);
                for (int i = 0; i < firstPositions.length; i++) {
                    // Refresh is allowed as soon as any span shows item 0 fully.
                    if(firstPositions[i] == 0) {
                        return false;
                    }
                }
            }
            // Other layout managers always report scrollable, so refresh never starts.
            return true;
        } else if (Build.VERSION.SDK_INT < 14) {
            if (myScrollableView instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) myScrollableView;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else {
                return myScrollableView.getScrollY() > 0;
            }
        } else {
            // A negative direction means up.
            return ViewCompat.canScrollVertically(myScrollableView, -1);
        }
    }
}
