/*
 * Drives the Vendors screen as a signed-in admin: adds a vendor with all five fields, renames it
 * and changes its phone, then deletes it after logging in again, checking the list and the
 * server's vendor row at each step.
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

/** Vendors from the side menu: add, edit (the update names the vendor), swipe-delete, each held by the server and brought back by the next sync. */
@RunWith(RobolectricTestRunner.class)
public class HFDSetupVendorListActivityTest {

    @Test
    public void addEditDeleteVendor() {
        String email = newAccount("Vendors");
        Activity list = openFromMenu(login(email, "secret1"), "Vendors");

        Activity edit = openAdd(list);
        setText(edit, R.id.setupNewVendorEditName, "Acme Linen");
        setText(edit, R.id.setupNewVendorEditAddress, "1 Main St");
        setText(edit, R.id.setupNewVendorEditPhone, "5125550111");
        setText(edit, R.id.setupNewVendorEditEmail, "sales@acme.test");
        setText(edit, R.id.setupNewVendorEditNotes, "Towels");
        save(list, edit, "Vendor added successfully");
        assertTrue(shows(list).contains("Acme Linen"));
        assertEquals("5125550111", stored("vendor", "Acme Linen").get("phone").getAsString());

        edit = openRow(list, "Acme Linen");
        setText(edit, R.id.setupNewVendorEditName, "Acme Laundry");
        // The number is typed with brackets and stored below as 5125550122, so only the digits are
        // kept.
        setText(edit, R.id.setupNewVendorEditPhone, "(512)5550122");
        save(list, edit, "Vendor updated successfully");
        assertTrue(shows(list).contains("Acme Laundry"));
        // The rename replaces the old row in the list rather than adding one.
        assertFalse(shows(list).contains("Acme Linen"));
        // The notes were not retyped on edit, yet the update keeps them.
        assertEquals("Towels", stored("vendor", "Acme Laundry").get("notes").getAsString());
        assertEquals("5125550122", stored("vendor", "Acme Laundry").get("phone").getAsString());

        // Logging in again reloads the list from a sync, and the renamed vendor must come back
        // from the server.
        list = openFromMenu(login(email, "secret1"), "Vendors");
        assertTrue(shows(list).contains("Acme Laundry"));
        swipeDelete(list, "Acme Laundry");
        assertNull(stored("vendor", "Acme Laundry"));
    }
}
