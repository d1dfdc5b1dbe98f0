package com.evdarel.setup.setupList;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.evdarel.HFDAppDriver;
import com.evdarel.R;
import com.evdarel.session.HFDSession;
import com.evdarel.slidingMenu.HFDMainActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.evdarel.HFDAppDriver.alertText;
import static com.evdarel.HFDAppDriver.click;
import static com.evdarel.HFDAppDriver.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the setup list tests share: the side menu, the list rows, the edit screen's save and the swipe-delete. */
public final class HFDSetupListSteps {

    private HFDSetupListSteps() {
    }

    /** Opens the side menu entry at this position of the main screen. */
    public static Activity open(HFDMainActivity main, int position) {
        main.onMenuItemClick(position);
        return follow();
    }

    /** Taps a row of the list and returns the edit screen it opens. */
    public static Activity tap(Activity list, int row) {
        rows(list).findViewHolderForAdapterPosition(row).itemView.performClick();
        return follow();
    }

    /** Clicks save on the edit screen and checks the alert it shows, which is then dismissed. */
    public static void saveShows(Activity edit, String message) {
        ShadowDialog.reset();
        click(edit, R.id.setupActionRight);
        assertEquals(message + " | OK", alert());
        ok();
    }

    /** Waits for an alert (not the progress dialog) to show and returns its texts. */
    public static String alert() {
        HFDAppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
        return alertText();
    }

    /** Saves, checks the server's message, and hands the closed edit screen's result to the list. */
    public static void save(Activity list, Activity edit, String message) {
        saveShows(edit, message);
        assertTrue(edit.isFinishing());
        shadowOf(list).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        HFDAppDriver.idle();
    }

    public static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        HFDAppDriver.idle();
    }

    /** Swipes a row away by touch, confirms with its delete button and lets the server answer. */
    public static void swipeDelete(Activity list, int row) {
        RecyclerView rows = rows(list);
        View item = rows.findViewHolderForAdapterPosition(row).itemView;
        float y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            rows.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10 + i * rows.getWidth() / 10f, y, 0));
        }
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, rows.getWidth(), y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowDialog.reset();
        rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.delete_textView).performClick();
        HFDAppDriver.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()));
    }

    /** The names the list shows, in order. */
    public static List<String> names(Activity list) {
        HFDAppDriver.idle();
        RecyclerView rows = rows(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            out.add(HFDAppDriver.texts(rows.findViewHolderForAdapterPosition(i).itemView).get(0));
        }
        return out;
    }

    private static RecyclerView rows(Activity list) {
        return list.findViewById(R.id.CommonSetupRecyclerView);
    }

    /** The server's row of the table with that name in the signed-in hotel or its group, or null. */
    public static JsonObject stored(String table, String name) {
        HFDSession session = HFDSession.getInstance(HFDAppDriver.app());
        for (JsonObject row : rows(table, "name", name)) {
            if (session.getString("hotel_id").equals(row.get("hotel_id").getAsString())
                    || row.has("hotel_group_id") && session.getString("hotel_group_id").equals(row.get("hotel_group_id").getAsString())) {
                return row;
            }
        }
        return null;
    }

    /** The server's rows of the table whose key holds the value. */
    public static List<JsonObject> rows(String table, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement row : HFDAppDriver.server().dump().getAsJsonArray(table)) {
            if (value.equals(row.getAsJsonObject().get(key).getAsString())) {
                out.add(row.getAsJsonObject());
            }
        }
        return out;
    }

    /** Posts a request straight to the replacement server, to give a test data no screen adds. */
    public static void post(String path, String data) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(HFDAppDriver.server().baseUrl() + "/v2/api/" + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=hfdtest");
            c.getOutputStream().write(("--hfdtest\r\nContent-Disposition: form-data; name=\"data\"\r\n\r\n"
                    + data + "\r\n--hfdtest--\r\n").getBytes(StandardCharsets.UTF_8));
            assertEquals(200, c.getResponseCode());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
