/*
 * Decides which rows may be swiped away and receives dismissed positions.
 */
package com.bralanex.recycleView.interfaces;

import android.support.v7.widget.RecyclerView;

public interface DismissCallbacks {
    boolean canDismiss(int position);

    void onDismiss(RecyclerView recyclerView, int[] reverseSortedPositions);
}
