package com.evdarel.delegate;

/**
 * Whenever want to refresh current screen need to use this interface
 */
public interface HFDPageRefreshlistener {
    /**
     * HFDHotelSelectionDialogFragment calls this on the main activity after the hotel is switched.
     */
    public void refreshPage();
}
