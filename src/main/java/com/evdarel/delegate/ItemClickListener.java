package com.evdarel.delegate;

import android.view.View;

/**
 * ItemClickListener:
 * this interface used to which click is performed on item view
 */
public interface ItemClickListener {
    /**
     * Each callback passes the row view and its status value.
     */
    public void OnItemClick(View view, int status);

    public void onDeleteClick(View view, int status);

    public void onUndoClick(View view, int status);
}
