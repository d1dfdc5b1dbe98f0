package com.evdarel.setup.setupList;

import android.app.Activity;
import android.app.AlertDialog;

import com.evdarel.HFDAppDriver;
import com.evdarel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.evdarel.HFDAppDriver.click;
import static com.evdarel.HFDAppDriver.follow;
import static com.evdarel.HFDAppDriver.setText;
import static com.evdarel.setup.setupList.HFDSetupListSteps.names;
import static com.evdarel.setup.setupList.HFDSetupListSteps.open;
import static com.evdarel.setup.setupList.HFDSetupListSteps.rows;
import static com.evdarel.setup.setupList.HFDSetupListSteps.save;
import static com.evdarel.setup.setupList.HFDSetupListSteps.saveShows;
import static com.evdarel.setup.setupList.HFDSetupListSteps.stored;
import static com.evdarel.setup.setupList.HFDSetupListSteps.swipeDelete;
import static com.evdarel.setup.setupList.HFDSetupListSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J37: events from the side menu: add, edit, swipe-delete, each held by the server and brought back by the next sync. */

/**
 * J36: departments from the side menu: add with its members, edit, swipe-delete, each held by the
 * server and brought back by the next sync; the name and a member are required.
 */
@RunWith(RobolectricTestRunner.class)
public class HFDSetupDepartmentListActivityTest {

    /** Position of Departments in the admin's R.array.menu_items. */
    private static final int MENU = 3;

    @Test
    public void addEditDeleteDepartment() {
        String email = HFDAppDriver.newAccount("Depts");
        Activity list = open(HFDAppDriver.login(email, "secret1"), MENU);

        click(list, R.id.setupListAdd);
        Activity edit = follow();
        saveShows(edit, list.getString(R.string.alert_newdepartment));
        setText(edit, R.id.setupNewDepartmentEditName, "Housekeeping");
        saveShows(edit, list.getString(R.string.alert_newdepartment_member));
        click(edit, R.id.setupNewDepartment);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        ShadowDialog.getLatestDialog().dismiss();
        save(list, edit, "Department added successfully");
        assertEquals(List.of("Housekeeping"), names(list));
        String admin = rows("user", "email", email).get(0).get("user_id").getAsString();
        assertEquals(admin, stored("department", "Housekeeping").get("my_staff_id").getAsString());

        edit = tap(list, 0);
        setText(edit, R.id.setupNewDepartmentEditName, "Maintenance");
        save(list, edit, "Department updated successfully");
        assertEquals(List.of("Maintenance"), names(list));
        assertEquals(admin, stored("department", "Maintenance").get("my_staff_id").getAsString());

        list = open(HFDAppDriver.login(email, "secret1"), MENU);
        assertEquals(List.of("Maintenance"), names(list));
        swipeDelete(list, 0);
        assertEquals(List.of(), names(list));
        assertNull(stored("department", "Maintenance"));
    }
}
