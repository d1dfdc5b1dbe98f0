/*
 * Exercises the staff-note screens through the app itself against the test server. The tests
 * create a note from the tab bar and from the plus menu, edit one on a Spanish device, check the
 * read-only view for staff outside a note, and delete a saved comment. Notes set up in advance are
 * posted straight to the server with the account's session ids, in the form the new-note screen
 * sends. Because every test shares one server, checks read only rows whose hotel_id is the
 * account's. save() waits for the note screen to finish, returns its result to the main screen and
 * waits for the notes grid to list the subject before reading the stored note.
 */
package com.evdarel.staffnotes;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdarel.HFDAppDriver;
import com.evdarel.R;
import com.bralanex.recycleView.TwoWayRefreshListView;
import com.evdarel.slidingMenu.HFDMainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import static com.evdarel.HFDAppDriver.answerAlert;
import static com.evdarel.HFDAppDriver.userId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Create a staff note and edit it, through the real screens and the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class HFDNewStaffnotesActivityTest {

    @Test
    public void createFromTheListBarWithItsChecks() throws IOException {
        String admin = HFDAppDriver.newAccount("Ann Lee");
        // Role 4 makes Bob a staff member who can be picked as the note's attention.
        String bob = addUser(admin, "Bob Staff", "4");
        HFDMainActivity main = HFDAppDriver.login(admin, "secret1");
        // Tab 3 is the staff-notes tab, and its bar button opens a new note.
        main.setCurrentTab(3);
        HFDAppDriver.idle();
        HFDAppDriver.click(main, R.id.actionbarRightBtn);
        Activity note = HFDAppDriver.follow();
        // The comment clock starts from the server time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // Save checks the fields in order: subject, then attention, then a message. Each refusal
        // is answered before the next field is filled.
        HFDAppDriver.click(note, R.id.newStaffNoteSavebtn);
        assertEquals(note.getString(R.string.alert_empty_sub), answerAlert());
        HFDAppDriver.setText(note, R.id.newStaffNoteSubject, "Pool closed");
        HFDAppDriver.click(note, R.id.newStaffNoteSavebtn);
        assertEquals(note.getString(R.string.alert_empty_attention), answerAlert());

        HFDAppDriver.click(note, R.id.staffNoteAttentionParent);
        View picker = note.getFragmentManager().findFragmentByTag("Assigned Staff").getView();
        // The picker lists the name as "Bob staff" while the chosen field shows "Bob Staff"; find
        // matches text exactly, so the case matters.
        clickText(picker, "Bob staff");
        clickText(picker, note.getString(R.string.hfd_done));
        assertEquals("Bob Staff", ((TextView) note.findViewById(R.id.staffNoteAttention)).getText().toString());
        HFDAppDriver.click(note, R.id.newStaffNoteSavebtn);
        assertEquals(note.getString(R.string.alert_empty_message), answerAlert());

        HFDAppDriver.click(note, R.id.new_work_postbtn);
        assertEquals(note.getString(R.string.message_empty), answerAlert());
        // After the empty comment got message_empty, a two-letter comment is refused with
        // message_limit.
        HFDAppDriver.setText(note, R.id.new_work_editcomment, "ok");
        HFDAppDriver.click(note, R.id.new_work_postbtn);
        assertEquals(note.getString(R.string.message_limit), answerAlert());
        // The picture is attached before the comment is posted, so it is stored as the note's one
        // file.
        HFDAppDriver.attachPicture(note, note.findViewById(R.id.newWorkAttachment));
        HFDAppDriver.setText(note, R.id.new_work_editcomment, "Pool is closed until noon");
        HFDAppDriver.click(note, R.id.new_work_postbtn);
        // Posting the same text a second time is refused as a duplicate, so only one comment is
        // stored below.
        HFDAppDriver.setText(note, R.id.new_work_editcomment, "Pool is closed until noon");
        HFDAppDriver.click(note, R.id.new_work_postbtn);
        assertEquals(note.getString(R.string.duplicate_comment), answerAlert());

        JsonObject stored = save(main, note, "Pool closed", admin);
        // assign_type "2" marks a note assigned to a person, whose user id sits in assigned_to;
        // the department test gets "1".
        assertEquals("2", stored.get("assign_type").getAsString());
        assertEquals(userId(bob), stored.get("assigned_to").getAsString());
        assertEquals("Pool is closed until noon", only("comment", admin).get("comment").getAsString());
        assertPostedNow(only("comment", admin));
        assertTrue(only("file", admin).get("file").getAsString().endsWith(".jpg"));
        main.setCurrentTab(0);
        RecyclerView dashboard = ((TwoWayRefreshListView) main.findViewById(R.id.dash_board_recyclerView)).getLoadMoreListView();
        // Each poll scrolls to the last dashboard item so the new entry gets bound, then looks for
        // "subject - assignee". fail() turns a timeout into an error that lists what was shown.
        assertTrue(HFDAppDriver.waitFor(() -> {
            dashboard.scrollToPosition(dashboard.getAdapter().getItemCount() - 1);
            return HFDAppDriver.texts(dashboard).contains("Pool closed - Bob Staff");
        }) || fail(HFDAppDriver.texts(dashboard)));
    }

    /** The "+" menu's note for a department; the main screen refreshes the tab it shows. */
    @Test
    public void createForADepartmentFromThePlusMenu() throws Exception {
        String admin = HFDAppDriver.newAccount("Ann Lee");
        String housekeeping = addDepartment(admin);
        HFDMainActivity main = HFDAppDriver.login(admin, "secret1");
        main.setCurrentTab(3);
        HFDAppDriver.click(main, R.id.tabaddbtnLayout);
        // The server's time can't be had, so the comment clock runs from the device's.
        AtomicInteger answered = HFDAppDriver.answering("serverTime", 500, "");
        main.getSupportFragmentManager().findFragmentByTag("HFDAddMenuDialogFragment").getView()
                .findViewById(R.id.addStaffnotes).performClick();
        Activity note = HFDAppDriver.follow();
        HFDAppDriver.afterAnswer(answered);
        HFDAppDriver.server();
        HFDAppDriver.setText(note, R.id.newStaffNoteSubject, "Linen count");
        HFDAppDriver.click(note, R.id.staffNoteAttentionParent);
        View picker = note.getFragmentManager().findFragmentByTag("Assigned Staff").getView();
        // showdepartment switches the picker from people to departments before Housekeeping is
        // picked.
        clickText(picker, note.getString(R.string.showdepartment));
        clickText(picker, "Housekeeping");
        clickText(picker, note.getString(R.string.hfd_done));
        HFDAppDriver.setText(note, R.id.new_work_editcomment, "Count the linen by six");
        HFDAppDriver.click(note, R.id.new_work_postbtn);
        JsonObject stored = save(main, note, "Linen count", admin);
        assertEquals("1", stored.get("assign_type").getAsString());
        assertEquals(housekeeping, stored.get("assigned_to").getAsString());
        // Even on the device's clock, posted_date must be within two minutes of the server's
        // created_date.
        assertPostedNow(only("comment", admin));
    }

    /** On a Spanish device the opened note shows its department, takes edits and refreshes the list. */
    @Test
    public void editFromTheNoteDialog() {
        String admin = HFDAppDriver.newAccount("Ann Lee");
        String housekeeping = addDepartment(admin);
        // Type "1" with a department id makes a department note with one comment.
        addNote(admin, "Pool closed", "1", housekeeping, "Pool is closed until noon");
        Locale device = Locale.getDefault();
        // The default locale is swapped for Spanish before login and restored in finally, so later
        // tests run in the device locale.
        Locale.setDefault(new Locale("es"));
        try {
            HFDMainActivity main = HFDAppDriver.login(admin, "secret1");
            View dialog = openNote(main, "Pool closed");
            dialog.findViewById(R.id.editStaffNote).performClick();
            Activity note = HFDAppDriver.follow();
            // On a Spanish device, the attention field shows department_name_es.
            assertEquals("Limpieza", ((TextView) note.findViewById(R.id.staffNoteAttention)).getText().toString());

            HFDAppDriver.setText(note, R.id.newStaffNoteSubject, "Pool closed today");
            // A saved comment opens in the attachment screen for editing.
            clickText(note.findViewById(R.id.staffCommentAddListview), "Pool is closed until noon");
            Activity photos = HFDAppDriver.follow();
            HFDAppDriver.setText(photos, R.id.newStaffNoteEditcomment, "Pool is closed until two");
            HFDAppDriver.click(photos, R.id.saveFiles);
            // returned hands the attachment screen's result back to the note screen.
            HFDAppDriver.returned(note, photos);
            JsonObject stored = save(main, note, "Pool closed today", admin);
            assertEquals(housekeeping, stored.get("assigned_to").getAsString());
            // The edit replaced the comment's text, and there is still a single comment row.
            assertEquals("Pool is closed until two", only("comment", admin).get("comment").getAsString());
        } finally {
            Locale.setDefault(device);
        }
    }

    /** Staff outside a note may comment on it but not change it (note_edit_status "0"). */
    @Test
    public void staffOutsideTheNoteCannotEditIt() {
        String admin = HFDAppDriver.newAccount("Ann Lee");
        String bob = addUser(admin, "Bob Staff", "4");
        // The note is assigned to the admin in person, so Bob is outside it.
        addNote(admin, "Safe code", "2", userId(admin), "New code from Monday");
        HFDMainActivity staff = HFDAppDriver.login(bob, "secret1");
        View dialog = openNote(staff, "Safe code");
        // postRelative, the comment bar, stays visible for him.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.postRelative).getVisibility());
        dialog.findViewById(R.id.editStaffNote).performClick();
        Activity note = HFDAppDriver.follow();
        // The note screen opens read-only, with no save button and a disabled subject.
        assertEquals(View.GONE, note.findViewById(R.id.newStaffNoteSavebtn).getVisibility());
        assertFalse(note.findViewById(R.id.newStaffNoteSubject).isEnabled());
        assertEquals("Safe code", ((TextView) note.findViewById(R.id.newStaffNoteSubject)).getText().toString());
    }

    /** A swiped saved comment (not the first) offers delete, which removes it on the server. */
    @Test
    public void deleteASavedComment() throws ReflectiveOperationException {
        String admin = HFDAppDriver.newAccount("Ann Lee");
        String bob = addUser(admin, "Bob Staff", "4");
        addNote(admin, "Pool closed", "2", userId(bob), "Pool is closed until noon", "Ask the front desk for keys");
        HFDMainActivity main = HFDAppDriver.login(admin, "secret1");
        openNote(main, "Pool closed").findViewById(R.id.editStaffNote).performClick();
        Activity note = HFDAppDriver.follow();
        RecyclerView comments = note.findViewById(R.id.staffCommentAddListview);
        // Both comments must be bound before their view holders can be looked up by position.
        HFDAppDriver.waitFor(() -> comments.getChildCount() == 2);
        // The swipe gesture ends in the list's ItemTouchHelper callback.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ItemTouchHelper.SimpleCallback swipe = (ItemTouchHelper.SimpleCallback) callback.get(comments.getItemDecorationAt(0));
        // The first comment gives no swipe directions, so it can't be swiped.
        assertEquals(0, swipe.getSwipeDirs(comments, comments.findViewHolderForAdapterPosition(0)));
        // Swiping the second comment left shows a delete option on its row.
        swipe.onSwiped(comments.findViewHolderForAdapterPosition(1), ItemTouchHelper.LEFT);
        HFDAppDriver.idle();
        clickText(comments, note.getString(R.string.alert_notes_delete));
        // Deleting the comment finishes the note screen, and the server keeps only the first
        // comment.
        assertTrue(HFDAppDriver.waitFor(note::isFinishing));
        assertEquals("Pool is closed until noon", only("comment", admin).get("comment").getAsString());
    }

    /** Saves the note, hands the result back, and returns the stored note once the list shows it. */
    private static JsonObject save(HFDMainActivity main, Activity note, String subject, String admin) {
        HFDAppDriver.click(note, R.id.newStaffNoteSavebtn);
        HFDAppDriver.waitFor(note::isFinishing);
        // returned passes the finished screen's result to the main screen, which refreshes the
        // grid that the next line waits on.
        HFDAppDriver.returned(main, note);
        assertTrue(HFDAppDriver.waitFor(() -> HFDAppDriver.texts(main.findViewById(R.id.notesGrid)).contains(subject)));
        // Exactly one note must exist for the account's hotel.
        JsonObject stored = only("staff_notes", admin);
        assertEquals(subject, stored.get("subject").getAsString());
        return stored;
    }

    // ---- steps the staff-note tests share ----

    static boolean fail(Object shown) {
        // Always throws; the boolean return type lets it stand after || in an assertion, so a
        // timeout reports what was shown.
        throw new AssertionError("shown: " + shown);
    }

    /** Taps the note on the staff-notes tab and returns its dialog's view once the note is shown. */
    static View openNote(HFDMainActivity main, String subject) {
        main.setCurrentTab(3);
        // Waits until the grid lists the subject, since the tab loads its notes after the switch.
        HFDAppDriver.waitFor(() -> HFDAppDriver.texts(main.findViewById(R.id.notesGrid)).contains(subject));
        clickText(main.findViewById(R.id.notesGrid), subject);
        // The tap shows ViewStaffDialogFragment, and its view is returned once the note part of
        // the dialog is visible.
        View dialog = main.getSupportFragmentManager().findFragmentByTag("ViewStaffDialogFragment").getView();
        assertTrue(HFDAppDriver.waitFor(() -> dialog.findViewById(R.id.notesitemParent).getVisibility() == View.VISIBLE));
        return dialog;
    }

    /** The comment's posted_date (the screen's copy of the server clock) is the time it was stored. */
    public static void assertPostedNow(JsonObject comment) {
        DateTimeFormatter server = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        Duration gap = Duration.between(LocalDateTime.parse(comment.get("posted_date").getAsString(), server),
                LocalDateTime.parse(comment.get("created_date").getAsString(), server));
        // The gap may be up to 120 seconds either way: posted at 10:00:05 against created at
        // 10:01:30 is 85 seconds and passes.
        assertTrue(comment.toString(), gap.abs().getSeconds() < 120);
    }

    /** Clicks the nearest clickable view holding the text under root. */
    static void clickText(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in " + HFDAppDriver.texts(root));
        }
        // Climbs from the matched text to its nearest clickable ancestor. If none is clickable, it
        // stops at the root view, which is then clicked anyway.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        HFDAppDriver.idle();
    }

    private static View find(View v, String text) {
        // The search is depth-first in child order, and the first view whose whole text equals the
        // text wins; null means none matched.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Adds a note with its comments on the server, as the new-note screen would; returns its id. */
    static String addNote(String email, String subject, String assignType, String assignedTo, String... comments) {
        JsonObject data = ids(email);
        data.addProperty("assign_type", assignType);
        data.addProperty("assigned_to", assignedTo);
        data.addProperty("subject", subject);
        com.google.gson.JsonArray messages = new com.google.gson.JsonArray();
        for (int i = 0; i < comments.length; i++) {
            JsonObject message = new JsonObject();
            // dummycommentId numbers the comments 0, 1 and so on in order, and comment_id "0"
            // marks each as new.
            message.addProperty("dummycommentId", i);
            message.addProperty("comment", comments[i]);
            message.addProperty("comment_id", "0");
            messages.add(message);
        }
        data.add("message", messages);
        // This reply carries staff_notes_id at the top level, while the department and user
        // replies nest their ids under data.
        return HFDAppDriver.post("staff_notes/add/", data.toString()).get("staff_notes_id").getAsString();
    }

    /** Adds the department Housekeeping (Limpieza) with Bob Staff in it; returns its id. */
    static String addDepartment(String admin) {
        JsonObject department = ids(admin);
        department.addProperty("department_name", "Housekeeping");
        department.addProperty("department_name_es", "Limpieza");
        // Also creates Bob Staff as role 4 and makes him the department's only member.
        department.addProperty("department_members", userId(addUser(admin, "Bob Staff", "4")));
        return HFDAppDriver.post("department/add", department.toString()).getAsJsonObject("data").get("department_id").getAsString();
    }

    /** Adds a user to the account's hotel on the server, as the staff setup screen would; returns its email. */
    static String addUser(String adminEmail, String name, String role) {
        JsonObject data = ids(adminEmail);
        data.addProperty("name", name);
        // For example, "Bob Staff" gives bob.staff.<nanoTime>@hotel.test, which stays unique on
        // the shared server.
        data.addProperty("email", name.toLowerCase().replace(' ', '.') + "." + System.nanoTime() + "@hotel.test");
        data.addProperty("password", "secret1");
        data.addProperty("phone", "5125550101");
        data.addProperty("role_id", role);
        // Returns the email from the server's reply, for logging in as the new user.
        return HFDAppDriver.post("user/add/", data.toString()).getAsJsonObject("data").get("email").getAsString();
    }

    /** The session ids of a user as the app sends them. */
    static JsonObject ids(String email) {
        JsonObject u = HFDAppDriver.user(email);
        JsonObject data = new JsonObject();
        // The user's id goes in as current_user_id, along with the hotel group and hotel ids read
        // from the server's user row.
        data.addProperty("current_user_id", u.get("user_id").getAsString());
        data.addProperty("hotel_group_id", u.get("hotel_group_id").getAsString());
        data.addProperty("hotel_id", u.get("hotel_id").getAsString());
        return data;
    }

    /** The rows the server stored in a table for the account's hotel (tests share one server). */
    static List<JsonObject> rows(String table, String email) {
        return HFDAppDriver.rows(table, "hotel_id", ids(email).get("hotel_id").getAsString());
    }

    /** The single row of a table for the account's hotel. */
    static JsonObject only(String table, String email) {
        // Fails unless the hotel has exactly one row in the table, then returns that row.
        assertEquals(1, rows(table, email).size());
        return rows(table, email).get(0);
    }
}
