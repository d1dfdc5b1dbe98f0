/*
 * Drives a first login with a new account into the tutorial and checks that it takes five taps on
 * its picture to move on. The shared session is emptied first so that the login starts from
 * nothing. The test then waits until an activity has been started, follows it and checks the
 * tutorial flag in the session. Four taps must leave the tutorial open with nothing new started.
 * The fifth picture must be showing, and the fifth tap finishes the tutorial and starts the
 * dashboard preparation screen.
 */
package com.evdarel.dashboard;

import android.app.Activity;
import android.widget.ImageView;

import com.evdarel.HFDAppDriver;
import com.evdarel.R;
import com.evdarel.session.HFDSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tutorial after the first login: five taps through the pictures, then the setup sync. */
@RunWith(RobolectricTestRunner.class)
public class HFDTutorialActivityTest {

    @Test
    public void fiveTapsLeadToSetupSync() {
        HFDSession session = HFDSession.getInstance(HFDAppDriver.app());
        session.removeAllSession();
        String email = HFDAppDriver.newAccount("Tutorial Owner");
        Activity login = HFDAppDriver.start();
        HFDAppDriver.setText(login, R.id.loginEmailEdittext, email);
        HFDAppDriver.setText(login, R.id.loginPasswordEdittext, "secret1");
        HFDAppDriver.click(login, R.id.signInBtn);
        HFDAppDriver.waitFor(() -> shadowOf(HFDAppDriver.app()).peekNextStartedActivity() != null);
        Activity tutorial = HFDAppDriver.follow();
        assertTrue(tutorial instanceof HFDTutorialActivity);
        assertTrue(session.getBoolean("hfd_reachedtutorial"));

        // Taps 1 to 4 run four times. Each must leave the tutorial open, and
        // peekNextStartedActivity returning null shows that no activity was queued.
        for (int tap = 1; tap < 5; tap++) {
            HFDAppDriver.click(tutorial, R.id.tutorialImg);
            assertFalse(tutorial.isFinishing());
            assertNull(shadowOf(HFDAppDriver.app()).peekNextStartedActivity());
        }
        ImageView picture = tutorial.findViewById(R.id.tutorialImg);
        assertEquals(R.drawable.tutorial_5, shadowOf(picture.getDrawable()).getCreatedFromResId());
        HFDAppDriver.click(tutorial, R.id.tutorialImg);
        assertTrue(tutorial.isFinishing());
        assertEquals(HFDPrepareDashboardActivity.class.getName(),
                shadowOf(HFDAppDriver.app()).peekNextStartedActivity().getComponent().getClassName());
    }
}
