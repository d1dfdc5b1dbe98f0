/*
 * Holds two lists of HFDWorkOrderListItemPOJO, one for open entries and one for closed, each
 * starting as an empty ArrayList. Getters return the stored list itself and setters store the
 * given reference without copying, so passing null makes the matching getter return null.
 */
package com.evdarel.pojo.workorder;

import java.util.ArrayList;
import java.util.List;

public class HFDWorkOrderListMyLogsPojo {

    private List<HFDWorkOrderListItemPOJO> open = new ArrayList<>();
    private List<HFDWorkOrderListItemPOJO> closed = new ArrayList<>();

    public List<HFDWorkOrderListItemPOJO> getOpen() {
        return open;
    }

    public void setOpen(List<HFDWorkOrderListItemPOJO> open) {
        this.open = open;
    }

    public List<HFDWorkOrderListItemPOJO> getClosed() {
        return closed;
    }

    public void setClosed(List<HFDWorkOrderListItemPOJO> closed) {
        this.closed = closed;
    }
}
