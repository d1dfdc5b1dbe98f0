package com.evdarel.setup.setupList;

import android.app.Activity;

import com.evdarel.HFDAppDriver;
import com.evdarel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.evdarel.HFDAppDriver.click;
import static com.evdarel.HFDAppDriver.follow;
import static com.evdarel.HFDAppDriver.setText;
import static com.evdarel.setup.setupList.HFDSetupListSteps.names;
import static com.evdarel.setup.setupList.HFDSetupListSteps.open;
import static com.evdarel.setup.setupList.HFDSetupListSteps.save;
import static com.evdarel.setup.setupList.HFDSetupListSteps.saveShows;
import static com.evdarel.setup.setupList.HFDSetupListSteps.stored;
import static com.evdarel.setup.setupList.HFDSetupListSteps.swipeDelete;
import static com.evdarel.setup.setupList.HFDSetupListSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** J38: vendors from the side menu: add, edit, swipe-delete, each held by the server and brought back by the next sync. */
@RunWith(RobolectricTestRunner.class)
public class HFDSetupVendorListActivityTest {

    /** Position of Vendors in the admin's R.array.menu_items. */
    private static final int MENU = 4;

    @Test
    public void addEditDeleteVendor() {
        String email = HFDAppDriver.newAccount("Vendors");
        Activity list = open(HFDAppDriver.login(email, "secret1"), MENU);

        click(list, R.id.setupListAdd);
        Activity edit = follow();
        setText(edit, R.id.setupNewVendorEditName, "Acme Linen");
        setText(edit, R.id.setupNewVendorEditAddress, "1 Main St");
        setText(edit, R.id.setupNewVendorEditPhone, "5125550111");
        setText(edit, R.id.setupNewVendorEditEmail, "sales@acme.test");
        setText(edit, R.id.setupNewVendorEditNotes, "Towels");
        save(list, edit, "Vendor added successfully");
        assertEquals(List.of("Acme Linen"), names(list));
        assertEquals("sales@acme.test", stored("vendor", "Acme Linen").get("email").getAsString());

        edit = tap(list, 0);
        setText(edit, R.id.setupNewVendorEditName, "Acme Laundry");
        save(list, edit, "Vendor updated successfully");
        assertEquals(List.of("Acme Laundry"), names(list));
        assertEquals("Towels", stored("vendor", "Acme Laundry").get("notes").getAsString());

        list = open(HFDAppDriver.login(email, "secret1"), MENU);
        assertEquals(List.of("Acme Laundry"), names(list));
        swipeDelete(list, 0);
        assertEquals(List.of(), names(list));
        assertNull(stored("vendor", "Acme Laundry"));
    }
}
