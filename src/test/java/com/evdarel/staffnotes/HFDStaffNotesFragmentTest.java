/*
 * Drives the staff-notes tab through paging, search and reset, role-based delete mode, and the
 * date, sort, advanced-search and export filters. Each test seeds an account, a user and notes
 * through the helpers first, then logs in and switches to tab 3. The static helpers count, row,
 * subjects and loadMore read the grid's adapter or its attached children. count and row are also
 * imported by other tests in this package. Assertions poll with waitFor because the grid changes
 * only after the action that starts the update.
 */
package com.evdarel.staffnotes;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.evdarel.HFDAppDriver;
import com.evdarel.R;
import com.evdarel.adapter.HFDStaffNotesAdapter;
import com.evdarel.slidingMenu.HFDMainActivity;
import com.evdarel.viewholder.HFDNotesViewHolder;
import com.mobeta.android.dslv.DragSortListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.evdarel.staffnotes.HFDNewStaffnotesActivityTest.addNote;
import static com.evdarel.staffnotes.HFDNewStaffnotesActivityTest.addUser;
import static com.evdarel.HFDAppDriver.answerAlert;
import static com.evdarel.staffnotes.HFDNewStaffnotesActivityTest.clickText;
import static com.evdarel.HFDAppDriver.userId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The staff-notes tab with its paging, search bar and delete mode. */
@RunWith(RobolectricTestRunner.class)
public class HFDStaffNotesFragmentTest {

    /** Twelve notes: a first page of ten under one date header, then the rest on "load more". */
    @Test
    public void pagesAndKeepsPagingAfterASearchIsReset() {
        String admin = HFDAppDriver.newAccount("Ann Lee");
        String bob = addUser(admin, "Bob Staff", "4");
        // The subjects run from "Note 1" to "Note 12". A page of ten leaves two for load more, and
        // the search text "Note 1" matches four of the subjects.
        for (int i = 1; i <= 12; i++) {
            addNote(admin, "Note " + i, "2", userId(bob), "Comment " + i);
        }
        HFDMainActivity main = HFDAppDriver.login(admin, "secret1");
        main.setCurrentTab(3);
        RecyclerView list = main.findViewById(R.id.notesGrid);
        assertTrue(HFDAppDriver.waitFor(() -> count(list, HFDStaffNotesAdapter.GRID_CONTENT_ITEM) == 10));
        // All ten notes are created on the same day, so the first page has a single date header.
        assertEquals(1, count(list, HFDStaffNotesAdapter.GRID_HEADER_ITEM));
        loadMore(list);
        assertTrue(HFDAppDriver.waitFor(() -> count(list, HFDStaffNotesAdapter.GRID_CONTENT_ITEM) == 12));
        // Once all 12 rows are shown, the load-more row is gone because nothing is left to fetch.
        assertEquals(0, count(list, HFDStaffNotesAdapter.GRID_LOADMORE_ITEM));

        EditText search = main.findViewById(R.id.searchBar);
        search.setText("Note 1");
        // Firing IME_ACTION_SEARCH on the field submits the search the way the keyboard's search
        // key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // "Note 1", "Note 10", "Note 11" and "Note 12"
        assertTrue(HFDAppDriver.waitFor(() -> count(list, HFDStaffNotesAdapter.GRID_CONTENT_ITEM) == 4));
        main.findViewById(R.id.reset).performClick();
        assertTrue(HFDAppDriver.waitFor(() -> count(list, HFDStaffNotesAdapter.GRID_CONTENT_ITEM) == 10));
        // Reset brings back the first page only: ten rows plus the load-more row. This shows
        // paging still works after a search is cleared.
        assertEquals(1, count(list, HFDStaffNotesAdapter.GRID_LOADMORE_ITEM));
    }

    /** Managers delete any note; staff only their own (alert_cannot_delete otherwise). */
    @Test
    public void deleteModeFollowsTheRole() {
        String admin = HFDAppDriver.newAccount("Ann Lee");
        String bob = addUser(admin, "Bob Staff", "4");
        addNote(admin, "Pool closed", "2", userId(bob), "Pool is closed until noon");
        // The user owns two notes and the admin owns one. That lets the staff half of the test
        // tell an allowed delete from a refused one.
        addNote(bob, "Towels", "2", userId(bob), "Towels for room 12");
        addNote(bob, "Lobby lights", "2", userId(bob), "Two lights are out");

        HFDMainActivity main = HFDAppDriver.login(admin, "secret1");
        main.setCurrentTab(3);
        RecyclerView list = main.findViewById(R.id.notesGrid);
        HFDAppDriver.waitFor(() -> count(list, HFDStaffNotesAdapter.GRID_CONTENT_ITEM) == 3);
        // Entry 0 of the more menu is used here to put the admin's list into delete mode, so each
        // row shows its deleteIcon.
        HFDAppDriver.more(main, 0);
        row(list, "Lobby lights").findViewById(R.id.deleteIcon).performClick();
        assertEquals(main.getString(R.string.alert_confirm_delete), answerAlert());
        // After confirming the alert, one of the three rows is gone.
        assertTrue(HFDAppDriver.waitFor(() -> count(list, HFDStaffNotesAdapter.GRID_CONTENT_ITEM) == 2));

        HFDMainActivity staff = HFDAppDriver.login(bob, "secret1");
        staff.setCurrentTab(3);
        RecyclerView staffList = staff.findViewById(R.id.notesGrid);
        HFDAppDriver.waitFor(() -> count(staffList, HFDStaffNotesAdapter.GRID_CONTENT_ITEM) == 2);
        // The staff user enters delete mode by long-pressing a row. idle runs the pending
        // main-thread work so the delete icons exist before they are tapped.
        row(staffList, "Pool closed").performLongClick();
        HFDAppDriver.idle();
        row(staffList, "Pool closed").findViewById(R.id.deleteIcon).performClick();
        assertEquals(staff.getString(R.string.alert_cannot_delete), answerAlert());
        row(staffList, "Towels").findViewById(R.id.deleteIcon).performClick();
        assertEquals(staff.getString(R.string.alert_confirm_delete), answerAlert());
        assertTrue(HFDAppDriver.waitFor(() -> count(staffList, HFDStaffNotesAdapter.GRID_CONTENT_ITEM) == 1));
        // The store is left with only the admin's note. "Lobby lights" was deleted by the admin
        // and "Towels" by the user.
        assertEquals("Pool closed", HFDNewStaffnotesActivityTest.only("staff_notes", admin)
                .get("subject").getAsString());
    }

    /** Calendar, sort, advanced search and export send their filters; reset brings the whole list back. */
    @Test
    public void filtersAndExport() throws Exception {
        String admin = HFDAppDriver.newAccount("Ann Lee");
        String bob = userId(addUser(admin, "Bob Staff", "4"));
        addNote(admin, "Pool closed", "2", bob, "Pool is closed until noon");
        addNote(admin, "Towels", "2", bob, "Towels for room 12");
        addNote(admin, "Lobby lights", "2", bob, "Two lights are out");
        HFDMainActivity main = HFDAppDriver.login(admin, "secret1");
        main.setCurrentTab(3);
        RecyclerView list = main.findViewById(R.id.notesGrid);
        HFDAppDriver.waitFor(() -> count(list, HFDStaffNotesAdapter.GRID_CONTENT_ITEM) == 3);

        // Yesterday in UTC holds none of the just-added notes, so the no-data view shows. Picking
        // today brings all three back.
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        HFDAppDriver.pickDay(main, today.minusDays(1));
        assertTrue(HFDAppDriver.waitFor(() -> main.findViewById(R.id.noDataFoundParent).getVisibility() == View.VISIBLE));
        HFDAppDriver.pickDay(main, today);
        assertTrue(HFDAppDriver.waitFor(() -> count(list, HFDStaffNotesAdapter.GRID_CONTENT_ITEM) == 3));

        Activity sort = HFDAppDriver.more(main, 1);
        // The user drags "Subject" above the divider (drag-and-drop ends in the list's drop listener).
        Field drop = DragSortListView.class.getDeclaredField("mDropListener");
        drop.setAccessible(true);
        ((DragSortListView.DropListener) drop.get(sort.findViewById(R.id.dragdroplistview))).drop(2, 0);
        HFDAppDriver.click(sort, R.id.sortApply);
        HFDAppDriver.returned(main, sort);
        // Sorted by subject, the rows come out alphabetical: "Lobby lights", "Pool closed",
        // "Towels".
        assertTrue(HFDAppDriver.waitFor(() -> subjects(list).equals(Arrays.asList("Lobby lights", "Pool closed", "Towels"))));

        Activity search = HFDAppDriver.more(main, 2);
        // Picks the Subject field, types "towel", adds it as a condition and runs the search. The
        // lower-case text still has to match the "Towels" row.
        clickText(search.findViewById(R.id.searchItems), "Subject");
        HFDAppDriver.setText(search, R.id.inputContentEditText, "towel");
        HFDAppDriver.click(search, R.id.addListContent);
        HFDAppDriver.click(search, R.id.search);
        HFDAppDriver.returned(main, search);
        assertTrue(HFDAppDriver.waitFor(() -> subjects(list).equals(Arrays.asList("Towels"))));

        // The export follows the active search, so the CSV holds "Towels" but not "Pool closed".
        String csv = HFDAppDriver.export(main);
        assertTrue(csv, csv.contains("Towels") && !csv.contains("Pool closed"));

        main.findViewById(R.id.reset).performClick();
        // One reset clears the date, sort and search filters together, so all three rows are shown
        // again.
        assertTrue(HFDAppDriver.waitFor(() -> count(list, HFDStaffNotesAdapter.GRID_CONTENT_ITEM) == 3));
    }

    /** The subjects of the note rows, in list order. */
    private static List<String> subjects(RecyclerView list) {
        List<String> subjects = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Headers and load-more rows use other holder types, so only HFDNotesViewHolder
            // children count. Their userName1 field holds the subject. Only attached children are
            // read, not every adapter item.
            if (list.getChildViewHolder(list.getChildAt(i)) instanceof HFDNotesViewHolder) {
                subjects.add(((HFDNotesViewHolder) list.getChildViewHolder(list.getChildAt(i))).userName1.getText().toString());
            }
        }
        return subjects;
    }

    /** The note row (R.id.notesItemparent) showing the subject. */
    static View row(RecyclerView list, String subject) {
        // Only attached children are searched, so a row scrolled off screen is not found. A miss
        // throws an AssertionError that lists every text in the grid.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (HFDAppDriver.texts(child).contains(subject)) {
                return child;
            }
        }
        throw new AssertionError("no row " + subject + " in " + HFDAppDriver.texts(list));
    }

    /**
     * Counts adapter positions whose view type equals type, over all items, not just the visible
     * ones. With no adapter yet, the loop condition fails at once and the result is 0, so waitFor
     * can poll before the grid is filled.
     */
    static int count(RecyclerView list, int type) {
        int n = 0;
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            n += list.getAdapter().getItemViewType(i) == type ? 1 : 0;
        }
        return n;
    }

    private static void loadMore(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        HFDAppDriver.waitFor(() -> list.findViewById(R.id.loadMore) != null);
        list.findViewById(R.id.loadMore).performClick();
    }
}
