/*
 * Drives the work-order form end to end under Robolectric: each test logs in a fresh account,
 * walks the form's pickers and input checks, and then reads the stored rows back from the test
 * server's dump. The static helpers below build that server data. setup must run first in each
 * test, because it fills the shared static user that post, addOrder, only and row all read for the
 * hotel and user ids. pickResult and clickRow carry a picker screen's result or a row tap back to
 * the caller, and the list-side helpers come from HFDWorkOrderFragmentTest.
 */
package com.evdarel.workorder;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.ImageView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;
import javax.imageio.ImageIO;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v7.widget.helper.ItemTouchHelper;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import com.evdarel.HFDAppDriver;
import com.evdarel.R;
import com.evdarel.slidingMenu.HFDMainActivity;
import com.evdarel.staffnotes.HFDNewStaffnotesActivityTest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.evdarel.HFDAppDriver.alertText;
import static com.evdarel.HFDAppDriver.click;
import static com.evdarel.HFDAppDriver.follow;
import static com.evdarel.HFDAppDriver.idle;
import static com.evdarel.HFDAppDriver.server;
import static com.evdarel.HFDAppDriver.setText;
import static com.evdarel.HFDAppDriver.texts;
import static com.evdarel.HFDAppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Create, view/edit/comment/close, with the pickers. */
@RunWith(RobolectricTestRunner.class)
public class HFDNewWorkorderActivityTest {

    /** "+" on the bar of tab 1, every input check, then a stored order shown in the list. */
    @Test
    public void createWorkOrderFromTheBar() throws Exception {
        HFDMainActivity main = HFDAppDriver.login(setup("Wanda"), "secret1");
        main.tabHost.setCurrentTab(1);
        idle();
        // The server's time can't be had, so the comment clock runs from the device's.
        AtomicInteger answered = HFDAppDriver.answering("serverTime", 500, "");
        click(main, R.id.actionbarRightBtn);
        Activity form = follow();
        assertTrue(form instanceof HFDNewWorkorderActivity);
        HFDAppDriver.afterAnswer(answered);
        server();

        // Each save with a required field still empty raises one alert, checked in this order:
        // task type, assignee, hotel area, then comment. Each step that follows fills the field
        // the last alert named.
        click(form, R.id.new_work_savebtn);
        assertTrue(alertText().contains(form.getString(R.string.select_task_empty)));
        pickResult(form, R.id.workorder_taskType, grid -> {
            clickRow(grid, R.id.cardlistdialog, 0);
            // A task type without a picture still shows as a tile.
            assertTrue(((RecyclerView) grid.findViewById(R.id.cardlistdialog)).getChildAt(0).findViewById(R.id.taskImage)
                    .getBackground() != null);
        });
        assertEquals("Plumbing", text(form, R.id.workorder_taskType));

        click(form, R.id.new_work_savebtn);
        assertTrue(alertText().contains(form.getString(R.string.assign_not_empty)));
        click(form, R.id.workorder_assignto);
        // The staff picker is a fragment found by its tag, not a started screen, so its row and
        // its done button are clicked directly.
        Fragment picker = form.getFragmentManager().findFragmentByTag("Assigned Staff");
        clickRow(picker.getView(), R.id.cardlistdialog, 0);
        picker.getView().findViewById(R.id.dialogdone).performClick();
        idle();
        assertEquals("Wanda", text(form, R.id.workorder_assignto));

        click(form, R.id.new_work_savebtn);
        assertTrue(alertText().contains(form.getString(R.string.location_empty)));
        ((Spinner) form.findViewById(R.id.workorder_location)).setSelection(1);
        idle();

        click(form, R.id.new_work_savebtn);
        assertTrue(alertText().contains(form.getString(R.string.message_not_empty)));
        // A two-letter comment is refused with the length alert, and the longer text is then
        // accepted.
        setText(form, R.id.new_work_editcomment, "ok");
        click(form, R.id.new_work_postbtn);
        assertTrue(alertText().contains(form.getString(R.string.message_limit)));
        setText(form, R.id.new_work_editcomment, "Leaking tap in room 12");
        click(form, R.id.new_work_postbtn);

        click(form, R.id.new_work_savebtn);
        // Saving finishes the form. The server then holds exactly one order for this hotel, whose
        // task type id resolves to the picked name and which is not archived.
        assertTrue(waitFor(form::isFinishing));
        JsonObject order = only("work_order");
        assertEquals("Plumbing", name("task_type", order.get("task_type_id").getAsString()));
        assertEquals("0", order.get("archived").getAsString());
        HFDNewStaffnotesActivityTest.assertPostedNow(only("comment"));
        HFDAppDriver.returned(main, form);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.work_order_recyclerView);
        // The list shows a My section and an All section, so the new order's title is expected on
        // two rows.
        assertTrue(waitFor(() -> HFDWorkOrderFragmentTest.count(HFDWorkOrderFragmentTest.rows(list), "Plumbing - Lobby") == 2));
    }

    /** From the "+" menu with a department, a floor-plan marker; the dashboard shows it. */
    @Test
    public void createWithDepartmentAndFloorPlan() throws Exception {
        String email = setup("Xena");
        // A blank 300 by 200 PNG is stored as the hotel's floor-plan image, so the plan screen has
        // a picture to touch.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", png);
        post(null, "floor_plan/add", "\"floor_plan_name\":\"Ground floor\"", png.toByteArray());
        HFDMainActivity main = HFDAppDriver.login(email, "secret1");
        click(main, R.id.tabaddbtnLayout);
        ((android.support.v4.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag("HFDAddMenuDialogFragment"))
                .getView().findViewById(R.id.addWorkorder).performClick();
        idle();
        Activity form = follow();
        pickResult(form, R.id.workorder_taskType, grid -> clickRow(grid, R.id.cardlistdialog, 0));

        click(form, R.id.workorder_assignto);
        Fragment picker = form.getFragmentManager().findFragmentByTag("Assigned Staff");
        // Done with nothing chosen is refused with an alert. The picker is then reopened, and its
        // right bottom button switches it to the list whose first row is the Maintenance
        // department.
        picker.getView().findViewById(R.id.dialogdone).performClick();
        assertTrue(alertText().contains(form.getString(R.string.alert_staff_empty)));
        click(form, R.id.workorder_assignto);
        picker = form.getFragmentManager().findFragmentByTag("Assigned Staff");
        picker.getView().findViewById(R.id.dialogbottomtxtright).performClick();
        clickRow(picker.getView(), R.id.cardlistdialog, 0);
        picker.getView().findViewById(R.id.dialogdone).performClick();
        idle();
        assertEquals("Maintenance", text(form, R.id.workorder_assignto));

        pickResult(form, R.id.workorder_floorplan, plans -> {
            clickRow(plans, R.id.CommonSetupRecyclerView, 0);
            // The plan screen is started from the floor-plan list, not from the form, so its
            // intent is peeked first and its result is handed back to that list by hand.
            // pickResult then relays the list's result to the form.
            Intent started = shadowOf(HFDAppDriver.app()).peekNextStartedActivity();
            Activity plan = follow();
            ImageView image = (ImageView) plan.findViewById(R.id.floorplanimage);
            assertTrue(waitFor(() -> image.getDrawable() != null));
            long now = SystemClock.uptimeMillis();
            // A tap at (120, 80), a down and then an up 50 ms later, places the marker that the
            // right bar button returns.
            image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 120, 80, 0));
            image.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 120, 80, 0));
            click(plan, R.id.setupActionRight);
            shadowOf(plans).receiveResult(started, shadowOf(plan).getResultCode(), shadowOf(plan).getResultIntent());
        });
        assertEquals(form.getString(R.string.marked), text(form, R.id.workorder_floorplan));

        ((Spinner) form.findViewById(R.id.workorder_location)).setSelection(1);
        ((Spinner) form.findViewById(R.id.workorder_priority)).setSelection(0);
        // Priority index 0 and status index 0 count as empty, and each raises its own alert on
        // save.
        click(form, R.id.new_work_savebtn);
        assertTrue(alertText().contains(form.getString(R.string.priority_empty)));
        ((Spinner) form.findViewById(R.id.workorder_priority)).setSelection(1);
        ((Spinner) form.findViewById(R.id.workorder_status)).setSelection(0);
        click(form, R.id.new_work_savebtn);
        assertTrue(alertText().contains(form.getString(R.string.status_empty)));
        ((Spinner) form.findViewById(R.id.workorder_status)).setSelection(1);
        idle();

        // Ten rounds of a 50 ms real sleep and a one-second idle of the main looper, about ten
        // seconds of looper time, pass before the comments are posted.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        setText(form, R.id.new_work_editcomment, "Lobby light flickers");
        click(form, R.id.new_work_postbtn);
        // The same text posted twice in a row is refused with the duplicate alert.
        setText(form, R.id.new_work_editcomment, "Lobby light flickers");
        click(form, R.id.new_work_postbtn);
        assertTrue(alertText().contains(form.getString(R.string.duplicate_comment)));
        click(form, R.id.new_work_savebtn);
        assertTrue(waitFor(form::isFinishing));

        JsonObject order = only("work_order");
        // Assign type 1 with the department's id as assignee shows that the department choice
        // reached the server, as do the plan id and a filled marker X.
        assertEquals("1", order.get("assign_type").getAsString());
        assertEquals(only("department").get("department_id").getAsString(), order.get("assigned_to").getAsString());
        assertEquals(only("floor_plan").get("floor_plan_id").getAsString(), order.get("floor_plan_id").getAsString());
        assertFalse(order.get("maplocation_X").getAsString().isEmpty());
        // The default deadline is tomorrow, sent as the start of that day in UTC.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 0);
        tomorrow.set(Calendar.MINUTE, 0);
        tomorrow.set(Calendar.SECOND, 0);
        // Moving the instant back by the zone offset and then formatting it in that same zone
        // yields the UTC clock time of local midnight. In UTC+2, that is 22:00:00 on today's date.
        tomorrow.add(Calendar.MILLISECOND, -TimeZone.getDefault().getOffset(tomorrow.getTimeInMillis()));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(tomorrow.getTime()),
                order.get("deadline").getAsString());

        // The finished form's result is handed to the main screen by hand, so its dashboard
        // reloads and lists the new order.
        shadowOf(main).receiveResult(form.getIntent(), Activity.RESULT_OK, shadowOf(form).getResultIntent());
        assertTrue(waitFor(() -> String.join(" ", texts(main.findViewById(R.id.dash_board_recyclerView))).contains("Plumbing - Lobby")));
    }

    /** Open from the list, comment with a file, delete a comment and a file, close and reopen. */
    @Test
    public void viewEditCommentCloseAndReopen() throws Exception {
        String email = setup("Victor");
        // The order is stored directly on the server with one comment, so the list has an order in
        // room 401 to open.
        addOrder(null, "401", "First note", false);
        HFDMainActivity main = HFDAppDriver.login(email, "secret1");
        RecyclerView list = HFDWorkOrderFragmentTest.workList(main);

        // Row 1 is opened because row 0 of the list is the section header.
        Activity form = open(main, list, 1);
        assertEquals("Plumbing", text(form, R.id.workorder_taskType));
        assertEquals("401", text(form, R.id.workorder_room_no));
        assertEquals(form.getString(R.string.close_work_order), text(form, R.id.closeWorkOrder));
        HFDAppDriver.attachPicture(form, form.findViewById(R.id.newWorkAttachment));
        setText(form, R.id.new_work_editcomment, "Second note");
        click(form, R.id.new_work_postbtn);
        click(form, R.id.new_work_savebtn);
        assertTrue(waitFor(form::isFinishing));
        // The posted comment carries one file row, linked to it by its comment id.
        JsonObject second = comment("Second note");
        assertEquals(1, files(second).size());

        form = open(main, list, 1);
        RecyclerView comments = (RecyclerView) form.findViewById(R.id.commentAddListview);
        // Comment row 1 is the second note. Tapping it opens the photos screen, where the only
        // photo is selected and deleted and the text is edited.
        HFDWorkOrderFragmentTest.clickIn(comments, 1, R.id.msgListItemParent);
        Activity photos = follow();
        clickRow(photos, R.id.photosGrid, 0);
        click(photos, R.id.addPhotoDeleteBtn);
        setText(photos, R.id.newStaffNoteEditcomment, "Second note, edited");
        click(photos, R.id.saveFiles);
        // That result is relayed to the form by hand. Saving then leaves the comment with no files
        // under the same comment id, so it was edited in place.
        shadowOf(form).receiveResult(photos.getIntent(), Activity.RESULT_OK, shadowOf(photos).getResultIntent());
        click(form, R.id.new_work_savebtn);
        assertTrue(waitFor(form::isFinishing));
        assertTrue(files(second).isEmpty());
        assertEquals(second.get("comment_id"), comment("Second note, edited").get("comment_id"));

        form = open(main, list, 1);
        comments = (RecyclerView) form.findViewById(R.id.commentAddListview);
        ItemTouchHelper.Callback swipe = HFDWorkOrderFragmentTest.callback(comments);
        // Bits 8 to 15 of ItemTouchHelper's movement flags hold the idle-state swipe directions.
        // Zero means the first comment can't be swiped.
        assertEquals(0, swipe.getMovementFlags(comments, HFDWorkOrderFragmentTest.holder(comments, 0)) & 0xFF00);
        // Swiping the second comment shows its delete action. Clicking it removes the comment on
        // the server and leaves one comment in the list.
        swipe.onSwiped(HFDWorkOrderFragmentTest.holder(comments, 1), ItemTouchHelper.LEFT);
        idle();
        HFDWorkOrderFragmentTest.clickIn(comments, 1, R.id.delete_textView);
        RecyclerView reloaded = comments;
        assertTrue(waitFor(() -> comment("Second note, edited") == null && reloaded.getAdapter().getItemCount() == 1));
        // No progress dialog may still be showing once the delete has finished.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof ProgressDialog && d.isShowing());
        }

        // Closing asks for confirmation and archives the order. The path below shows the button's
        // text switch to open and sets archived back to 0.
        click(form, R.id.closeWorkOrder);
        HFDAppDriver.pressAlert(AlertDialog.BUTTON_POSITIVE);
        assertTrue(waitFor(form::isFinishing));
        assertEquals("1", only("work_order").get("archived").getAsString());

        HFDAppDriver.returned(main, form);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // The header's closed toggle switches the first section to closed orders, so row 1 is
        // again the archived order.
        HFDWorkOrderFragmentTest.clickIn(list, 0, R.id.closed_state_textView);
        form = open(main, list, 1);
        assertEquals(form.getString(R.string.open_work_order), text(form, R.id.closeWorkOrder));
        click(form, R.id.closeWorkOrder);
        HFDAppDriver.pressAlert(AlertDialog.BUTTON_POSITIVE);
        assertTrue(waitFor(form::isFinishing));
        assertEquals("0", only("work_order").get("archived").getAsString());
    }

    // ---- helpers ----

    /** Taps a row of the list and waits for the order to load. */
    static Activity open(HFDMainActivity main, RecyclerView list, int row) {
        // An id of 0 makes clickIn tap the row view itself.
        HFDWorkOrderFragmentTest.clickIn(list, row, 0);
        Activity form = follow();
        // The form counts as loaded once the room field has text whose first string does not start
        // with "[", so callers can assert on its fields at once.
        assertTrue(waitFor(() -> texts(form.findViewById(R.id.workorder_room_no)).size() > 0
                && !texts(form.findViewById(R.id.workorder_room_no)).get(0).startsWith("[")));
        return form;
    }

    static JsonObject comment(String text) {
        // Searches the comments of every hotel in the dump and returns the first exact text match,
        // or null when none matches.
        for (JsonElement row : server().dump().getAsJsonArray("comment")) {
            if (row.getAsJsonObject().get("comment").getAsString().equals(text)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    static List<JsonObject> files(JsonObject comment) {
        // File rows are matched by the comment's id, so an empty list means no file is left on
        // that comment.
        return HFDAppDriver.rows("file", "comment_id", comment.get("comment_id").getAsString());
    }

    /**
     * Holds the account of the latest setup call and is read by every server helper below. Helpers
     * called before setup in a run fail on null.
     */
    private static JsonObject user;

    /** A new account whose hotel has a task type, a hotel area and a department; returns the email. */
    static String setup(String name) {
        String email = HFDAppDriver.newAccount(name);
        user = HFDAppDriver.user(email);
        // The task type and the area each carry an English and a Spanish name. The tests read back
        // the English ones, Plumbing and Lobby.
        post("task_type/add", "\"task_type_name\":\"Plumbing\",\"task_type_name_es\":\"Fontaneria\"");
        post("hotel_area/add", "\"hotel_area\":\"Lobby\",\"hotel_area_es\":\"Vestibulo\"");
        post("department/add", "\"department_name\":\"Maintenance\",\"department_members\":\"" + user.get("user_id").getAsString() + "\"");
        return email;
    }

    /** A work order stored on the server by the given user (null: the account's admin). */
    static void addOrder(String userId, String room, String comment, boolean closed) {
        // The hotel row supplies the default priority and status ids. A closed order takes the
        // completed status id and archived 1 instead.
        JsonObject hotel = row("hotel", user.get("hotel_id").getAsString());
        // Assign type 2 assigns the order to the setup user. The deadline day is the room's length
        // mod 9 plus 1, so room 401 gives 2030-01-04 00:00:00 and the day always stays between 1
        // and 9.
        post(userId, "work_order/add", "\"task_type_id\":\"" + only("task_type").get("task_type_id").getAsString()
                + "\",\"priority_id\":\"" + hotel.get("priority_id").getAsString() + "\",\"status_id\":\""
                + hotel.get(closed ? "completed_status_id" : "status_id").getAsString() + "\",\"room_number\":\"" + room
                + "\",\"deadline\":\"2030-01-0" + (room.length() % 9 + 1) + " 00:00:00\",\"assign_type\":\"2\",\"assign_to\":\""
                + user.get("user_id").getAsString() + "\",\"archived\":\"" + (closed ? 1 : 0)
                + "\",\"message\":[{\"dummycommentId\":0,\"comment_id\":\"0\",\"comment\":\"" + comment + "\"}]");
    }

    /** A staff member (role 4) of the account's group; returns the email. */
    static String addStaff(String name) {
        // The nanoTime part keeps emails apart across calls with the same name.
        String email = name.toLowerCase() + "." + System.nanoTime() + "@hotel.test";
        post("user/add", "\"name\":\"" + name + "\",\"email\":\"" + email + "\",\"password\":\"secret1\",\"phone\":\"5125550101\",\"role_id\":\"4\"");
        return email;
    }

    static JsonObject row(String table, String id) {
        // Matches the column named after the table, so row("hotel", id) looks up hotel_id. It
        // throws if no row matches, since it takes element 0.
        return HFDAppDriver.rows(table, table + "_id", id).get(0);
    }

    static void post(String path, String fields) {
        post(null, path, fields, null);
    }

    static void post(String userId, String path, String fields) {
        post(userId, path, fields, null);
    }

    /** A multipart request as the app sends it, with an optional file under "image". */
    static void post(String userId, String path, String fields, byte[] image) {
        // current_user_id falls back to the setup user when userId is null, while hotel_id always
        // comes from that user. fields must be comma-joined JSON members without braces, spliced
        // in after these two.
        String data = "{\"current_user_id\":\"" + (userId != null ? userId : user.get("user_id").getAsString()) + "\",\"hotel_id\":\""
                + user.get("hotel_id").getAsString() + "\"," + fields + "}";
        HFDAppDriver.post(path, data, image);
    }

    /** The only stored row of a table that belongs to the logged-in user's hotel. */
    static JsonObject only(String table) {
        List<JsonObject> rows = HFDAppDriver.rows(table, "hotel_id", user.get("hotel_id").getAsString());
        // More than one matching row fails the test, so this suits only tables with at most one
        // row per hotel. No row gives null.
        assertTrue(rows.size() <= 1);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The work order of the account's hotel with that room number. */
    static JsonObject only(String table, String room) {
        // Returns the first row of the table whose hotel id is the account's and whose room number
        // matches, or null.
        for (JsonElement row : server().dump().getAsJsonArray(table)) {
            if (row.getAsJsonObject().get("hotel_id").getAsString().equals(user.get("hotel_id").getAsString())
                    && row.getAsJsonObject().get("room_number").getAsString().equals(room)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    static String name(String table, String id) {
        return row(table, id).get("name").getAsString();
    }

    static String text(Activity a, int id) {
        // Joins all texts under the view with single spaces.
        return String.join(" ", texts(a.findViewById(id)));
    }

    /**
     * Work done on a started screen before its result is relayed.
     */
    interface Step {
        void on(Activity screen);
    }

    /** Clicks the view that starts a screen, acts on that screen and hands its result back. */
    static Activity pickResult(Activity from, int id, Step step) {
        click(from, id);
        // The intent is peeked before follow so it can be passed back as the request when the
        // result is delivered to the starting screen.
        Intent started = shadowOf(HFDAppDriver.app()).peekNextStartedActivity();
        Activity screen = follow();
        step.on(screen);
        idle();
        // The screen's own result code and intent go back to from. The idle lets from handle them
        // before the caller asserts.
        shadowOf(from).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
        return screen;
    }

    static void clickRow(Activity a, int listId, int row) {
        clickRow(a.findViewById(listId), listId, row);
    }

    static void clickRow(View root, int listId, int row) {
        // The id may name the root itself, as when the Activity overload passes the list.
        RecyclerView list = root.getId() == listId ? (RecyclerView) root : (RecyclerView) root.findViewById(listId);
        // An exact 1080 by 1920 measure and layout creates view holders for the rows that fit. A
        // row beyond that height has no holder, and the click then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        idle();
    }
}
