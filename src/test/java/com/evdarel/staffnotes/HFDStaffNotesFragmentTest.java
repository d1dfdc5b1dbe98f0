package com.evdarel.staffnotes;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.evdarel.HFDAppDriver;
import com.evdarel.R;
import com.evdarel.adapter.HFDStaffNotesAdapter;
import com.evdarel.slidingMenu.HFDMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.evdarel.staffnotes.HFDNewStaffnotesActivityTest.addNote;
import static com.evdarel.staffnotes.HFDNewStaffnotesActivityTest.addUser;
import static com.evdarel.staffnotes.HFDNewStaffnotesActivityTest.answerAlert;
import static com.evdarel.staffnotes.HFDNewStaffnotesActivityTest.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J14: the staff-notes tab with its paging, search bar and delete mode. */
@RunWith(RobolectricTestRunner.class)
public class HFDStaffNotesFragmentTest {

    /** Twelve notes: a first page of ten under one date header, then the rest on "load more". */
    @Test
    public void pagesAndKeepsPagingAfterASearchIsReset() {
        String admin = HFDAppDriver.newAccount("Ann Lee");
        String bob = addUser(admin, "Bob Staff", "4");
        for (int i = 1; i <= 12; i++) {
            addNote(admin, "Note " + i, "2", bob, "Comment " + i);
        }
        HFDMainActivity main = HFDAppDriver.login(admin, "secret1");
        main.setCurrentTab(3);
        RecyclerView list = main.findViewById(R.id.notesGrid);
        assertTrue(HFDAppDriver.waitFor(() -> count(list, HFDStaffNotesAdapter.GRID_CONTENT_ITEM) == 10));
        assertEquals(1, count(list, HFDStaffNotesAdapter.GRID_HEADER_ITEM));
        loadMore(list);
        assertTrue(HFDAppDriver.waitFor(() -> count(list, HFDStaffNotesAdapter.GRID_CONTENT_ITEM) == 12));
        assertEquals(0, count(list, HFDStaffNotesAdapter.GRID_LOADMORE_ITEM));

        EditText search = main.findViewById(R.id.searchBar);
        search.setText("Note 1");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // "Note 1", "Note 10", "Note 11" and "Note 12"
        assertTrue(HFDAppDriver.waitFor(() -> count(list, HFDStaffNotesAdapter.GRID_CONTENT_ITEM) == 4));
        main.findViewById(R.id.reset).performClick();
        assertTrue(HFDAppDriver.waitFor(() -> count(list, HFDStaffNotesAdapter.GRID_CONTENT_ITEM) == 10));
        assertEquals(1, count(list, HFDStaffNotesAdapter.GRID_LOADMORE_ITEM));
    }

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
