/*
 * Exercises the work-order list of tab 1: sections, paging, search, sort, advanced search, export
 * and swipe-to-delete, on accounts and orders built with the form test's helpers. The helpers lay
 * the RecyclerView out tall enough to hold the rows, read each row as one joined string, and click
 * a row or a view inside it. count then tallies the rows that hold a given text. callback reaches
 * the list's swipe callback through reflection, so a swipe is driven without touch events.
 */
package com.evdarel.workorder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.mobeta.android.dslv.DragSortListView;
import org.robolectric.shadows.ShadowToast;

import com.evdarel.HFDAppDriver;
import com.evdarel.R;
import com.evdarel.slidingMenu.HFDMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static com.evdarel.HFDAppDriver.click;
import static com.evdarel.HFDAppDriver.follow;
import static com.evdarel.HFDAppDriver.idle;
import static com.evdarel.HFDAppDriver.more;
import static com.evdarel.HFDAppDriver.pickDay;
import static com.evdarel.HFDAppDriver.returned;
import static com.evdarel.HFDAppDriver.userId;
import static com.evdarel.HFDAppDriver.setText;
import static com.evdarel.workorder.HFDNewWorkorderActivityTest.clickRow;
import static org.junit.Assert.assertFalse;
import static com.evdarel.HFDAppDriver.texts;
import static com.evdarel.HFDAppDriver.waitFor;
import static com.evdarel.workorder.HFDNewWorkorderActivityTest.addOrder;
import static com.evdarel.workorder.HFDNewWorkorderActivityTest.addStaff;
import static com.evdarel.workorder.HFDNewWorkorderActivityTest.only;
import static com.evdarel.workorder.HFDNewWorkorderActivityTest.setup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The work-order list of tab 1. */
@RunWith(RobolectricTestRunner.class)
public class HFDWorkOrderFragmentTest {

    /** My and All sections, open and closed, load more, tap, header "+", the bar's buttons. */
    @Test
    public void sectionsPagingAndNavigation() {
        String email = setup("Lena");
        // Room numbers "1" + (10 + i) run from 110 to 121.
        for (int i = 0; i < 12; i++) {
            addOrder(null, "1" + (10 + i), "Open order " + i, false);
        }
        addOrder(null, "999", "Closed order", true);
        HFDMainActivity main = HFDAppDriver.login(email, "secret1");
        RecyclerView list = workList(main);

        List<String> rows = rows(list);
        assertTrue(rows.toString(), rows.get(0).startsWith("My work orders") && rows.get(1).contains("Plumbing - 121"));
        // Each section shows ten orders and a Load more row, so 12 orders in two sections give 20
        // matching rows.
        assertEquals(2, count(rows, "Load more"));
        assertEquals(20, count(rows, "Plumbing - 1"));
        clickIn(list, rows.indexOf("Load more"), R.id.loadMore);
        // Loading more in the first section adds its last two orders, 12 plus 10 making 22, and
        // its Load more row goes away.
        assertTrue(waitFor(() -> count(rows(list), "Plumbing - 1") == 22));
        rows = rows(list);
        assertEquals(1, count(rows, "Load more"));
        // The header is at 0, orders 121 down to 110 fill rows 1 to 12, and the All header sits at
        // 13.
        assertTrue(rows.get(12).contains("Plumbing - 110") && rows.get(13).startsWith("All work orders"));

        // With the closed toggle, the first section holds only the closed order 999.
        clickIn(list, 0, R.id.closed_state_textView);
        rows = rows(list);
        assertTrue(rows.toString(), rows.get(1).contains("Plumbing - 999") && rows.get(2).startsWith("All work orders"));

        clickIn(list, 1, 0);
        Activity view = follow();
        assertTrue(view instanceof HFDNewWorkorderActivity);
        assertTrue(waitFor(() -> String.join(" ", texts(view.findViewById(R.id.commentAddListview))).contains("Closed order")));

        // The header's add icon opens a new form whose area spinner has two entries.
        clickIn(list, 0, R.id.add_imageView);
        Activity form = follow();
        assertTrue(form instanceof HFDNewWorkorderActivity);
        assertEquals(2, ((android.widget.Spinner) form.findViewById(R.id.workorder_location)).getCount());

        // The bar's left button moves to tab 0.
        click(main, R.id.actionbarLeftLayout);
        assertEquals(0, main.tabHost.getCurrentTab());
    }

    /** Load more under a text search pages the search, not a section. */
    @Test
    public void loadMoreUnderTextSearch() {
        String email = setup("Uma");
        // Eleven orders match "tap" and one does not.
        for (int i = 0; i < 11; i++) {
            addOrder(null, "5" + (10 + i), "Leaking tap " + i, false);
        }
        addOrder(null, "599", "Broken lamp", false);
        HFDMainActivity main = HFDAppDriver.login(email, "secret1");
        RecyclerView list = workList(main);
        EditText bar = (EditText) main.findViewById(R.id.searchBar);
        bar.setText("tap");
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // One page is ten results plus a Load more row at index 10.
        assertTrue(waitFor(() -> rows(list).size() == 11));
        clickIn(list, 10, R.id.loadMore);
        // The next page brings 510, the last match. The list still has 11 rows, now without Load
        // more, and the lamp order in 599 never appears.
        assertTrue(waitFor(() -> count(rows(list), "Plumbing - 510") == 1));
        List<String> rows = rows(list);
        assertEquals(rows.toString(), 11, rows.size());
        assertEquals(0, count(rows, "Load more") + count(rows, "599"));
    }

    /** Staff cannot swipe rows; an admin swipes another user's order away and it is deleted. */
    @Test
    public void swipeDeleteByRole() throws Exception {
        String admin = setup("Omar");
        String staff = addStaff("Sam");
        addOrder(userId(staff), "201", "Staff order", false);

        RecyclerView list = workList(HFDAppDriver.login(staff, "secret1"));
        // Swipe directions sit in bits 8 to 15 of the movement flags, and for staff they are zero.
        assertEquals(0, callback(list).getMovementFlags(list, holder(list, 1)) & 0xFF00);

        list = workList(HFDAppDriver.login(admin, "secret1"));
        RecyclerView.ViewHolder row = holder(list, 3);
        // For the admin, some flag above the low byte is set, so the row can be swiped or dragged.
        assertTrue(callback(list).getMovementFlags(list, row) != (callback(list).getMovementFlags(list, row) & 0xFF));
        assertTrue(String.join(" ", texts(row.itemView)).contains("201"));
        callback(list).onSwiped(row, ItemTouchHelper.LEFT);
        idle();
        // After the swipe, the row's delete view is clicked. The order then leaves both the list
        // and the server.
        clickIn(list, 3, R.id.delete_textView);
        final RecyclerView shown = list;
        assertTrue(waitFor(() -> count(rows(shown), "Plumbing") == 0));
        assertNull(only("work_order"));
    }

    /** Search bar, calendar and reset, sort, advanced search, and export. */
    @Test
    public void searchSortFilterAndExport() throws Exception {
        String email = setup("Rita");
        addOrder(null, "301", "Broken lamp", false);
        addOrder(null, "302", "Leaking tap", false);
        addOrder(null, "303", "Fixed door", true);
        HFDMainActivity main = HFDAppDriver.login(email, "secret1");
        RecyclerView list = workList(main);
        EditText bar = (EditText) main.findViewById(R.id.searchBar);

        // A text search keeps only the matching order and shows the reset button.
        bar.setText("tap");
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(waitFor(() -> rows(list).size() == 1));
        assertTrue(rows(list).get(0).contains("Plumbing - 302"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.reset).getVisibility());

        // The first ten characters of date_entered are its yyyy-MM-dd day.
        LocalDate entered = LocalDate.parse(only("work_order", "301").get("date_entered").getAsString().substring(0, 10));
        // A day before entry gives no rows, and the entry day gives three.
        pickDay(main, entered.minusDays(1));
        assertTrue(waitFor(() -> rows(list).isEmpty()));
        pickDay(main, entered);
        assertTrue(waitFor(() -> rows(list).size() == 3));

        // Reset clears the filters, returns the list to six rows and hides itself.
        click(main, R.id.reset);
        assertTrue(waitFor(() -> rows(list).size() == 6));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.reset).getVisibility());

        // Apply stays disabled until an item is moved. Moving item 3 to the top is expected to
        // order the rooms 301, 302, 303.
        Activity sort = more(main, 1);
        assertFalse(sort.findViewById(R.id.sortApply).isEnabled());
        ((DragSortListView) sort.findViewById(R.id.dragdroplistview)).moveItem(3, 0);
        assertTrue(sort.findViewById(R.id.sortApply).isEnabled());
        click(sort, R.id.sortApply);
        returned(main, sort);
        assertTrue(waitFor(() -> rows(list).size() == 3));
        List<String> rows = rows(list);
        assertTrue(rows.toString(), rows.get(0).contains("301") && rows.get(1).contains("302") && rows.get(2).contains("303"));

        // Searching with no item added shows a toast. Item 2 with the value 301 then narrows the
        // list to that one order.
        Activity search = more(main, 2);
        click(search, R.id.search);
        assertEquals(search.getString(R.string.add_search_item), ShadowToast.getTextOfLatestToast());
        clickRow(search, R.id.searchItems, 2);
        setText(search, R.id.inputContentEditText, "301");
        click(search, R.id.addListContent);
        click(search, R.id.search);
        returned(main, search);
        assertTrue(waitFor(() -> rows(list).size() == 1 && rows(list).get(0).contains("Plumbing - 301")));

        // The export follows the current filter: it holds the 301 order's comment and not the 302
        // one.
        String csv = HFDAppDriver.export(main);
        assertTrue(csv, csv.contains("Broken lamp") && !csv.contains("Leaking tap"));
    }

    /** Advanced search by "Requested by" (a part of the name typed) and "Completed by" (a staff member picked). */
    @Test
    public void advancedSearchByRequesterAndCloser() {
        String email = setup("Odile");
        String staff = addStaff("Sam");
        addOrder(null, "401", "Odile open", false);
        addOrder(null, "402", "Odile closed", true);
        addOrder(userId(staff), "403", "Sam closed", true);
        HFDMainActivity main = HFDAppDriver.login(email, "secret1");
        RecyclerView list = workList(main);

        Activity search = more(main, 2);
        // Item 5 takes typed text. "dil" matches part of Odile, so both of her orders are found
        // and Sam's is not.
        clickRow(search, R.id.searchItems, 5);
        setText(search, R.id.inputContentEditText, "dil");
        click(search, R.id.addListContent);
        click(search, R.id.search);
        returned(main, search);
        assertTrue(waitFor(() -> rows(list).size() == 2));
        assertTrue(rows(list).toString(), count(rows(list), "Plumbing - 401") + count(rows(list), "Plumbing - 402") == 2);

        search = more(main, 2);
        // Item 8 offers a list of staff instead. Picking Sam leaves only 403, the closed order
        // posted as Sam.
        clickRow(search, R.id.searchItems, 8);
        List<String> staffRows = texts(search.findViewById(R.id.searchItemContent));
        clickRow(search, R.id.searchItemContent, staffRows.indexOf("Sam"));
        click(search, R.id.addListContent);
        click(search, R.id.search);
        returned(main, search);
        assertTrue(waitFor(() -> rows(list).size() == 1 && rows(list).get(0).contains("Plumbing - 403")));
    }

    // ---- helpers ----

    static RecyclerView workList(HFDMainActivity main) {
        main.tabHost.setCurrentTab(1);
        idle();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.work_order_recyclerView);
        // Waits for at least four rows without asserting it, and callers then check the rows
        // themselves.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 4);
        return list;
    }

    static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // A 40000 px tall layout gives a holder to as many rows as these tests use.
        // findViewHolderForAdapterPosition returns null for a row that is not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** The texts of every row, one string per row. */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Every row is laid out again through holder before its texts are read.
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
        // Assumes the list's first item decoration is its ItemTouchHelper. The callback sits in
        // the private field mCallback, read through reflection.
        ItemTouchHelper helper = (ItemTouchHelper) list.getItemDecorationAt(0);
        Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
        f.setAccessible(true);
        return (ItemTouchHelper.Callback) f.get(helper);
    }
}
