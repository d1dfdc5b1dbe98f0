/*
 * Tests the hotel-area list from the side menu: a refused empty add, an add with both names, a
 * rename, then a fresh sign-in and a swipe-delete, each checked against the shown list and the
 * server's row.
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

/** Hotel areas from the side menu: add, edit, swipe-delete, each held by the server and brought back by the next sync. */
@RunWith(RobolectricTestRunner.class)
public class HFDSetupHotelAreaListActivityTest {

    @Test
    public void addEditDeleteHotelArea() {
        String email = newAccount("Areas");
        Activity list = openFromMenu(login(email, "secret1"), "Hotel Areas");

        Activity edit = openAdd(list);
        // The name is the only field checked before saving; the Spanish name is optional here.
        refused(edit, "Please enter a name.");
        setText(edit, R.id.setupNewhotelAreaEditName, "Lobby");
        setText(edit, R.id.setupNewhotelAreaEditNameSpanish, "Vestibulo");
        save(list, edit, "Hotel area added successfully");
        assertTrue(shows(list).contains("Lobby"));
        // The Spanish name ends up in the row's name_es column.
        assertEquals("Vestibulo", stored("hotel_area", "Lobby").get("name_es").getAsString());

        edit = openRow(list, "Lobby");
        setText(edit, R.id.setupNewhotelAreaEditName, "Pool deck");
        save(list, edit, "Hotel area updated successfully");
        assertTrue(shows(list).contains("Pool deck"));
        assertFalse(shows(list).contains("Lobby"));

        // Signing in again rebuilds the list, so it shows the rename was stored before the delete.
        list = openFromMenu(login(email, "secret1"), "Hotel Areas");
        assertTrue(shows(list).contains("Pool deck"));
        swipeDelete(list, "Pool deck");
        assertNull(stored("hotel_area", "Pool deck"));
    }
}
