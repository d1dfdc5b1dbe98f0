/*
 * Walks a new work order's attachment screen through camera, gallery and PDF picks. It hands the
 * result back to the form and checks that the saved comment owns all three files in the server
 * dump. The second test starts the screen straight from intents to check the cap, using a
 * remaining count of 19, and the edit path's length check. choose taps add, follows past the
 * permission step and picks a row of the choice dialog. It returns the intent the app started, so
 * the test can answer it with receiveResult. The file, jpeg and pdf helpers build the picked
 * files.
 */
package com.evdarel.workorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.github.barteksc.pdfviewer.PDFView;

import com.evdarel.HFDAppDriver;
import com.evdarel.R;
import com.evdarel.slidingMenu.HFDMainActivity;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import static com.evdarel.HFDAppDriver.alertText;
import static com.evdarel.HFDAppDriver.click;
import static com.evdarel.HFDAppDriver.follow;
import static com.evdarel.HFDAppDriver.idle;
import static com.evdarel.HFDAppDriver.server;
import static com.evdarel.HFDAppDriver.setText;
import static com.evdarel.HFDAppDriver.waitFor;
import static com.evdarel.workorder.HFDNewWorkorderActivityTest.clickRow;
import static com.evdarel.workorder.HFDNewWorkorderActivityTest.only;
import static com.evdarel.workorder.HFDNewWorkorderActivityTest.pickResult;
import static com.evdarel.workorder.HFDNewWorkorderActivityTest.setup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Attachments of a new work order's comment: camera, gallery and PDF, the 20-file cap. */
@RunWith(RobolectricTestRunner.class)
public class HFDAddPhotosActivityTest {

    @Test
    public void cameraGalleryAndPdfGoWithTheComment() throws Exception {
        HFDMainActivity main = HFDAppDriver.login(setup("Paula"), "secret1");
        HFDAppDriver.installCamera();

        // Tab 1 and the right action-bar button open the new work order form. Its attachment
        // button then opens this screen.
        main.tabHost.setCurrentTab(1);
        idle();
        click(main, R.id.actionbarRightBtn);
        Activity form = follow();
        Activity photos = open(form);

        Intent shot = choose(photos, 0);
        Uri output = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera intent's EXTRA_OUTPUT URI uses the app's file-provider authority.
        assertEquals("com.evdarel.provider", output.getAuthority());
        File[] taken = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        // A real JPEG is written into the first file in the public pictures folder. The camera
        // result arrives with null data, so the screen has to read the image from that file.
        jpeg(taken[0]);
        shadowOf(photos).receiveResult(shot, Activity.RESULT_OK, null);

        Intent gallery = choose(photos, 1);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(photos).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg(file("gallery.jpg")))));

        Intent document = choose(photos, 2);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, document.getAction());
        shadowOf(photos).receiveResult(document, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf(file("plan.pdf")))));
        idle();
        // Row 2 is the PDF. Tapping it must show a PDFView somewhere under the flipper.
        clickRow(photos, R.id.photosGrid, 2);
        assertEquals(View.VISIBLE, pdfView(photos.findViewById(R.id.photoFlipper)).getVisibility());
        // Back here only closes the preview, so the activity is not finishing.
        photos.onBackPressed();
        assertFalse(photos.isFinishing());

        click(photos, R.id.saveFiles);
        Intent back = shadowOf(photos).getResultIntent();
        assertEquals(3, back.getIntExtra("remainingCount", -1));
        // The result is delivered by hand, with the screen's own start intent as the request.
        shadowOf(form).receiveResult(photos.getIntent(), Activity.RESULT_OK, back);
        idle();

        click(form, R.id.newWorkAttachment);
        assertEquals(3, shadowOf(HFDAppDriver.app()).getNextStartedActivity().getIntExtra("remainingCount", -1));

        // Fills the form's required parts before saving: first task type, first staff member in
        // the "Assigned Staff" picker, room 12 and the comment text.
        pickResult(form, R.id.workorder_taskType, grid -> clickRow(grid, R.id.cardlistdialog, 0));
        click(form, R.id.workorder_assignto);
        android.app.Fragment picker = form.getFragmentManager().findFragmentByTag("Assigned Staff");
        clickRow(picker.getView(), R.id.cardlistdialog, 0);
        picker.getView().findViewById(R.id.dialogdone).performClick();
        setText(form, R.id.workorder_room_no, "12");
        setText(form, R.id.new_work_editcomment, "Photos of the leak");
        click(form, R.id.new_work_postbtn);
        click(form, R.id.new_work_savebtn);
        assertTrue(waitFor(form::isFinishing));

        String comment = only("comment").get("comment_id").getAsString();
        int files = 0;
        // Counts the dump's file rows whose comment_id matches the single comment. All three
        // attachments must belong to it.
        for (JsonElement f : server().dump().getAsJsonArray("file")) {
            files += f.getAsJsonObject().get("comment_id").getAsString().equals(comment) ? 1 : 0;
        }
        assertEquals(3, files);
    }

    /** The counter stops the 21st file; an edited comment too short keeps the screen open. */
    @Test
    public void capAndEditChecks() throws Exception {
        HFDMainActivity main = HFDAppDriver.login(setup("Quinn"), "secret1");
        // remainingCount 19 leaves room for one file. After the gallery pick, pressing add again
        // shows the max_count_reached toast instead of the choice dialog.
        Intent start = new Intent(main, HFDAddPhotosActivity.class).putExtra("attachment", 6).putExtra("remainingCount", 19);
        Activity photos = org.robolectric.Robolectric.buildActivity(HFDAddPhotosActivity.class, start).setup().get();
        Intent gallery = choose(photos, 1);
        shadowOf(photos).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg(file("one.jpg")))));
        click(photos, R.id.addPhotos);
        follow();
        assertEquals(photos.getString(R.string.max_count_reached), ShadowToast.getTextOfLatestToast());

        // The edit intent carries isEdit, position and a commentData JSON with the old text and no
        // files.
        Intent edit = new Intent(main, HFDAddPhotosActivity.class).putExtra("isEdit", true).putExtra("position", 0)
                .putExtra("commentData", "{\"comment\":\"Old text\",\"comment_id\":\"5\",\"files\":[]}");
        photos = org.robolectric.Robolectric.buildActivity(HFDAddPhotosActivity.class, edit).setup().get();
        setText(photos, R.id.newStaffNoteEditcomment, "ab");
        click(photos, R.id.saveFiles);
        // "ab" is too short, so saving shows message_limit. Pressing the positive button keeps the
        // screen open.
        assertTrue(alertText().contains(photos.getString(R.string.message_limit)));
        HFDAppDriver.pressAlert(AlertDialog.BUTTON_POSITIVE);
        assertFalse(photos.isFinishing());
        setText(photos, R.id.newStaffNoteEditcomment, "New text");
        click(photos, R.id.saveFiles);
        assertTrue(photos.isFinishing());
        // The result comes back under "CommentData", capitalised unlike the incoming "commentData"
        // extra.
        assertTrue(shadowOf(photos).getResultIntent().getStringExtra("CommentData").contains("New text"));
    }

    // ---- helpers ----

    /** The attachment button of the form opens this screen. */
    private static Activity open(Activity form) {
        click(form, R.id.newWorkAttachment);
        Activity photos = follow();
        assertTrue(photos instanceof HFDAddPhotosActivity);
        return photos;
    }

    /** Add, past the permission check, then a row of the choice dialog; returns what it started. */
    static Intent choose(Activity photos, int row) {
        click(photos, R.id.addPhotos);
        follow();
        AlertDialog choice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The item click passes a null view, with row used as both position and id.
        choice.getListView().performItemClick(null, row, row);
        idle();
        // getNextStartedActivity returns the next started intent and removes it from the queue, so
        // each choice must be read once.
        return shadowOf(HFDAppDriver.app()).getNextStartedActivity();
    }

    /** The PDF viewer (the screen puts a new one in place for each document). */
    private static View pdfView(View v) {
        // Depth-first search that returns the first PDFView under v, or null if there is none.
        if (v instanceof PDFView) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = pdfView(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static File file(String name) {
        // Files go under the app cache's "picked" folder. mkdirs does nothing if the folder
        // already exists, and the file itself is only named here, not created.
        File dir = new File(HFDAppDriver.app().getCacheDir(), "picked");
        dir.mkdirs();
        return new File(dir, name);
    }

    static File jpeg(File file) throws IOException {
        // A 64 by 48 RGB image with one pixel set, so the JPEG is not a single flat colour. The
        // file is returned for chaining into Uri.fromFile.
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        image.setRGB(10, 10, 0xFF8800);
        ImageIO.write(image, "jpg", file);
        return file;
    }

    private static File pdf(File file) throws IOException {
        // Writes a small one-page PDF as ASCII text. try-with-resources closes the stream before
        // the file is read back.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                    + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n")
                    .getBytes(StandardCharsets.US_ASCII));
        }
        return file;
    }
}
