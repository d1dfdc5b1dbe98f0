/*
 * Drives the profile's change-password dialog against the replacement server. Each test makes a
 * new account, logs in with "secret1", opens the profile, taps the change-password row and then
 * fills and submits the dialog's three fields. The form field is set by open and read by every
 * later step, so open has to run first. One test checks that an accepted change is stored for the
 * session's user and that logging in then works with the new password. The other walks the local
 * checks in the order they fire and then shows a server rejection inside the dialog.
 */
package com.evdarel.dashboard;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evdarel.HFDAppDriver;
import com.evdarel.R;
import com.evdarel.session.HFDSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Change password from the profile against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class HFDChangePasswordDialogFragmentTest {

    /**
     * Root view of the open dialog. It is set by open and used by submit and by the wrong-password
     * steps, so it is only valid once open has run.
     */
    private View form;

    /**
     * Logs in with "secret1", the password the new-account helper is relied on to set. The dialog
     * is then looked up by its fragment tag, and the cast assumes the click has already added it.
     */
    private DialogFragment open(String email) {
        Activity profile = HFDProfileActivityTest.openProfile(HFDAppDriver.login(email, "secret1"));
        HFDAppDriver.click(profile, R.id.profileChangePassLayout);
        DialogFragment dialog = (DialogFragment) ((HFDProfileActivity) profile).getSupportFragmentManager()
                .findFragmentByTag("hfdChangePasswordDialogFragment");
        form = dialog.getView();
        return dialog;
    }

    /** Fills the three fields, submits and returns the alert shown (after a reply when one is sent). */
    private String submit(String current, String next, String again) {
        ((EditText) form.findViewById(R.id.changeCurrentPassword)).setText(current);
        ((EditText) form.findViewById(R.id.changeNewPassword)).setText(next);
        ((EditText) form.findViewById(R.id.changeReEnterPassword)).setText(again);
        // The click runs either a local check or a server call, and both end in an alert that
        // serverAlert reads as "<message> | <button>".
        form.findViewById(R.id.changePassSubmit).performClick();
        String alert = HFDAppDriver.serverAlert();
        // Closes the alert so the next submit in the same test starts with no alert left open.
        HFDAppDriver.pressAlert(DialogInterface.BUTTON_POSITIVE);
        return alert;
    }

    @Test
    public void newPasswordIsStoredAndLoginWorksWithIt() {
        // A fresh account per test means the stored password starts at "secret1" and no earlier
        // change can leak in.
        String email = HFDAppDriver.newAccount("Pass Owner");
        DialogFragment dialog = open(email);
        assertEquals("Password changed successfully | OK", submit("secret1", "newpass7", "newpass7"));
        // A null fragment manager shows that the dialog removed itself after the success alert.
        assertNull(dialog.getFragmentManager());
        String userId = HFDSession.getInstance(HFDAppDriver.app()).getString("current_user_id");
        // Reads the server's user row for the id the session holds, and expects its password field
        // to equal the new value as typed.
        assertEquals("newpass7", HFDProfileActivityTest.user(userId).get("password").getAsString());
        assertNotNull(HFDAppDriver.login(email, "newpass7"));
    }

    @Test
    public void checksAlertInOrderAndWrongCurrentShowsServerMessage() {
        DialogFragment dialog = open(HFDAppDriver.newAccount("Pass Checks"));
        Activity a = dialog.getActivity();
        // Twenty-six letters plus seven digits make 33 characters, the length the "_33_characters"
        // messages are checked against, while "abcd" (4 characters) triggers the "_4_characters"
        // ones.
        String longPass = "abcdefghijklmnopqrstuvwxyz0123456";
        // Each submit breaks one field of an otherwise valid triple. The expected messages show
        // the order of the checks: empty current, new and re-entered fields first, then the length
        // of each field, then the match. The single space in the next case counts as an empty new
        // password.
        assertEquals(a.getString(R.string.validate_current_password) + " | OK", submit("", "newpass7", "newpass7"));
        assertEquals(a.getString(R.string.validate_new_password) + " | OK", submit("secret1", " ", "newpass7"));
        assertEquals(a.getString(R.string.validate_re_enter_Password) + " | OK", submit("secret1", "newpass7", ""));
        assertEquals(a.getString(R.string.validate_current_password_4_characters) + " | OK", submit("abcd", "newpass7", "newpass7"));
        assertEquals(a.getString(R.string.validate_current_password_33_characters) + " | OK", submit(longPass, "newpass7", "newpass7"));
        assertEquals(a.getString(R.string.validate_new_password_4_characters) + " | OK", submit("secret1", "abcd", "newpass7"));
        assertEquals(a.getString(R.string.validate_new_password_33_characters) + " | OK", submit("secret1", longPass, "newpass7"));
        assertEquals(a.getString(R.string.validate_re_enter_password_4_characters) + " | OK", submit("secret1", "newpass7", "abcd"));
        assertEquals(a.getString(R.string.validate_re_enter_password_33_characters) + " | OK", submit("secret1", "newpass7", longPass));
        // All lengths pass here and only the re-entered value differs, which reaches the match
        // check last.
        assertEquals(a.getString(R.string.validate_both_match) + " | OK", submit("secret1", "newpass7", "newpass8"));
        // No local failure closes the dialog.
        assertTrue(dialog.isAdded());

        ((EditText) form.findViewById(R.id.changeCurrentPassword)).setText("wrongpass");
        ((EditText) form.findViewById(R.id.changeReEnterPassword)).setText("newpass7");
        // These values pass every local check, so the request goes to the server. The reply's
        // message is shown in the dialog's error text rather than in an alert, hence the wait on
        // visibility.
        form.findViewById(R.id.changePassSubmit).performClick();
        TextView error = form.findViewById(R.id.changePasswordErrorMsg);
        assertTrue(HFDAppDriver.waitFor(() -> error.getVisibility() == View.VISIBLE));
        assertEquals("Current password is incorrect", error.getText().toString());
        assertTrue(dialog.isAdded());
        String userId = HFDSession.getInstance(HFDAppDriver.app()).getString("current_user_id");
        // The stored password is still the original one after the rejection.
        assertEquals("secret1", HFDProfileActivityTest.user(userId).get("password").getAsString());
    }
}
