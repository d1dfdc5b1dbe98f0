package com.evdarel.workorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.evdarel.HFDAppDriver;
import com.evdarel.R;
import com.evdarel.slidingMenu.HFDMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.evdarel.HFDAppDriver.click;
import static com.evdarel.HFDAppDriver.follow;
import static com.evdarel.HFDAppDriver.idle;
import static com.evdarel.HFDAppDriver.server;
import static com.evdarel.HFDAppDriver.texts;
import static com.evdarel.HFDAppDriver.waitFor;
import static com.evdarel.workorder.HFDNewWorkorderActivityTest.addOrder;
import static com.evdarel.workorder.HFDNewWorkorderActivityTest.addStaff;
import static com.evdarel.workorder.HFDNewWorkorderActivityTest.only;
import static com.evdarel.workorder.HFDNewWorkorderActivityTest.setup;
import static com.evdarel.workorder.HFDNewWorkorderActivityTest.userId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12: the work-order list of tab 1. */
@RunWith(RobolectricTestRunner.class)
public class HFDWorkOrderFragmentTest {

    /** My and All sections, open and closed, load more, tap, header "+", the bar's buttons. */
    @Test
    public void sectionsPagingAndNavigation() {
        String email = setup("Lena");
        for (int i = 0; i < 12; i++) {
            addOrder(null, "1" + (10 + i), "Open order " + i, false);
        }
        addOrder(null, "999", "Closed order", true);
        HFDMainActivity main = HFDAppDriver.login(email, "secret1");
        RecyclerView list = workList(main);

        List<String> rows = rows(list);
        assertTrue(rows.toString(), rows.get(0).startsWith("My work orders") && rows.get(1).contains("Plumbing - 121"));
        assertEquals(2, count(rows, "Load more"));
        assertEquals(20, count(rows, "Plumbing - 1"));
        clickIn(list, rows.indexOf("Load more"), R.id.loadMore);
        assertTrue(waitFor(() -> count(rows(list), "Plumbing - 1") == 22));
        rows = rows(list);
        assertEquals(1, count(rows, "Load more"));
        assertTrue(rows.get(12).contains("Plumbing - 110") && rows.get(13).startsWith("All work orders"));

        clickIn(list, 0, R.id.closed_state_textView);
        rows = rows(list);
        assertTrue(rows.toString(), rows.get(1).contains("Plumbing - 999") && rows.get(2).startsWith("All work orders"));

        clickIn(list, 1, 0);
        Activity view = follow();
        assertTrue(view instanceof HFDNewWorkorderActivity);
        assertTrue(waitFor(() -> String.join(" ", texts(view.findViewById(R.id.commentAddListview))).contains("Closed order")));

        clickIn(list, 0, R.id.add_imageView);
        Activity form = follow();
        assertTrue(form instanceof HFDNewWorkorderActivity);
        assertEquals(2, ((android.widget.Spinner) form.findViewById(R.id.workorder_location)).getCount());

        click(main, R.id.actionbarLeftLayout);
        assertEquals(0, main.tabHost.getCurrentTab());
    }

    /** Staff cannot swipe rows; an admin swipes another user's order away and it is deleted. */
    @Test
    public void swipeDeleteByRole() throws Exception {
        String admin = setup("Omar");
        String staff = addStaff("Sam");
        addOrder(userId(staff), "201", "Staff order", false);

        RecyclerView list = workList(HFDAppDriver.login(staff, "secret1"));
        assertEquals(0, callback(list).getMovementFlags(list, holder(list, 1)) & 0xFF00);

        list = workList(HFDAppDriver.login(admin, "secret1"));
        RecyclerView.ViewHolder row = holder(list, 3);
        assertTrue(callback(list).getMovementFlags(list, row) != (callback(list).getMovementFlags(list, row) & 0xFF));
        assertTrue(String.join(" ", texts(row.itemView)).contains("201"));
        callback(list).onSwiped(row, ItemTouchHelper.LEFT);
        idle();
        clickIn(list, 3, R.id.delete_textView);
        final RecyclerView shown = list;
        assertTrue(waitFor(() -> count(rows(shown), "Plumbing") == 0));
        assertNull(only("work_order"));
    }

    // ---- helpers ----

    static RecyclerView workList(HFDMainActivity main) {
        main.tabHost.setCurrentTab(1);
        idle();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.work_order_recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 4);
        return list;
    }

    static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** The texts of every row, one string per row. */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(String.join(" ", texts(holder(list, i).itemView)));
        }
        return rows;
    }

    static int count(List<String> rows, String part) {
        int n = 0;
        for (String row : rows) {
            n += row.contains(part) ? 1 : 0;
        }
        return n;
    }

    /** Clicks a view of a row (0: the row itself). */
    static void clickIn(RecyclerView list, int position, int id) {
        View row = holder(list, position).itemView;
        (id == 0 ? row : row.findViewById(id)).performClick();
        idle();
    }

    static ItemTouchHelper.Callback callback(RecyclerView list) throws Exception {
        ItemTouchHelper helper = (ItemTouchHelper) list.getItemDecorationAt(0);
        Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
        f.setAccessible(true);
        return (ItemTouchHelper.Callback) f.get(helper);
    }

    /** Lets a screen's result reach the list (it is handled 500 ms later). */
    static void returned(Activity from, Intent started, Activity screen) {
        shadowOf(from).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }
}
