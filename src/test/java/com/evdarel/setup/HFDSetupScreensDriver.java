package com.evdarel.setup;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evdarel.R;
import com.evdarel.session.HFDSession;
import com.evdarel.slidingMenu.HFDMainActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static com.evdarel.HFDAppDriver.alertText;
import static com.evdarel.HFDAppDriver.pressAlert;
import static com.evdarel.HFDAppDriver.serverAlert;
import static com.evdarel.HFDAppDriver.app;
import static com.evdarel.HFDAppDriver.click;
import static com.evdarel.HFDAppDriver.follow;
import static com.evdarel.HFDAppDriver.idle;
import static com.evdarel.HFDAppDriver.server;
import static com.evdarel.HFDAppDriver.setText;
import static com.evdarel.HFDAppDriver.texts;
import static com.evdarel.HFDAppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a user does on the setup screens: side menu, list rows, swipes, the gallery, the alerts. */
public final class HFDSetupScreensDriver {

    private HFDSetupScreensDriver() {
    }

    /** Opens an entry of the main screen's side menu (the list a manager or an admin sees). */
    public static Activity openFromMenu(HFDMainActivity main, String item) {
        boolean manager = "3".equals(HFDSession.getInstance(main).getString("role_id"));
        List<String> items = Arrays.asList(main.getResources().getStringArray(manager ? R.array.menu_items_manager : R.array.menu_items));
        main.onMenuItemClick(items.indexOf(item));
        return follow();
    }

    /** Taps the list row that shows this name and returns the editor it opens. */
    public static Activity openRow(Activity list, String name) {
        row(list, name).performClick();
        idle();
        return follow();
    }

    /** Taps the list's add button and returns the editor it opens. */
    public static Activity openAdd(Activity list) {
        click(list, R.id.setupListAdd);
        return follow();
    }

    /** Fills the staff editor's fields. */
    public static void fillStaff(Activity edit, String name, String password, String email, String phone) {
        setText(edit, R.id.setupNewmyStaffEditName, name);
        setText(edit, R.id.setupNewmyStaffEditPassword, password);
        setText(edit, R.id.setupNewmyStaffEditEmail, email);
        setText(edit, R.id.setupNewmyStaffEditPhone, phone);
    }

    /** Saves the editor, checks the alert the server's reply brings and goes back to the list. */
    public static void save(Activity list, Activity edit, String message) {
        click(edit, R.id.setupActionRight);
        assertEquals(message + " | OK", serverAlert());
        closeEditor(list, edit);
    }

    /** Saves the editor and checks the input check's alert, which leaves the editor open. */
    public static void refused(Activity edit, String message) {
        click(edit, R.id.setupActionRight);
        assertEquals(message + " | OK", alertText());
        pressAlert(DialogInterface.BUTTON_POSITIVE);
        assertFalse(edit.isFinishing());
    }

    /** Presses the alert's button, then hands the editor's result back to the list as the system would. */
    public static void closeEditor(Activity list, Activity edit) {
        pressAlert(DialogInterface.BUTTON_POSITIVE);
        assertTrue(edit.isFinishing());
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        shadowOf(list).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        idle();
    }

    /** Clicks the screen's gallery button and answers with a real PNG file, as the gallery would. */
    public static void pickImage(Activity edit, int id) throws IOException {
        click(edit, id);
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(pick, shadowOf(app()).getNextStartedActivity());
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File png = File.createTempFile("gallery", ".png");
        png.deleteOnExit();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        idle();
    }

    /** Swipes the row away with a finger, confirms with the row's Delete and checks the row is gone once the server agreed. */
    public static void swipeDelete(Activity list, String name) {
        RecyclerView rv = list.findViewById(R.id.CommonSetupRecyclerView);
        int count = rv.getAdapter().getItemCount();
        swipeAndConfirm(list, name);
        waitFor(() -> rv.getAdapter().getItemCount() < count);
        assertFalse(shows(list).contains(name));
    }

    /** Swipes the row away with a finger and confirms with the row's Delete. */
    public static void swipeAndConfirm(Activity list, String name) {
        swipe(list, name).performClick();
    }

    /** Swipes the row away with a finger and returns the Delete it brings up. */
    public static View swipe(Activity list, String name) {
        RecyclerView rv = list.findViewById(R.id.CommonSetupRecyclerView);
        View row = row(list, name);
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(rv, down, MotionEvent.ACTION_DOWN, 10, y);
        for (int i = 1; i <= 10; i++) {
            touch(rv, down, MotionEvent.ACTION_MOVE, 10 + i * rv.getWidth() * 0.08f, y);
        }
        touch(rv, down, MotionEvent.ACTION_UP, 10 + rv.getWidth() * 0.8f, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View delete = rv.findViewById(R.id.delete_textView);
        assertNotNull("no delete row after the swipe", delete);
        return delete;
    }

    private static void touch(RecyclerView rv, long down, int action, float x, float y) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        rv.dispatchTouchEvent(e);
        e.recycle();
    }

    /** The list's row showing this name. */
    public static View row(Activity list, String name) {
        RecyclerView rv = list.findViewById(R.id.CommonSetupRecyclerView);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView label = rv.getChildAt(i).findViewById(R.id.setupListName);
            if (label != null && name.equals(label.getText().toString())) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not in " + shows(list));
    }

    /** The texts the list screen shows. */
    public static List<String> shows(Activity list) {
        idle();
        return texts(list.getWindow().getDecorView());
    }

    /**
     * The server's stored row of the table with this name in the signed-in hotel or its group, or
     * null (other tests' hotels on the shared server may hold rows of the same name).
     */
    public static JsonObject stored(String table, String name) {
        HFDSession session = HFDSession.getInstance(app());
        for (JsonElement element : server().dump().getAsJsonArray(table)) {
            JsonObject row = element.getAsJsonObject();
            if (row.has("name") && name.equals(row.get("name").getAsString())
                    && (session.getString("hotel_id").equals(text(row, "hotel_id"))
                    || session.getString("hotel_group_id").equals(text(row, "hotel_group_id")))) {
                return row;
            }
        }
        return null;
    }

    private static String text(JsonObject row, String key) {
        return row.has(key) ? row.get(key).getAsString() : "";
    }
}
