/*
 * Starts MyFirebaseMessagingService with an intent carrying the data extras while a freshly
 * signed-in main screen is open, then checks the alert it raises and the screen its View button
 * opens.
 */
package com.evdarel;

import android.content.DialogInterface;
import android.content.Intent;

import com.evdarel.slidingMenu.HFDMainActivity;
import com.evdarel.staffnotes.HFDNewStaffnotesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** An FCM data message while the main screen is open shows the alert whose View opens the item. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void dataMessageShowsAlertAndViewOpensItem() {
        HFDMainActivity main = HFDAppDriver.login(HFDAppDriver.newAccount("Push Owner"), "secret1");
        // The key "staff" leads to the staff note screen, and the process id "41" comes back as
        // its staffId extra.
        Intent push = new Intent().putExtra("from", "fcm-sender").putExtra("message", "Note for the night shift")
                .putExtra("key", "staff").putExtra("process_id", "41");
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        HFDAppDriver.idle();

        assertEquals("Note for the night shift | Cancel | View", HFDAppDriver.alertText());
        HFDAppDriver.pressAlert(DialogInterface.BUTTON_POSITIVE);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(HFDNewStaffnotesActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("41", opened.getStringExtra("staffId"));
        // The alert appears on the open main screen, which stays open rather than finishing.
        assertFalse(main.isFinishing());
    }
}
