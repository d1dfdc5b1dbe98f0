/*
 * Splits work order summaries into open and closed lists. Its one image location is for task types
 * rather than for users as in the log book and staff note lists.
 */
package com.evdarel.pojo.dashboard;

import java.util.List;

public class HFDWorkOrderListPojo {
    String taskType_image_url;
    List<HFDWorkOrderPojo> open;
    List<HFDWorkOrderPojo> closed;

    /**
     * Stores the given references directly, with no copy or null check.
     */
    public HFDWorkOrderListPojo(String taskType_image_url, List<HFDWorkOrderPojo> open, List<HFDWorkOrderPojo> closed) {
        this.taskType_image_url = taskType_image_url;
        this.open = open;
        this.closed = closed;
    }

    public String getTaskType_image_url() {
        return taskType_image_url;
    }

    public void setTaskType_image_url(String taskType_image_url) {
        this.taskType_image_url = taskType_image_url;
    }

    public List<HFDWorkOrderPojo> getOpen() {
        return open;
    }

    public void setOpen(List<HFDWorkOrderPojo> open) {
        this.open = open;
    }

    public List<HFDWorkOrderPojo> getClosed() {
        return closed;
    }

    public void setClosed(List<HFDWorkOrderPojo> closed) {
        this.closed = closed;
    }
}
