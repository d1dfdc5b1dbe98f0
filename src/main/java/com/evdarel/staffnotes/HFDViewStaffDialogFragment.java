/*
 * Shows one staff note in a dialog: it fetches the note by id, fills in the author, date, subject,
 * comments and assigned users, and lets the user attach photos and post a new comment. onCreate
 * reads the note id and starts fetching the server time, onActivityCreated builds the views and
 * requests the note, and onSuccessResponse acts on the request tag, either filling the views or,
 * after a post, resetting them and fetching again. A CountDownTimer keeps a running copy of the
 * server clock, which checkDuplicate compares with earlier comments' times and which stamps each
 * new comment. Photo picking goes out to HFDAddPhotosActivity and back through onActivityResult,
 * and onDestroy stops the clock and may ask the host HFDMainActivity to refresh.
 */
package com.evdarel.staffnotes;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.evdarel.R;
import com.evdarel.adapter.HFDInThisNoteUsersAdapter;
import com.evdarel.adapter.HFDMessageListAdapter;
import com.evdarel.app.HFDApplication;
import com.evdarel.custom.HFDRoundedImageView;
import com.evdarel.delegate.HFDAlertDialogInterface;
import com.evdarel.delegate.HFDDashBoardListener;
import com.evdarel.delegate.RoleName;
import com.evdarel.pojo.HFDCommentsPhotosPojo;
import com.evdarel.pojo.HFDMessageListPojo;
import com.evdarel.pojo.HFDStaffNotes.HFDViewStaffNotesPojo;
import com.evdarel.session.HFDSession;
import com.evdarel.session.HFDSessionConstants;
import com.evdarel.slidingMenu.HFDMainActivity;
import com.evdarel.utility.HFDLog;
import com.evdarel.utility.HFDServiceErrorHandler;
import com.evdarel.utility.HFDUtils;
import com.evdarel.webservice.HFDWebserviceRequestKeyTag;
import com.evdarel.webservice.RequestListener;
import com.evdarel.webservice.WebService;
import com.evdarel.webservice.WebserviceConstants;
import com.evdarel.workorder.HFDAddPhotosActivity;
import com.bralanex.recycleView.LoadMoreListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own listener throughout: it receives both web service replies through
 * RequestListener, handles clicks on the edit, camera and post views, is handed to
 * HFDMessageListAdapter as its dashboard listener, and is passed to every alert dialog it shows.
 */
public class HFDViewStaffDialogFragment extends DialogFragment implements HFDWebserviceRequestKeyTag,
        HFDSessionConstants, WebserviceConstants, RequestListener, View.OnClickListener, HFDDashBoardListener, HFDAlertDialogInterface {

    private View rootView;
    private HFDRoundedImageView viewStaffUserImage;
    private TextView viewStaffUserName;
    private TextView viewStaffDate;
    private TextView message;
    private TextView nodata;
    private ImageView editStaffNote;
    private ImageView newStaffNoteCamera;

    private LoadMoreListView viewStaffUsers;
    private LoadMoreListView ViewStaffCommentsList;
    private EditText newStaffNoteEditcomment;
    private TextView newStaffNotePostbtn;
    private ProgressBar staffNotesProgress;

    private ImageLoader imageLoader;
    private int staffNotesId;

    private HFDViewStaffNotesPojo viewStaffNotesPojo;

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private final int EDIT_NOTES_INTENT = 0;
    private final int ADD_PHOTO_INTENT = 1;
    private ProgressDialog progressDialog;
    /**
     * Attachments chosen for the next comment. onActivityResult replaces the whole list after
     * photo picking, and initializeViews empties it after a post.
     */
    private List<HFDCommentsPhotosPojo> currentCommentFiles = new ArrayList<HFDCommentsPhotosPojo>();
    /**
     * Count that HFDAddPhotosActivity returns as "remainingCount"; it is passed back when that
     * activity is next opened and reset to 0 after a successful post.
     */
    private int totalFilesCount = 0;
    private String fileImageUrl;

    /**
     * Read from the arguments; when true, onDestroy asks the host activity to refresh its page.
     */
    private boolean reloadData;
    /**
     * Static, so other classes can check it without holding this fragment; onStart sets it to true
     * and onDestroy sets it to false.
     */
    public static boolean isShowingStaffFragment;

    private RoleName role;

    private String TAG = "HFDViewStaffDialogFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is not attached to the container here; the dialog hosts it.
        rootView = inflater.inflate(R.layout.viewstaff, container,
                false);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = ImageLoader.getInstance();
        // Started before the arguments are read because the two do not depend on each other; the
        // server-time reply arrives later, on its own listener.
        GetServerTimeStamp();
        if (getArguments() != null) {
            // getInt returns 0 when "notesId" is absent, and staffNotesId also stays 0 when there
            // are no arguments, so the details request then asks for note 0.
            staffNotesId = getArguments().getInt("notesId");
            if (getArguments().containsKey("reloadData")) {
                reloadData = getArguments().getBoolean("reloadData");
            }

        }

        // Maps the session role id to a role: "2" is ADMIN, "3" MANAGER, "4" STAFF and "5"
        // ACTASMANAGER. Any other value, or a missing one, leaves role null, so none of the
        // STAFF-only branches apply.
        if (HFDSession.getInstance(getActivity()).getString("role_id") != null) {
            if (HFDSession.getInstance(getActivity()).getString("role_id").equals("2")) {
                role = RoleName.ADMIN;
            } else if (HFDSession.getInstance(getActivity()).getString("role_id").equals("3")) {
                role = RoleName.MANAGER;
            } else if (HFDSession.getInstance(getActivity()).getString("role_id").equals("4")) {
                role = RoleName.STAFF;
            } else if (HFDSession.getInstance(getActivity()).getString("role_id").equalsIgnoreCase("5")) {
                role = RoleName.ACTASMANAGER;
            }
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature has to be requested before content is added, and the dialog returned by
        // super has no content yet. The transparent background lets the layout draw its own shape.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog, and in that case there
        // is no window to size.
        if (getDialog() == null)

            return;
        isShowingStaffFragment = true;

        Display display = ((WindowManager) getActivity().getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay();
        // The sizes are in pixels from the raw display size. For example, a 1080x1920 screen gives
        // a 980x1720 dialog.
        int dialogWidth = display.getWidth() - 100; // width
        int dialogHeight = display.getHeight() - 200; // height
        // set dialog size
        getDialog().getWindow().setLayout(dialogWidth, dialogHeight);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The views must exist before the request goes out, because onSuccessResponse writes to
        // them.
        initializeViews();
        getStaffNoteDetails();

        // STAFF users see the post row at once; onSuccessResponse may hide it again but then shows
        // it again for STAFF.
        if (role == RoleName.STAFF) {
            rootView.findViewById(R.id.postRelative).setVisibility(View.VISIBLE);
        }

    }

    /**
     * These are set in initializeViews, not when the object is built, so they are null until
     * onActivityCreated runs. The tick handler reads formatterhyphen, and checkDuplicate and
     * getDateServer read formatcreated.
     */
    SimpleDateFormat formattercomma, formatterhyphen;
    SimpleDateFormat formatcreated;

    /**
     * Also called again after a successful post: it finds the views again, empties the pending
     * attachments, creates a new progress dialog and hides the note body until fresh details
     * arrive.
     */
    private void initializeViews() {

        formattercomma = new SimpleDateFormat("MMM dd, yyyy hh:mm",
                Locale.ENGLISH);
        formatterhyphen = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        formatcreated = new SimpleDateFormat("MMM dd, yyyy hh:mm aa", Locale.ENGLISH);

        currentCommentFiles = new ArrayList<HFDCommentsPhotosPojo>();
        viewStaffUserImage = (HFDRoundedImageView) rootView.findViewById(R.id.viewStaffUserImage);
        viewStaffUserName = (TextView) rootView.findViewById(R.id.viewStaffUserName);
        viewStaffDate = (TextView) rootView.findViewById(R.id.viewStaffDate);
        message = (TextView) rootView.findViewById(R.id.message);
        nodata = (TextView) rootView.findViewById(R.id.nodata);
        editStaffNote = (ImageView) rootView.findViewById(R.id.editStaffNote);
        newStaffNoteCamera = (ImageView) rootView.findViewById(R.id.newWorkAttachment);

        viewStaffUsers = (LoadMoreListView) rootView.findViewById(R.id.viewStaffUsers);
        staffNotesProgress = (ProgressBar) rootView.findViewById(R.id.staffNotesProgress);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        viewStaffUsers.setLayoutManager(layoutManager);

        ViewStaffCommentsList = (LoadMoreListView) rootView.findViewById(R.id.ViewStaffCommentsList);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        ViewStaffCommentsList.setLayoutManager(layoutManager1);

        newStaffNoteEditcomment = (EditText) rootView.findViewById(R.id.new_work_editcomment);
        newStaffNotePostbtn = (TextView) rootView.findViewById(R.id.new_work_postbtn);

        newStaffNotePostbtn.setOnClickListener(this);
        newStaffNoteCamera.setOnClickListener(this);
        editStaffNote.setOnClickListener(this);

        progressDialog = new ProgressDialog(getActivity(), getTheme());
        progressDialog.setMessage(getResources().getString(R.string.alert_wait));
        progressDialog.setCancelable(false);

        // Kept hidden until onSuccessResponse has filled it, so an empty template is never shown.
        rootView.findViewById(R.id.notesitemParent).setVisibility(View.INVISIBLE);

    }

    private void getStaffNoteDetails() {
        // When there is no connection, only an alert is shown. AlertButtonClick does nothing, so
        // no request is retried.
        if (HFDUtils.getInstance().isInternetReachable(getActivity())) {

            JSONObject data = new JSONObject();

            try {
                data.put("current_user_id", HFDSession.getInstance(getActivity())
                        .getString("current_user_id"));
                data.put("hotel_group_id", HFDSession.getInstance(getActivity())
                        .getString("hotel_group_id"));
                data.put("hotel_id", HFDSession.getInstance(getActivity()).getString(
                        "hotel_id"));
                // The note id taken from the arguments in onCreate.
                data.put("staff_notes_id", staffNotesId);
                Log.v("request ", data.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            HashMap<String, String> dataVal = new HashMap<String, String>();
            // The whole JSON payload travels as one form field named "data".
            dataVal.put("data", data.toString());
            // The same string is passed as the address and as the request tag, and
            // onSuccessResponse compares the tag it gets back against that string to tell this
            // reply from the update reply.
            WebService.getInstance(getActivity())
                    .doMultipartObjectRequestWithPOST(
                            getActivity(),
                            "https://api.example/v2/api/staff_notes/view/",
                            "https://api.example/v2/api/staff_notes/view/",
                            dataVal, this, false);
        } else {
            HFDUtils.getInstance()
                    .showAlertDialog(
                            true,
                            getActivity().getResources().getString(R.string.ok),
                            getResources().getString(
                                    R.string.no_internet),
                            getActivity(), this);
        }
    }

    private void showProgress() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();

        }
    }

    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onSuccessResponse(String tag, int whichMethod, String response) {
        // Hidden first for every reply, including the details fetch, which never showed it.
        hideProgress();
        // Only status 200 is handled; any other success code just closes the progress dialog.
        if (whichMethod == 200) {
            if (tag.equals("https://api.example/v2/api/staff_notes/view/")) {
                // Resets the camera icon to match currentCommentFiles, which is empty again after
                // initializeViews.
                showSelectedIcons();
                staffNotesProgress.setVisibility(View.GONE);
                rootView.findViewById(R.id.notesitemParent).setVisibility(View.VISIBLE);
                viewStaffNotesPojo = new Gson().fromJson(response, HFDViewStaffNotesPojo.class);
                viewStaffUserName.setText(viewStaffNotesPojo.getUser_name());

                viewStaffDate
                        .setText(HFDUtils.getInstance()
                                .getMothDateYearFormatWithAMPM(
                                        viewStaffNotesPojo
                                                .getDate_entered()));

                // A missing or blank photo path falls back to the session's default image.
                // Otherwise the path is appended to the base image URL stored in the session.
                if (viewStaffNotesPojo.getUser_photo() != null
                        && viewStaffNotesPojo.getUser_photo().trim()
                        .length() > 0) {
                    imageLoader.displayImage(HFDSession.getInstance(getActivity()).getString("hfd_base_image_url")
                            + viewStaffNotesPojo.getUser_photo(), viewStaffUserImage);
                } else {
                    imageLoader.displayImage(HFDSession.getInstance(getActivity()).getString("hfd_default_image_url"), viewStaffUserImage);
                }
                message.setText(viewStaffNotesPojo.getSubject());

                // The server's edit flag decides whether the post row shows. This runs before the
                // STAFF check below, so for STAFF that check has the last word.
                if (viewStaffNotesPojo.getNote_edit_status().equalsIgnoreCase("1")) {
                    rootView.findViewById(R.id.postRelative).setVisibility(View.VISIBLE);
                } else {
                    rootView.findViewById(R.id.postRelative).setVisibility(View.GONE);
                }


                // The assigned-users row gets its adapter only inside this branch, so when the
                // note has no comments, only the "no data" text changes.
                if (viewStaffNotesPojo.getComment().size() > 0) {
                    nodata.setVisibility(View.GONE);
                    HFDMessageListAdapter messageListAdapter = new HFDMessageListAdapter(
                            getActivity(), viewStaffNotesPojo.getComment(),
                            this);
                    messageListAdapter.setHidesepearator(true);
                    messageListAdapter.setShowEditBtn(false);
                    ViewStaffCommentsList.setAdapter(messageListAdapter);

                    HFDInThisNoteUsersAdapter messageListAdapter1 = new HFDInThisNoteUsersAdapter(viewStaffNotesPojo.getAssigned_to_user_photo(), getActivity());
                    viewStaffUsers.setAdapter(messageListAdapter1);

                } else {
                    nodata.setVisibility(View.VISIBLE);
                }
                // Base URL for comment files, kept from the latest details reply.
                fileImageUrl = viewStaffNotesPojo.getFiles_base_url();

                if (role == RoleName.STAFF) {
                    rootView.findViewById(R.id.postRelative).setVisibility(View.VISIBLE);
                }
            } else if (tag.equals("https://api.example/v2/api/staff_notes/update")) {

                // After a post, the views are reset, the file count goes back to zero and the note
                // is fetched again, so the new comment appears as the server stored it.
                initializeViews();
                totalFilesCount = 0;
                getStaffNoteDetails();
            }
        }
    }

    @Override
    public void onErrorResponse(String tag, int whichMethod, String response) {
        hideProgress();
        // All failures go to the shared handler, which receives the status code and the raw body.
        HFDServiceErrorHandler.getInstance().errorHandler(getActivity(), whichMethod, response);
    }


    @Override
    public void AlertButtonClick(ButtonClick type) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Closes the keyboard, which may still be open from the comment field when the dialog goes
        // away.
        hideKeyboard();
    }

    @Override
    public void onClick(View view) {
        // Runs for every click, before the branch for the clicked view.
        hideKeyboard();
        if (view == editStaffNote) {
            // The dialog is dismissed first, and the editor is started from the activity with
            // request code 3. Its result therefore goes to the activity, not to this fragment's
            // onActivityResult.
            dismiss();
            Intent intent = new Intent(getActivity(), HFDNewStaffnotesActivity.class);
            intent.putExtra("isEdit", true);
            intent.putExtra("fileImageUrl", viewStaffNotesPojo.getFiles_base_url());
            intent.putExtra("notesDetails", viewStaffNotesPojo.serialize());
            intent.putExtra("note_edit_status", viewStaffNotesPojo.getNote_edit_status());
            getActivity().startActivityForResult(intent, 3);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (view == newStaffNoteCamera) {
            Intent attachmentIntent = new Intent(getActivity(), HFDAddPhotosActivity.class);
            HFDMessageListPojo listPojo = new HFDMessageListPojo();
            listPojo.setFiles(currentCommentFiles);
            attachmentIntent.putExtra("filesData", listPojo.serialize());
            // Passes the count from the previous pick back to the photo screen, which returns an
            // updated value.
            attachmentIntent.putExtra("remainingCount", totalFilesCount);
            // Started from the fragment, so the result comes back to this fragment's
            // onActivityResult with ADD_PHOTO_INTENT.
            startActivityForResult(attachmentIntent, ADD_PHOTO_INTENT);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (view == newStaffNotePostbtn && viewStaffNotesPojo != null) {

            // Text is checked after trimming. "   " gives message_empty, "hi" gives message_limit,
            // and "done" goes on to the duplicate check.
            if (newStaffNoteEditcomment.getText().toString().trim().length() > 0) {
                if (newStaffNoteEditcomment.getText().toString().trim().length() >= 3) {
                    // checkDuplicate returns its result through duplicatereturnValue. True means
                    // the text may be posted.
                    checkDuplicate(newStaffNoteEditcomment.getText().toString().trim());

                    if (duplicatereturnValue) {
                        HFDMessageListPojo listPojo = new HFDMessageListPojo();
                        listPojo.setNotes(newStaffNoteEditcomment.getText().toString().trim());
                        // Stamps the comment with the running server clock: mLocaltime in display
                        // format and formatedconverteddate as yyyy-MM-dd HH:mm:ss. Of these
                        // fields, sendRequestData reads only the text, the files and the comment
                        // id.
                        listPojo.setCreatedDate(mLocaltime);
                        listPojo.setDisplayDate(HFDUtils.getInstance().getCurrentDateWithAMPMForMessage());

                        listPojo.setPostedDate(formatedconverteddate);
                        listPojo.setFiles(currentCommentFiles);
                        // Comment id "0" marks a new comment. sendRequestData adds a comment to
                        // the message array only when the id is "0".
                        listPojo.setComment_id("0");

                        sendRequestData(listPojo);
                        // The field is cleared as soon as the request is queued, before the server
                        // replies.
                        newStaffNoteEditcomment.setText("");
                    } else {
                        HFDUtils.getInstance()
                                .showAlertDialog(
                                        true,
                                        getResources().getString(R.string.ok),
                                        getResources()
                                                .getString(
                                                        R.string.duplicate_comment),
                                        getActivity(), this);
                    }

                } else {
                    hideKeyboard();
                    HFDUtils.getInstance()
                            .showAlertDialog(
                                    true,
                                    getResources().getString(R.string.ok),
                                    getResources()
                                            .getString(
                                                    R.string.message_limit),
                                    getActivity(), this);
                }

            } else {
                hideKeyboard();
                HFDUtils.getInstance()
                        .showAlertDialog(
                                true,
                                getResources().getString(R.string.ok),
                                getResources()
                                        .getString(
                                                R.string.message_empty),
                                getActivity(), this);
            }
            // Refreshes the camera icon after each post attempt, whatever the outcome.
            showSelectedIcons();
        }

    }

    /**
     * Result field for checkDuplicate. Each call assigns it, because every branch of the loop sets
     * it and an empty comment list sets it to true.
     */
    boolean duplicatereturnValue = false;

    // A comment with the same text posted less than two minutes ago (server time) counts as a duplicate.
    private void checkDuplicate(String notescontent) {
        if (viewStaffNotesPojo.getComment().size() > 0) {
            for (int index = 0; index < viewStaffNotesPojo.getComment().size(); index++) {
                // The match ignores case, so "Done" matches an earlier "done".
                if (notescontent.equalsIgnoreCase(viewStaffNotesPojo.getComment().get(index).getNotes())) {
                    // Each comment is checked in order and sets the flag again. Only a match
                    // inside the two-minute window stops the loop, so otherwise the last comment
                    // checked decides the result.
                    HFDLog.d(TAG + "Same", (notescontent + "\n" + viewStaffNotesPojo.getComment().get(index).getNotes() + mLocaltime));
                    Date date1 = null;
                    try {
                        if (viewStaffNotesPojo.getComment().get(index).getUpdated_date() != null) {
                            // Uses the updated date when the server sent one; otherwise the
                            // created date is parsed as "MMM dd, yyyy hh:mm aa". A ParseException
                            // leaves date1 null.
                            date1 = HFDUtils.getInstance().localTime(viewStaffNotesPojo.getComment().get(index).getUpdated_date());
                            HFDLog.d(TAG + ": getUpdated_date", "" + date1);

                        } else {
                            date1 = formatcreated.parse(viewStaffNotesPojo.getComment().get(index).getCreatedDate());
                            HFDLog.d(TAG, "getCreatedDate" + viewStaffNotesPojo.getComment().get(index).getCreatedDate());
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Rebuilds the display-format clock string from convertedDate when mLocaltime
                    // is still empty.
                    if (mLocaltime.trim().isEmpty() && convertedDate != null) {
                        SimpleDateFormat formatcreated = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String formatedconverteddate = formatcreated.format(convertedDate);
                        String format = HFDUtils.getInstance().getMothDateYearFormatWithAMPM(formatedconverteddate);
                        mLocaltime = format;
                    }
                    // getDateServer returns null for an empty or unparsable mLocaltime, for
                    // example when the clock never started because the device was offline at
                    // onCreate.
                    Date date2 = getDateServer(mLocaltime);
                    HFDLog.d(TAG, "" + date2);
                    HFDLog.d(TAG, "" + date1);
                    // If the server clock string or the comment date cannot be parsed, this
                    // comment counts as blocking.
                    if (date2 == null || date1 == null) {
                        duplicatereturnValue = false;
                        HFDLog.d(TAG, "" + duplicatereturnValue);
                    } else {
                        // Server clock minus comment time. For example, at 10:05 a comment from
                        // 10:04 gives 60000 ms, which is under 120000, so posting is blocked; one
                        // from 10:00 gives 300000 ms and is allowed. A comment time ahead of the
                        // clock gives a negative difference and is also blocked.
                        long diff = date2.getTime() - date1.getTime();
                        if (diff < 2 * 60 * 1000) {
                            duplicatereturnValue = false;
                            HFDLog.d(TAG, "" + duplicatereturnValue);
                            break;
                        } else {
                            duplicatereturnValue = true;
                            HFDLog.d(TAG, "" + duplicatereturnValue);
                        }
                    }
                    HFDLog.d(TAG + "duplicatereturnValue:", "" + duplicatereturnValue);
                } else {

                    HFDLog.d(TAG + "Diffe", notescontent + "\n" + viewStaffNotesPojo.getComment().get(index).getNotes());
                    // A comment with different text sets the flag to true, which can overwrite a
                    // false set earlier by a match that did not stop the loop.
                    duplicatereturnValue = true;
                }
            }
        } else {
            duplicatereturnValue = true;
        }

    }

    /**
     * Unlike checkDuplicate, this compares text with case-sensitive equals and uses the device
     * clock through getDifference. It returns true when any comment has the same text and was
     * created within two minutes.
     */
    private boolean checkDuplicateEntry(String changedString) {
        for (HFDMessageListPojo item : viewStaffNotesPojo.getComment()) {
            if (item.getNotes().equals(changedString) && getDifference(item.getCreatedDate())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Parses the date with the default locale, not Locale.ENGLISH, and compares it with the
     * device's current time, not the server clock copy.
     */
    private boolean getDifference(String dateEntered) {

        Date date2 = null;
        SimpleDateFormat formatter  = new SimpleDateFormat("MMM dd, yyyy hh:mm aa");

        try {
            date2 = formatter.parse(dateEntered);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date2);

        long milliSecondTime2 = calendar2.getTimeInMillis();
        long milliSecondTime1 = calendar1.getTimeInMillis();

        long timeDifferenceMilliSeconds = milliSecondTime1
                - milliSecondTime2;

        // For example, a comment made 90 seconds ago gives 90000 ms, so the method returns true;
        // one made 3 minutes ago gives 180000 ms, so it returns false. A future time gives a
        // negative value and also returns true.
        if (timeDifferenceMilliSeconds <= 2 * 60 * 1000) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Builds the update request: the session ids, the note's own assignment, subject, id and
     * archived flag, and a message array holding the new comment. Files go as multipart parts next
     * to the JSON field.
     */
    private void sendRequestData(HFDMessageListPojo listPojo) {
        if (HFDUtils.getInstance().isInternetReachable(
                getActivity())) {
            JSONObject data = new JSONObject();
            try {
                data.put("current_user_id", HFDSession.getInstance(getActivity()).getString("current_user_id"));
                data.put("hotel_group_id", HFDSession.getInstance(getActivity()).getString("hotel_group_id"));
                data.put("hotel_id", HFDSession.getInstance(getActivity()).getString("hotel_id"));

                // The note's existing assignment and subject are sent back unchanged with every
                // comment post.
                data.put("assign_type", viewStaffNotesPojo.getAssign_type());
                data.put("assigned_to", viewStaffNotesPojo.getAssigned_to());
                data.put("subject", viewStaffNotesPojo.getSubject());

                JSONArray commentArray = new JSONArray();

                List<String> fileFieldNames = new ArrayList<String>();
                List<File> imageFiles = new ArrayList<File>();

                // Only a new comment with id "0" is added. For any other id the message array is
                // sent empty and no files are attached.
                if (listPojo.getComment_id().equalsIgnoreCase("0")) {
                    JSONObject commentObj = new JSONObject();
                    commentObj.put("dummycommentId", 0);
                    commentObj.put("comment", listPojo.getNotes());
                    commentObj.put("comment_id", "0");

                    // Attachments are numbered under comment 0, so two photos become the parts
                    // files[0][0] and files[0][1], in list order.
                    for (int i = 0; i < listPojo.getFiles().size(); i++) {
                        fileFieldNames
                                .add("files["
                                        + Integer.toString(0)
                                        + "]["
                                        + Integer
                                        .toString(i) + "]");
                        // Each stored URI string is turned into a file-system path by
                        // HFDUtils.getPath before the File is built.
                        imageFiles.add(new File(HFDUtils
                                .getInstance().getPath(
                                        getActivity(),
                                        (Uri.parse(listPojo.getFiles()
                                                .get(i).getFile())))));
                    }
                    commentArray.put(commentObj);
                }

                data.put("message", commentArray);
                data.put("staff_notes_id", viewStaffNotesPojo.getStaff_notes_id());
                data.put("archived", viewStaffNotesPojo.getArchived());

                HashMap<String, String> dataVal = new HashMap<String, String>();
                dataVal.put("data", data.toString());
                // Shown only once the payload is complete. A JSONException skips both the dialog
                // and the request.
                showProgress();

                // The update address is also the tag that sends the reply to the reset-and-fetch
                // branch of onSuccessResponse.
                WebService.getInstance(getActivity()).doMultipartObjectRequestWithPOST(
                        getActivity(),
                        "https://api.example/v2/api/staff_notes/update",
                        "https://api.example/v2/api/staff_notes/update",
                        fileFieldNames, imageFiles, dataVal, this, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            HFDUtils.getInstance()
                    .showAlertDialog(
                            true,
                            getResources().getString(R.string.ok),
                            getResources().getString(
                                    R.string.no_internet),
                            getActivity(), this);
        }
    }

    /**
     * These dashboard callbacks come from the comment adapter and need no action in this dialog.
     */
    @Override
    public void onItemClick(View view, int position, int which) {

    }

    @Override
    public void onInfoClicked(View view, int id, int whichMethod) {
    }

    @Override
    public void onDeleteClick(View view, int id) {

    }


    @Override
    public void onAddClick(View view, int id, int whichMethod) {
    }

    @Override
    public void onCloseClick(View view, int id, int whichMethod) {
    }

    @Override
    public void onOpenClick(View view, int id, int whichMethod) {
    }

    @Override
    public void onUndoClick(View view, int id) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the pending attachments stay as they were.
        if (resultCode == getActivity().RESULT_OK) {
            // Request code 0 reloads the note. The editor itself is started from the activity with
            // code 3.
            if (requestCode == EDIT_NOTES_INTENT) {
                getStaffNoteDetails();
            } else if (requestCode == ADD_PHOTO_INTENT) {
                // The photo screen returns each selected file as a string, and
                // HFDCommentsPhotosPojo.create turns each one into an attachment entry.
                ArrayList<String> fileStrings = data.getStringArrayListExtra("fileValues");

                totalFilesCount = data.getIntExtra("remainingCount", 0);
                // The whole selection replaces the previous one rather than adding to it.
                currentCommentFiles = new ArrayList<HFDCommentsPhotosPojo>();
                for (int index = 0; index < fileStrings.size(); index++) {
                    HFDCommentsPhotosPojo commentFiles = HFDCommentsPhotosPojo.create(fileStrings.get((index)));
                    currentCommentFiles.add(commentFiles);
                }
                showSelectedIcons();
            }
        }

    }

    public void hideKeyboard() {
        HFDUtils.getInstance().hideKeyBoard(getActivity(), newStaffNoteEditcomment);
    }

    /**
     * The camera button shows its selected icon while attachments are waiting to be posted.
     */
    private void showSelectedIcons() {

        if (currentCommentFiles.size() > 0) {
            ((ImageButton) rootView.findViewById(R.id.newWorkAttachment))
                    .setImageResource(R.drawable.camera_icon_select);
        } else {
            ((ImageButton) rootView.findViewById(R.id.newWorkAttachment))
                    .setImageResource(R.drawable.camera_icon_work_order);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared here rather than in onDismiss, so it stays true until the fragment is destroyed.
        isShowingStaffFragment = false;
        // Stops the clock. Only the latest timer needs cancelling, because each restart replaces
        // mCountDowntimer.
        if (mCountDowntimer != null) {
            mCountDowntimer.cancel();
        }
        if (getActivity() != null) {
            // The cast assumes the host is HFDMainActivity whenever reloadData is true.
            if (reloadData) {
                ((HFDMainActivity) getActivity()).refreshPageObject.refreshPage();
            }
        }
    }

    /**
     * The timer that currently drives the server-clock copy. onCountDown replaces it each time it
     * restarts.
     */
    private CountDownTimer mCountDowntimer = null;

    // Advances the local copy of the server clock by one second per tick; restarts itself every two minutes.
    private void onCountDown() {
        // Runs for 120000 ms with a tick every 1000 ms. onFinish calls onCountDown, which builds
        // and starts a new timer, so the clock keeps running until onDestroy cancels it.
        mCountDowntimer = new CountDownTimer(2 * 60 * 1000, 1 * 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick moves the server clock copy forward one second, 120 ticks per
                // two-minute cycle, so elapsed time follows the server clock (seeded from the
                // device's when the server's time failed).
                mCalendar.add(Calendar.SECOND, 1);
                convertedDate = mCalendar.getTime();
                // This local formatter hides the field of the same name, which uses the "MMM dd,
                // yyyy hh:mm aa" pattern.
                SimpleDateFormat formatcreated = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String formatedconverteddate = formatcreated.format(convertedDate);
                String format = HFDUtils.getInstance().getMothDateYearFormatWithAMPM(formatedconverteddate);
                mLocaltime = format;
                // Qualified with the outer class because the local String above has the same name.
                // Without it, the field read by onClick would never change.
                HFDViewStaffDialogFragment.this.formatedconverteddate = formatterhyphen.format((convertedDate));
            }

            @Override
            public void onFinish() {
                onCountDown();
            }

        }.start();
        // Set each time the timer starts; no shown code reads it.
        countdownflag = true;
    }

    private boolean countdownflag = false;

    /**
     * Shared clock state. mCalendar is the running copy of the server time, convertedDate is its
     * Date, mLocaltime is that time in display format, and formatedconverteddate is the same time
     * as yyyy-MM-dd HH:mm:ss. The tick handler updates all four, and onClick and checkDuplicate
     * read them.
     */
    private Date convertedDate = null;
    private String mServerTime = "";
    private Date mServerDate = null;
    private String mLocaltime = "";
    private String formatedconverteddate = "";
    private Calendar mCalendar = null;


    /**
     * Started from onCreate so the clock is running before the user can post. If the request fails
     * the clock starts from the device's time; with no connection no timer starts and mLocaltime
     * stays empty.
     */
    private void GetServerTimeStamp() {
        if (HFDUtils.getInstance().isInternetReachable(getActivity())) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    "https://api.example/v2/api/user/serverTime",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String responseStamp) {
                            HFDLog.d(TAG, "" + responseStamp);

                            try {
                                JSONObject jObj = new JSONObject(responseStamp);
                                // A reply without "server_time" throws JSONException, which is
                                // caught, so no timer starts and mLocaltime stays empty.
                                mServerTime = jObj.getString("server_time");
                                HFDLog.d(TAG, mServerTime);

                                if (mServerTime != null && !TextUtils.isEmpty(mServerTime)) {
                                    // getDate returns null for a string that does not parse, and
                                    // mCalendar then stays null.
                                    mServerDate = getDate(mServerTime);
                                    if (mServerDate != null) {
                                        mCalendar = HFDUtils.getInstance().DateToCalendar(mServerDate);
                                    }
                                } else {

                                    HFDLog.d(TAG, mServerTime + "");
                                }
                                // The timer starts only once there is a calendar to advance.
                                if (mCalendar != null) {
                                    onCountDown();
                                }
                            } catch (JSONException e) {
                                HFDLog.d(TAG, e.toString());
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Without the server's time the clock starts from the device's time,
                            // in UTC as the server sends it.
                            mCalendar = Calendar.getInstance();
                            // The zone offset is subtracted from the current time. For example, at
                            // 14:00 on a UTC+2 device the calendar ends up at 12:00.
                            mCalendar.add(Calendar.MILLISECOND, -mCalendar.getTimeZone().getOffset(mCalendar.getTimeInMillis()));
                            onCountDown();
                        }
                    });

            // Sent on the application's shared Volley queue. Both listeners run later, on the main
            // thread.
            HFDApplication.getInstance().getRequestQueue().add(stringRequest);
        } else {
            Log.v("no internet", "no internet connection");
        }
    }

    /**
     * Parses the server's "yyyy-MM-dd HH:mm:ss" string with the default locale and returns null
     * when parsing fails.
     */
    private Date getDate(String datestr) {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            Date date = (Date) formatter.parse(datestr);
            return date;
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses display-format strings such as mLocaltime with the English "MMM dd, yyyy hh:mm aa"
     * formatter. It returns null on failure, and checkDuplicate treats null as a blocking result.
     */
    private Date getDateServer(String Date) {


        try {
            Date date = (Date) formatcreated.parse(Date);
            return date;
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

}
