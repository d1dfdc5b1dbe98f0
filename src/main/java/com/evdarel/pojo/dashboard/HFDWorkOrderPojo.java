/*
 * Holds one work order summary for the dashboard: id, task type name and image, hotel area, room
 * number, creation time, priority colour, new-notice flag and user id. All nine values are strings
 * stored by the constructor and read or replaced through accessors, with no parsing or checks.
 */
package com.evdarel.pojo.dashboard;

public class HFDWorkOrderPojo {
    String work_order_id;
    String task_type_name;
    String taskType_image;
    String hotel_area;
    /**
     * Kept as a string, so values are not checked as numbers and keep any leading zeros or
     * letters.
     */
    String room_number;
    String createdOn;
    String priority_color;
    /**
     * Text rather than a boolean, so callers decide from its content whether the order counts as
     * new.
     */
    String is_new_notify;
    String user_id;

    /**
     * Takes nine strings by position. Mixing up hotel_area and room_number, for example, compiles
     * and stores each in the other field, so callers must pass them in the declared order.
     */
    public HFDWorkOrderPojo(String work_order_id, String task_type_name, String taskType_image, String hotel_area, String room_number, String createdOn, String priority_color, String is_new_notify, String user_id) {
        this.work_order_id = work_order_id;
        this.task_type_name = task_type_name;
        this.taskType_image = taskType_image;
        this.hotel_area = hotel_area;
        this.room_number = room_number;
        this.createdOn = createdOn;
        this.priority_color = priority_color;
        this.is_new_notify = is_new_notify;
        this.user_id = user_id;
    }

    public String getWork_order_id() {
        return work_order_id;
    }

    public void setWork_order_id(String work_order_id) {
        this.work_order_id = work_order_id;
    }

    public String getTask_type_name() {
        return task_type_name;
    }

    public void setTask_type_name(String task_type_name) {
        this.task_type_name = task_type_name;
    }

    public String getTaskType_image() {
        return taskType_image;
    }

    public void setTaskType_image(String taskType_image) {
        this.taskType_image = taskType_image;
    }

    public String getHotel_area() {
        return hotel_area;
    }

    public void setHotel_area(String hotel_area) {
        this.hotel_area = hotel_area;
    }

    public String getRoom_number() {
        return room_number;
    }

    public void setRoom_number(String room_number) {
        this.room_number = room_number;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getPriority_color() {
        return priority_color;
    }

    public void setPriority_color(String priority_color) {
        this.priority_color = priority_color;
    }

    public String getIs_new_notify() {
        return is_new_notify;
    }

    public void setIs_new_notify(String is_new_notify) {
        this.is_new_notify = is_new_notify;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
