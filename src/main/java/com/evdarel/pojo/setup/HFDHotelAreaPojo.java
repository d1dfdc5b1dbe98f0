/*
 * Holds one hotel area record from setup plus two view-side ints, row_id and viewState, with
 * getters and setters that only read and write fields.
 */
package com.evdarel.pojo.setup;

public class HFDHotelAreaPojo {
    /**
     * row_id is 0 unless the first constructor or setRow_id sets it, and viewState is 1 on every
     * constructed object until it is changed.
     */
    private int row_id;
    private int viewState = 1;

    private String hotel_area_id;
    /**
     * This class spells the hotel id field hotelId, with getHotelId and setHotelId, where the
     * other setup records use hotel_id; code that reads the field by name must use this spelling
     * here.
     */
    private String hotelId;
    private String name;
    private String name_es;
    private String is_default;
    private String current_status;
    private String created_date;

    public HFDHotelAreaPojo(int row_id, String hotel_area_id, String hotelId, String name, String name_es, String is_default, String current_status, String created_date) {
        this.row_id = row_id;
        this.hotel_area_id = hotel_area_id;
        this.hotelId = hotelId;
        this.name = name;
        this.name_es = name_es;
        this.is_default = is_default;
        this.current_status = current_status;
        this.created_date = created_date;
    }

    /**
     * Identical to the first constructor except that it does not take row_id, which stays 0.
     */
    public HFDHotelAreaPojo(String hotel_area_id, String hotelId, String name, String name_es, String is_default, String current_status, String created_date) {
        this.hotel_area_id = hotel_area_id;
        this.hotelId = hotelId;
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

    public String getHotel_area_id() {
        return hotel_area_id;
    }

    public void setHotel_area_id(String hotel_area_id) {
        this.hotel_area_id = hotel_area_id;
    }

    public String getHotelId() {
        return hotelId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * is_default and current_status are Strings, so checks on them are string comparisons, not
     * boolean or numeric ones.
     */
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

    public int getViewState() {
        return viewState;
    }

    public void setViewState(int viewState) {
        this.viewState = viewState;
    }

    /**
     * name_es is separate from name; neither getter falls back to the other.
     */
    public String getName_es() {
        return name_es;
    }

    public void setName_es(String name_es) {
        this.name_es = name_es;
    }

}
