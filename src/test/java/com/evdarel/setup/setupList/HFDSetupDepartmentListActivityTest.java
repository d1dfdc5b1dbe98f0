/*
 * Tests the department list reached from the side menu through HFDSetupScreensDriver. The flow
 * adds a department after its two refusals and picks a member from the editor's dialog, then
 * renames it, then signs in again and swipe-deletes it. After each step it compares the list and
 * the server's stored row. The signed-in user's id, read right after login, is the member the
 * saved department is expected to hold.
 */
package com.evdarel.setup.setupList;

import android.app.Activity;
import android.app.AlertDialog;

import com.evdarel.R;
import com.evdarel.session.HFDSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.evdarel.HFDAppDriver.*;
import static com.evdarel.setup.HFDSetupScreensDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Departments from the side menu: add with its members, edit, swipe-delete, each held by the
 * server and brought back by the next sync; the name and a member are required.
 */
@RunWith(RobolectricTestRunner.class)
public class HFDSetupDepartmentListActivityTest {

    @Test
    public void addEditDeleteDepartment() {
        String email = newAccount("Depts");
        Activity list = openFromMenu(login(email, "secret1"), "Departments");
        String admin = HFDSession.getInstance(app()).getString("current_user_id");

        Activity edit = openAdd(list);
        refused(edit, "Please enter the department name.");
        setText(edit, R.id.setupNewDepartmentEditName, "Housekeeping");
        refused(edit, "Please select at least one staff member.");
        // The member button opens a list dialog; tapping its first item and dismissing the dialog
        // gives the department the signed-in user as its member.
        click(edit, R.id.setupNewDepartment);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        ShadowDialog.getLatestDialog().dismiss();
        save(list, edit, "Department added successfully");
        assertTrue(shows(list).contains("Housekeeping"));
        assertEquals(admin, stored("department", "Housekeeping").get("my_staff_id").getAsString());

        edit = openRow(list, "Housekeeping");
        setText(edit, R.id.setupNewDepartmentEditName, "Maintenance");
        save(list, edit, "Department updated successfully");
        assertTrue(shows(list).contains("Maintenance"));
        assertFalse(shows(list).contains("Housekeeping"));
        // Renaming keeps the member chosen on add.
        assertEquals(admin, stored("department", "Maintenance").get("my_staff_id").getAsString());

        // Signing in again opens a fresh list, which shows the rename was kept and not only
        // changed on screen.
        list = openFromMenu(login(email, "secret1"), "Departments");
        assertTrue(shows(list).contains("Maintenance"));
        swipeDelete(list, "Maintenance");
        // stored returns null once the server has dropped the row.
        assertNull(stored("department", "Maintenance"));
    }
}
