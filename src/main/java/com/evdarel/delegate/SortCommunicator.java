package com.evdarel.delegate;

/**
 * Implement this Communicator interface for make A to Z when user change the item in mnue
 */
public interface SortCommunicator {

    /**
     * When user do change in menu item update listing using this callback
     * @param position selected menu item position
     */
    public void onItemAscOrderChange(int position);
}
