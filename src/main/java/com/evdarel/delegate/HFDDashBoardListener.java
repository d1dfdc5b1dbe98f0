/*
 * Declares seven click callbacks, each passing the anchor View and an item count; five also pass a
 * status integer, while onDeleteClick and onUndoClick do not.
 */
package com.evdarel.delegate;

import android.view.View;

public interface HFDDashBoardListener {

    public void onItemClick(View anchor, int status, int itemCount);

    public void onDeleteClick(View anchor, int itemCount);

    public void onInfoClicked(View anchor, int status, int itemCount);

    public void onUndoClick(View anchor, int itemCount);

    public void onOpenClick(View anchor, int status, int itemCount);

    public void onCloseClick(View anchor, int status, int itemCount);

    public void onAddClick(View anchor, int status, int itemCount);

}
