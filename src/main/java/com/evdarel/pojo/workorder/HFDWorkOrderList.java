/*
 * Holds two HFDWorkOrderListMyLogsPojo groups, each with its own open and closed item lists, next
 * to four int counters, all behind plain getters and setters. The counters are stored on their own
 * and never computed from the list sizes. They can therefore disagree with the lists unless
 * whoever fills this object keeps them in step.
 */
package com.evdarel.pojo.workorder;

public class HFDWorkOrderList {

    /**
     * Both groups stay null until their setters run, unlike the lists inside a group, which start
     * out empty.
     */
    private HFDWorkOrderListMyLogsPojo my_works;
    private HFDWorkOrderListMyLogsPojo all_works;
    /**
     * Each of the four counters defaults to 0 when its setter is never called, which cannot be
     * told apart from a real count of zero.
     */
    private int my_works_open_count;
    private int my_works_closed_count;
    private int all_works_open_count;
    private int all_works_closed_count;

    public HFDWorkOrderListMyLogsPojo getMy_works() {
        return my_works;
    }

    public void setMy_works(HFDWorkOrderListMyLogsPojo my_works) {
        this.my_works = my_works;
    }

    public HFDWorkOrderListMyLogsPojo getAll_works() {
        return all_works;
    }

    public void setAll_works(HFDWorkOrderListMyLogsPojo all_works) {
        this.all_works = all_works;
    }

    public int getMy_works_open_count() {
        return my_works_open_count;
    }

    public void setMy_works_open_count(int my_works_open_count) {
        this.my_works_open_count = my_works_open_count;
    }

    public int getMy_works_closed_count() {
        return my_works_closed_count;
    }

    public void setMy_works_closed_count(int my_works_closed_count) {
        this.my_works_closed_count = my_works_closed_count;
    }

    public int getAll_works_open_count() {
        return all_works_open_count;
    }

    public void setAll_works_open_count(int all_works_open_count) {
        this.all_works_open_count = all_works_open_count;
    }

    public int getAll_works_closed_count() {
        return all_works_closed_count;
    }

    public void setAll_works_closed_count(int all_works_closed_count) {
        this.all_works_closed_count = all_works_closed_count;
    }
}
