/*
 * Enumerates two constants, STAFFLIST and DEPARTMENTLIST, with no fields or methods.
 */
package com.evdarel.delegate;

public enum HFDAssignedToEnum {
    STAFFLIST,
    DEPARTMENTLIST
}
