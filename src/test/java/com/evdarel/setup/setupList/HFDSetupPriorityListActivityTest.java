/*
 * Drives the Priorities screen as a signed-in admin: the checks on an empty and a short name, an
 * add with a Spanish name and a colour, a recolour, and a delete after logging in again. Each
 * colour is checked twice: as the text colour of the row's name in the list, and as the name the
 * server's priority_color table gives the stored color_id.
 */
package com.evdarel.setup.setupList;

import android.app.Activity;
import android.graphics.Color;
import android.widget.Spinner;
import android.widget.TextView;

import com.evdarel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.evdarel.HFDAppDriver.*;
import static com.evdarel.setup.HFDSetupScreensDriver.*;
import static org.junit.Assert.*;

/** Priorities from the side menu: the name checks, add with a colour, recolour, swipe-delete, back after a sync. */
@RunWith(RobolectricTestRunner.class)
public class HFDSetupPriorityListActivityTest {

    @Test
    public void addEditDeletePriority() {
        String email = newAccount("Pria Admin");
        Activity list = openFromMenu(login(email, "secret1"), "Priorities");

        Activity edit = openAdd(list);
        refused(edit, "Please enter the priority name.");
        setText(edit, R.id.setupNewpriorityEditName, " Hi ");
        // This is refused although four characters are typed, so the surrounding spaces don't
        // count: "Hi" has 2, below the minimum of 3.
        refused(edit, "The priority name must have at least 3 characters.");
        setText(edit, R.id.setupNewpriorityEditName, "Critical");
        setText(edit, R.id.setupNewpriorityEditNameSpanish, "Crítica");
        chooseColour(edit, "Red");
        save(list, edit, "Priority added successfully");
        assertEquals(Color.rgb(229, 57, 53), shownColour(list, "Critical"));
        assertEquals("Red", colourName(stored("priority", "Critical").get("color_id").getAsString()));

        edit = openRow(list, "Critical");
        assertEquals("Red", ((Spinner) edit.findViewById(R.id.setupNewprioritySelectColor)).getSelectedItem());
        chooseColour(edit, "Blue");
        save(list, edit, "Priority updated successfully");
        assertEquals(Color.rgb(30, 136, 229), shownColour(list, "Critical"));
        assertEquals("Blue", colourName(stored("priority", "Critical").get("color_id").getAsString()));

        // Logging in again reloads the list from a sync, so the blue must survive it.
        list = openFromMenu(login(email, "secret1"), "Priorities");
        assertEquals(Color.rgb(30, 136, 229), shownColour(list, "Critical"));
        swipeDelete(list, "Critical");
        // A deleted priority leaves no row on the server.
        assertNull(stored("priority", "Critical"));
    }

    /** Picks the colour as a user would: the spinner's listener runs at the next layout with the chosen row's view. */
    private static void chooseColour(Activity edit, String name) {
        Spinner colours = edit.findViewById(R.id.setupNewprioritySelectColor);
        // The property makes setSelection go through a real selection, so the spinner's listener
        // fires. It is cleared after the loop so later spinners are untouched, and idle runs the
        // layout where the listener fires.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        for (int i = 0; i < colours.getCount(); i++) {
            // Every matching row is selected in turn; with no match, the selection stays as it
            // was.
            if (name.equals(colours.getItemAtPosition(i))) {
                colours.setSelection(i);
            }
        }
        System.clearProperty("robolectric.useRealSpinnerSelection");
        idle();
    }

    private static int shownColour(Activity list, String name) {
        return ((TextView) row(list, name).findViewById(R.id.setupListName)).getCurrentTextColor();
    }

    private static String colourName(String colorId) {
        // Maps a color_id to its name by scanning the server dump's priority_color rows, and
        // returns null when no colour has that id.
        for (com.google.gson.JsonElement c : server().dump().getAsJsonArray("priority_color")) {
            if (colorId.equals(c.getAsJsonObject().get("color_id").getAsString())) {
                return c.getAsJsonObject().get("name").getAsString();
            }
        }
        return null;
    }
}
