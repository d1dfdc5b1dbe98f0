package com.evdarel.setup.setupList;

import android.app.Activity;

import com.evdarel.HFDAppDriver;
import com.evdarel.R;
import com.evdarel.slidingMenu.HFDMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.evdarel.HFDAppDriver.setText;
import static com.evdarel.setup.setupList.HFDSetupListSteps.alert;
import static com.evdarel.setup.setupList.HFDSetupListSteps.names;
import static com.evdarel.setup.setupList.HFDSetupListSteps.ok;
import static com.evdarel.setup.setupList.HFDSetupListSteps.post;
import static com.evdarel.setup.setupList.HFDSetupListSteps.open;
import static com.evdarel.setup.setupList.HFDSetupListSteps.rows;
import static com.evdarel.setup.setupList.HFDSetupListSteps.save;
import static com.evdarel.setup.setupList.HFDSetupListSteps.saveShows;
import static com.evdarel.setup.setupList.HFDSetupListSteps.stored;
import static com.evdarel.setup.setupList.HFDSetupListSteps.swipeDelete;
import static com.evdarel.setup.setupList.HFDSetupListSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;

/** J37: events from the side menu: add, edit, swipe-delete, each held by the server and brought back by the next sync. */

/**
 * J34: hotels from the side menu: edit and swipe-delete (the list offers no add), each held by the
 * server and brought back by the next sync; the name is required and a hotel with staff stays.
 */
@RunWith(RobolectricTestRunner.class)
public class HFDSetupHotelListActivityTest {

    /** Position of Hotels in the admin's R.array.menu_items. */
    private static final int MENU = 0;

    @Test
    public void editAndDeleteHotel() {
        String email = HFDAppDriver.newAccount("Inns");
        String admin = rows("user", "email", email).get(0).get("user_id").getAsString();
        post("hotel/add", "{\"current_user_id\":\"" + admin + "\",\"hotel_name\":\"Second Inn\"}");
        Activity list = open(HFDAppDriver.login(email, "secret1"), MENU);
        assertEquals(List.of("Inns Hotel", "Second Inn"), names(list));
        assertFalse(list.findViewById(R.id.setupListAdd).isShown());

        Activity edit = tap(list, 1);
        setText(edit, R.id.setupNewHotelEditName, " ");
        saveShows(edit, list.getString(R.string.alert_hotelname));
        setText(edit, R.id.setupNewHotelEditName, "Annex");
        save(list, edit, "Hotel updated successfully");
        assertEquals(List.of("Inns Hotel", "Annex"), names(list));

        list = open(HFDAppDriver.login(email, "secret1"), MENU);
        assertEquals(List.of("Inns Hotel", "Annex"), names(list));
        swipeDelete(list, 0);
        assertEquals("This hotel still has staff members | OK", alert());
        ok();
        assertEquals(List.of("Inns Hotel", "Annex"), names(list));
        swipeDelete(list, 1);
        assertEquals(List.of("Inns Hotel"), names(list));
        assertNull(stored("hotel", "Annex"));
    }

    /** A manager's menu has no Hotels, so each of the other lists sits one place earlier. */
    @Test
    public void managerMenuOpensTheOtherListsButNoHotels() {
        String email = HFDAppDriver.newAccount("Chain");
        String admin = rows("user", "email", email).get(0).get("user_id").getAsString();
        String manager = "manager." + System.nanoTime() + "@hotel.test";
        post("user/add", "{\"current_user_id\":\"" + admin + "\",\"name\":\"Mia\",\"email\":\"" + manager
                + "\",\"password\":\"secret1\",\"role_id\":\"3\"}");
        HFDMainActivity main = HFDAppDriver.login(manager, "secret1");
        assertEquals(HFDSetupHotelAreaListActivity.class, open(main, 1).getClass());
        assertEquals(HFDSetupDepartmentListActivity.class, open(main, 2).getClass());
        assertEquals(HFDSetupVendorListActivity.class, open(main, 3).getClass());
        assertEquals(HFDSetupEventListActivity.class, open(main, 8).getClass());
    }
}
