package com.evdarel.setup.setupList;

import android.app.Activity;

import com.evdarel.R;
import com.evdarel.slidingMenu.HFDMainActivity;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static com.evdarel.HFDAppDriver.*;
import static com.evdarel.setup.HFDSetupScreensDriver.*;
import static org.junit.Assert.*;

/**
 * J34: hotels from the side menu: edit and swipe-delete (the list offers no add), each held by the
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
        assertEquals("This hotel still has staff members | OK", alert());
        pressAlertButton();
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

    private static String userId(String email) {
        for (JsonElement user : server().dump().getAsJsonArray("user")) {
            if (email.equals(user.getAsJsonObject().get("email").getAsString())) {
                return user.getAsJsonObject().get("user_id").getAsString();
            }
        }
        throw new AssertionError(email);
    }

    /** Posts to the replacement server as an app would, for what no screen here adds. */
    private static void post(String path, String data) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + "/v2/api/" + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=hfdtest");
            c.getOutputStream().write(("--hfdtest\r\nContent-Disposition: form-data; name=\"data\"\r\n\r\n"
                    + data + "\r\n--hfdtest--\r\n").getBytes(StandardCharsets.UTF_8));
            assertEquals(200, c.getResponseCode());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
