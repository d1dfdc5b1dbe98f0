/*
 * Holds two private text values, Department and User, and declares no methods.
 */
package com.evdarel.pojo.HFDStaffNotes;

public class HFDAssignedType {

    private String Department;
    private String User;
}
