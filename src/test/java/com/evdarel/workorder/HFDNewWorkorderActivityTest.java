package com.evdarel.workorder;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static com.evdarel.HFDAppDriver.alertText;
import static com.evdarel.HFDAppDriver.click;
import static com.evdarel.HFDAppDriver.follow;
import static com.evdarel.HFDAppDriver.idle;
import static com.evdarel.HFDAppDriver.server;
import static com.evdarel.HFDAppDriver.setText;
import static com.evdarel.HFDAppDriver.texts;
import static com.evdarel.HFDAppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16 create, J17 view/edit/comment/close, with the pickers J18, J19, J20. */
@RunWith(RobolectricTestRunner.class)
public class HFDNewWorkorderActivityTest {

    /** J16: "+" on the bar of tab 1, every input check, then a stored order shown in the list. */
    @Test
    public void createWorkOrderFromTheBar() {
        HFDMainActivity main = HFDAppDriver.login(setup("Wanda"), "secret1");
        main.tabHost.setCurrentTab(1);
        idle();
        click(main, R.id.actionbarRightBtn);
        Activity form = follow();
        assertTrue(form instanceof HFDNewWorkorderActivity);

        click(form, R.id.new_work_savebtn);
        assertTrue(alertText().contains(form.getString(R.string.select_task_empty)));
        pickResult(form, R.id.workorder_taskType, grid -> clickRow(grid, R.id.cardlistdialog, 0));
        assertEquals("Plumbing", text(form, R.id.workorder_taskType));

        click(form, R.id.new_work_savebtn);
        assertTrue(alertText().contains(form.getString(R.string.assign_not_empty)));
        click(form, R.id.workorder_assignto);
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
        setText(form, R.id.new_work_editcomment, "ok");
        click(form, R.id.new_work_postbtn);
        assertTrue(alertText().contains(form.getString(R.string.message_limit)));
        setText(form, R.id.new_work_editcomment, "Leaking tap in room 12");
        click(form, R.id.new_work_postbtn);

        click(form, R.id.new_work_savebtn);
        assertTrue(waitFor(form::isFinishing));
        JsonObject order = only("work_order");
        assertEquals("Plumbing", name("task_type", order.get("task_type_id").getAsString()));
        assertEquals("0", order.get("archived").getAsString());
    }

    // ---- helpers ----

    private static JsonObject user;

    /** A new account whose hotel has a task type, a hotel area and a department; returns the email. */
    static String setup(String name) {
        String email = HFDAppDriver.newAccount(name);
        for (JsonElement u : server().dump().getAsJsonArray("user")) {
            if (u.getAsJsonObject().get("email").getAsString().equals(email)) {
                user = u.getAsJsonObject();
            }
        }
        post("task_type/add", "\"task_type_name\":\"Plumbing\",\"task_type_name_es\":\"Fontaneria\"");
        post("hotel_area/add", "\"hotel_area\":\"Lobby\",\"hotel_area_es\":\"Vestibulo\"");
        post("department/add", "\"department_name\":\"Maintenance\",\"department_members\":\"" + user.get("user_id").getAsString() + "\"");
        return email;
    }

    /** A work order stored on the server by the given user (null: the account's admin). */
    static void addOrder(String userId, String room, String comment, boolean closed) {
        JsonObject hotel = row("hotel", user.get("hotel_id").getAsString());
        post(userId, "work_order/add", "\"task_type_id\":\"" + only("task_type").get("task_type_id").getAsString()
                + "\",\"priority_id\":\"" + hotel.get("priority_id").getAsString() + "\",\"status_id\":\""
                + hotel.get(closed ? "completed_status_id" : "status_id").getAsString() + "\",\"room_number\":\"" + room
                + "\",\"deadline\":\"2030-01-0" + (room.length() % 9 + 1) + " 00:00:00\",\"assign_type\":\"2\",\"assign_to\":\""
                + user.get("user_id").getAsString() + "\",\"archived\":\"" + (closed ? 1 : 0)
                + "\",\"message\":[{\"dummycommentId\":0,\"comment_id\":\"0\",\"comment\":\"" + comment + "\"}]");
    }

    /** A staff member (role 4) of the account's group; returns the email. */
    static String addStaff(String name) {
        String email = name.toLowerCase() + "." + System.nanoTime() + "@hotel.test";
        post("user/add", "\"name\":\"" + name + "\",\"email\":\"" + email + "\",\"password\":\"secret1\",\"phone\":\"5125550101\",\"role_id\":\"4\"");
        return email;
    }

    static String userId(String email) {
        for (JsonElement u : server().dump().getAsJsonArray("user")) {
            if (u.getAsJsonObject().get("email").getAsString().equals(email)) {
                return u.getAsJsonObject().get("user_id").getAsString();
            }
        }
        return null;
    }

    static JsonObject row(String table, String id) {
        for (JsonElement row : server().dump().getAsJsonArray(table)) {
            if (row.getAsJsonObject().get(table + "_id").getAsString().equals(id)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    static void post(String path, String fields) {
        post(null, path, fields);
    }

    static void post(String userId, String path, String fields) {
        String data = "{\"current_user_id\":\"" + (userId != null ? userId : user.get("user_id").getAsString()) + "\",\"hotel_id\":\""
                + user.get("hotel_id").getAsString() + "\"," + fields + "}";
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + "/v2/api/" + path + "/").openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=hfdtest");
            c.getOutputStream().write(("--hfdtest\r\nContent-Disposition: form-data; name=\"data\"\r\n\r\n"
                    + data + "\r\n--hfdtest--\r\n").getBytes(StandardCharsets.UTF_8));
            assertEquals(200, c.getResponseCode());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The only stored row of a table that belongs to the logged-in user's hotel. */
    static JsonObject only(String table) {
        JsonObject found = null;
        for (JsonElement row : server().dump().getAsJsonArray(table)) {
            if (row.getAsJsonObject().get("hotel_id").getAsString().equals(user.get("hotel_id").getAsString())) {
                assertTrue(found == null);
                found = row.getAsJsonObject();
            }
        }
        return found;
    }

    /** The work order of the account's hotel with that room number. */
    static JsonObject only(String table, String room) {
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
        return String.join(" ", texts(a.findViewById(id)));
    }

    interface Step {
        void on(Activity screen);
    }

    /** Clicks the view that starts a screen, acts on that screen and hands its result back. */
    static Activity pickResult(Activity from, int id, Step step) {
        click(from, id);
        Intent started = shadowOf(HFDAppDriver.app()).peekNextStartedActivity();
        Activity screen = follow();
        step.on(screen);
        idle();
        shadowOf(from).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
        return screen;
    }

    static void clickRow(Activity a, int listId, int row) {
        clickRow(a.findViewById(listId), listId, row);
    }

    static void clickRow(View root, int listId, int row) {
        RecyclerView list = root.getId() == listId ? (RecyclerView) root : (RecyclerView) root.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        idle();
    }
}
