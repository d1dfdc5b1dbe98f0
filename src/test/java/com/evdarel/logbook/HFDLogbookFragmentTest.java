/*
 * Exercises the logbook list on tab 2 of the main screen through a real login, using the setup,
 * seeding and row-reading helpers of HFDNewLogbookActivityTest. Each test creates a fresh account,
 * seeds entries over the server as admin or staff, and logs in. It then reads the RecyclerView row
 * by row as joined text to check section headers, paging, swipe actions, filters and export. Those
 * helpers keep the admin id and hotel id in static fields, so setup must run before addLog or rows
 * in every test.
 */
package com.evdarel.logbook;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.evdarel.HFDAppDriver;
import com.evdarel.R;
import com.evdarel.slidingMenu.HFDMainActivity;
import com.mobeta.android.dslv.DragSortListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.List;

import static com.evdarel.HFDAppDriver.click;
import static com.evdarel.HFDAppDriver.follow;
import static com.evdarel.HFDAppDriver.more;
import static com.evdarel.HFDAppDriver.pickDay;
import static com.evdarel.HFDAppDriver.returned;
import static com.evdarel.HFDAppDriver.texts;
import static com.evdarel.HFDAppDriver.waitFor;
import static com.evdarel.logbook.HFDNewLogbookActivityTest.addLog;
import static com.evdarel.logbook.HFDNewLogbookActivityTest.addStaff;
import static com.evdarel.logbook.HFDNewLogbookActivityTest.admin;
import static com.evdarel.logbook.HFDNewLogbookActivityTest.count;
import static com.evdarel.logbook.HFDNewLogbookActivityTest.logList;
import static com.evdarel.logbook.HFDNewLogbookActivityTest.row;
import static com.evdarel.logbook.HFDNewLogbookActivityTest.rows;
import static com.evdarel.logbook.HFDNewLogbookActivityTest.setup;
import static com.evdarel.logbook.HFDNewLogbookActivityTest.swipe;
import static com.evdarel.logbook.HFDNewLogbookActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The logbook list of tab 2, and its search bar, calendar, reset, sort, advanced search and export. */
@RunWith(RobolectricTestRunner.class)
public class HFDLogbookFragmentTest {

    /** My and All sections, load more in each, open/closed, tap, header "+", the bar's buttons. */
    @Test
    public void sectionsLoadMoreAndNavigation() {
        String email = setup("Lena");
        String staff = HFDAppDriver.userId(addStaff("Sid"));
        // Eleven open entries are one more than a page, so the My section shows ten rows (Mine 11
        // down to Mine 2) and a Load more row at position 11. The closed entry stays out of this
        // open list.
        for (int i = 1; i <= 11; i++) {
            addLog(admin, "Noise", false, "Mine " + i);
        }
        addLog(admin, "Leak", true, "Closed one");
        addLog(staff, "Leak", false, "Staff log");
        HFDMainActivity main = HFDAppDriver.login(email, "secret1");
        RecyclerView list = logList(main);

        List<String> rows = rows(list);
        // Entries are listed newest first, so row 1 is the last one added.
        assertTrue(rows.toString(), rows.get(0).startsWith(main.getString(R.string.my_entries)) && rows.get(1).endsWith("Mine 11"));
        assertEquals("Load more", rows.get(11));
        assertTrue(rows.get(12).startsWith(main.getString(R.string.all_log_entries)) && rows.get(13).endsWith("Staff log"));
        tap(row(list, 11).findViewById(R.id.loadMore));
        // Load more fills the My section with all eleven entries. The All section still shows nine
        // of them beside Staff log, so Mine appears on 11 + 9 = 20 rows.
        assertTrue(waitFor(() -> count(list, "Mine") == 20));
        assertTrue(rows(list).get(11).endsWith("Mine 1"));
        // Row 23 is the All section's Load more: header 0, Mine rows 1 to 11, All header 12, Staff
        // log 13, Mine rows 14 to 22. Loading adds the last two, giving 22 Mine rows and no Load
        // more.
        tap(row(list, 23).findViewById(R.id.loadMore));
        assertTrue(waitFor(() -> count(list, "Mine") == 22 && count(list, "Load more") == 0));
        // Row 14 came with the All section's first page and row 24 came from its load more, so
        // equal view types show that loaded rows are drawn the same way.
        assertEquals(list.getAdapter().getItemViewType(14), list.getAdapter().getItemViewType(24));

        // The header's state label switches the list to closed entries, so the only closed entry
        // becomes row 1.
        tap(row(list, 0).findViewById(R.id.closed_state_textView));
        assertTrue(rows(list).get(1).endsWith("Closed one"));
        tap(row(list, 1));
        Activity view = follow();
        assertEquals(view.getString(R.string.viewlog), ((android.widget.TextView) view.findViewById(R.id.newlogTitle)).getText().toString());
        assertTrue(waitFor(() -> texts(view.findViewById(R.id.logCommentAddListview)).contains("Closed one")));

        // The header's plus opens a new-entry form. The fourth text on that screen is expected to
        // start with the user's name in capitals.
        tap(row(list, 0).findViewById(R.id.add_imageView));
        Activity header = follow();
        List<String> shown = texts(header.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains(header.getString(R.string.newlog)) && shown.get(3).startsWith("LENA - "));

        // The bar's right button opens the new-entry form, and its left button returns to tab 0.
        click(main, R.id.actionbarRightBtn);
        assertTrue(follow() instanceof HFDNewLogbookActivity);
        click(main, R.id.actionbarLeftLayout);
        assertEquals(0, main.tabHost.getCurrentTab());
    }

    /** Staff cannot swipe a row; an admin swipes staff's entry, undoes, swipes again and deletes it. */
    @Test
    public void swipeDeleteByRole() {
        String email = setup("Olga");
        String staff = addStaff("Tim");
        addLog(HFDAppDriver.userId(staff), "Noise", false, "Staff log");

        RecyclerView own = logList(HFDAppDriver.login(staff, "secret1"));
        // For staff, row 1 is their own entry under the My header, and a swipe must not reveal
        // Delete.
        swipe(own, 1);
        assertEquals(0, count(own, "Delete"));
        // Without a swipe the drag ends as a tap on the row, which opens it.
        assertTrue(follow() instanceof HFDNewLogbookActivity);

        RecyclerView list = logList(HFDAppDriver.login(email, "secret1"));
        // In the admin's list the staff entry sits at row 3. A swipe turns that row in place into
        // an Undo Delete row.
        swipe(list, 3);
        assertEquals("Undo Delete", rows(list).get(3));
        tap(row(list, 3).findViewById(R.id.undo_textView));
        assertTrue(rows(list).get(3).endsWith("Staff log"));
        swipe(list, 3);
        tap(row(list, 3).findViewById(R.id.delete_textView));
        // The wait ends only when the server dump and the list both lack the entry.
        assertTrue(waitFor(() -> rows("log_book").isEmpty() && count(list, "Staff log") == 0));
    }

    /** Text search with load more, calendar, reset, sort by event, advanced search by message, export. */
    @Test
    public void searchCalendarResetSortFilterAndExport() throws Exception {
        String email = setup("Rosa");
        // Eleven matching entries fill a page of ten and leave one for Load more.
        for (int i = 1; i <= 11; i++) {
            addLog(admin, "Noise", false, "Tap drips " + i);
        }
        addLog(admin, "Leak", false, "Fan rattles");
        HFDMainActivity main = HFDAppDriver.login(email, "secret1");
        RecyclerView list = logList(main);
        EditText bar = main.findViewById(R.id.searchBar);

        bar.setText("drips");
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Search results have no section headers: ten drips rows plus Load more. After loading
        // more, exactly 11 rows remain and all of them match.
        assertTrue(waitFor(() -> count(list, "drips") == 10 && count(list, "Load more") == 1));
        tap(row(list, 10).findViewById(R.id.loadMore));
        assertTrue(waitFor(() -> count(list, "drips") == 11));
        assertEquals(11, list.getAdapter().getItemCount());
        // Reset is visible while a search is active and hides again once it is used.
        assertEquals(View.VISIBLE, main.findViewById(R.id.reset).getVisibility());

        // The calendar day is the date part of the first stored entry's date_entered: its first
        // ten characters, parsed as ISO yyyy-MM-dd. The day before it has no entries, so the list
        // empties.
        LocalDate day = LocalDate.parse(rows("log_book").get(0).get("date_entered").getAsString().substring(0, 10));
        pickDay(main, day.minusDays(1));
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 0));
        pickDay(main, day);
        // On the entries' day all twelve match: Fan rattles, the newest, is on the first page of
        // ten, followed by one Load more.
        assertTrue(waitFor(() -> count(list, "Fan rattles") == 1 && count(list, "Load more") == 1));

        click(main, R.id.reset);
        assertTrue(waitFor(() -> count(list, main.getString(R.string.my_entries)) == 1));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.reset).getVisibility());

        // more(main, 1) opens the sort screen. Its second item is moved to the top and applied,
        // and returned hands the result back to main.
        Activity sort = more(main, 1);
        ((DragSortListView) sort.findViewById(R.id.dragdroplistview)).moveItem(1, 0);
        click(sort, R.id.sortApply);
        returned(main, sort);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 11 && rows(list).get(0).endsWith("Fan rattles")));

        // more(main, 2) opens advanced search. The first field is picked, "rattles" is added as a
        // condition, and search narrows the list to a single row with no Load more.
        Activity search = more(main, 2);
        RecyclerView items = search.findViewById(R.id.searchItems);
        tap(row(items, 0));
        ((EditText) search.findViewById(R.id.inputContentEditText)).setText("rattles");
        click(search, R.id.addListContent);
        click(search, R.id.search);
        returned(main, search);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1 && rows(list).get(0).endsWith("Fan rattles")));

        // The export follows the active filter, so only the rattles entry is written.
        String csv = HFDAppDriver.export(main);
        assertTrue(csv, csv.contains("Fan rattles") && !csv.contains("drips"));
    }
}
