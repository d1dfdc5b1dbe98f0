package com.evdarel.pojo;

/**
 * Type of a field of the staff editor that is never read or written.
 */
public class HFDAddUserPojo {
}
