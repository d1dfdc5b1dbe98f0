/*
 * Holds one floor plan record from setup, including an image string, plus view-side fields: a
 * selection flag, row_id and viewState. Both constructors set the same record fields and differ
 * only in whether they take row_id. All other members are plain getters and setters.
 */
package com.evdarel.pojo.setup;

public class HFDFloorPlanPojo {

    /**
     * isFloorSelected starts false and changes only through setIsFloorSelected.
     */
    private boolean isFloorSelected;

    /**
     * viewState starts at 1 on every constructed object; row_id stays 0 when the constructor
     * without it is used.
     */
    private int viewState = 1;
    private int row_id;
    private String floor_plan_id;
    private String hotel_id;
    private String name;
    private String name_es;
    private String is_default;
    /**
     * image is stored as a String exactly as given; nothing here checks or loads it.
     */
    private String image;
    private String current_status;
    private String created_date;

    public HFDFloorPlanPojo(int row_id, String floor_plan_id, String hotel_id, String name, String name_es, String is_default, String image, String current_status, String created_date) {
        this.row_id = row_id;
        this.floor_plan_id = floor_plan_id;
        this.hotel_id = hotel_id;
        this.name = name;
        this.name_es = name_es;
        this.is_default = is_default;
        this.image = image;
        this.current_status = current_status;
        this.created_date = created_date;
    }

    /**
     * Skips row_id, leaving it at 0, and leaves isFloorSelected false and viewState at 1 as
     * initialized.
     */
    public HFDFloorPlanPojo(String floor_plan_id, String hotel_id, String name, String name_es, String is_default, String image, String current_status, String created_date) {
        this.floor_plan_id = floor_plan_id;
        this.hotel_id = hotel_id;
        this.name = name;
        this.name_es = name_es;
        this.is_default = is_default;
        this.image = image;
        this.current_status = current_status;
        this.created_date = created_date;
    }

    public int getRow_id() {
        return row_id;
    }

    public void setRow_id(int row_id) {
        this.row_id = row_id;
    }

    public String getFloor_plan_id() {
        return floor_plan_id;
    }

    public void setFloor_plan_id(String floor_plan_id) {
        this.floor_plan_id = floor_plan_id;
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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
     * The getter is isFloorSelected and the setter is setIsFloorSelected, so the pair doesn't
     * share one bean property name; use these exact names.
     */
    public boolean isFloorSelected() {
        return isFloorSelected;
    }

    public void setIsFloorSelected(boolean floorSelected) {
        isFloorSelected = floorSelected;
    }

    /**
     * name_es is separate from name; neither accessor falls back to the other when one is null.
     */
    public String getName_es() {
        return name_es;
    }

    public void setName_es(String name_es) {
        this.name_es = name_es;
    }
}
