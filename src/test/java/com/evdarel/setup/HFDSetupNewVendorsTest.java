/*
 * Walks the new-vendor checks in field order with refused, which taps save, expects the named
 * alert, dismisses it and asserts the editor is still open.
 */
package com.evdarel.setup;

import android.app.Activity;

import com.evdarel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.evdarel.HFDAppDriver.*;
import static com.evdarel.setup.HFDSetupScreensDriver.*;

/** The new-vendor form's checks, in field order, each with its alert, which keeps the form open. */
@RunWith(RobolectricTestRunner.class)
public class HFDSetupNewVendorsTest {

    @Test
    public void eachMissingOrInvalidFieldShowsItsAlert() {
        Activity edit = openAdd(openFromMenu(login(newAccount("Vendor Rules"), "secret1"), "Vendors"));
        refused(edit, edit.getString(R.string.alert_newvendorname));
        setText(edit, R.id.setupNewVendorEditName, "Acme");
        refused(edit, edit.getString(R.string.alert_newvendoraddress));
        setText(edit, R.id.setupNewVendorEditAddress, "1 Main St");
        refused(edit, edit.getString(R.string.alert_newvendorphonenumber));
        // A nine-digit phone fails the validity check and ten digits pass.
        setText(edit, R.id.setupNewVendorEditPhone, "512555011");
        refused(edit, edit.getString(R.string.alert_validphone));
        setText(edit, R.id.setupNewVendorEditPhone, "5125550111");
        refused(edit, edit.getString(R.string.alert_newvendoremail));
        // "sales@acme" brings the same alert as an empty email.
        setText(edit, R.id.setupNewVendorEditEmail, "sales@acme");
        refused(edit, edit.getString(R.string.alert_newvendoremail));
        setText(edit, R.id.setupNewVendorEditEmail, "sales@acme.test");
        // The notes field is required too and is the last check.
        refused(edit, edit.getString(R.string.alert_newvendornotes));
    }
}
