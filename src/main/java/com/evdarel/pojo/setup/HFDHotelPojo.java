/*
 * Holds one hotel record from setup with view-side row_id and viewState fields. It has a single
 * constructor, so a row_id must always be passed when building one.
 */
package com.evdarel.pojo.setup;

public class HFDHotelPojo {

    private int row_id;
    /**
     * viewState starts at 1 on every constructed object until setViewState changes it.
     */
    private int viewState = 1;
    private String hotel_id;
    private String name;
    /**
     * hotelGroupId is camelCase while hotel_id uses an underscore, and the accessors keep each
     * spelling.
     */
    private String hotelGroupId;
    /**
     * logo is a String stored exactly as given; nothing here checks or loads it.
     */
    private String logo;
    private String current_status;
    private String created_date;

    public HFDHotelPojo(int row_id, String hotel_id, String name, String hotelGroupId, String logo, String current_status, String created_date) {
        this.row_id = row_id;
        this.hotel_id = hotel_id;
        this.name = name;
        this.hotelGroupId = hotelGroupId;
        this.logo = logo;
        this.current_status = current_status;
        this.created_date = created_date;
    }


    public int getRow_id() {
        return row_id;
    }

    public void setRow_id(int row_id) {
        this.row_id = row_id;
    }

    public String getHotel_id() {
        return hotel_id;
    }

    public void setHotel_id(String hotel_id) {
        this.hotel_id = hotel_id;
    }

    /**
     * getHotel_name and setHotel_name read and write the field called name, so this class has no
     * getName or setName.
     */
    public String getHotel_name() {
        return name;
    }

    public void setHotel_name(String name) {
        this.name = name;
    }

    public String getHotelGroupId() {
        return hotelGroupId;
    }

    public void setHotelGroupId(String hotelGroupId) {
        this.hotelGroupId = hotelGroupId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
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
}
