/*
 * Groups four int state codes with up to three dashboard objects, one each for work orders,
 * logbook and staff notes. Its only constructor takes all seven values, so the zero field
 * initialisers are always replaced by the caller's arguments. The setters can then change any
 * value independently, and the class never checks which of the three objects is present.
 */
package com.evdarel.pojo;

import com.evdarel.pojo.dashboard.HFDLogbookPojo;
import com.evdarel.pojo.dashboard.HFDStaffnotesPojo;
import com.evdarel.pojo.dashboard.HFDWorkOrderPojo;

public class HFDViewStatePojo {

    /**
     * Every constructor call overwrites these initial zeros, so they have no effect with the
     * constructor shown.
     */
    int viewState = 0, itemType = 0, contentStatus = 0, contentType = 0;
    HFDWorkOrderPojo hfdWorkOrderPojo;
    HFDLogbookPojo hfdLogbookPojo;
    HFDStaffnotesPojo hfdStaffnotesPojo;

    /**
     * The argument order differs from the field order: the two ints come first, then the three
     * objects, then contentStatus and contentType. Mixing up int arguments compiles silently, and
     * any of the three objects may be passed as null.
     */
    public HFDViewStatePojo(int viewState, int itemType, HFDWorkOrderPojo hfdWorkOrderPojo, HFDLogbookPojo hfdLogbookPojo, HFDStaffnotesPojo hfdStaffnotesPojo, int contentStatus, int contentType) {
        this.viewState = viewState;
        this.itemType = itemType;
        this.hfdWorkOrderPojo = hfdWorkOrderPojo;
        this.hfdLogbookPojo = hfdLogbookPojo;
        this.hfdStaffnotesPojo = hfdStaffnotesPojo;
        this.contentStatus = contentStatus;
        this.contentType = contentType;
    }

    public int getViewState() {
        return viewState;
    }

    public void setViewState(int viewState) {
        this.viewState = viewState;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public HFDWorkOrderPojo getHfdWorkOrderPojo() {
        return hfdWorkOrderPojo;
    }

    public void setHfdWorkOrderPojo(HFDWorkOrderPojo hfdWorkOrderPojo) {
        this.hfdWorkOrderPojo = hfdWorkOrderPojo;
    }

    public HFDLogbookPojo getHfdLogbookPojo() {
        return hfdLogbookPojo;
    }

    public void setHfdLogbookPojo(HFDLogbookPojo hfdLogbookPojo) {
        this.hfdLogbookPojo = hfdLogbookPojo;
    }

    /**
     * Returns whatever was passed to the constructor or set later, which may be null.
     */
    public HFDStaffnotesPojo getHfdStaffnotesPojo() {
        return hfdStaffnotesPojo;
    }

    public void setHfdStaffnotesPojo(HFDStaffnotesPojo hfdStaffnotesPojo) {
        this.hfdStaffnotesPojo = hfdStaffnotesPojo;
    }

    public int getContentStatus() {
        return contentStatus;
    }

    public void setContentStatus(int contentStatus) {
        this.contentStatus = contentStatus;
    }

    /**
     * Returns the last value passed to the constructor or to setContentType.
     */
    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }
}
