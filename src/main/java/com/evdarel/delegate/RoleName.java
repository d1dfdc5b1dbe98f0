/*
 * Enumerates four constants, ADMIN, MANAGER, STAFF and ACTASMANAGER, without fields or methods.
 */
package com.evdarel.delegate;

public enum  RoleName {

    ADMIN,
    MANAGER,
    STAFF,
    ACTASMANAGER
}
