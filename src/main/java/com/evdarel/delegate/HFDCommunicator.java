package com.evdarel.delegate;

/**
 * HFDCommunicator is a interface for left and right button clicks.
 */

public interface HFDCommunicator {
    /**
     * These callbacks carry no arguments, so any state must live in the implementer.
     */
    public void onButtonLeftClick();

    public void onButtonRightClick();
}
