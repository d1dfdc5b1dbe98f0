/*
 * Drives the trial sign-up in Robolectric from the real login screen through both sign-up screens,
 * then checks what the test server stored and what the session holds. clean() empties the session
 * before each test, and both tests begin with openSignUp, which taps the login screen's free-trial
 * link and asserts that the first sign-up screen opened. The first test submits valid input and
 * matches the user, hotel and group rows in the server dump against the session's ids through row.
 * The second test taps Next after each change and expects the error for the first field that still
 * fails.
 */
package com.evdarel.login;

import android.app.Activity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evdarel.HFDAppDriver;
import com.evdarel.R;
import com.evdarel.dashboard.HFDTutorialActivity;
import com.evdarel.session.HFDSession;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.evdarel.HFDAppDriver.click;
import static com.evdarel.HFDAppDriver.setText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Trial sign-up through both screens, and the first screen's input checks. */
@RunWith(RobolectricTestRunner.class)
public class HFDRegistrationOneActivityTest {

    private HFDSession session;

    @Before
    public void clean() {
        session = HFDSession.getInstance(HFDAppDriver.app());
        // The wait in the sign-up test treats an empty current_user_id as "not signed up yet", so
        // the session must start empty.
        session.removeAllSession();
    }

    /** Opens the first sign-up screen from the login screen. */
    static Activity openSignUp() {
        Activity login = HFDAppDriver.start();
        // openSignUp is package-visible so other tests in this package can start from the same
        // screen.
        click(login, R.id.freeTrialTxt);
        Activity one = HFDAppDriver.follow();
        assertTrue(one instanceof HFDRegistrationOneActivity);
        return one;
    }

    @Test
    public void trialSignUpCreatesAccountAndOpensTutorial() {
        HFDAppDriver.newAccount("Suggested City");
        Activity one = openSignUp();
        AutoCompleteTextView city = one.findViewById(R.id.cityAndStateEdittext);
        // The city suggestions are attached to the field later, not at creation, so the test waits
        // for the adapter before reading it; assertTrue fails if the wait gives up.
        assertTrue(HFDAppDriver.waitFor(() -> city.getAdapter() != null));
        ListAdapter suggestions = city.getAdapter();
        boolean suggested = false;
        // Using |= sets suggested on any matching entry, whatever its position among the
        // suggestions.
        for (int i = 0; i < suggestions.getCount(); i++) {
            suggested |= "Austin, TX".equals(suggestions.getItem(i));
        }
        assertTrue(suggested);

        setText(one, R.id.hotelNameEdittext, "Lakeside Inn");
        setText(one, R.id.hotelGroupnameEdittext, "Lakeside Group");
        // The surrounding spaces are deliberate: the group row is later expected to hold "Boise,
        // ID", so the sign-up flow must trim the city.
        setText(one, R.id.cityAndStateEdittext, " Boise, ID ");
        click(one, R.id.regTermcheck);
        click(one, R.id.nextBtn);
        Activity two = HFDAppDriver.follow();
        assertTrue(two instanceof HFDRegistrationTwoActivity);

        // The nanoTime part keeps the email unique on the shared server, so a repeated run does
        // not meet the taken-email error.
        String email = "owner." + System.nanoTime() + "@lakeside.test";
        setText(two, R.id.yournameEdittext, "Lake Owner");
        setText(two, R.id.phonenumberEdittext, "2085550123");
        setText(two, R.id.regEmailEdittext, email);
        setText(two, R.id.regPasswordEdittext, "secret9");
        setText(two, R.id.regConfirmpasswordEdittext, "secret9");
        click(two, R.id.regFinishBtn);

        // The user id reaches the session only after the server's reply, so the test waits for it
        // to become non-empty before reading ids.
        assertTrue(HFDAppDriver.waitFor(() -> !session.getString("current_user_id").isEmpty()));
        JsonObject dump = HFDAppDriver.server().dump();
        JsonObject user = row(dump, "user", "user_id", session.getString("current_user_id"));
        assertEquals(email, user.get("email").getAsString());
        assertEquals("2085550123", user.get("phone").getAsString());
        assertEquals("secret9", user.get("password").getAsString());
        JsonObject hotel = row(dump, "hotel", "hotel_id", session.getString("hotel_id"));
        assertEquals("Lakeside Inn", hotel.get("name").getAsString());
        JsonObject group = row(dump, "hotel_group", "hotel_group_id", session.getString("hotel_group_id"));
        assertEquals("Lakeside Group", group.get("name").getAsString());
        assertEquals("Boise, ID", group.get("city_state").getAsString());
        assertEquals("Lake Owner", session.getString("hfd_username"));
        // The session's default status id must equal the status_id of the stored hotel.
        assertEquals(hotel.get("status_id").getAsString(), session.getString("hfd_default_status_id"));
        // After a successful sign-up the second screen closes itself and the next started screen
        // is the tutorial.
        assertTrue(two.isFinishing());
        assertTrue(HFDAppDriver.follow() instanceof HFDTutorialActivity);
    }

    /**
     * The checks run in a fixed order (hotel name, group name, city, terms), and each field's
     * empty error comes before its length error. For each field a two-character value fails the
     * length check and a three-character value passes: "Li" fails and "Lin" passes, "G " fails and
     * "Grp" passes, "NY" fails and "Rye" passes.
     */
    @Test
    public void eachCheckShowsItsMessage() {
        Activity one = openSignUp();
        TextView name = one.findViewById(R.id.regHotelNameErrorMsg);
        TextView group = one.findViewById(R.id.regHotelGroupNameErrorMsg);
        TextView city = one.findViewById(R.id.regCityStateErrorMsg);
        TextView terms = one.findViewById(R.id.regTermsCheckErrorMsg);

        next(one, name, R.string.alert_hotelname);
        setText(one, R.id.hotelNameEdittext, "Li");
        next(one, name, R.string.alert_hotelnamelength);
        setText(one, R.id.hotelNameEdittext, "Lin");
        next(one, group, R.string.alert_hotelgroupname);
        setText(one, R.id.hotelGroupnameEdittext, "G ");
        next(one, group, R.string.alert_hotelgroupnamelength);
        setText(one, R.id.hotelGroupnameEdittext, "Grp");
        next(one, city, R.string.alert_citystate);
        setText(one, R.id.cityAndStateEdittext, "NY");
        next(one, city, R.string.alert_citystatelength);
        setText(one, R.id.cityAndStateEdittext, "Rye");
        next(one, terms, R.string.alert_terms);
        // Once the city passes, its error is hidden again, and while the terms box is unticked no
        // screen has been started.
        assertEquals(View.INVISIBLE, city.getVisibility());
        assertNull(shadowOf(HFDAppDriver.app()).peekNextStartedActivity());

        click(one, R.id.regTermcheck);
        click(one, R.id.nextBtn);
        assertEquals(View.INVISIBLE, terms.getVisibility());
        // The city entered here reaches the second screen as the cityStateName extra.
        assertEquals("Rye", HFDAppDriver.follow().getIntent().getStringExtra("cityStateName"));
    }

    /**
     * Taps Next, then hands the error view and the expected string resource to
     * HFDLoginActivityTest.assertShown.
     */
    private static void next(Activity one, TextView error, int message) {
        click(one, R.id.nextBtn);
        HFDLoginActivityTest.assertShown(one, error, message);
    }

    /**
     * Scans the table's array in the dump and returns the first row whose key column, read as a
     * string, equals id. If no row matches it throws an AssertionError that names the table and
     * the id.
     */
    static JsonObject row(JsonObject dump, String table, String key, String id) {
        for (int i = 0; i < dump.getAsJsonArray(table).size(); i++) {
            JsonObject row = dump.getAsJsonArray(table).get(i).getAsJsonObject();
            if (row.get(key).getAsString().equals(id)) {
                return row;
            }
        }
        throw new AssertionError(table + " " + id + " not stored");
    }
}
