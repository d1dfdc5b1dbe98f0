/*
 * Drives HFDProfileActivity opened from the dashboard's top block. Photos are taken through a
 * camera intent, whose output Uri receives a PNG written by the test, or picked from a file Uri
 * returned for ACTION_PICK. Saving sends the name, phone and photo to the replacement server,
 * whose user row, stored files and session values are then checked. HFDImageDecoderShadow is
 * installed for image decoding. openProfile and user are package-private so the change-password
 * test can reuse them.
 */
package com.evdarel.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdarel.HFDAppDriver;
import com.evdarel.HFDImageDecoderShadow;
import com.evdarel.R;
import com.evdarel.session.HFDSession;
import com.evdarel.slidingMenu.HFDMainActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import static com.evdarel.HFDAppDriver.click;
import static com.evdarel.HFDAppDriver.setText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile opened from the dashboard's top block, saved on the replacement server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HFDImageDecoderShadow.class)
public class HFDProfileActivityTest {

    /**
     * Read after login, for the current user's id and for the values the profile writes on save.
     */
    private final HFDSession session = HFDSession.getInstance(HFDAppDriver.app());

    /** Opens the profile from the dashboard's top block. */
    static Activity openProfile(HFDMainActivity main) {
        // The dashboard fragment is found by its tag, and tapping its top block starts the
        // profile.
        main.getSupportFragmentManager().findFragmentByTag("dashboard").getView()
                .findViewById(R.id.dashBoardTopLayout).performClick();
        // follow is expected to build the activity the click just started, which has to be the
        // profile.
        Activity profile = HFDAppDriver.follow();
        assertTrue(profile instanceof HFDProfileActivity);
        return profile;
    }

    @Test
    public void cameraPhotoNameAndPhoneAreSavedAndShownOnDashboard() throws IOException {
        HFDMainActivity main = HFDAppDriver.login(HFDAppDriver.newAccount("Pat Owner"), "secret1");
        Activity profile = openProfile(main);
        assertEquals(session.getString("hfd_user_mail_id"), ((TextView) profile.findViewById(R.id.profileEmail)).getText().toString());

        // A camera is installed first, otherwise the camera intent would have nothing to resolve
        // to.
        HFDAppDriver.installCamera();
        click(profile, R.id.profileCameraLayout);
        Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri comes from the app's file provider, so the image can be written through
        // the content resolver.
        assertEquals("com.evdarel.provider", output.getAuthority());
        // Writes a 40 by 30 PNG to the output Uri, as a camera app would.
        try (OutputStream out = profile.getContentResolver().openOutputStream(output)) {
            png(out, 40, 30);
        }
        // The camera result has no data intent; the image is taken from the output Uri given
        // before.
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);

        setText(profile, R.id.profileUserName, "Pat Rivera");
        setText(profile, R.id.profilePhone, "5125550111");
        click(profile, R.id.profileSavebtn);
        assertEquals("Profile updated successfully | OK", HFDAppDriver.serverAlert());
        JsonObject user = user(session.getString("current_user_id"));
        assertEquals("Pat Rivera", user.get("name").getAsString());
        assertEquals("5125550111", user.get("phone").getAsString());
        String photo = user.get("user_photo").getAsString();
        assertTrue(storedSize(photo) > 0);
        assertEquals("Pat Rivera", session.getString("hfd_username"));
        // The session keeps the full photo URL: the server base, then "/files/", then the stored
        // name.
        assertEquals(HFDAppDriver.server().baseUrl() + "/files/" + photo, session.getString("hfd_user_image_url"));

        // The success alert is dismissed before going back to the dashboard.
        ShadowDialog.getLatestDialog().dismiss();
        click(profile, R.id.profileBack);
        // Answers the request the dashboard made for the profile, which makes the dashboard reload
        // the name and photo.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        // The dashboard's photo is asked for at the stored URL (slip K3: it was the bare file name).
        assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) main.findViewById(R.id.user_imageview))
                .startsWith(session.getString("hfd_user_image_url")));
        TextView greeting = main.findViewById(R.id.user_name_textView);
        // The greeting capitalises only the first letter of the saved name, so a capital on the
        // second word is shown in lower case.
        assertEquals(main.getString(R.string.hello) + "Pat rivera", greeting.getText().toString());
    }

    @Test
    public void checksShowAlertsAndGalleryPhotoIsSent() throws IOException {
        HFDMainActivity main = HFDAppDriver.login(HFDAppDriver.newAccount("Gallery Owner"), "secret1");
        Activity profile = openProfile(main);

        // The checks fire in order: empty phone, blank user name (two spaces count as blank), then
        // name length, where two letters fail and three pass.
        setText(profile, R.id.profilePhone, "");
        click(profile, R.id.profileSavebtn);
        assertEquals(profile.getString(R.string.validate_phone_number) + " | OK", HFDAppDriver.alertText());
        setText(profile, R.id.profilePhone, "5125550112");
        setText(profile, R.id.profileUserName, "  ");
        click(profile, R.id.profileSavebtn);
        assertEquals(profile.getString(R.string.validate_username) + " | OK", HFDAppDriver.alertText());
        setText(profile, R.id.profileUserName, "Al");
        click(profile, R.id.profileSavebtn);
        assertEquals(profile.getString(R.string.validate_username_length) + " | OK", HFDAppDriver.alertText());
        // None of the rejected saves reached the server; the name is still the one the account was
        // made with.
        assertEquals("Gallery Owner", user(session.getString("current_user_id")).get("name").getAsString());

        click(profile, R.id.profileUploadPhotoLayout);
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A PNG in the cache directory stands for the gallery image, returned as a file Uri.
        File picked = new File(profile.getCacheDir(), "picked.png");
        try (OutputStream out = new FileOutputStream(picked)) {
            png(out, 20, 20);
        }
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        setText(profile, R.id.profileUserName, "Ali");
        click(profile, R.id.profileSavebtn);
        assertEquals("Profile updated successfully | OK", HFDAppDriver.serverAlert());
        JsonObject user = user(session.getString("current_user_id"));
        assertEquals("Ali", user.get("name").getAsString());
        assertTrue(storedSize(user.get("user_photo").getAsString()) > 0);
    }

    /** A real PNG, as a camera or gallery would hand over. */
    private static void png(OutputStream out, int width, int height) throws IOException {
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
    }

    /**
     * Finds the file by name in the server's dump and returns its size, or 0 when no file has that
     * name.
     */
    private static int storedSize(String file) {
        for (JsonElement stored : HFDAppDriver.server().dump().getAsJsonArray("files")) {
            if (stored.getAsJsonObject().get("name").getAsString().equals(file)) {
                return stored.getAsJsonObject().get("size").getAsInt();
            }
        }
        return 0;
    }

    /**
     * First user row with that id; it fails if the server has none.
     */
    static JsonObject user(String id) {
        return HFDAppDriver.rows("user", "user_id", id).get(0);
    }
}
