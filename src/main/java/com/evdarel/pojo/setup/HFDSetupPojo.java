/*
 * Bundles a full set of setup data into one object: lists of hotels, staff, hotel areas,
 * departments, vendors, floor plans, statuses, priorities, priority colors, task types and events.
 * It also holds image URL strings, a timestamp string and one delete-ids string per entity kind.
 * No constructor is declared, so every field starts null and is filled through the setters, or
 * directly by code in the same package, since the fields carry no access modifier. Getters return
 * the stored references as they are, so a list taken from a getter and changed by the caller
 * changes what this object holds.
 */
package com.evdarel.pojo.setup;

import java.util.List;

public class HFDSetupPojo
{
    /**
     * Package-private like every field below; until it is set, the getter returns null rather than
     * an empty list.
     */
    List<HFDHotelPojo> hotels;
    List<HFDMyStaffPojo> users;
    List<HFDHotelAreaPojo> hotel_area;
    List<HFDDepartmentPojo> department;
    List<HFDVendorPojo> vendor;
    List<HFDFloorPlanPojo> floorplan;
    List<HFDStatusPojo> statuses;
    /**
     * Elements are HFDPriorityPojo objects, each carrying its own row_id and viewState.
     */
    List<HFDPriorityPojo> priority;
    List<HFDPriorityColorPojo> priorityColor;
    List<HFDTaskTypePojo> taskType;
    List<HFDEventPojo> event;

    /**
     * Each URL field is a plain String, with no check that it is well formed or non-empty.
     */
    String hotel_logo_url;
    String user_image_url;
    String floorplan_image_url;
    String tasktype_image_url;
    /**
     * Stored as text rather than a date type, so any comparison or ordering is left to the caller.
     */
    String timestamp;

    /**
     * Each delete-ids field is a single String rather than a list, so whatever separator joins
     * several ids is fixed by the code that sets and reads it, not here. The vendor and
     * priorityColor lists have no matching delete-ids field in this class.
     */
    String my_staff_delete_ids;
    String hotel_area_delete_ids;
    String dept_delete_ids;
    String floorpaln_delete_ids;
    String status_delete_ids;
    String priority_delete_ids;
    String tasktype_delete_ids;
    String event_delete_ids;
    String hotel_delete_ids;

    public List<HFDHotelPojo> getHotels()
    {
        return hotels;
    }

    /**
     * Stores the caller's list reference directly, so later changes to that list show through
     * getHotels; passing null clears the field.
     */
    public void setHotels(List<HFDHotelPojo> hotels)
    {
        this.hotels = hotels;
    }

    public List<HFDMyStaffPojo> getUsers()
    {
        return users;
    }

    public void setUsers(List<HFDMyStaffPojo> users)
    {
        this.users = users;
    }

    public List<HFDHotelAreaPojo> getHotel_area()
    {
        return hotel_area;
    }

    public void setHotel_area(List<HFDHotelAreaPojo> hotel_area)
    {
        this.hotel_area = hotel_area;
    }

    public List<HFDDepartmentPojo> getDepartment()
    {
        return department;
    }

    public void setDepartment(List<HFDDepartmentPojo> department)
    {
        this.department = department;
    }

    public List<HFDVendorPojo> getVendor()
    {
        return vendor;
    }

    public void setVendor(List<HFDVendorPojo> vendor)
    {
        this.vendor = vendor;
    }

    public List<HFDFloorPlanPojo> getFloorplan()
    {
        return floorplan;
    }

    public void setFloorplan(List<HFDFloorPlanPojo> floorplan)
    {
        this.floorplan = floorplan;
    }

    public List<HFDStatusPojo> getStatuses()
    {
        return statuses;
    }

    public void setStatuses(List<HFDStatusPojo> statuses)
    {
        this.statuses = statuses;
    }

    public List<HFDPriorityPojo> getPriority()
    {
        return priority;
    }

    public void setPriority(List<HFDPriorityPojo> priority)
    {
        this.priority = priority;
    }

    public List<HFDPriorityColorPojo> getPriorityColor()
    {
        return priorityColor;
    }

    public void setPriorityColor(List<HFDPriorityColorPojo> priorityColor)
    {
        this.priorityColor = priorityColor;
    }

    public List<HFDTaskTypePojo> getTaskType()
    {
        return taskType;
    }

    public void setTaskType(List<HFDTaskTypePojo> taskType)
    {
        this.taskType = taskType;
    }

    public List<HFDEventPojo> getEvent()
    {
        return event;
    }

    public void setEvent(List<HFDEventPojo> event)
    {
        this.event = event;
    }

    public String getHotel_logo_url()
    {
        return hotel_logo_url;
    }

    public void setHotel_logo_url(String hotel_logo_url)
    {
        this.hotel_logo_url = hotel_logo_url;
    }

    public String getUser_image_url()
    {
        return user_image_url;
    }

    public void setUser_image_url(String user_image_url)
    {
        this.user_image_url = user_image_url;
    }

    public String getFloorplan_image_url()
    {
        return floorplan_image_url;
    }

    public void setFloorplan_image_url(String floorplan_image_url)
    {
        this.floorplan_image_url = floorplan_image_url;
    }

    public String getTasktype_image_url()
    {
        return tasktype_image_url;
    }

    public void setTasktype_image_url(String tasktype_image_url)
    {
        this.tasktype_image_url = tasktype_image_url;
    }

    public String getTimestamp()
    {
        return timestamp;
    }

    public void setTimestamp(String timestamp)
    {
        this.timestamp = timestamp;
    }

    public String getMy_staff_delete_ids()
    {
        return my_staff_delete_ids;
    }

    public void setMy_staff_delete_ids(String my_staff_delete_ids)
    {
        this.my_staff_delete_ids = my_staff_delete_ids;
    }

    public String getHotel_area_delete_ids()
    {
        return hotel_area_delete_ids;
    }

    public void setHotel_area_delete_ids(String hotel_area_delete_ids)
    {
        this.hotel_area_delete_ids = hotel_area_delete_ids;
    }

    public String getDept_delete_ids()
    {
        return dept_delete_ids;
    }

    public void setDept_delete_ids(String dept_delete_ids)
    {
        this.dept_delete_ids = dept_delete_ids;
    }

    public String getFloorpaln_delete_ids()
    {
        return floorpaln_delete_ids;
    }

    public void setFloorpaln_delete_ids(String floorpaln_delete_ids)
    {
        this.floorpaln_delete_ids = floorpaln_delete_ids;
    }

    public String getStatus_delete_ids()
    {
        return status_delete_ids;
    }

    public void setStatus_delete_ids(String status_delete_ids)
    {
        this.status_delete_ids = status_delete_ids;
    }

    public String getPriority_delete_ids()
    {
        return priority_delete_ids;
    }

    public void setPriority_delete_ids(String priority_delete_ids)
    {
        this.priority_delete_ids = priority_delete_ids;
    }

    public String getTasktype_delete_ids()
    {
        return tasktype_delete_ids;
    }

    public void setTasktype_delete_ids(String tasktype_delete_ids)
    {
        this.tasktype_delete_ids = tasktype_delete_ids;
    }

    public String getEvent_delete_ids()
    {
        return event_delete_ids;
    }

    public void setEvent_delete_ids(String event_delete_ids)
    {
        this.event_delete_ids = event_delete_ids;
    }

    /**
     * Returns null if setHotel_delete_ids was never called, since the class gives no default.
     */
    public String getHotel_delete_ids()
    {
        return hotel_delete_ids;
    }

    public void setHotel_delete_ids(String hotel_delete_ids)
    {
        this.hotel_delete_ids = hotel_delete_ids;
    }
}
