/*
 * Declares two callbacks, each receiving a single integer item count.
 */
package com.evdarel.delegate;

public interface HFDSearchItemSelector {

    public void onItemClicked(int itemCount);
    public void onValueItemClicked(int itemCount);
}
