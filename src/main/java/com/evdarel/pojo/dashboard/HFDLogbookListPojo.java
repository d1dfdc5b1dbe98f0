/*
 * Splits log book entries into open and closed lists, alongside one shared image location for
 * users. The constructor sets all three values at once, and the setters can replace them later.
 */
package com.evdarel.pojo.dashboard;

import java.util.List;

public class HFDLogbookListPojo {
    String user_image_url;
    List<HFDLogbookPojo> open;
    List<HFDLogbookPojo> closed;

    /**
     * Stores the list references as given, so later changes the caller makes to those lists show
     * here, and null is accepted.
     */
    public HFDLogbookListPojo(String user_image_url, List<HFDLogbookPojo> open, List<HFDLogbookPojo> closed) {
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

    public List<HFDLogbookPojo> getOpen() {
        return open;
    }

    public void setOpen(List<HFDLogbookPojo> open) {
        this.open = open;
    }

    public List<HFDLogbookPojo> getClosed() {
        return closed;
    }

    public void setClosed(List<HFDLogbookPojo> closed) {
        this.closed = closed;
    }
}
