package com.evdarel.setup.setupList;

import android.app.Activity;

import com.evdarel.HFDAppDriver;
import com.evdarel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.evdarel.HFDAppDriver.click;
import static com.evdarel.HFDAppDriver.follow;
import static com.evdarel.HFDAppDriver.setText;
import static com.evdarel.setup.setupList.HFDSetupListSteps.names;
import static com.evdarel.setup.setupList.HFDSetupListSteps.open;
import static com.evdarel.setup.setupList.HFDSetupListSteps.save;
import static com.evdarel.setup.setupList.HFDSetupListSteps.saveShows;
import static com.evdarel.setup.setupList.HFDSetupListSteps.stored;
import static com.evdarel.setup.setupList.HFDSetupListSteps.swipeDelete;
import static com.evdarel.setup.setupList.HFDSetupListSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** J37: events from the side menu: add, edit, swipe-delete, each held by the server and brought back by the next sync. */
@RunWith(RobolectricTestRunner.class)
public class HFDSetupEventListActivityTest {

    /** Position of Events in the admin's R.array.menu_items. */
    private static final int MENU = 9;

    @Test
    public void addEditDeleteEvent() {
        String email = HFDAppDriver.newAccount("Events");
        Activity list = open(HFDAppDriver.login(email, "secret1"), MENU);

        click(list, R.id.setupListAdd);
        Activity edit = follow();
        saveShows(edit, list.getString(R.string.alert_event_name));
        setText(edit, R.id.setupNewEventEditName, "Wedding");
        setText(edit, R.id.setupNewEventEditNameSpanish, "Boda");
        save(list, edit, "Event added successfully");
        assertEquals(List.of("Wedding"), names(list));
        assertEquals("Boda", stored("event", "Wedding").get("name_es").getAsString());

        edit = tap(list, 0);
        setText(edit, R.id.setupNewEventEditName, "Conference");
        save(list, edit, "Event updated successfully");
        assertEquals(List.of("Conference"), names(list));

        list = open(HFDAppDriver.login(email, "secret1"), MENU);
        assertEquals(List.of("Conference"), names(list));
        swipeDelete(list, 0);
        assertEquals(List.of(), names(list));
        assertNull(stored("event", "Conference"));
    }
}
