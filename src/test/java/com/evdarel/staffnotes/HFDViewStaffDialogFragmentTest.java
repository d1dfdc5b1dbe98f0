/*
 * Opens a note in its dialog as the admin and checks the shown texts and the member list. It then
 * checks the comment rules for empty, too short and duplicate text, posts a comment with an
 * attached picture, and reads the stored rows. idleFor on the main looper moves the app's clock,
 * so a repeated text is refused at first and accepted three minutes later. The second test makes
 * the serverTime call answer status 500, so the same timing has to run from the device's clock.
 */
package com.evdarel.staffnotes;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.evdarel.HFDAppDriver;
import com.evdarel.R;
import com.evdarel.slidingMenu.HFDMainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static com.evdarel.staffnotes.HFDNewStaffnotesActivityTest.addNote;
import static com.evdarel.staffnotes.HFDNewStaffnotesActivityTest.addUser;
import static com.evdarel.HFDAppDriver.answerAlert;
import static com.evdarel.HFDAppDriver.attachPicture;
import static com.evdarel.staffnotes.HFDNewStaffnotesActivityTest.only;
import static com.evdarel.staffnotes.HFDNewStaffnotesActivityTest.rows;
import static com.evdarel.staffnotes.HFDNewStaffnotesActivityTest.openNote;
import static com.evdarel.HFDAppDriver.userId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tapped note opens in its dialog, shows who is in it and takes a comment with a file. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp") // the dialog is the screen less 200 px, room for its comment list
public class HFDViewStaffDialogFragmentTest {

    @Test
    public void viewAndCommentWithAFile() throws IOException {
        String admin = HFDAppDriver.newAccount("Ann Lee");
        String bob = addUser(admin, "Bob Staff", "4");
        addNote(admin, "Pool closed", "2", userId(bob), "Pool is closed until noon");
        HFDMainActivity main = HFDAppDriver.login(admin, "secret1");
        View view = openNote(main, "Pool closed");
        // The clock for the duplicate check starts from the server time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(HFDAppDriver.texts(view).toString(), HFDAppDriver.texts(view).containsAll(
                java.util.Arrays.asList("Ann Lee", "Pool closed", "Pool is closed until noon")));
        // One entry in the members list, matching the single user id the note was assigned to.
        assertEquals(1, ((RecyclerView) view.findViewById(R.id.viewStaffUsers)).getAdapter().getItemCount());

        EditText comment = view.findViewById(R.id.new_work_editcomment);
        view.findViewById(R.id.new_work_postbtn).performClick();
        // An empty comment gives message_empty. The two-character "no" is under the length rule
        // and gives message_limit.
        assertEquals(main.getString(R.string.message_empty), answerAlert());
        comment.setText("no");
        view.findViewById(R.id.new_work_postbtn).performClick();
        assertEquals(main.getString(R.string.message_limit), answerAlert());
        comment.setText("Pool is closed until noon");
        view.findViewById(R.id.new_work_postbtn).performClick();
        // The note's own text counts as a duplicate while still inside the time window.
        assertEquals(main.getString(R.string.duplicate_comment), answerAlert());

        attachPicture(main, view.findViewById(R.id.newWorkAttachment));
        comment.setText("Towels are in the lobby");
        view.findViewById(R.id.new_work_postbtn).performClick();
        assertTrue(HFDAppDriver.waitFor(() -> HFDAppDriver.texts(view).contains("Towels are in the lobby")));
        // A row already exists before anything is posted here, so the new comment sits at index 1
        // and the total is 2.
        List<JsonObject> comments = rows("comment", admin);
        assertEquals(2, comments.size());
        assertEquals("Towels are in the lobby", comments.get(1).get("comment").getAsString());

        // Three minutes on, the same text is no longer a duplicate.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        comment.setText("Towels are in the lobby");
        view.findViewById(R.id.new_work_postbtn).performClick();
        assertTrue(HFDAppDriver.waitFor(() -> rows("comment", admin).size() == 3));
        // There is exactly one file row, and it carries the comment_id of the post made with the
        // picture. So the attachment went only with that post and not with the later repeat.
        assertEquals(comments.get(1).get("comment_id"), only("file", admin).get("comment_id"));
    }

    /** Without the server's time the duplicate check's clock runs from the device's. */
    @Test
    public void aRepeatAfterThreeMinutesPostsWhenTheServerTimeFails() throws Exception {
        String admin = HFDAppDriver.newAccount("Ann Lee");
        addNote(admin, "Pool closed", "2", userId(addUser(admin, "Bob Staff", "4")), "Pool is closed until noon");
        HFDMainActivity main = HFDAppDriver.login(admin, "secret1");
        // serverTime is set to answer 500 with an empty body. The returned counter goes to
        // afterAnswer, which holds the test until the dialog has made that call.
        AtomicInteger answered = HFDAppDriver.answering("serverTime", 500, "");
        View view = openNote(main, "Pool closed");
        HFDAppDriver.afterAnswer(answered);
        HFDAppDriver.server();
        // Three minutes on, the note's own text may be posted again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        ((EditText) view.findViewById(R.id.new_work_editcomment)).setText("Pool is closed until noon");
        view.findViewById(R.id.new_work_postbtn).performClick();
        // The repeat is accepted: the note's row plus this one make 2.
        assertTrue(HFDAppDriver.waitFor(() -> rows("comment", admin).size() == 2));
    }
}
