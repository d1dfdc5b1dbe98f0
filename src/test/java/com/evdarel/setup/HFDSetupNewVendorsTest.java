package com.evdarel.setup;

import android.app.Activity;

import com.evdarel.HFDAppDriver;
import com.evdarel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.evdarel.HFDAppDriver.click;
import static com.evdarel.HFDAppDriver.follow;
import static com.evdarel.HFDAppDriver.setText;
import static com.evdarel.setup.setupList.HFDSetupListSteps.open;
import static com.evdarel.setup.setupList.HFDSetupListSteps.saveShows;
import static org.junit.Assert.assertFalse;

/** J38 rules: the new-vendor form's checks, in field order, each with its alert; none sends anything. */
@RunWith(RobolectricTestRunner.class)
public class HFDSetupNewVendorsTest {

    @Test
    public void eachMissingOrInvalidFieldShowsItsAlert() {
        Activity list = open(HFDAppDriver.login(HFDAppDriver.newAccount("Vendor Rules"), "secret1"), 4);
        click(list, R.id.setupListAdd);
        Activity edit = follow();
        saveShows(edit, edit.getString(R.string.alert_newvendorname));
        setText(edit, R.id.setupNewVendorEditName, "Acme");
        saveShows(edit, edit.getString(R.string.alert_newvendoraddress));
        setText(edit, R.id.setupNewVendorEditAddress, "1 Main St");
        saveShows(edit, edit.getString(R.string.alert_newvendorphonenumber));
        setText(edit, R.id.setupNewVendorEditPhone, "512555011");
        saveShows(edit, edit.getString(R.string.alert_validphone));
        setText(edit, R.id.setupNewVendorEditPhone, "5125550111");
        saveShows(edit, edit.getString(R.string.alert_newvendoremail));
        setText(edit, R.id.setupNewVendorEditEmail, "sales@acme");
        saveShows(edit, edit.getString(R.string.alert_newvendoremail));
        setText(edit, R.id.setupNewVendorEditEmail, "sales@acme.test");
        saveShows(edit, edit.getString(R.string.alert_newvendornotes));
        assertFalse(edit.isFinishing());
    }
}
