/*
 * Wraps a list of HFDWorkOrderListItemPOJO rows with an HFDAssignedType value, an int
 * total_records and two base-URL strings, each behind a getter and setter. data starts empty,
 * while assign_types and both URLs start null. total_records is stored separately from data, so it
 * can differ from data.size(), for example 40 against 10 rows held, and nothing here keeps the two
 * equal.
 */
package com.evdarel.pojo.workorder;

import com.evdarel.pojo.HFDStaffNotes.HFDAssignedType;

import java.util.ArrayList;
import java.util.List;

public class HFDWorkOrderPojo {

    private List<HFDWorkOrderListItemPOJO> data = new ArrayList<>();
    private HFDAssignedType assign_types;
    private int total_records;
    private String user_image_base_url;
    private String taskType_image_base_url;

    public List<HFDWorkOrderListItemPOJO> getData() {
        return data;
    }

    /**
     * Stores the given list reference without copying, so the caller's later edits to it show
     * through getData.
     */
    public void setData(List<HFDWorkOrderListItemPOJO> data) {
        this.data = data;
    }

    public HFDAssignedType getAssign_types() {
        return assign_types;
    }

    public void setAssign_types(HFDAssignedType assign_types) {
        this.assign_types = assign_types;
    }

    public int getTotal_records() {
        return total_records;
    }

    public void setTotal_records(int total_records) {
        this.total_records = total_records;
    }

    public String getUser_image_base_url() {
        return user_image_base_url;
    }

    public void setUser_image_base_url(String user_image_base_url) {
        this.user_image_base_url = user_image_base_url;
    }

    public String getTaskType_image_base_url() {
        return taskType_image_base_url;
    }

    public void setTaskType_image_base_url(String taskType_image_base_url) {
        this.taskType_image_base_url = taskType_image_base_url;
    }
}
