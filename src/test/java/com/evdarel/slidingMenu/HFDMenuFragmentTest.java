/*
 * Checks the side menu for each role on a tall screen, then logout. One admin account creates
 * users with roles 3, 4 and 5 on the server. Each user logs in, the menu is opened with the bar
 * button, and its entries are read as text and compared with the menu_items array. The setup
 * entries are then tapped one by one to see which screens start. Logout is checked on the server's
 * login_history row, the session and the next started screen.
 */
package com.evdarel.slidingMenu;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;

import com.evdarel.HFDAppDriver;
import com.evdarel.R;
import com.evdarel.login.HFDLoginActivity;
import com.evdarel.session.HFDSession;
import com.evdarel.setup.setupList.HFDSetupDepartmentListActivity;
import com.evdarel.setup.setupList.HFDSetupEventListActivity;
import com.evdarel.setup.setupList.HFDSetupFloorplanListActivity;
import com.evdarel.setup.setupList.HFDSetupHotelAreaListActivity;
import com.evdarel.setup.setupList.HFDSetupHotelListActivity;
import com.evdarel.setup.setupList.HFDSetupMystaffListActivity;
import com.evdarel.setup.setupList.HFDSetupPriorityListActivity;
import com.evdarel.setup.setupList.HFDSetupStatusListActivity;
import com.evdarel.setup.setupList.HFDSetupTasktypeListActivity;
import com.evdarel.setup.setupList.HFDSetupVendorListActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.evdarel.dashboard.HFDDashBoardFragmentTest.post;
import static com.evdarel.HFDAppDriver.rows;
import static com.evdarel.dashboard.HFDDashBoardFragmentTest.settle;
import static com.evdarel.HFDAppDriver.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The side menu by role, each entry opening its screen, and logout. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class HFDMenuFragmentTest {

    /**
     * Lists the setup screens in the order of the first ten menu entries, so index i is what
     * tapping entry i opens in a full menu.
     */
    private static final List<Class<?>> SETUP = Arrays.<Class<?>>asList(HFDSetupHotelListActivity.class,
            HFDSetupMystaffListActivity.class, HFDSetupHotelAreaListActivity.class, HFDSetupDepartmentListActivity.class,
            HFDSetupVendorListActivity.class, HFDSetupFloorplanListActivity.class, HFDSetupStatusListActivity.class,
            HFDSetupPriorityListActivity.class, HFDSetupTasktypeListActivity.class, HFDSetupEventListActivity.class);

    @Test
    public void eachRoleSeesItsMenuAndEachEntryOpensItsScreen() {
        String adminEmail = HFDAppDriver.newAccount("Menu");
        JsonObject admin = user(adminEmail);
        // The array has six slots so each email sits at its role number, 3 to 5; slots 0 to 2 stay
        // null.
        String[] emails = new String[6];
        for (String role : new String[]{"3", "4", "5"}) {
            emails[Integer.parseInt(role)] = "role" + role + "." + System.nanoTime() + "@hotel.test";
            // Each user gets the same password, so every role can log in below with secret1.
            post(admin, "user/add", "name", "Role " + role, "email", emails[Integer.parseInt(role)], "password", "secret1",
                    "phone", "5125550101", "role_id", role);
        }
        String[] all = HFDAppDriver.app().getResources().getStringArray(R.array.menu_items);

        // The admin and role 5 see every entry, and entries 0 to 9 open all ten setup screens in
        // order.
        for (String email : new String[]{adminEmail, emails[5]}) {
            HFDMainActivity main = HFDAppDriver.login(email, "secret1");
            assertEquals(Arrays.asList(all), entries(main));
            assertEquals(SETUP, opened(main, 0, 10));
        }

        // Role 3 loses the first entry: its menu is entries 1 to 10, and its first nine taps open
        // the setup screens from the second on.
        HFDMainActivity manager = HFDAppDriver.login(emails[3], "secret1");
        assertEquals(Arrays.asList(all).subList(1, 11), entries(manager));
        assertEquals(SETUP.subList(1, 10), opened(manager, 0, 9));

        HFDMainActivity staff = HFDAppDriver.login(emails[4], "secret1");
        // Role 4 sees Logout alone.
        assertEquals(Arrays.asList("Logout"), entries(staff));
    }

    @Test
    public void logoutClosesTheLoginAndShowsTheLoginScreen() {
        String email = HFDAppDriver.newAccount("Bye");
        String userId = user(email).get("user_id").getAsString();
        HFDMainActivity main = HFDAppDriver.login(email, "secret1");
        String history = HFDSession.getInstance(main).getString("hfd_login_history_id");
        // Login created a login_history row for this user, under the id kept in the session.
        assertTrue(rows("login_history", "log_history_id", history).toString().contains("\"user_id\":\"" + userId + "\""));

        ListView menu = openMenu(main);
        // Entry 10 comes after the ten setup entries and logs out.
        menu.performItemClick(menu.getChildAt(10), 10, 10);
        // The server marks the row with a logout_date, and the wait polls until it does.
        assertTrue(HFDAppDriver.waitFor(() -> rows("login_history", "log_history_id", history).toString().contains("logout_date")));
        HFDAppDriver.idle();
        // The session's current user is cleared to the empty string, the login screen starts and
        // the main screen finishes.
        assertEquals("", HFDSession.getInstance(main).getString("current_user_id"));
        Intent next = shadowOf(HFDAppDriver.app()).getNextStartedActivity();
        assertEquals(HFDLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    /** Opens the side menu with the bar's menu button, unless it is open already. */
    private static ListView openMenu(HFDMainActivity main) {
        DrawerLayout drawer = main.findViewById(R.id.mainDrawerLayout);
        // Settling first lets a drawer that is still opening or closing reach its final state
        // before it is checked.
        settle(main);
        if (!drawer.isDrawerOpen(GravityCompat.START)) {
            HFDAppDriver.click(main, R.id.actionbarMenuBtn);
            settle(main);
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        return main.findViewById(R.id.MenuList);
    }

    private static List<String> entries(HFDMainActivity main) {
        ListView menu = openMenu(main);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            // A row may hold several texts; all of them are kept, in row order.
            out.addAll(HFDAppDriver.texts(menu.getChildAt(i)));
        }
        return out;
    }

    /** Taps the entries from..to-1 in turn and returns the screens they started. */
    private static List<Class<?>> opened(HFDMainActivity main, int from, int to) {
        List<Class<?>> out = new ArrayList<>();
        for (int i = from; i < to; i++) {
            // The menu is reopened each time, because a tap starts a screen and the loop finishes
            // that screen to come back.
            ListView menu = openMenu(main);
            menu.performItemClick(menu.getChildAt(i), i, i);
            Activity screen = HFDAppDriver.follow();
            out.add(screen.getClass());
            screen.finish();
        }
        return out;
    }
}
