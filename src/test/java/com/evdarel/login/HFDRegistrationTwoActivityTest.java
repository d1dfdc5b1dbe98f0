/*
 * Starts the second sign-up screen directly, with the extras the first screen would pass, and
 * walks its checks in field order. The test taps Finish after each change and expects the error
 * for the first field that still fails. At the end every local check passes, and the server
 * refuses an email that another account already uses, with the message shown inline on the screen.
 */
package com.evdarel.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evdarel.HFDAppDriver;
import com.evdarel.R;
import com.evdarel.session.HFDSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.evdarel.HFDAppDriver.click;
import static com.evdarel.HFDAppDriver.setText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Sign-up, second screen: each input check, and the server's refusal of a taken email. */
@RunWith(RobolectricTestRunner.class)
public class HFDRegistrationTwoActivityTest {

    @Test
    public void eachCheckAndTakenEmailShowInline() {
        HFDSession.getInstance(HFDAppDriver.app()).removeAllSession();
        // newAccount returns the email of an existing account, which is later entered as the new
        // owner's email.
        String taken = HFDAppDriver.newAccount("Taken Email");
        HFDAppDriver.server();
        // These extras use the same keys the first screen sends; cityStateName is checked in the
        // first sign-up test.
        Intent intent = new Intent(HFDAppDriver.app(), HFDRegistrationTwoActivity.class)
                .putExtra("hotelName", "Hill Inn").putExtra("hotelGroupName", "Hill Group").putExtra("cityStateName", "Rye");
        // setup() takes the activity through create, start and resume, so its views are laid out
        // and clickable.
        Activity two = Robolectric.buildActivity(HFDRegistrationTwoActivity.class, intent).setup().get();
        TextView name = two.findViewById(R.id.regYourNameErrorMsg);
        TextView phone = two.findViewById(R.id.regPhoneErrorMsg);
        TextView email = two.findViewById(R.id.regEmailErrorMsg);
        TextView password = two.findViewById(R.id.regPasswordErrorMsg);
        TextView confirm = two.findViewById(R.id.regConfirmPasswordErrorMsg);

        finish(two, name, R.string.alert_your_name);
        setText(two, R.id.yournameEdittext, "Al");
        finish(two, name, R.string.alert_your_namelength);
        setText(two, R.id.yournameEdittext, "Alma");
        finish(two, phone, R.string.alert_phone);
        setText(two, R.id.phonenumberEdittext, "555012");
        finish(two, phone, R.string.alert_validphone);
        setText(two, R.id.phonenumberEdittext, "5550123456");
        finish(two, email, R.string.alert_email);
        setText(two, R.id.regEmailEdittext, "alma@hill");
        finish(two, email, R.string.alert_validemail);
        // The taken email passes the local format check; it is refused only after submission, by
        // the server.
        setText(two, R.id.regEmailEdittext, taken);
        finish(two, password, R.string.alert_password);
        // Four characters ("abcd") fail the length check and five ("abcde") pass.
        setText(two, R.id.regPasswordEdittext, "abcd");
        finish(two, password, R.string.alert_passwordlength);
        setText(two, R.id.regPasswordEdittext, "abcde");
        finish(two, confirm, R.string.alert_confirmpassword);
        // An empty confirmation brings alert_confirmpassword, "abcd" brings
        // alert_confirmpassword_empty, and "abcdf", which differs from the password, brings
        // alert_samepassword.
        setText(two, R.id.regConfirmpasswordEdittext, "abcd");
        finish(two, confirm, R.string.alert_confirmpassword_empty);
        setText(two, R.id.regConfirmpasswordEdittext, "abcdf");
        finish(two, confirm, R.string.alert_samepassword);

        setText(two, R.id.regConfirmpasswordEdittext, "abcde");
        click(two, R.id.regFinishBtn);
        TextView webError = two.findViewById(R.id.regWebErrorMsg);
        // The server's answer arrives later, so the test waits for the web error view to appear.
        assertTrue(HFDAppDriver.waitFor(() -> webError.getVisibility() == View.VISIBLE));
        assertEquals("Email already exists", webError.getText().toString());
        // With all local checks passed the confirm error is hidden, and the refusal keeps the
        // screen open.
        assertEquals(View.INVISIBLE, confirm.getVisibility());
        assertFalse(two.isFinishing());
    }

    /**
     * Taps Finish and checks the given error view through HFDLoginActivityTest.assertShown.
     */
    private static void finish(Activity two, TextView error, int message) {
        click(two, R.id.regFinishBtn);
        HFDLoginActivityTest.assertShown(two, error, message);
    }
}
