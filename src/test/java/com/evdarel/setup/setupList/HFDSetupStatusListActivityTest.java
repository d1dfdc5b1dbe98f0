/*
 * Drives the Statuses screen as a signed-in admin: a blank name refused, an add with a Spanish
 * name, a rename, and a delete after logging in again, each checked in the list and against the
 * server's status rows.
 */
package com.evdarel.setup.setupList;

import android.app.Activity;

import com.evdarel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.evdarel.HFDAppDriver.*;
import static com.evdarel.setup.HFDSetupScreensDriver.*;
import static org.junit.Assert.*;

/** Statuses from the side menu: the name check, add, edit, swipe-delete, back after a sync. */
@RunWith(RobolectricTestRunner.class)
public class HFDSetupStatusListActivityTest {

    @Test
    public void addEditDeleteStatus() {
        String email = newAccount("Stella Admin");
        Activity list = openFromMenu(login(email, "secret1"), "Statuses");

        Activity edit = openAdd(list);
        // Three spaces count as no name, so the check trims before testing for empty.
        setText(edit, R.id.setupNewStatusEditName, "   ");
        refused(edit, "Please enter the status name.");
        setText(edit, R.id.setupNewStatusEditName, "On hold");
        setText(edit, R.id.setupNewStatusEditNameSpanish, "En espera");
        save(list, edit, "Status added successfully");
        assertTrue(shows(list).contains("On hold"));
        assertEquals("En espera", stored("status", "On hold").get("name_es").getAsString());

        edit = openRow(list, "On hold");
        setText(edit, R.id.setupNewStatusEditName, "Waiting for parts");
        save(list, edit, "Status updated successfully");
        assertTrue(shows(list).contains("Waiting for parts"));
        // The edit renames the same status, so no row keeps the old name.
        assertNull(stored("status", "On hold"));

        // Logging in again reloads the list from a sync before the delete.
        list = openFromMenu(login(email, "secret1"), "Statuses");
        swipeDelete(list, "Waiting for parts");
        assertNull(stored("status", "Waiting for parts"));
    }
}
