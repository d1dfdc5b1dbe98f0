/*
 * Drives the Task Types screen as a signed-in admin: an empty name refused, an add with a picked
 * image, an edit with a Spanish name and a new image, and a delete after logging in again. After
 * each save, the image path in the local database must equal the server's file URL for the stored
 * row, so the local copy follows each upload. The image decoder is replaced by a test shadow for
 * the whole class.
 */
package com.evdarel.setup.setupList;

import android.app.Activity;

import com.evdarel.R;
import com.evdarel.localDatabase.HFDTaskTypeDBController;
import com.evdarel.HFDImageDecoderShadow;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.evdarel.HFDAppDriver.*;
import static com.evdarel.setup.HFDSetupScreensDriver.*;
import static org.junit.Assert.*;

/** Task types from the side menu: the name check, add with an image, a new image on edit, swipe-delete, back after a sync. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HFDImageDecoderShadow.class)
public class HFDSetupTasktypeListActivityTest {

    @Test
    public void addEditDeleteTaskType() throws Exception {
        String email = newAccount("Tasha Admin");
        Activity list = openFromMenu(login(email, "secret1"), "Task Types");

        Activity edit = openAdd(list);
        refused(edit, "Please enter the task type name.");
        setText(edit, R.id.setupNewTaskTypeEditName, "Plumbing");
        pickImage(edit, R.id.newFTaskTypesUploadPhotoTxt);
        save(list, edit, "Task type added successfully");
        assertTrue(shows(list).contains("Plumbing"));
        // The local row holds the full URL: the base URL, then /files/, then the stored file name.
        assertEquals(imageUrl(stored("task_type", "Plumbing")), localImage(list, "Plumbing"));

        edit = openRow(list, "Plumbing");
        setText(edit, R.id.setupNewTaskTypeEditName, "Plumbing and leaks");
        setText(edit, R.id.setupNewTaskTypeEditNameSpanish, "Fontanería");
        // A second image is picked on edit, so the stored file name changes and the local URL must
        // follow it.
        pickImage(edit, R.id.newFTaskTypesUploadPhotoTxt);
        save(list, edit, "Task type updated successfully");
        assertTrue(shows(list).contains("Plumbing and leaks"));
        JsonObject type = stored("task_type", "Plumbing and leaks");
        assertEquals("Fontanería", type.get("name_es").getAsString());
        assertEquals(imageUrl(type), localImage(list, "Plumbing and leaks"));

        list = openFromMenu(login(email, "secret1"), "Task Types");
        // The URL held locally survives the sync that follows the second login.
        assertEquals(imageUrl(type), localImage(list, "Plumbing and leaks"));
        swipeDelete(list, "Plumbing and leaks");
        assertNull(stored("task_type", "Plumbing and leaks"));
    }

    private static String imageUrl(JsonObject type) {
        // For example, a stored image "a.jpg" gives the server's base URL followed by
        // /files/a.jpg.
        return server().baseUrl() + "/files/" + type.get("image").getAsString();
    }

    private static String localImage(Activity list, String name) {
        // Looks up the local task type by the id in the server row stored under that name.
        return HFDTaskTypeDBController.getInstance().getTasktypeByTaskTypeId(list,
                stored("task_type", name).get("task_type_id").getAsString()).getImage();
    }
}
