/*
 * Drives the log entry form end to end: creating an entry from the add menu, the form's input
 * alerts, and viewing, editing, completing and deleting comments, checked against the server's
 * stored rows. The lower half holds static helpers shared with HFDLogbookFragmentTest. setup
 * creates an account with two events and stores the admin id and hotel id in static fields, which
 * post, rows and id then read, so setup must come first in each test. Seeding goes straight to the
 * server as JSON through post. Reading the screen goes through row, rows and count, which bring
 * each row into view and join its texts.
 */
package com.evdarel.logbook;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

import com.evdarel.HFDAppDriver;
import com.evdarel.R;
import com.evdarel.slidingMenu.HFDMainActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static com.evdarel.HFDAppDriver.alertText;
import static com.evdarel.HFDAppDriver.click;
import static com.evdarel.HFDAppDriver.follow;
import static com.evdarel.HFDAppDriver.idle;
import static com.evdarel.HFDAppDriver.returned;
import static com.evdarel.HFDAppDriver.server;
import static com.evdarel.HFDAppDriver.setText;
import static com.evdarel.HFDAppDriver.texts;
import static com.evdarel.HFDAppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Create a log entry; view, edit, comment with files and delete a comment. */
@RunWith(RobolectricTestRunner.class)
public class HFDNewLogbookActivityTest {

    /** From the "+" menu: an event, a comment with a picture -> stored, in the list and on the dashboard. */
    @Test
    public void createFromAddMenu() {
        HFDMainActivity main = HFDAppDriver.login(setup("Logan"), "secret1");
        RecyclerView list = logList(main);
        click(main, R.id.tabaddbtnLayout);
        // The add menu is a dialog fragment found by its tag, and its logbook choice opens the
        // new-entry form.
        DialogFragment menu = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("HFDAddMenuDialogFragment");
        menu.getDialog().findViewById(R.id.addLogbook).performClick();
        Activity form = follow();
        assertTrue(texts(form.getWindow().getDecorView()).contains(form.getString(R.string.newlog)));

        pickEvent(form, "Leak");
        postWithPictureAndSave(main, form, "Pipe leaking in room 12");

        // A new entry is stored open (archived "0") with the picked event's id, and the picture's
        // file row is linked to the posted comment by comment_id.
        JsonObject log = rows("log_book").get(0);
        assertEquals(id("event", "Leak"), log.get("event_id").getAsString());
        assertEquals("0", log.get("archived").getAsString());
        JsonObject comment = rows("comment").get(0);
        assertEquals("Pipe leaking in room 12", comment.get("comment").getAsString());
        assertEquals(comment.get("comment_id"), rows("file").get(0).get("comment_id"));
        // The comment shows on two list rows, because the admin's own entry appears both in My
        // entries and in All.
        assertTrue(waitFor(() -> count(list, "Pipe leaking in room 12") == 2));

        // Tab 0 is the dashboard, which must list the new Leak entry.
        main.tabHost.getTabWidget().getChildTabViewAt(0).performClick();
        assertTrue(waitFor(() -> texts(main.findViewById(R.id.mainTabContent)).contains("Leak")));
    }

    /** Checks: event, priority, status, a comment; comment text empty, too short, repeated. */
    @Test
    public void inputChecksShowTheirAlerts() throws Exception {
        HFDMainActivity main = HFDAppDriver.login(setup("Ines"), "secret1");
        logList(main);
        // The server's time can't be had, so the duplicate check's clock runs from the device's.
        AtomicInteger answered = HFDAppDriver.answering("serverTime", 500, "");
        click(main, R.id.actionbarRightBtn);
        Activity form = follow();
        // The form is opened only after the failing serverTime answer has been served, so its
        // clock starts from the device before any check runs.
        HFDAppDriver.afterAnswer(answered);
        server();
        Spinner priority = form.findViewById(R.id.newlogPriority), status = form.findViewById(R.id.newlogStatus);

        // Save checks run in a fixed order: event, priority, status, then at least one comment.
        // Each step fills the field the previous alert asked for, so the next alert is reached.
        // Position 0 of either spinner counts as no choice.
        assertTrue(alertAfter(form, R.id.newlogSavebtn).contains(form.getString(R.string.alert_event_empty)));
        pickEvent(form, "Noise");
        priority.setSelection(0);
        assertTrue(alertAfter(form, R.id.newlogSavebtn).contains(form.getString(R.string.priority_empty)));
        priority.setSelection(1);
        status.setSelection(0);
        assertTrue(alertAfter(form, R.id.newlogSavebtn).contains(form.getString(R.string.status_empty)));
        status.setSelection(1);
        assertTrue(alertAfter(form, R.id.newlogSavebtn).contains(form.getString(R.string.message_not_empty)));

        // Post checks the comment itself: empty text first, then " ab " as too short.
        assertTrue(alertAfter(form, R.id.newPostbtn).contains(form.getString(R.string.message_empty)));
        setText(form, R.id.newLogEditcomment, " ab ");
        assertTrue(alertAfter(form, R.id.newPostbtn).contains(form.getString(R.string.message_limit)));
        setText(form, R.id.newLogEditcomment, "Loud music in 204");
        click(form, R.id.newPostbtn);
        // The same text in a different case is still rejected as a duplicate, so the comparison
        // ignores case.
        setText(form, R.id.newLogEditcomment, "loud music in 204");
        assertTrue(alertAfter(form, R.id.newPostbtn).contains(form.getString(R.string.duplicate_comment)));
        // None of the alert paths may have stored an entry.
        assertTrue(rows("log_book").isEmpty());
    }

    /** Open from the list (marked read), edit a comment, complete it with a new comment and a file, delete a comment; staff may not. */
    @Test
    public void viewEditCommentAndDeleteComment() {
        String email = setup("Vera");
        String staff = addStaff("Stan");
        addLog(admin, "Noise", false, "Fan rattles");
        HFDMainActivity main = HFDAppDriver.login(email, "secret1");
        RecyclerView list = logList(main);
        // Row 1 is the only entry, under the My header. Opening it stores a readby row for the
        // admin.
        tap(row(list, 1));
        Activity view = follow();
        assertTrue(waitFor(() -> texts(view.findViewById(R.id.logCommentAddListview)).contains("Fan rattles")));
        assertEquals(admin, rows("readby").get(0).get("user_id").getAsString());

        // Tapping the first comment opens its edit screen, and saving there replaces that
        // comment's text.
        tap(row(view.findViewById(R.id.logCommentAddListview), 0).findViewById(R.id.msgListItemParent));
        Activity edit = follow();
        setText(edit, R.id.newStaffNoteEditcomment, "Fan rattles at night");
        click(edit, R.id.saveFiles);
        returned(view, edit);
        ((Spinner) view.findViewById(R.id.newlogStatus)).setSelection(2);
        // Status position 2 was chosen just above. After posting and saving, the entry must be
        // stored with archived "1".
        postWithPictureAndSave(main, view, "Fan replaced");
        JsonObject log = rows("log_book").get(0);
        assertEquals("1", log.get("archived").getAsString());
        assertEquals(2, rows("comment").size());
        assertEquals("Fan rattles at night", rows("comment").get(0).get("comment").getAsString());
        assertEquals(rows("comment").get(1).get("comment_id"), rows("file").get(0).get("comment_id"));
        // Once completed, the entry leaves the open list, which settles at 4 rows with no Fan
        // rattles.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 4 && count(list, "Fan rattles") == 0));

        // Switching to closed entries makes the completed entry reachable again at row 1.
        tap(row(list, 0).findViewById(R.id.closed_state_textView));
        tap(row(list, 1));
        Activity again = follow();
        RecyclerView comments = again.findViewById(R.id.logCommentAddListview);
        assertTrue(waitFor(() -> comments.getAdapter().getItemCount() == 2));
        // Deleting the second comment, the one posted with the picture, also removes its file row.
        swipe(comments, 1);
        tap(row(comments, 1).findViewById(R.id.delete_textView));
        assertTrue(waitFor(() -> rows("comment").size() == 1 && comments.getAdapter().getItemCount() == 1));
        assertTrue(rows("file").isEmpty());
        // No dialog shown during the delete may still be open afterwards.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing());
        }

        // Staff may open the admin's entry with two comments, but deleting the admin's comment
        // only shows an alert, and all three stored comments stay.
        addLog(admin, "Leak", false, "Door squeaks", "Oiled the hinge");
        RecyclerView staffList = logList(HFDAppDriver.login(staff, "secret1"));
        tap(row(staffList, 3));
        Activity seen = follow();
        RecyclerView adminComments = seen.findViewById(R.id.logCommentAddListview);
        assertTrue(waitFor(() -> adminComments.getAdapter().getItemCount() == 2));
        swipe(adminComments, 1);
        tap(row(adminComments, 1).findViewById(R.id.delete_textView));
        assertTrue(alertText().contains(seen.getString(R.string.cannot_delete_comment)));
        assertEquals(3, rows("comment").size());
    }

    // ---- steps shared with HFDLogbookFragmentTest ----

    static String admin;
    /**
     * Set by setup, together with admin. post tags each request with it, and rows keeps only this
     * hotel's rows.
     */
    private static String hotel;

    /** A new account whose hotel has the events Noise and Leak; returns the email, the admin's id in admin. */
    static String setup(String name) {
        String email = HFDAppDriver.newAccount(name);
        // admin and hotel are looked up from the new account by its email and kept for the helpers
        // that follow.
        admin = HFDAppDriver.userId(email);
        hotel = HFDAppDriver.user(email).get("hotel_id").getAsString();
        post(admin, "event/add", "\"event_name\":\"Noise\"");
        post(admin, "event/add", "\"event_name\":\"Leak\"");
        return email;
    }

    /** A staff member (role 4) of the hotel; returns the email. */
    static String addStaff(String name) {
        // nanoTime makes each staff email distinct, so repeated names never clash with an existing
        // user.
        String email = name.toLowerCase() + "." + System.nanoTime() + "@hotel.test";
        post(admin, "user/add", "\"name\":\"" + name + "\",\"email\":\"" + email + "\",\"password\":\"secret1\",\"role_id\":\"4\"");
        return email;
    }

    /** A log entry written by the user, as the app sends it, with one comment per text. */
    static void addLog(String userId, String event, boolean closed, String... comments) {
        // Builds the message array by hand: each comment gets dummycommentId equal to its index
        // and comment_id "0". For example ("a","b") gives
        // [{"dummycommentId":0,"comment_id":"0","comment":"a"},{"dummycommentId":1,...}]. Texts go
        // in unescaped, so they must hold no quotes or backslashes.
        StringBuilder messages = new StringBuilder();
        for (int i = 0; i < comments.length; i++) {
            messages.append(i > 0 ? "," : "").append("{\"dummycommentId\":").append(i)
                    .append(",\"comment_id\":\"0\",\"comment\":\"").append(comments[i]).append("\"}");
        }
        // Priority is always Normal, and status is Completed when closed, else Open. Ids are
        // looked up by name among the hotel's rows, and an unknown name gives an empty id.
        post(userId, "log_book/add", "\"priority_id\":\"" + id("priority", "Normal") + "\",\"status_id\":\""
                + id("status", closed ? "Completed" : "Open") + "\",\"event_id\":\"" + id("event", event)
                + "\",\"message\":[" + messages + "]");
    }

    static void post(String userId, String path, String fields) {
        // Every request carries the acting user and setup's hotel. fields must be ready JSON
        // members without surrounding braces, and they are spliced in after those two.
        String data = "{\"current_user_id\":\"" + userId + "\",\"hotel_id\":\"" + hotel + "\"," + fields + "}";
        HFDAppDriver.post(path, data);
    }

    /** The stored rows of the hotel in a table. */
    static List<JsonObject> rows(String table) {
        List<JsonObject> rows = new ArrayList<>();
        // A table absent from the dump gives an empty list. Rows without hotel_id are kept, so
        // tables not tied to a hotel come back whole.
        if (server().dump().has(table)) {
            for (JsonElement row : server().dump().getAsJsonArray(table)) {
                if (!row.getAsJsonObject().has("hotel_id") || row.getAsJsonObject().get("hotel_id").getAsString().equals(hotel)) {
                    rows.add(row.getAsJsonObject());
                }
            }
        }
        return rows;
    }

    /**
     * Matches on the name column and returns the column named table + "_id"; for example
     * ("event","Leak") reads event_id. With no match it returns an empty string.
     */
    private static String id(String table, String name) {
        for (JsonObject row : rows(table)) {
            if (row.get("name").getAsString().equals(name)) {
                return row.get(table + "_id").getAsString();
            }
        }
        return "";
    }

    /** Tab 2 of the main screen, once its list has loaded. */
    static RecyclerView logList(HFDMainActivity main) {
        // Tab 2 holds the logbook, and idle lets the tab switch run. The list counts as loaded
        // once it has at least 4 rows.
        main.tabHost.getTabWidget().getChildTabViewAt(2).performClick();
        idle();
        RecyclerView list = main.findViewById(R.id.logs_recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 4);
        return list;
    }

    /** The row at a position, laid out on screen. */
    static View row(RecyclerView list, int position) {
        // Scrolling and letting the main looper run for 100 ms lays the row out.
        // findViewHolderForAdapterPosition finds only rows bound on screen.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of each row, one string a row. */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each row is scrolled into view in turn, so reading a long list scrolls through all
            // of it.
            rows.add(String.join(" ", texts(row(list, i))));
        }
        return rows;
    }

    /** How many rows show the text. */
    static long count(RecyclerView list, String part) {
        // Counts rows whose joined text contains part anywhere, case-sensitively.
        return rows(list).stream().filter(row -> row.contains(part)).count();
    }

    static void tap(View view) {
        view.performClick();
        // Idling after the click lets the work it posted run before the caller checks the screen.
        idle();
    }

    /** Drags a row to the right across most of the list, as a finger would. */
    static void swipe(RecyclerView list, int position) {
        View row = row(list, position);
        // The gesture runs along the row's vertical middle from x = 10. It makes ten moves of 8%
        // of the width each, 10 ms apart, then lifts at 10 + 80% of the width at 120 ms. For a
        // 1000-pixel list that ends at x = 810.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10 + i * list.getWidth() * 0.08f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 10 + list.getWidth() * 0.8f, y, 0));
        // Idling for a second lets the swipe animation settle before the row is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String alertAfter(Activity a, int id) {
        // The alert text is read and the latest dialog dismissed, so the next check finds a fresh
        // alert.
        click(a, id);
        String text = alertText();
        ShadowDialog.getLatestDialog().dismiss();
        return text;
    }

    private static void pickEvent(Activity form, String event) {
        // The event picker is a list dialog. Every item equal to event is clicked, then the dialog
        // is dismissed to apply the choice.
        form.findViewById(R.id.newlogEventMultiSpinner).performClick();
        AlertDialog events = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < events.getListView().getCount(); i++) {
            if (event.equals(events.getListView().getItemAtPosition(i))) {
                shadowOf(events.getListView()).performItemClick(i);
            }
        }
        events.dismiss();
    }

    /** Posts a comment with a picture (from the gallery), saves, and hands the result to the main screen. */
    private static void postWithPictureAndSave(HFDMainActivity main, Activity form, String comment) {
        // The order matters: attach, type, then post, which adds the comment with the picture, and
        // only then save. Waiting for the form to finish shows the save went through, and returned
        // passes its result to main.
        HFDAppDriver.attachPicture(form, form.findViewById(R.id.newAttachment));
        setText(form, R.id.newLogEditcomment, comment);
        click(form, R.id.newPostbtn);
        click(form, R.id.newlogSavebtn);
        assertTrue(waitFor(form::isFinishing));
        returned(main, form);
    }
}
