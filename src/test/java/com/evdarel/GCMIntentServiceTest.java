/*
 * Drives GCMIntentService with intents built here and checks each effect through HFDAppDriver: the
 * session, the replacement server's stored device rows, started activities, alerts and
 * notifications. Each test first signs in a fresh account, so the session holds a current user id.
 * Service work and server replies land only while the main looper is idled, so every asynchronous
 * effect is polled with waitFor rather than asserted at once.
 */
package com.evdarel;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.evdarel.session.HFDSession;
import com.evdarel.slidingMenu.HFDMainActivity;
import com.evdarel.workorder.HFDNewWorkorderActivity;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Legacy GCM registration and messages. */
@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {

    private static void deliver(Intent intent) {
        // The controller runs onCreate before onStartCommand; the command gets flags 0 and start
        // id 1.
        Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
    }

    /**
     * Builds a RECEIVE intent with three extras: the text shown to the user, a key that picks the
     * kind of item ("work" here), and the item's id.
     */
    private static Intent message(String text, String key, String id) {
        return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", text)
                .putExtra("key", key).putExtra("process_id", id);
    }

    @Test
    public void registrationStoresIdAndSendsIt() {
        // Signing in first sets current_user_id, which the stored device row is expected to carry.
        HFDAppDriver.login(HFDAppDriver.newAccount("Gcm Owner"), "secret1");
        HFDSession session = HFDSession.getInstance(HFDAppDriver.app());
        deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "gcm-reg-77"));

        assertTrue(HFDAppDriver.waitFor(() -> "gcm-reg-77".equals(session.getString("hfdregistereddeviceid"))));
        assertTrue(HFDAppDriver.waitFor(() -> {
            // The device row appears only once the service's request reaches the server; until
            // then the loop finds no matching device_id and the check returns false.
            for (JsonElement device : HFDAppDriver.server().dump().getAsJsonArray("device")) {
                if (device.getAsJsonObject().get("device_id").getAsString().equals("gcm-reg-77")) {
                    return device.getAsJsonObject().get("user_id").getAsString().equals(session.getString("current_user_id"))
                            && device.getAsJsonObject().get("device_type").getAsString().equals("1");
                }
            }
            return false;
        }));
    }

    @Test
    public void messageGoesToActiveMainScreenElseToNotification() {
        HFDMainActivity main = HFDAppDriver.login(HFDAppDriver.newAccount("Gcm Reader"), "secret1");
        deliver(message("Boiler check due", "work", "12"));
        // While the main screen is active, the service starts a new activity and the open main
        // screen finishes.
        assertTrue(HFDAppDriver.waitFor(() -> shadowOf(HFDAppDriver.app()).peekNextStartedActivity() != null));
        assertTrue(main.isFinishing());
        Intent started = shadowOf(HFDAppDriver.app()).getNextStartedActivity();
        assertEquals("12", started.getStringExtra("processID"));
        // Builds the main screen from that intent, as the system would; it shows the message with
        // Cancel and View.
        ActivityController<HFDMainActivity> shown = Robolectric.buildActivity(HFDMainActivity.class, started).setup();
        assertEquals("Boiler check due | Cancel | View", HFDAppDriver.alertText());
        HFDAppDriver.pressAlert(DialogInterface.BUTTON_POSITIVE);
        Intent opened = shadowOf(HFDAppDriver.app()).getNextStartedActivity();
        // View opens the work order screen with the process id ("12") as workID.
        assertEquals(HFDNewWorkorderActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("12", opened.getStringExtra("workID"));

        // The work order's screen now covers the main screen.
        shown.pause();
        // With the main screen paused, the second message must end up as a notification instead of
        // a started activity.
        deliver(message("Lobby light out", "work", "13"));
        NotificationManager notifications = (NotificationManager) HFDAppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(HFDAppDriver.waitFor(() -> shadowOf(notifications).size() == 1));
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Lobby light out", shadowOf(notification).getContentText().toString());
        // Tapping is simulated by building the main screen from the intent saved in the
        // notification's content intent.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        Activity fromTap = Robolectric.buildActivity(HFDMainActivity.class, tap).setup().get();
        assertEquals("Lobby light out | Cancel | View", HFDAppDriver.alertText());
        HFDAppDriver.pressAlert(DialogInterface.BUTTON_POSITIVE);
        assertEquals("13", shadowOf(fromTap).getNextStartedActivity().getStringExtra("workID"));
    }
}
