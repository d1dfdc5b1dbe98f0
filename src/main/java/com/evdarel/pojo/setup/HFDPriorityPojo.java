/*
 * Holds one priority record as plain mutable state: an int row id, a view-state int and ten text
 * fields. The text fields are a priority id, hotel id, a name and a second name (name_es), a
 * default flag, a color id, color name and rgb value, a status and a creation date. Values go in
 * through either constructor or the setters and come back out unchanged through the getters;
 * nothing is parsed, checked or derived. HFDSetupPojo, in the same package, carries lists of these
 * records.
 */
package com.evdarel.pojo.setup;

public class HFDPriorityPojo
{
    /**
     * Sets every field except viewState, which keeps its initializer value of 1.
     */
    public HFDPriorityPojo(int row_id, String priority_id, String hotel_id, String name, String name_es, String is_default, String color_id, String color_name, String rgb, String current_status, String created_date)
    {
        this.row_id = row_id;
        this.priority_id = priority_id;
        this.hotel_id = hotel_id;
        this.name = name;
        this.name_es = name_es;
        this.is_default = is_default;
        this.color_id = color_id;
        this.color_name = color_name;
        this.rgb = rgb;
        this.current_status = current_status;
        this.created_date = created_date;
    }

    /**
     * Same as the first constructor minus row_id, so row_id stays at the int default 0 until
     * setRow_id is called, and every object built this way shares that 0.
     */
    public HFDPriorityPojo(String priority_id, String hotel_id, String name, String name_es, String is_default, String color_id, String color_name, String rgb, String current_status, String created_date)
    {
        this.priority_id = priority_id;
        this.hotel_id = hotel_id;
        this.name = name;
        this.name_es = name_es;
        this.is_default = is_default;
        this.color_id = color_id;
        this.color_name = color_name;
        this.rgb = rgb;
        this.current_status = current_status;
        this.created_date = created_date;
    }

    /**
     * Starts at 1 for every instance because neither constructor assigns it; only setViewState
     * changes it.
     */
    private int viewState=1;
    private int row_id;
    private String priority_id;
    private String hotel_id;
    private String name;
    private String name_es;
    /**
     * Kept as a String, so the flag holds whatever text the caller supplied, with no conversion to
     * boolean.
     */
    private String is_default;
    private String color_id;
    private String color_name;
    private String rgb;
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

    public String getPriority_id()
    {
        return priority_id;
    }

    public void setPriority_id(String priority_id)
    {
        this.priority_id = priority_id;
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

    public String getColor_id()
    {
        return color_id;
    }

    public void setColor_id(String color_id)
    {
        this.color_id = color_id;
    }

    public String getColor_name()
    {
        return color_name;
    }

    public void setColor_name(String color_name)
    {
        this.color_name = color_name;
    }

    public String getRgb()
    {
        return rgb;
    }

    public void setRgb(String rgb)
    {
        this.rgb = rgb;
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
