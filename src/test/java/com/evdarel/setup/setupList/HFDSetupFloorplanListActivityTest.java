/*
 * Tests the floor-plan list from the side menu: the add picks an image through pickImage, which
 * answers the gallery request with an 8x8 PNG file. The server's row, the shown list and the local
 * floor-plan database are then compared. The class runs with HFDImageDecoderShadow installed. A
 * rename follows, then a fresh sign-in and a swipe-delete.
 */
package com.evdarel.setup.setupList;

import android.app.Activity;

import com.evdarel.R;
import com.evdarel.localDatabase.HFDFloorPlanDBController;
import com.evdarel.HFDImageDecoderShadow;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.evdarel.HFDAppDriver.*;
import static com.evdarel.setup.HFDSetupScreensDriver.*;
import static org.junit.Assert.*;

/** Floor plans from the side menu: add with an image, edit, swipe-delete; a later sync brings them back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HFDImageDecoderShadow.class)
public class HFDSetupFloorplanListActivityTest {

    @Test
    public void addEditDeleteFloorPlan() throws Exception {
        String email = newAccount("Flora Admin");
        Activity list = openFromMenu(login(email, "secret1"), "Floor Plans");

        Activity edit = openAdd(list);
        setText(edit, R.id.setupNewFloorPlanEditName, "Lobby level");
        setText(edit, R.id.setupNewFloorPlanEditNameSpanish, "Nivel del vestíbulo");
        pickImage(edit, R.id.newFloorPlanUploadPhotoTxt);
        save(list, edit, "Floor plan added successfully");
        assertTrue(shows(list).contains("Lobby level"));
        JsonObject plan = stored("floor_plan", "Lobby level");
        assertEquals("Nivel del vestíbulo", plan.get("name_es").getAsString());
        // The server stores only the file name; the image path kept locally is the server's base
        // URL, then /files/, then that name, and it keeps the .png ending.
        String image = server().baseUrl() + "/files/" + plan.get("image").getAsString();
        assertTrue(image.endsWith(".png"));
        // The local database row is looked up by the server's floor_plan_id and must hold that
        // same full path.
        assertEquals(image, HFDFloorPlanDBController.getInstance().getFloorPlanByFloorPlanId(list, plan.get("floor_plan_id").getAsString()).getImage());

        edit = openRow(list, "Lobby level");
        setText(edit, R.id.setupNewFloorPlanEditName, "Lobby floor");
        save(list, edit, "Floor plan updated successfully");
        assertTrue(shows(list).contains("Lobby floor"));
        // Renaming without picking a new image leaves the stored image value unchanged.
        assertEquals(plan.get("image"), stored("floor_plan", "Lobby floor").get("image"));

        list = openFromMenu(login(email, "secret1"), "Floor Plans");
        assertTrue(shows(list).contains("Lobby floor"));
        swipeDelete(list, "Lobby floor");
        assertNull(stored("floor_plan", "Lobby floor"));
    }
}
