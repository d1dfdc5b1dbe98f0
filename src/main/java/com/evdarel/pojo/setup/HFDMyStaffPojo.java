package com.evdarel.pojo.setup;

/**
 * Staff row. Gson fills it by field name from the "users" array of user/settings and from "data"
 * of user/add and user/update. viewState starts at 1 and isStaffSelected at false with either
 * constructor.
 */
public class HFDMyStaffPojo {

    private int row_id;
    private int viewState = 1;
    private boolean isStaffSelected = false;

    private String user_id;
    private String hotel_id;
    private String name;
    private String password;
    private String email;
    private String phone;
    private String role_id;
    private String current_status;
    private String created_date;

    /**
     * Used by Gson, so that the initializers above run for parsed rows.
     */
    public HFDMyStaffPojo() {
    }

    public HFDMyStaffPojo(int row_id, String user_id, String hotel_id, String name, String password, String email, String phone, String role_id, String current_status, String created_date) {
        this.row_id = row_id;
        this.user_id = user_id;
        this.hotel_id = hotel_id;
        this.name = name;
        this.password = password;
        this.email = email;
        this.phone = phone;
        this.role_id = role_id;
        this.current_status = current_status;
        this.created_date = created_date;
    }

    public int getRow_id() {
        return row_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getHotel_id() {
        return hotel_id;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * "2" admin, "3" manager, "4" staff, "5" act-as-manager.
     */
    public String getRole_id() {
        return role_id;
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

    public boolean isStaffSelected() {
        return isStaffSelected;
    }

    public void setIsStaffSelected(boolean staffSelected) {
        isStaffSelected = staffSelected;
    }
}
