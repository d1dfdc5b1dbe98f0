package com.evdarel.slidingMenu;

import android.app.Activity;

import com.evdarel.HFDAppDriver;
import com.evdarel.dashboard.HFDPrepareDashboardActivity;
import com.evdarel.login.HFDLoginActivity;
import com.evdarel.session.HFDSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The splash stores the locale, asks for the permissions and routes by the stored session. */
@RunWith(RobolectricTestRunner.class)
public class HFDSplashActivityTest {

    private HFDSession session;

    @Before
    public void clean() {
        session = HFDSession.getInstance(HFDAppDriver.app());
        session.removeAllSession();
    }

    @Test
    public void nobodyLoggedInShowsLogin() {
        Activity screen = HFDAppDriver.start();
        assertTrue(screen instanceof HFDLoginActivity);
        assertEquals("en", session.getString("locale"));
    }

    @Test
    public void storedUserGoesToSetupSyncThenMain() {
        // An id the shared server never gives out: the setup sync that opens is refused, so no reply
        // overwrites the timestamp checked below.
        session.putString("current_user_id", "no-such-user");
        assertTrue(HFDAppDriver.start() instanceof HFDPrepareDashboardActivity);
        assertEquals("0", session.getString("hfd_setup_time_stamp"));

        session.putBoolean("hfd_got_setup_data", true);
        assertTrue(HFDAppDriver.start() instanceof HFDMainActivity);
    }
}
