/*
 * Checks the login screen. A good login fills the session from the server's user data and opens
 * the tutorial, while bad input or a wrong password shows under the fields without leaving the
 * screen. clean empties the shared session before each test so that no earlier login carries over.
 * assertShown checks that an error text is visible and shows the expected message.
 */
package com.evdarel.login;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.evdarel.HFDAppDriver;
import com.evdarel.R;
import com.evdarel.dashboard.HFDTutorialActivity;
import com.evdarel.localDatabase.HFDSqliteHelper;
import com.evdarel.session.HFDSession;
import com.google.gson.JsonElement;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.evdarel.HFDAppDriver.click;
import static com.evdarel.HFDAppDriver.setText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login against the replacement server, and the login screen's input checks. */
@RunWith(RobolectricTestRunner.class)
public class HFDLoginActivityTest {

    private HFDSession session;

    @Before
    public void clean() {
        session = HFDSession.getInstance(HFDAppDriver.app());
        session.removeAllSession();
    }

    @Test
    public void loginFillsSessionAndOpensTutorial() {
        String email = HFDAppDriver.newAccount("Login Owner");
        Activity login = HFDAppDriver.start();
        setText(login, R.id.loginEmailEdittext, email);
        setText(login, R.id.loginPasswordEdittext, "secret1");
        click(login, R.id.signInBtn);

        // The session's user id is filled when login completes, so waiting on it waits for the
        // server's answer. The dump is then searched for the row with this email to compare ids.
        assertTrue(HFDAppDriver.waitFor(() -> !session.getString("current_user_id").isEmpty()));
        JsonElement user = null;
        for (JsonElement row : HFDAppDriver.server().dump().getAsJsonArray("user")) {
            if (row.getAsJsonObject().get("email").getAsString().equals(email)) {
                user = row;
            }
        }
        assertEquals(user.getAsJsonObject().get("user_id").getAsString(), session.getString("current_user_id"));
        // These values come from the account newAccount made: a hotel named after the owner plus "
        // Hotel", role 2, and the default status and priority names.
        assertEquals("Login Owner Hotel", session.getString("hfd_hotel_name"));
        assertEquals("2", session.getString("role_id"));
        assertEquals("Open", session.getString("hfd_default_status_name"));
        assertEquals("Completed", session.getString("hfd_default_completed_status_name"));
        assertEquals("Normal", session.getString("hfd_default_priority_name"));
        // Login must also store a login history id and a user image URL on the server's base URL.
        assertFalse(session.getString("hfd_login_history_id").isEmpty());
        assertTrue(session.getString("hfd_user_image_url").startsWith(HFDAppDriver.server().baseUrl()));
        assertTrue(login.isFinishing());
        assertEquals(HFDTutorialActivity.class.getName(),
                shadowOf(HFDAppDriver.app()).getNextStartedActivity().getComponent().getClassName());

        // A copy of the database stays in the app's own folder, out of other apps' reach.
        HFDSqliteHelper.getInstance(login).getReadableDatabase();
        // The database is opened first so that exportDB has a file to copy. The copy must appear
        // under getFilesDir and not on external storage.
        HFDLoginActivity.exportDB(login);
        assertTrue(new File(login.getFilesDir(), "hfd.db").exists());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "hfd.db").exists());
    }

    @Test
    public void inputChecksAndServerRefusalShowInline() {
        String email = HFDAppDriver.newAccount("Login Checks");
        Activity login = HFDAppDriver.start();
        TextView emailError = login.findViewById(R.id.loginEmailErrorText);
        TextView passwordError = login.findViewById(R.id.loginPasswordErrorText);
        TextView webError = login.findViewById(R.id.loginWebErrorText);

        // Email is checked first: both empty and malformed input give alert_invalidemail. Only a
        // valid email moves on to the password checks, where an empty password and a
        // four-character one give different messages.
        click(login, R.id.signInBtn);
        assertShown(login, emailError, R.string.alert_invalidemail);
        setText(login, R.id.loginEmailEdittext, "not-an-email");
        click(login, R.id.signInBtn);
        assertShown(login, emailError, R.string.alert_invalidemail);

        setText(login, R.id.loginEmailEdittext, email);
        click(login, R.id.signInBtn);
        assertShown(login, passwordError, R.string.alert_invalidpassword);
        setText(login, R.id.loginPasswordEdittext, "abcd");
        click(login, R.id.signInBtn);
        assertShown(login, passwordError, R.string.alert_password_length);

        setText(login, R.id.loginPasswordEdittext, "wrong-password");
        click(login, R.id.signInBtn);
        // A well-formed but wrong password reaches the server. Its refusal shows in the web error
        // field and leaves the session's user id empty.
        assertTrue(HFDAppDriver.waitFor(() -> webError.getVisibility() == View.VISIBLE));
        assertEquals("Invalid email or password", webError.getText().toString());
        assertEquals("", session.getString("current_user_id"));
        assertFalse(login.isFinishing());
    }

    /** The error text under a field shows the message. */
    static void assertShown(Activity a, TextView error, int message) {
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(a.getString(message), error.getText().toString());
    }
}
