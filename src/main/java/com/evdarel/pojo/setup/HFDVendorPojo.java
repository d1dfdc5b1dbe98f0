package com.evdarel.pojo.setup;

/**
 * Vendor row. Gson fills it by field name from "data" of vendor/add and vendor/update (and from
 * the "vendor" array of user/settings). viewState starts at 1 with either constructor.
 */
public class HFDVendorPojo {

    private int row_id;
    private int viewState = 1;

    private String vendor_id;
    private String hotel_id;
    private String name;
    private String address;
    private String phone;
    private String email;
    private String notes;
    private String current_status;
    private String created_date;

    /**
     * Used by Gson, so that the initializer of viewState runs for parsed rows.
     */
    public HFDVendorPojo() {
    }

    public HFDVendorPojo(int row_id, String vendor_id, String hotel_id, String name, String address, String phone, String email, String notes, String current_status, String created_date) {
        this.row_id = row_id;
        this.vendor_id = vendor_id;
        this.hotel_id = hotel_id;
        this.name = name;
        this.address = address;
        this.phone = phone;
        this.email = email;
        this.notes = notes;
        this.current_status = current_status;
        this.created_date = created_date;
    }

    public int getRow_id() {
        return row_id;
    }

    public String getVendor_id() {
        return vendor_id;
    }

    public String getHotel_id() {
        return hotel_id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getNotes() {
        return notes;
    }

    public String getCurrent_status() {
        return current_status;
    }

    public String getCreated_date() {
        return created_date;
    }

    public int getViewState() {
        return viewState;
    }

    public void setViewState(int viewState) {
        this.viewState = viewState;
    }
}
