/*
 * Seeds an admin account, one added user and two notes assigned to that user, then lets only that
 * user open one of the notes. The admin then checks each note's info icon on the notes tab. The
 * unopened note's panel must show its empty marker. The opened note's panel must list that user
 * and no one else.
 */
package com.evdarel.staffnotes;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evdarel.HFDAppDriver;
import com.evdarel.R;
import com.evdarel.adapter.HFDStaffNotesAdapter;
import com.evdarel.slidingMenu.HFDMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.evdarel.staffnotes.HFDNewStaffnotesActivityTest.addNote;
import static com.evdarel.staffnotes.HFDNewStaffnotesActivityTest.addUser;
import static com.evdarel.staffnotes.HFDNewStaffnotesActivityTest.openNote;
import static com.evdarel.HFDAppDriver.userId;
import static com.evdarel.staffnotes.HFDStaffNotesFragmentTest.count;
import static com.evdarel.staffnotes.HFDStaffNotesFragmentTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The info icon of a note lists who opened it, or says nobody has. */
@RunWith(RobolectricTestRunner.class)
public class HFDReadByFragmentTest {

    @Test
    public void readByUsersOfANote() {
        String admin = HFDAppDriver.newAccount("Ann Lee");
        String bob = addUser(admin, "Bob Staff", "4");
        addNote(admin, "Pool closed", "2", userId(bob), "Pool is closed until noon");
        addNote(admin, "Towels", "2", userId(bob), "Towels for room 12");
        // This login and open is the only read recorded, so it alone decides which note later
        // shows a reader.
        openNote(HFDAppDriver.login(bob, "secret1"), "Pool closed");

        HFDMainActivity main = HFDAppDriver.login(admin, "secret1");
        main.setCurrentTab(3);
        RecyclerView list = main.findViewById(R.id.notesGrid);
        HFDAppDriver.waitFor(() -> count(list, HFDStaffNotesAdapter.GRID_CONTENT_ITEM) == 2);
        row(list, "Towels").findViewById(R.id.infoIcon).performClick();
        View panel = main.findViewById(R.id.readByContainer);
        // The noUsers view is tested for null before its visibility is read, so the poll keeps
        // going instead of throwing while the panel is not yet filled.
        assertTrue(HFDAppDriver.waitFor(() -> panel.findViewById(R.id.noUsers) != null
                && panel.findViewById(R.id.noUsers).getVisibility() == View.VISIBLE));

        row(list, "Pool closed").findViewById(R.id.infoIcon).performClick();
        // The panel slides in as the drawer draws; its list is filled either way.
        assertTrue(HFDAppDriver.waitFor(() -> HFDAppDriver.texts(panel.findViewById(R.id.readby_recyclerView)).contains("Bob Staff")));
        // Exactly one reader. The admin only listed the notes and opened neither of them.
        assertEquals(1, ((RecyclerView) panel.findViewById(R.id.readby_recyclerView)).getAdapter().getItemCount());
    }
}
