/*
 * Groups logbook items into an open list and a closed list. Both start as empty ArrayLists, so
 * each getter returns a non-null list until a setter replaces it, possibly with null.
 */
package com.evdarel.pojo.logbook;

import java.util.ArrayList;
import java.util.List;

public class HFDLogbookListMyLogs {

    private List<HFDLogbookListItem> open=new ArrayList<>();
    private List<HFDLogbookListItem> closed=new ArrayList<>();

    public List<HFDLogbookListItem> getOpen() {
        return open;
    }

    public void setOpen(List<HFDLogbookListItem> open) {
        this.open = open;
    }

    public List<HFDLogbookListItem> getClosed() {
        return closed;
    }

    public void setClosed(List<HFDLogbookListItem> closed) {
        this.closed = closed;
    }


}
