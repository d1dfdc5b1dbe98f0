/*
 * Holds one department record from setup, plus view-side fields for selection, row position and
 * view state, and converts itself to and from JSON with Gson. serialize and create are the two
 * halves of a round trip, and every field, view-side ones included, goes into the JSON. The two
 * constructors differ only in whether row_id is supplied.
 */
package com.evdarel.pojo.setup;

import com.google.gson.Gson;

public class HFDDepartmentPojo {

    /**
     * Whichever constructor runs, the selection flag starts false and viewState starts at 1.
     */
    private boolean isDepartmentSelected = false;
    private int row_id;
    private int viewState = 1;

    private String department_id;
    private String hotel_id;
    private String name;
    private String name_es;
    private String is_default;
    private String my_staff_id;
    private String current_status;
    private String created_date;

    public HFDDepartmentPojo(int row_id, String department_id, String hotel_id, String name, String name_es, String is_default, String my_staff_id, String current_status, String created_date) {
        this.row_id = row_id;
        this.department_id = department_id;
        this.hotel_id = hotel_id;
        this.name = name;
        this.name_es = name_es;
        this.is_default = is_default;
        this.my_staff_id = my_staff_id;
        this.current_status = current_status;
        this.created_date = created_date;
    }


    /**
     * Without a row_id argument, row_id keeps Java's default of 0.
     */
    public HFDDepartmentPojo(String department_id, String hotel_id, String name, String name_es, String is_default, String my_staff_id, String current_status, String created_date) {
        this.department_id = department_id;
        this.hotel_id = hotel_id;
        this.name = name;
        this.name_es = name_es;
        this.is_default = is_default;
        this.my_staff_id = my_staff_id;
        this.current_status = current_status;
        this.created_date = created_date;
    }

    public boolean isDepartmentSelected() {
        return isDepartmentSelected;
    }

    public void setIsDepartmentSelected(boolean departmentSelected) {
        isDepartmentSelected = departmentSelected;
    }

    public int getRow_id() {
        return row_id;
    }

    public void setRow_id(int row_id) {
        this.row_id = row_id;
    }

    public String getDepartment_id() {
        return department_id;
    }

    public void setDepartment_id(String department_id) {
        this.department_id = department_id;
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

    public String getMy_staff_id() {
        return my_staff_id;
    }

    public void setMy_staff_id(String my_staff_id) {
        this.my_staff_id = my_staff_id;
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

    public String getName_es() {
        return name_es;
    }

    public void setName_es(String name_es) {
        this.name_es = name_es;
    }

    /**
     * Gson writes each non-static, non-transient field under its declared name, such as
     * department_id, isDepartmentSelected and viewState. Renaming a field therefore changes the
     * JSON key, and JSON written under the old name no longer fills that field.
     */
    public String serialize(){
        return new Gson().toJson(this);
    }

    /**
     * A null input returns null without reaching Gson, and malformed JSON makes Gson throw
     * JsonSyntaxException. The class has no no-argument constructor, so Gson builds the object
     * without running any constructor or field initializer. A key missing from the JSON therefore
     * leaves its field at Java's default: viewState comes back 0 rather than 1, and
     * isDepartmentSelected comes back false.
     */
    public static HFDDepartmentPojo create(String json){
        if(json==null){
            return null;
        }else{
            return new Gson().fromJson(json,HFDDepartmentPojo.class);
        }
    }
}
