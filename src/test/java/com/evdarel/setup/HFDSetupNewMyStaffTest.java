/*
 * Tests the staff editor reached from the side menu's My Staff list, using HFDSetupScreensDriver:
 * refused taps save and expects an input alert, and save expects the alert that comes with the
 * server's reply. The first test walks the checks in field order on a new staff member and on an
 * existing one. The second sets and toggles the manager switch as an admin and then tries it as
 * the new manager. Each test signs in with a fresh account's email and "secret1".
 */
package com.evdarel.setup;

import android.app.Activity;
import android.widget.Switch;

import com.evdarel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.evdarel.HFDAppDriver.*;
import static com.evdarel.setup.HFDSetupScreensDriver.*;
import static org.junit.Assert.*;

/** The staff editor's rules: its input checks in order, and who may change a role through the manager switch. */
@RunWith(RobolectricTestRunner.class)
public class HFDSetupNewMyStaffTest {

    @Test
    public void inputChecksInOrder() {
        Activity list = openFromMenu(login(newAccount("Ina Admin"), "secret1"), "My Staff");
        Activity edit = openAdd(list);
        refused(edit, "Please enter the staff member's name.");
        setText(edit, R.id.setupNewmyStaffEditName, "Ivo Cleaner");
        refused(edit, "Please enter a password.");
        setText(edit, R.id.setupNewmyStaffEditPassword, "abc");
        // Three characters ("abc") fail the password length check and four ("abcd") pass.
        refused(edit, "The password must have at least 4 characters.");
        setText(edit, R.id.setupNewmyStaffEditPassword, "abcd");
        refused(edit, "Please enter an email address.");
        setText(edit, R.id.setupNewmyStaffEditEmail, "ivo.hotel.test");
        refused(edit, "Please enter a valid email address.");
        setText(edit, R.id.setupNewmyStaffEditEmail, "ivo." + System.nanoTime() + "@hotel.test");
        // An eight-digit phone is refused, and the refusals leave no staff row of that name in
        // this hotel.
        setText(edit, R.id.setupNewmyStaffEditPhone, "51255501");
        refused(edit, "Please enter a valid phone number.");
        assertNull(stored("user", "Ivo Cleaner"));

        // Editing an existing member applies the same password length rule.
        edit = openRow(list, "Ina Admin");
        setText(edit, R.id.setupNewmyStaffEditPassword, "xyz");
        refused(edit, "The password must have at least 4 characters.");
    }

    @Test
    public void onlyAnAdminChangesRoles() {
        String admin = newAccount("Rita Admin");
        String max = "max." + System.nanoTime() + "@hotel.test";
        Activity list = openFromMenu(login(admin, "secret1"), "My Staff");
        Activity edit = openAdd(list);
        fillStaff(edit, "Max Manager", "pass2", max, "5125550122");
        // Ticking the switch on a new member stores role_id "3", the same value openFromMenu reads
        // to choose the manager's menu.
        click(edit, R.id.setupNewmyStaffSwitch);
        save(list, edit, "Staff member added successfully");
        assertEquals("3", stored("user", "Max Manager").get("role_id").getAsString());

        edit = openRow(list, "Rita Admin");
        assertFalse(((Switch) edit.findViewById(R.id.setupNewmyStaffSwitch)).isChecked());
        setText(edit, R.id.setupNewmyStaffEditPhone, "5125550133");
        // Tapping twice leaves the switch off, so the admin's stored role_id stays "2" after
        // saving the phone change.
        click(edit, R.id.setupNewmyStaffSwitch);
        click(edit, R.id.setupNewmyStaffSwitch);
        save(list, edit, "Staff member updated successfully");
        assertEquals("2", stored("user", "Rita Admin").get("role_id").getAsString());

        // Signed in as the new manager, openFromMenu picks the manager's menu because the
        // session's role_id is "3".
        list = openFromMenu(login(max, "pass2"), "My Staff");
        edit = openAdd(list);
        click(edit, R.id.setupNewmyStaffSwitch);
        assertTrue(alertText().startsWith("Only an administrator can change the manager role."));
        assertFalse(((Switch) edit.findViewById(R.id.setupNewmyStaffSwitch)).isChecked());
    }
}
