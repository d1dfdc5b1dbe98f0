package com.evdarel.pojo.setup;

/**
 * Entry of the priority colour palette. Gson fills it by field name from the "priorityColor"
 * array of user/settings. rgb is "r,g,b" in decimal without spaces, e.g. "255,0,0".
 */
public class HFDPriorityColorPojo {

    private int row_id;
    private String color_id;
    private String name;
    private String rgb;

    /**
     * The order is that of the colors table (_id, color_id, name, rgb), which getAllPriorityColor
     * reads by position; the priority editor uses only that reader.
     */
    public HFDPriorityColorPojo(int row_id, String color_id, String name, String rgb) {
        this.row_id = row_id;
        this.color_id = color_id;
        this.name = name;
        this.rgb = rgb;
    }

    public int getRow_id() {
        return row_id;
    }

    public String getColor_id() {
        return color_id;
    }

    public String getName() {
        return name;
    }

    public String getRgb() {
        return rgb;
    }
}
