/*
 * Groups a page of staff note items with an assignment value, a record total and an image
 * location. Each field is reached only through its getter and setter, with no checks.
 */
package com.evdarel.pojo.HFDStaffNotes;

import com.evdarel.pojo.HFDStaffNotesItemPOJO;

import java.util.ArrayList;
import java.util.List;

public class HFDStaffNotes {
    private HFDAssignedType assign_types;
    /**
     * Begins empty rather than null. total_records is stored separately, and nothing here keeps it
     * equal to data.size().
     */
    private List<HFDStaffNotesItemPOJO> data = new ArrayList<>();
    private int total_records;
    private String user_image_url;

    public List<HFDStaffNotesItemPOJO> getData() {
        return data;
    }

    public void setData(List<HFDStaffNotesItemPOJO> data) {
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

    public String getUser_image_url() {
        return user_image_url;
    }

    public void setUser_image_url(String user_image_url) {
        this.user_image_url = user_image_url;
    }
}
