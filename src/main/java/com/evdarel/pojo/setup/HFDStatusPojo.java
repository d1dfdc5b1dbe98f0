/*
 * Holds one status record as mutable state: an int row id, a view-state int and text fields for
 * the status id, hotel id, a name and a second name (name_es), a default flag, a current status
 * and a creation date. A single constructor sets everything but viewState; the getters and setters
 * pass values through unchanged, with no validation.
 */
package com.evdarel.pojo.setup;

public class HFDStatusPojo
{

    /**
     * Unlike the priority and task type classes, this is the only constructor, so every instance
     * must be given a row_id when it is created.
     */
    public HFDStatusPojo(int row_id, String status_id, String hotel_id, String name, String name_es, String is_default, String current_status, String created_date)
    {
        this.row_id = row_id;
        this.status_id = status_id;
        this.hotel_id = hotel_id;
        this.name = name;
        this.name_es = name_es;
        this.is_default = is_default;
        this.current_status = current_status;
        this.created_date = created_date;
    }

    /**
     * Initialized to 1 and changed only through setViewState.
     */
    private int viewState=1;
    private int row_id;
    private String status_id;
    private String hotel_id;
    private String name;
    private String name_es;
    /**
     * Text, not boolean; is_default and current_status keep whatever string the caller passes,
     * including null.
     */
    private String is_default;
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

    public String getStatus_id()
    {
        return status_id;
    }

    public void setStatus_id(String status_id)
    {
        this.status_id = status_id;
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

    public int getViewState()
    {
        return viewState;
    }

    public void setViewState(int viewState)
    {
        this.viewState = viewState;
    }

    public String getName_es()
    {
        return name_es;
    }

    public void setName_es(String name_es)
    {
        this.name_es = name_es;
    }
}
