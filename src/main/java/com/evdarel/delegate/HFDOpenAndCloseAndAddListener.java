package com.evdarel.delegate;

import android.view.View;

/**
 * This is HFDOpenAndCloseAndAddListener interface for open,close and add button click listener
 *
 */
public interface HFDOpenAndCloseAndAddListener {
    /**
     * Each callback receives the clicked view as its only context.
     */
    public void openClick(View view);

    public void closeClick(View view);

    public void addClick(View view);

}
