/*
 * Declares one callback that receives an integer id.
 */
package com.evdarel.delegate;

public interface AssignToInterface {
    public void onAssignToData(int id);
}
