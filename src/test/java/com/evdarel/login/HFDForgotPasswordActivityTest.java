/*
 * Checks the forgot-password screen reached from the login screen. A known email stores a reset
 * request on the server and closes the screen, while bad or unknown input keeps it open with
 * inline messages. open empties the session first so that the app starts on the login screen.
 */
package com.evdarel.login;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.evdarel.HFDAppDriver;
import com.evdarel.R;
import com.evdarel.session.HFDSession;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.evdarel.HFDAppDriver.click;
import static com.evdarel.HFDAppDriver.setText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Forgot password from the login screen against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class HFDForgotPasswordActivityTest {

    private Activity open() {
        HFDSession.getInstance(HFDAppDriver.app()).removeAllSession();
        Activity login = HFDAppDriver.start();
        click(login, R.id.loginForgotPassword);
        Activity forgot = HFDAppDriver.follow();
        assertTrue(forgot instanceof HFDForgotPasswordActivity);
        return forgot;
    }

    @Test
    public void knownEmailSendsRequestAndCloses() {
        String email = HFDAppDriver.newAccount("Forgot Owner");
        Activity forgot = open();
        setText(forgot, R.id.forgotPassEmail, email);
        click(forgot, R.id.forgotPassSubmit);

        assertTrue(HFDAppDriver.waitFor(forgot::isFinishing));
        // The newest password_reset row is the last element, so the check holds even when earlier
        // tests left requests.
        JsonArray requests = HFDAppDriver.server().dump().getAsJsonArray("password_reset");
        assertEquals(email, requests.get(requests.size() - 1).getAsJsonObject().get("email").getAsString());
    }

    @Test
    public void checksAndUnknownEmailShowInline() {
        Activity forgot = open();
        TextView error = forgot.findViewById(R.id.forgotPassEmailErrorMsg);
        TextView webError = forgot.findViewById(R.id.forgotPassWebError);

        // An empty email gives alert_email, and a malformed one gives alert_validemail in the same
        // field.
        click(forgot, R.id.forgotPassSubmit);
        assertEquals(forgot.getString(R.string.alert_email), error.getText().toString());
        setText(forgot, R.id.forgotPassEmail, "nobody@");
        click(forgot, R.id.forgotPassSubmit);
        assertEquals(forgot.getString(R.string.alert_validemail), error.getText().toString());
        assertEquals(View.VISIBLE, error.getVisibility());

        setText(forgot, R.id.forgotPassEmail, "nobody@hotel.test");
        click(forgot, R.id.forgotPassSubmit);
        // A well-formed unknown email passes the local checks. The server's refusal shows in the
        // separate web error field and the local error is hidden.
        assertTrue(HFDAppDriver.waitFor(() -> webError.getVisibility() == View.VISIBLE));
        assertEquals("This email is not registered", webError.getText().toString());
        assertEquals(View.INVISIBLE, error.getVisibility());
        assertFalse(forgot.isFinishing());
    }
}
