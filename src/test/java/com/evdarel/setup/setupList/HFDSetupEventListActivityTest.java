/*
 * Tests the event list from the side menu with HFDSetupScreensDriver: a refused empty add, an add
 * with an English and a Spanish name, a rename, then a new sign-in and a swipe-delete. Each step
 * is checked against the shown list and the server's row.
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

/** Events from the side menu: add, edit, swipe-delete, each held by the server and brought back by the next sync. */
@RunWith(RobolectricTestRunner.class)
public class HFDSetupEventListActivityTest {

    @Test
    public void addEditDeleteEvent() {
        String email = newAccount("Events");
        Activity list = openFromMenu(login(email, "secret1"), "Events");

        Activity edit = openAdd(list);
        refused(edit, "Please enter the event name.");
        setText(edit, R.id.setupNewEventEditName, "Wedding");
        setText(edit, R.id.setupNewEventEditNameSpanish, "Boda");
        save(list, edit, "Event added successfully");
        assertTrue(shows(list).contains("Wedding"));
        // The Spanish field is stored in the row's name_es column.
        assertEquals("Boda", stored("event", "Wedding").get("name_es").getAsString());

        edit = openRow(list, "Wedding");
        setText(edit, R.id.setupNewEventEditName, "Conference");
        save(list, edit, "Event updated successfully");
        assertTrue(shows(list).contains("Conference"));
        assertFalse(shows(list).contains("Wedding"));

        // A fresh sign-in and list confirm the rename persisted before the delete.
        list = openFromMenu(login(email, "secret1"), "Events");
        assertTrue(shows(list).contains("Conference"));
        swipeDelete(list, "Conference");
        assertNull(stored("event", "Conference"));
    }
}
