/*
 * Holds one event record from setup plus two view-side ints, row_id and viewState. It is a plain
 * holder with no logic beyond its getters and setters, and unlike the department record it has no
 * JSON helpers.
 */
package com.evdarel.pojo.setup;

public class HFDEventPojo {
    /**
     * row_id is 0 unless the first constructor or setRow_id supplies it; viewState is 1 on any
     * constructed object until setViewState changes it.
     */
    private int row_id;
    private int viewState = 1;

    /**
     * The ids, the is_default and current_status values and created_date are all Strings held as
     * given, with no parsing or validation.
     */
    private String event_id;
    private String hotel_id;
    private String name;
    private String name_es;
    private String is_default;
    private String current_status;
    private String created_date;

    public HFDEventPojo(int row_id, String event_id, String hotel_id, String name, String name_es, String is_default, String current_status, String created_date) {
        this.row_id = row_id;
        this.event_id = event_id;
        this.hotel_id = hotel_id;
        this.name = name;
        this.name_es = name_es;
        this.is_default = is_default;
        this.current_status = current_status;
        this.created_date = created_date;
    }

    /**
     * Makes the same assignments as the first constructor except row_id, which therefore stays 0.
     */
    public HFDEventPojo(String event_id, String hotel_id, String name, String name_es, String is_default, String current_status, String created_date) {
        this.event_id = event_id;
        this.hotel_id = hotel_id;
        this.name = name;
        this.name_es = name_es;
        this.is_default = is_default;
        this.current_status = current_status;
        this.created_date = created_date;
    }

    public int getRow_id() {
        return row_id;
    }

    public void setRow_id(int row_id) {
        this.row_id = row_id;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getHotel_id() {
        return hotel_id;
    }

    public void setHotel_id(String hotel_id) {
        this.hotel_id = hotel_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public String getCurrent_status() {
        return current_status;
    }

    public void setCurrent_status(String current_status) {
        this.current_status = current_status;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    /**
     * name_es is a second name field kept beside name; neither getter falls back to the other when
     * one is null.
     */
    public String getName_es() {
        return name_es;
    }

    public void setName_es(String name_es) {
        this.name_es = name_es;
    }

    public int getViewState() {
        return viewState;
    }

    public void setViewState(int viewState) {
        this.viewState = viewState;
    }
}
