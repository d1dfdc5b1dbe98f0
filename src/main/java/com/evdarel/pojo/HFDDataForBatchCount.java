/*
 * Holds seven count values as plain strings behind one getter and setter pair each, with no logic
 * linking them. Every field starts as null and stays null until its setter runs, so readers must
 * check for null before using a value.
 */
package com.evdarel.pojo;

public class HFDDataForBatchCount {

    /**
     * Counts are kept as String rather than int, so any arithmetic or comparison needs the caller
     * to parse them first, and a non-numeric value will fail at that point rather than here.
     */
    private String work_total_count;
    private String log_total_count;
    private String staff_total_count;
    private String batch_count;
    private String work_batch_count;
    private String log_batch_count;
    private String notes_batch_count;

    public String getWork_total_count() {
        return work_total_count;
    }

    public void setWork_total_count(String work_total_count) {
        this.work_total_count = work_total_count;
    }

    public String getLog_total_count() {
        return log_total_count;
    }

    public void setLog_total_count(String log_total_count) {
        this.log_total_count = log_total_count;
    }

    public String getStaff_total_count() {
        return staff_total_count;
    }

    public void setStaff_total_count(String staff_total_count) {
        this.staff_total_count = staff_total_count;
    }

    public String getBatch_count() {
        return batch_count;
    }

    public void setBatch_count(String batch_count) {
        this.batch_count = batch_count;
    }

    public String getWork_batch_count() {
        return work_batch_count;
    }

    public void setWork_batch_count(String work_batch_count) {
        this.work_batch_count = work_batch_count;
    }

    public String getLog_batch_count() {
        return log_batch_count;
    }

    public void setLog_batch_count(String log_batch_count) {
        this.log_batch_count = log_batch_count;
    }

    public String getNotes_batch_count() {
        return notes_batch_count;
    }

    public void setNotes_batch_count(String notes_batch_count) {
        this.notes_batch_count = notes_batch_count;
    }
}
