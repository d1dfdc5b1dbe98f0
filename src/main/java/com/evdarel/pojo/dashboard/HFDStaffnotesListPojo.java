/*
 * Splits staff note summaries into open and closed lists with one image location for users. All
 * three are set together by the constructor and can be replaced by setters.
 */
package com.evdarel.pojo.dashboard;

import java.util.List;

public class HFDStaffnotesListPojo {
    String user_image_url;
    List<HFDStaffnotesPojo> open;
    List<HFDStaffnotesPojo> closed;

    /**
     * Keeps the caller's list references rather than copies and accepts null for any argument, so
     * getOpen and getClosed can return null.
     */
    public HFDStaffnotesListPojo(String user_image_url,List<HFDStaffnotesPojo> open, List<HFDStaffnotesPojo> closed) {
        this.user_image_url = user_image_url;
        this.open = open;
        this.closed = closed;
    }

    public String getUser_image_url() {
        return user_image_url;
    }

    public void setUser_image_url(String user_image_url) {
        this.user_image_url = user_image_url;
    }

    public List<HFDStaffnotesPojo> getOpen() {
        return open;
    }

    public void setOpen(List<HFDStaffnotesPojo> open) {
        this.open = open;
    }

    public List<HFDStaffnotesPojo> getClosed() {
        return closed;
    }

    public void setClosed(List<HFDStaffnotesPojo> closed) {
        this.closed = closed;
    }
}
