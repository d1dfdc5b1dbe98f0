/*
 * Checks what HFDPrepareDashboardActivity does around login. The first test gives a new account
 * one entry in each setup list plus a second hotel and a second user, logs in, and counts the rows
 * that land in each local SQLite table. It then waits for the device token to be stored on the
 * server. The other two tests start the activity directly with an unreadable reply or with no
 * network and check the alert left on screen.
 */
package com.evdarel.dashboard;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.view.View;

import com.evdarel.HFDAppDriver;
import com.evdarel.R;
import com.evdarel.localDatabase.HFDSqliteHelper;
import com.evdarel.session.HFDSession;
import com.evdarel.slidingMenu.HFDMainActivity;
import com.google.gson.JsonObject;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** After login the setup lists land in the eleven SQLite tables and the device token is sent. */
@RunWith(RobolectricTestRunner.class)
public class HFDPrepareDashboardActivityTest {

    @Test
    public void loginSyncsEverySetupListAndTheDeviceToken() {
        // Each list entry is added through the same post helper the dashboard tests use, in the
        // admin's name.
        String email = HFDAppDriver.newAccount("Sync");
        JsonObject admin = HFDAppDriver.user(email);
        String[][] lists = {{"hotel_area/add", "hotel_area", "Lobby"}, {"department/add", "department_name", "Kitchen"},
                {"vendor/add", "vendor_name", "Plumbers Inc"}, {"floor_plan/add", "floor_plan_name", "Ground"},
                {"task_type/add", "task_type_name", "Repair"}, {"event/add", "event_name", "Wedding"},
                {"hotel/add", "hotel_name", "Second Hotel"}};
        for (String[] list : lists) {
            HFDDashBoardFragmentTest.post(admin, list[0], list[1], list[2]);
        }
        // The second user is added for my_staff_tbl.
        HFDDashBoardFragmentTest.post(admin, "user/add", "name", "Sam", "email", "sam." + System.nanoTime() + "@hotel.test",
                "password", "secret1", "phone", "5125550101", "role_id", "4");

        HFDMainActivity main = HFDAppDriver.login(email, "secret1");

        SQLiteDatabase db = HFDSqliteHelper.getInstance(main).getReadableDatabase();
        // Hotels and staff count 2: the account's own plus the one added. Status and priority are
        // not added here, so their counts come from what the server holds for a new account.
        String[][] expected = {{"hotels_tbl", "2"}, {"my_staff_tbl", "2"}, {"hotel_area_tbl", "1"}, {"department_tbl", "1"},
                {"vendors_tbl", "1"}, {"floor_plan_tbl", "1"}, {"status_tbl", "2"}, {"priority_tbl", "1"},
                {"task_type_tbl", "1"}, {"events_tbl", "1"}};
        for (String[] table : expected) {
            assertEquals(table[0], Long.parseLong(table[1]), DatabaseUtils.queryNumEntries(db, table[0]));
        }
        // Only a non-empty colors table is required; its size is not fixed by this test.
        assertTrue(DatabaseUtils.queryNumEntries(db, "colors") > 0);
        // The session flag marks the setup sync as finished.
        assertTrue(HFDSession.getInstance(main).getBoolean("hfd_got_setup_data"));

        // Reads the token the app saved locally, then waits until a device row for the admin
        // carries it as device_id.
        String token = main.getSharedPreferences("stand_in_instance_id", 0).getString("token", null);
        assertTrue(HFDAppDriver.waitFor(() -> HFDAppDriver.rows("device", "user_id", admin.get("user_id").getAsString())
                .toString().contains("\"device_id\":\"" + token + "\"")));
    }

    @Test
    public void anUnreadableSetupReplyShowsItsAlert() throws IOException {
        // The settings call now gets an HTML body with status 200, so the reply cannot be read as
        // JSON.
        HFDAppDriver.answering("user/settings", 200, "<html>Service busy</html>");
        HFDPrepareDashboardActivity prepare = Robolectric.buildActivity(HFDPrepareDashboardActivity.class).setup().get();
        assertTrue(HFDAppDriver.alertText().contains(prepare.getString(R.string.something_went_wrong)));
        // After the failure the progress bar is hidden and the screen stays open.
        assertEquals(View.INVISIBLE, prepare.findViewById(R.id.prepareDashboardProgressbar).getVisibility());
        assertFalse(prepare.isFinishing());
    }

    @Test
    public void noNetworkShowsItsAlertAndStays() {
        // With no active network the activity shows its no-internet alert instead of starting the
        // sync.
        ConnectivityManager cm = (ConnectivityManager) HFDAppDriver.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        HFDPrepareDashboardActivity prepare = Robolectric.buildActivity(HFDPrepareDashboardActivity.class).setup().get();
        assertTrue(HFDAppDriver.alertText().contains(prepare.getString(R.string.no_internet)));
        HFDAppDriver.idle();
        assertFalse(prepare.isFinishing());
    }
}
