/*
 * Checks how a screen built on HFDMainBaseActivity handles a pushed message: it shows an alert
 * with the message and Cancel and View buttons. In the first half the push reaches an already
 * running activity through newIntent; in the second it arrives in the starting intent. View
 * finishes the screen and opens the item; Cancel only finishes it.
 */
package com.evdarel.slidingMenu;

import android.content.DialogInterface;
import android.content.Intent;

import com.evdarel.HFDAppDriver;
import com.evdarel.logbook.HFDNewLogbookActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A pushed message on a screen based on HFDMainBaseActivity: View opens the item, Cancel closes. */
@RunWith(RobolectricTestRunner.class)
public class HFDMainBaseActivityTest {

    private static Intent push(String message, String key, String id) {
        // The extras message, key and processID carry the alert text, the kind of item and its id.
        return new Intent(HFDAppDriver.app(), HFDMainBaseActivity.class).putExtra("message", message)
                .putExtra("key", key).putExtra("processID", id);
    }

    @Test
    public void viewOpensItemAndCancelCloses() {
        HFDAppDriver.login(HFDAppDriver.newAccount("Base Owner"), "secret1");
        ActivityController<HFDMainBaseActivity> open = Robolectric.buildActivity(HFDMainBaseActivity.class).setup();
        open.newIntent(push("Log 5 was updated", "log", "5"));
        // alertText joins the message with the button labels, here the negative button before the
        // positive one.
        assertEquals("Log 5 was updated | Cancel | View", HFDAppDriver.alertText());
        HFDAppDriver.pressAlert(DialogInterface.BUTTON_POSITIVE);
        assertTrue(open.get().isFinishing());
        Intent opened = shadowOf(open.get()).getNextStartedActivity();
        // Key "log" opens the logbook screen, with processID passed on as logID.
        assertEquals(HFDNewLogbookActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("5", opened.getStringExtra("logID"));

        // Here the push comes in the intent the activity is built with, not through newIntent.
        HFDMainBaseActivity carrier = Robolectric.buildActivity(HFDMainBaseActivity.class,
                push("Work order 9 was assigned to you", "work", "9")).setup().get();
        assertEquals("Work order 9 was assigned to you | Cancel | View", HFDAppDriver.alertText());
        HFDAppDriver.pressAlert(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(carrier.isFinishing());
        // Cancel finishes the screen and starts nothing.
        assertNull(shadowOf(carrier).getNextStartedActivity());
    }
}
