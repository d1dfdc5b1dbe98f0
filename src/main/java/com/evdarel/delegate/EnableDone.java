package com.evdarel.delegate;

/**
 * Single-method callback; the implementer decides what enabling done involves.
 */
public interface EnableDone {

    /**
     * Enables the done button.
     */
    void enableDone();
}
