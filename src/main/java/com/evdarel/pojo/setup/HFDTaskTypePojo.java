/*
 * Holds one task type record as mutable state: an int row id, a view-state int and text fields.
 * The text fields are a task type id, hotel id, a name and a second name (name_es), a default
 * flag, an image value, a current status and a creation date. The two constructors differ only in
 * whether row_id is supplied; the getters and setters move values in and out unchanged.
 */
package com.evdarel.pojo.setup;

public class HFDTaskTypePojo
{
    public HFDTaskTypePojo(int row_id, String task_type_id, String hotel_id, String name, String name_es, String is_default, String image, String current_status, String created_date)
    {
        this.row_id = row_id;
        this.task_type_id = task_type_id;
        this.hotel_id = hotel_id;
        this.name = name;
        this.name_es = name_es;
        this.is_default = is_default;
        this.image = image;
        this.current_status = current_status;
        this.created_date = created_date;
    }

    /**
     * Leaves row_id at the int default 0 until setRow_id runs; viewState still starts at 1 from
     * its initializer.
     */
    public HFDTaskTypePojo(String task_type_id, String hotel_id, String name, String name_es, String is_default, String image, String current_status, String created_date)
    {
        this.task_type_id = task_type_id;
        this.hotel_id = hotel_id;
        this.name = name;
        this.name_es = name_es;
        this.is_default = is_default;
        this.image = image;
        this.current_status = current_status;
        this.created_date = created_date;
    }

    /**
     * Neither constructor assigns this, so every new instance starts at 1 until setViewState
     * changes it.
     */
    private int viewState=1;
    private int row_id;
    private String task_type_id;
    private String hotel_id;
    private String name;
    private String name_es;
    private String is_default;
    /**
     * Holds the image as the String given; HFDSetupPojo keeps a separate tasktype_image_url string
     * next to its list of these records.
     */
    private String image;
    private String current_status;
    private String created_date;

    public int getRow_id()
    {
        return row_id;
    }

    public void setRow_id(int row_id)
    {
        this.row_id = row_id;
    }

    public String getTask_type_id()
    {
        return task_type_id;
    }

    public void setTask_type_id(String task_type_id)
    {
        this.task_type_id = task_type_id;
    }

    public String getHotel_id()
    {
        return hotel_id;
    }

    public void setHotel_id(String hotel_id)
    {
        this.hotel_id = hotel_id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getIs_default()
    {
        return is_default;
    }

    public void setIs_default(String is_default)
    {
        this.is_default = is_default;
    }

    public String getImage()
    {
        return image;
    }

    /**
     * Replaces the stored image value as is, accepting null or an empty string without complaint.
     */
    public void setImage(String image)
    {
        this.image = image;
    }

    public String getCurrent_status()
    {
        return current_status;
    }

    public void setCurrent_status(String current_status)
    {
        this.current_status = current_status;
    }

    public String getCreated_date()
    {
        return created_date;
    }

    public void setCreated_date(String created_date)
    {
        this.created_date = created_date;
    }

    public String getName_es()
    {
        return name_es;
    }

    public void setName_es(String name_es)
    {
        this.name_es = name_es;
    }
    public int getViewState()
    {
        return viewState;
    }

    public void setViewState(int viewState)
    {
        this.viewState = viewState;
    }
}
