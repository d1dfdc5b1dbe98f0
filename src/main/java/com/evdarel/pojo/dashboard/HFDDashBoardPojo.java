/*
 * Bundles the data for one dashboard view: user details, the work order, log book and staff note
 * lists, and an unread count for each section plus a total. Fields are package-private and there
 * is no explicit constructor, so they start null until set. Nothing here derives the total from
 * the three section counts.
 */
package com.evdarel.pojo.dashboard;

public class HFDDashBoardPojo {
    HFDUserDetailPojo user_details;
    HFDWorkOrderListPojo work;
    HFDLogbookListPojo log;
    HFDStaffnotesListPojo staff;
    /**
     * The counts are held as strings, so callers that add or compare them must parse them first
     * and handle a null or non-numeric value.
     */
    String total_unread_count;
    String work_unread_count;
    String log_unread_count;
    String staff_unread_count;

    public HFDWorkOrderListPojo getWork() {
        return work;
    }

    public void setWork(HFDWorkOrderListPojo work) {
        this.work = work;
    }

    public HFDLogbookListPojo getLog() {
        return log;
    }

    public void setLog(HFDLogbookListPojo log) {
        this.log = log;
    }

    public HFDStaffnotesListPojo getStaff() {
        return staff;
    }

    public void setStaff(HFDStaffnotesListPojo staff) {
        this.staff = staff;
    }

    public String getTotal_unread_count() {
        return total_unread_count;
    }

    public void setTotal_unread_count(String total_unread_count) {
        this.total_unread_count = total_unread_count;
    }

    public String getWork_unread_count() {
        return work_unread_count;
    }

    public void setWork_unread_count(String work_unread_count) {
        this.work_unread_count = work_unread_count;
    }

    public String getLog_unread_count() {
        return log_unread_count;
    }

    public void setLog_unread_count(String log_unread_count) {
        this.log_unread_count = log_unread_count;
    }

    public String getStaff_unread_count() {
        return staff_unread_count;
    }

    public void setStaff_unread_count(String staff_unread_count) {
        this.staff_unread_count = staff_unread_count;
    }

    public HFDUserDetailPojo getUser_details() {
        return user_details;
    }

    public void setUser_details(HFDUserDetailPojo user_details) {
        this.user_details = user_details;
    }
}
