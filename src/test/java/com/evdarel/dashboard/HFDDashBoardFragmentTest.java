/*
 * Exercises the dashboard tab of HFDMainActivity end to end. The @Before method builds a fresh
 * account with a staff user, a task type and an event through post. Each test then seeds work
 * orders, log-book entries and staff notes over the same API, logs in through HFDAppDriver and
 * reads the screen as a flat list of texts. Gestures are fed to the list as raw MotionEvent
 * sequences: swipeAndDelete slides a row aside and taps its delete button, and pull drags the list
 * down and ends its refresh animation by reflection. The tall window qualifier lets more rows lay
 * out at once, which matters because shown and views only see laid-out, visible views.
 */
package com.evdarel.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.bralanex.recycleView.TwoWayRefreshListView;
import com.evdarel.HFDAppDriver;
import com.evdarel.R;
import com.evdarel.logbook.HFDNewLogbookActivity;
import com.evdarel.session.HFDSession;
import com.evdarel.slidingMenu.HFDMainActivity;
import com.evdarel.staffnotes.HFDNewStaffnotesActivity;
import com.evdarel.utility.HFDUtils;
import com.evdarel.workorder.HFDNewWorkorderActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.evdarel.HFDAppDriver.rows;
import static com.evdarel.HFDAppDriver.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard tab with its items, swipe-delete, add menu, hotel switch and read-by users. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class HFDDashBoardFragmentTest {

    /**
     * Set again before every test by account, so no test sees another's users or ids.
     */
    private String adminEmail, staffEmail, taskType, event;
    /**
     * User records from the server. post reads user_id, hotel_group_id and hotel_id from them to
     * act in that user's name.
     */
    private JsonObject admin, staff;

    /** A trial account (admin "Dana") with a staff member "Sam", a task type and an event. */
    @Before
    public void account() {
        // The admin's name later appears in the greeting and in "<name> Hotel" on the action bar.
        adminEmail = HFDAppDriver.newAccount("Dana");
        admin = user(adminEmail);
        // nanoTime keeps the staff email unique across tests that share one server.
        staffEmail = "sam." + System.nanoTime() + "@hotel.test";
        // The staff user gets password "secret1", so staffMayDeleteOnlyTheirOwnItems can log in as
        // them.
        post(admin, "user/add", "name", "Sam", "email", staffEmail, "password", "secret1", "phone", "5125550101", "role_id", "4");
        staff = user(staffEmail);
        // Add replies carry the new id inside a "data" object. The task type's name is what gives
        // each work order its "Leak - <room>" title on the dashboard.
        taskType = post(admin, "task_type/add", "task_type_name", "Leak").getAsJsonObject("data").get("task_type_id").getAsString();
        event = post(admin, "event/add", "event_name", "Wedding").getAsJsonObject("data").get("event_id").getAsString();
    }

    @Test
    public void dashboardShowsGreetingHotelSectionsBadgesTogglesAndRefreshes() {
        // archived "0" is shown in the default open list and "1" only after the closed toggle, as
        // the assertions on rooms 101 and 102 show.
        work(staff, "101", "0");
        work(staff, "102", "1");
        post(staff, "log_book/add", "event_id", event);
        note(staff, "Towels");

        HFDMainActivity main = HFDAppDriver.login(adminEmail, "secret1");
        // Waits until the first data load has filled the page before the rest is read from a
        // single snapshot.
        assertTrue(HFDAppDriver.waitFor(() -> shown(main).contains("Leak - 101")));
        List<String> shown = shown(main);
        assertTrue(shown.contains(main.getString(R.string.hello) + "Dana"));
        assertTrue(shown.contains(HFDUtils.getInstance().getCurrentDate()));
        assertEquals("Dana Hotel", main.actionbarLeftName.getText().toString());
        assertTrue(HFDAppDriver.waitFor(() -> main.actionbarLeftImg.getDrawable() != null));
        assertTrue(shown.contains("Wedding"));
        assertTrue(shown.toString().contains("Towels"));
        assertFalse(shown.contains("Leak - 102"));
        // Expected unread counts for tabs 1 to 3. Tab 0 is the dashboard itself, hence the index
        // tab - 1.
        String[] unread = {"2", "1", "1"};
        for (int tab = 1; tab <= 3; tab++) {
            TextView badge = main.tabHost.getTabWidget().getChildTabViewAt(tab).findViewById(R.id.tabCount);
            assertEquals(View.VISIBLE, badge.getVisibility());
            assertEquals(unread[tab - 1], badge.getText().toString());
        }

        // The first visible closed toggle switches the work list to archived items.
        views(main, R.id.closed_state_textView).get(0).performClick();
        assertTrue(shown(main).contains("Leak - 102"));
        assertFalse(shown(main).contains("Leak - 101"));

        // A note added after loading appears only after a pull-to-refresh, and the closed list
        // selected earlier is still the one shown afterwards.
        note(staff, "Keys");
        pull(main.findViewById(R.id.dash_board_recyclerView));
        assertTrue(HFDAppDriver.waitFor(() -> shown(main).toString().contains("Keys")));
        assertTrue(shown(main).contains("Leak - 102"));
    }

    @Test
    public void staffMayDeleteOnlyTheirOwnItems() {
        // The work order belongs to the admin and the note to the staff user, who is the one
        // logged in.
        String others = work(admin, "301", "0");
        String own = note(staff, "Towels");
        HFDMainActivity main = HFDAppDriver.login(staffEmail, "secret1");
        assertTrue(HFDAppDriver.waitFor(() -> shown(main).contains("Leak - 301")));

        swipeAndDelete(main, "Leak - 301");
        // Deleting another user's item is refused with an alert; the row stays on screen and on
        // the server.
        assertTrue(HFDAppDriver.alertText().contains(main.getString(R.string.alert_cannot_delete)));
        assertTrue(shown(main).contains("Leak - 301"));
        assertEquals(1, rows("work_order", "work_order_id", others).size());

        swipeAndDelete(main, "Towels - Dana");
        // The staff user's own note is removed on the server first, then from the list.
        assertTrue(HFDAppDriver.waitFor(() -> rows("staff_notes", "staff_notes_id", own).size() == 0));
        assertTrue(HFDAppDriver.waitFor(() -> !shown(main).toString().contains("Towels")));
    }

    @Test
    public void deleteBackFillsTheNextItemOfTheShownList() {
        // Four open orders (rooms 1 to 4) and four closed ones (5 to 8). Each list shows three
        // rows, newest first.
        for (String room : new String[]{"1", "2", "3", "4"}) {
            work(admin, room, "0");
        }
        for (String room : new String[]{"5", "6", "7", "8"}) {
            work(admin, room, "1");
        }
        HFDMainActivity main = HFDAppDriver.login(adminEmail, "secret1");
        assertTrue(HFDAppDriver.waitFor(() -> shown(main).contains("Leak - 4")));

        views(main, R.id.closed_state_textView).get(0).performClick();
        // Closed list 8, 7, 6: deleting 8 pulls the next closed item up, giving 7, 6, 5.
        swipeAndDelete(main, "Leak - 8");
        assertTrue(HFDAppDriver.waitFor(() -> shown(main).contains("Leak - 5")));
        assertEquals(Arrays.asList("Leak - 7", "Leak - 6", "Leak - 5"), workRows(main));

        // The refresh reloads the page before the open list is checked the same way: 4, 3, 2 loses
        // 4 and gains 1.
        pull(main.findViewById(R.id.dash_board_recyclerView));
        assertTrue(HFDAppDriver.waitFor(() -> shown(main).contains("Leak - 7")));
        views(main, R.id.open_state_textView).get(0).performClick();
        swipeAndDelete(main, "Leak - 4");
        assertTrue(HFDAppDriver.waitFor(() -> shown(main).contains("Leak - 1")));
        assertEquals(Arrays.asList("Leak - 3", "Leak - 2", "Leak - 1"), workRows(main));
    }

    @Test
    public void switchingListsRestartsTheBackFill() {
        // Five open (1 to 5) and four closed (6 to 9), so each list has items beyond the three
        // shown.
        for (String room : new String[]{"1", "2", "3", "4", "5"}) {
            work(admin, room, "0");
        }
        for (String room : new String[]{"6", "7", "8", "9"}) {
            work(admin, room, "1");
        }
        HFDMainActivity main = HFDAppDriver.login(adminEmail, "secret1");
        assertTrue(HFDAppDriver.waitFor(() -> shown(main).contains("Leak - 5")));

        views(main, R.id.closed_state_textView).get(0).performClick();
        swipeAndDelete(main, "Leak - 9");
        assertTrue(HFDAppDriver.waitFor(() -> shown(main).contains("Leak - 6")));
        views(main, R.id.open_state_textView).get(0).performClick();
        // After a closed delete (9 out, 6 in) the open list still fills from its own next item.
        // Deleting 5 from 5, 4, 3 gives 4, 3, 2 and not an item counted on from the closed list.
        swipeAndDelete(main, "Leak - 5");
        assertTrue(HFDAppDriver.waitFor(() -> !shown(main).contains("Leak - 5")));
        assertEquals(Arrays.asList("Leak - 4", "Leak - 3", "Leak - 2"), workRows(main));
    }

    @Test
    public void addMenuOpensTheNewItemScreensAndASavedItemRefreshesThePage() {
        HFDMainActivity main = HFDAppDriver.login(adminEmail, "secret1");
        // The "my work" heading marks the dashboard as loaded; this account has no items yet.
        assertTrue(HFDAppDriver.waitFor(() -> shown(main).contains(main.getString(R.string.my_work))));
        int[] choices = {R.id.addWorkorder, R.id.addLogbook, R.id.addStaffnotes};
        Class<?>[] screens = {HFDNewWorkorderActivity.class, HFDNewLogbookActivity.class, HFDNewStaffnotesActivity.class};
        // Keeps the last started request, the staff-note screen, to answer it with a result after
        // the loop.
        ShadowActivity.IntentForResult started = null;
        // For each menu choice the add button stays selected while the menu is open and is cleared
        // once a choice is made. The started screen's request code equals the choice index: 0, 1
        // or 2.
        for (int i = 0; i < choices.length; i++) {
            HFDAppDriver.click(main, R.id.tabaddbtnLayout);
            assertTrue(main.tabaddbtnLayout.isSelected());
            DialogFragment menu = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("HFDAddMenuDialogFragment");
            menu.getDialog().findViewById(choices[i]).performClick();
            HFDAppDriver.idle();
            assertFalse(main.tabaddbtnLayout.isSelected());
            started = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(screens[i].getName(), started.intent.getComponent().getClassName());
            assertEquals(i, started.requestCode);
            // Builds the started screen from the same intent to check that it opens and does not
            // finish at once.
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), started.intent).setup().get();
            HFDAppDriver.idle();
            assertFalse(screen.isFinishing());
            screen.finish();
        }

        // The staff-note screen saved a note: it closes with refreshData and the page reloads.
        note(admin, "Towels");
        // Answers the staff-note request with refreshData set, which should make the page reload
        // and pick up the note posted just before.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("refreshData", true));
        assertTrue(HFDAppDriver.waitFor(() -> shown(main).toString().contains("Towels")));
    }

    @Test
    public void hotelSwitchFromTheBarShowsTheOtherHotel() {
        // The second hotel's id is put into a copy of the admin record, so the event and log entry
        // are made in that hotel while admin itself still points at the first one.
        String annexId = post(admin, "hotel/add", "hotel_name", "Annex").getAsJsonObject("data").get("hotel_id").getAsString();
        JsonObject inAnnex = admin.deepCopy();
        inAnnex.addProperty("hotel_id", annexId);
        String gala = post(inAnnex, "event/add", "event_name", "Gala").getAsJsonObject("data").get("event_id").getAsString();
        post(inAnnex, "log_book/add", "event_id", gala);
        HFDMainActivity main = HFDAppDriver.login(adminEmail, "secret1");
        assertTrue(HFDAppDriver.waitFor(() -> "Dana Hotel".equals(main.actionbarLeftName.getText().toString())));
        // Back on the dashboard from another tab, the dashboard is the page a hotel switch refreshes.
        main.setCurrentTab(2);
        main.setCurrentTab(0);

        // The bar's left block opens the dialog holding the hotel spinner.
        HFDAppDriver.click(main, R.id.actionbarLeftLayout);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ViewStaffDialogFragment");
        Spinner hotels = dialog.getDialog().findViewById(R.id.hotelselectspinner);
        // Two entries are expected, the account's own hotel and the added one, once the spinner's
        // list has loaded.
        assertTrue(HFDAppDriver.waitFor(() -> hotels.getAdapter().getCount() == 2));
        // The item order is not fixed, so the added hotel is found by its label.
        for (int i = 0; i < 2; i++) {
            if (hotels.getAdapter().getItem(i).equals("Annex")) {
                hotels.setSelection(i);
            }
        }
        HFDAppDriver.idle();
        // Choosing a hotel writes its id and name into the session, and the bar title and the
        // dashboard follow from there.
        assertEquals(annexId, HFDSession.getInstance(main).getString("hotel_id"));
        assertEquals("Annex", HFDSession.getInstance(main).getString("hfd_hotel_name"));
        assertTrue(HFDAppDriver.waitFor(() -> "Annex".equals(main.actionbarLeftName.getText().toString())));
        assertTrue(HFDAppDriver.waitFor(() -> shown(main).contains("Gala")));
    }

    @Test
    public void infoIconShowsWhoReadTheItemOrNoUsers() {
        // Only the work order is marked as viewed by the staff user; the note has no readers.
        String read = work(staff, "101", "0");
        post(staff, "work_order/view", "work_order_id", read);
        note(staff, "Towels");
        HFDMainActivity main = HFDAppDriver.login(adminEmail, "secret1");
        assertTrue(HFDAppDriver.waitFor(() -> shown(main).contains("Leak - 101")));
        View readBy = main.findViewById(R.id.readByContainer);

        // Info icons come in layout order. The first belongs to the work order row, whose read-by
        // list names the staff user.
        views(main, R.id.infoIcon).get(0).performClick();
        // Lets the end drawer slide fully open before its state is checked.
        settle(main);
        assertTrue(HFDAppDriver.waitFor(() -> HFDAppDriver.texts(readBy).contains("Sam")));
        assertTrue(((DrawerLayout) main.findViewById(R.id.mainDrawerLayout)).isDrawerOpen(GravityCompat.END));

        // The second icon is the note's, which shows the no-users view and no names.
        views(main, R.id.infoIcon).get(1).performClick();
        assertTrue(HFDAppDriver.waitFor(() -> readBy.findViewById(R.id.noUsers).getVisibility() == View.VISIBLE));
        assertFalse(HFDAppDriver.texts(readBy).contains("Sam"));
    }

    /** Draws the screen for a while, which moves sliding panels as it would on a device. */
    public static void settle(HFDMainActivity main) {
        // The bitmap is only a drawing target. Forty frames of 20 ms advance about 800 ms of
        // main-looper time, and each draw lets running animations step.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 40; frame++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            main.getWindow().getDecorView().draw(canvas);
        }
    }

    /**
     * Keeps only work order titles, in screen order, so the assertions can compare the shown list
     * as a sequence.
     */
    private static List<String> workRows(HFDMainActivity main) {
        List<String> out = new ArrayList<>();
        for (String text : shown(main)) {
            if (text.startsWith("Leak - ")) {
                out.add(text);
            }
        }
        return out;
    }

    /** Swipes the dashboard row showing the text aside and presses its delete button. */
    private static void swipeAndDelete(HFDMainActivity main, String text) {
        // Settles pending work so the list is laid out before its children are searched.
        HFDAppDriver.idle();
        // Touches go to the RecyclerView inside TwoWayRefreshListView, where the rows live.
        RecyclerView list = ((TwoWayRefreshListView) main.findViewById(R.id.dash_board_recyclerView)).getLoadMoreListView();
        View row = null;
        // If several rows match, the last one wins. The text must be on a laid-out row, or row
        // stays null.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (HFDAppDriver.texts(list.getChildAt(i)).contains(text)) {
                row = list.getChildAt(i);
            }
        }
        // Vertical middle of the row, kept for the whole swipe.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // One gesture: down at x 20, moves in 20 px steps to 380 over 400 ms, then up. That is a
        // rightward drag across most of the 400 dp width.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        for (int x = 40; x <= 380; x += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 380, y, 0));
        // Two seconds of looper time let the row finish sliding aside before its delete button is
        // looked for.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Only the swiped row is expected to show a visible delete button, so the first one found
        // is taken.
        views(main, R.id.delete_textView).get(0).performClick();
        HFDAppDriver.idle();
    }

    /**
     * Unlike the other add calls, this reply carries the new id at its top level.
     */
    private String work(JsonObject by, String room, String archived) {
        return post(by, "work_order/add", "task_type_id", taskType, "room_number", room, "archived", archived)
                .get("work_order_id").getAsString();
    }

    /**
     * The note is assigned to the admin's user id, whoever posts it.
     */
    private String note(JsonObject by, String subject) {
        return post(by, "staff_notes/add", "subject", subject, "assign_type", "2",
                "assigned_to", admin.get("user_id").getAsString()).get("staff_notes_id").getAsString();
    }

    /**
     * Settles first, so pending callbacks and server replies are on screen before the texts are
     * read.
     */
    private static List<String> shown(HFDMainActivity main) {
        HFDAppDriver.idle();
        return HFDAppDriver.texts(main.getWindow().getDecorView());
    }

    /** The visible views with that id under the screen, in layout order. */
    private static List<View> views(HFDMainActivity main, int id) {
        List<View> out = new ArrayList<>();
        collect(main.getWindow().getDecorView(), id, out);
        return out;
    }

    /**
     * Returning early on a hidden view also skips its whole subtree, even children that are
     * themselves marked visible.
     */
    private static void collect(View v, int id, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    /** A finger pulls the list down from its top. */
    private static void pull(View list) {
        // Down at y 20, then moves in 20 px steps to y 620 over 700 ms: a long drag from the top,
        // far enough to trigger the refresh.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 620; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 620, 0));
        // The spinner tells the list to refresh when its animation ends; Robolectric runs the
        // animation but does not report its end to the view, so that is done here.
        HFDAppDriver.idle();
        // onAnimationEnd is not public, so it is reached by reflection and called on each child
        // that is not the RecyclerView, which is the refresh indicator.
        try {
            Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
                if (!(((ViewGroup) list).getChildAt(i) instanceof RecyclerView)) {
                    end.invoke(((ViewGroup) list).getChildAt(i));
                }
            }
        } catch (ReflectiveOperationException e) {
            // Any reflection failure becomes an unchecked error so the test fails at this point.
            throw new IllegalStateException(e);
        }
    }

    /** Posts as the app does (multipart, one "data" part) in the name of a user; returns the reply. */
    public static JsonObject post(JsonObject user, String path, String... keyValues) {
        // Every request carries the acting user's id, group and hotel. keyValues must alternate
        // key and value, and a later key replaces an earlier one with the same name.
        JsonObject data = new JsonObject();
        data.addProperty("current_user_id", user.get("user_id").getAsString());
        data.addProperty("hotel_group_id", user.get("hotel_group_id").getAsString());
        data.addProperty("hotel_id", user.get("hotel_id").getAsString());
        for (int i = 0; i < keyValues.length; i += 2) {
            data.addProperty(keyValues[i], keyValues[i + 1]);
        }
        return HFDAppDriver.post(path, data.toString());
    }
}
