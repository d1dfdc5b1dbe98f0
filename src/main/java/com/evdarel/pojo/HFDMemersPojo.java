package com.evdarel.pojo;

/**
 * A selectable (id, display name) row of the advanced search lists. Not read from JSON. Starts
 * not selected.
 */
public class HFDMemersPojo {
    private String id;
    private String name;
    private boolean isTaskTypeSelected = false;

    public HFDMemersPojo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isTaskTypeSelected() {
        return isTaskTypeSelected;
    }

    public void setIsTaskTypeSelected(boolean taskTypeSelected) {
        isTaskTypeSelected = taskTypeSelected;
    }
}
