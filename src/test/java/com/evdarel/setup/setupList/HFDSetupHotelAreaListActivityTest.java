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

/** J35: hotel areas from the side menu: add, edit, swipe-delete, each held by the server and brought back by the next sync. */
@RunWith(RobolectricTestRunner.class)
public class HFDSetupHotelAreaListActivityTest {

    /** Position of Hotel Areas in the admin's R.array.menu_items. */
    private static final int MENU = 2;

    @Test
    public void addEditDeleteHotelArea() {
        String email = HFDAppDriver.newAccount("Areas");
        Activity list = open(HFDAppDriver.login(email, "secret1"), MENU);

        click(list, R.id.setupListAdd);
        Activity edit = follow();
        saveShows(edit, list.getString(R.string.alert_newhotelarea));
        setText(edit, R.id.setupNewhotelAreaEditName, "Lobby");
        setText(edit, R.id.setupNewhotelAreaEditNameSpanish, "Vestibulo");
        save(list, edit, "Hotel area added successfully");
        assertEquals(List.of("Lobby"), names(list));
        assertEquals("Vestibulo", stored("hotel_area", "Lobby").get("name_es").getAsString());

        edit = tap(list, 0);
        setText(edit, R.id.setupNewhotelAreaEditName, "Pool deck");
        save(list, edit, "Hotel area updated successfully");
        assertEquals(List.of("Pool deck"), names(list));

        list = open(HFDAppDriver.login(email, "secret1"), MENU);
        assertEquals(List.of("Pool deck"), names(list));
        swipeDelete(list, 0);
        assertEquals(List.of(), names(list));
        assertNull(stored("hotel_area", "Pool deck"));
    }
}
