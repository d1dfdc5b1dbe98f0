/*
 * Declares one callback receiving a source position and a URL string.
 */
package com.evdarel.delegate;

public interface PhotoSelectionCommunicator {
    void itemSelected(int fromPosition, String url);
}
