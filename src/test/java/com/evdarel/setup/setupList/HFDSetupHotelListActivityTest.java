package com.evdarel.setup.setupList;

import android.app.Activity;
import android.content.DialogInterface;

import com.evdarel.R;
import com.evdarel.slidingMenu.HFDMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.evdarel.HFDAppDriver.*;
import static com.evdarel.setup.HFDSetupScreensDriver.*;
import static org.junit.Assert.*;

/**
 * Hotels from the side menu: edit and swipe-delete (the list offers no add), each held by the
 * server and brought back by the next sync; the name is required and a hotel with staff stays.
 * A manager's menu has no Hotels.
 */
@RunWith(RobolectricTestRunner.class)
public class HFDSetupHotelListActivityTest {

    @Test
    public void editAndDeleteHotel() {
        String email = newAccount("Inns");
        post("hotel/add", "{\"current_user_id\":\"" + userId(email) + "\",\"hotel_name\":\"Second Inn\"}");
        Activity list = openFromMenu(login(email, "secret1"), "Hotels");
        assertTrue(shows(list).containsAll(List.of("Inns Hotel", "Second Inn")));
        assertFalse(list.findViewById(R.id.setupListAdd).isShown());

        Activity edit = openRow(list, "Second Inn");
        setText(edit, R.id.setupNewHotelEditName, " ");
        refused(edit, "Please enter the hotel name.");
        setText(edit, R.id.setupNewHotelEditName, "Annex");
        save(list, edit, "Hotel updated successfully");
        assertTrue(shows(list).contains("Annex"));
        assertFalse(shows(list).contains("Second Inn"));

        list = openFromMenu(login(email, "secret1"), "Hotels");
        assertTrue(shows(list).contains("Annex"));
        swipeAndConfirm(list, "Inns Hotel");
        assertEquals("This hotel still has staff members | OK", serverAlert());
        pressAlert(DialogInterface.BUTTON_POSITIVE);
        assertTrue(shows(list).contains("Inns Hotel"));
        swipeDelete(list, "Annex");
        assertNull(stored("hotel", "Annex"));
    }

    /** A manager's menu (R.array.menu_items_manager) has no Hotels, so each other list sits one place earlier. */
    @Test
    public void managerMenuOpensTheOtherListsButNoHotels() {
        String email = newAccount("Chain");
        String manager = "manager." + System.nanoTime() + "@hotel.test";
        post("user/add", "{\"current_user_id\":\"" + userId(email) + "\",\"name\":\"Mia\",\"email\":\"" + manager
                + "\",\"password\":\"secret1\",\"role_id\":\"3\"}");
        HFDMainActivity main = login(manager, "secret1");
        main.onMenuItemClick(1);
        assertEquals(HFDSetupHotelAreaListActivity.class, follow().getClass());
        main.onMenuItemClick(2);
        assertEquals(HFDSetupDepartmentListActivity.class, follow().getClass());
        main.onMenuItemClick(3);
        assertEquals(HFDSetupVendorListActivity.class, follow().getClass());
        main.onMenuItemClick(8);
        assertEquals(HFDSetupEventListActivity.class, follow().getClass());
    }
}
