/*
 * Drives the My Staff screen as a signed-in admin: adds a member, checks the list and the server's
 * user row, renames the member, logs in as that member, then deletes it. Each save returns to the
 * list, and logging in again and reopening the menu entry shows the list after a fresh sync.
 */
package com.evdarel.setup.setupList;

import android.app.Activity;

import com.evdarel.R;
import com.evdarel.session.HFDSession;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.evdarel.HFDAppDriver.*;
import static com.evdarel.setup.HFDSetupScreensDriver.*;
import static org.junit.Assert.*;

/** My staff from the side menu: add a staff member who can then log in, edit (a row left swiped is undone by the reload), swipe-delete, back after a sync. */
@RunWith(RobolectricTestRunner.class)
public class HFDSetupMystaffListActivityTest {

    @Test
    public void addEditDeleteStaffMember() {
        String admin = newAccount("Mia Admin");
        // nanoTime keeps the email unique, since the tests share one server.
        String sam = "sam." + System.nanoTime() + "@hotel.test";
        Activity list = openFromMenu(login(admin, "secret1"), "My Staff");

        Activity edit = openAdd(list);
        fillStaff(edit, "Sam Porter", "pass1", sam, "5125550111");
        save(list, edit, "Staff member added successfully");
        assertTrue(shows(list).contains("Sam Porter"));
        JsonObject stored = stored("user", "Sam Porter");
        // Members added here get role_id "4", and the phone is stored as the bare digits typed.
        assertEquals("4", stored.get("role_id").getAsString());
        assertEquals("5125550111", stored.get("phone").getAsString());

        swipe(list, "Mia Admin");
        edit = openRow(list, "Sam Porter");
        // The edit screen shows the stored digits 5125550111 formatted as 512-555-0111.
        assertEquals("512-555-0111", ((android.widget.TextView) edit.findViewById(R.id.setupNewmyStaffEditPhone)).getText().toString());
        setText(edit, R.id.setupNewmyStaffEditName, "Sam Porter Jr");
        save(list, edit, "Staff member updated successfully");
        assertTrue(shows(list).contains("Sam Porter Jr"));
        swipe(list, "Sam Porter Jr");
        // The edit left the password field as it was loaded, so the stored password is still the
        // one set on add.
        assertEquals("pass1", stored("user", "Sam Porter Jr").get("password").getAsString());

        // The new member can log in with the password the admin chose, and the session holds role
        // 4.
        login(sam, "pass1");
        assertEquals("4", HFDSession.getInstance(app()).getString("role_id"));

        list = openFromMenu(login(admin, "secret1"), "My Staff");
        swipeDelete(list, "Sam Porter Jr");
        // Deleting keeps the user row and sets its current_status to "0".
        assertEquals("0", stored("user", "Sam Porter Jr").get("current_status").getAsString());
    }
}
