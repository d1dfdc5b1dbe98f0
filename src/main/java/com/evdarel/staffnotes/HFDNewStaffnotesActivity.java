/*
 * Lets a user create a staff note, or view and edit an existing one: a subject, a staff member or
 * department it is addressed to, and a list of comments that can carry file attachments. onCreate
 * picks one of three modes from the intent extras (a serialized note, a note id to fetch from the
 * server, or neither for a new note), and setUpEditValues fills the screen once a note is known.
 * Comments are added locally with comment_id "0", opened for edit or view in HFDAddPhotosActivity,
 * and sent together in one multipart request by sendRequestData. onSuccessResponse routes each
 * server reply by its request tag and usually closes the screen with a result. A clock seeded from
 * the server's time, or from device UTC when that request fails, ticks once a second in
 * onCountDown and stamps new comments for the two-minute duplicate check.
 */
package com.evdarel.staffnotes;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.evdarel.R;
import com.evdarel.adapter.HFDMessageListAdapter;
import com.evdarel.app.HFDApplication;
import com.evdarel.custom.HFDRoundedImageView;
import com.evdarel.delegate.AssignToInterface;
import com.evdarel.delegate.HFDAlertDialogInterface;
import com.evdarel.delegate.HFDDashBoardListener;
import com.evdarel.delegate.RoleName;
import com.evdarel.pojo.HFDCommentsPhotosPojo;
import com.evdarel.pojo.HFDMessageListPojo;
import com.evdarel.pojo.HFDStaffNotes.HFDViewStaffNotesPojo;
import com.evdarel.session.HFDSession;
import com.evdarel.session.HFDSessionConstants;
import com.evdarel.slidingMenu.HFDMainBaseActivity;
import com.evdarel.utility.HFDLog;
import com.evdarel.utility.HFDServiceErrorHandler;
import com.evdarel.utility.HFDUtils;
import com.evdarel.viewholder.HFDDashBoardDeleteViewHolder;
import com.evdarel.viewholder.HFDDashBoardSepratorViewHolder;
import com.evdarel.viewholder.HFDDashBoardTopViewHolder;
import com.evdarel.viewholder.HFDMessagesListItemsViewHolder;
import com.evdarel.webservice.HFDWebserviceRequestKeyTag;
import com.evdarel.webservice.RequestListener;
import com.evdarel.webservice.WebService;
import com.evdarel.webservice.WebserviceConstants;
import com.evdarel.workorder.HFDAddPhotosActivity;
import com.evdarel.workorder.HFDAssignedToFragment;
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

public class HFDNewStaffnotesActivity extends HFDMainBaseActivity implements View.OnClickListener, WebserviceConstants, RequestListener, HFDWebserviceRequestKeyTag, HFDSessionConstants, AssignToInterface, HFDAlertDialogInterface, HFDDashBoardListener {

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult; each
     * must stay distinct.
     */
    private static final int ADD_PHOTO_INTENT = 1;
    private static final int EDIT_COMMENT = 2;
    private static final int EDIT_AND_UPDATE_COMMENT = 3;

    /**
     * Stays null when the session's role_id is missing or matches none of the mapped values, so
     * the STAFF check at the end of onCreate then does nothing.
     */
    private RoleName role;
    private EditText newStaffNoteSubject, newStaffNoteEditcomment;
    private HFDRoundedImageView newStaffNoteUserImage;
    private TextView newStaffNoteUsername, staffNoteAttention, nodata;
    /**
     * Id of the chosen staff member or department, sent as assigned_to; it is filled from the
     * session by setUpAttention or from the loaded note by setUpEditValues.
     */
    private String assignedTypeId = "";
    /**
     * Backs the adapter directly, so every add, remove or set on this list must be followed by
     * notifyDataSetChanged. setUpEditValues replaces this reference and builds a new adapter
     * around the replacement.
     */
    private List<HFDMessageListPojo> hfdMessageListPojoArrayList = new ArrayList<>();
    /**
     * Attachments waiting to go with the next posted comment; a non-empty list switches the camera
     * button to its selected icon in showSelectedIcons.
     */
    private List<HFDCommentsPhotosPojo> currentCommentFiles = new ArrayList<>();
    /**
     * File ids removed while editing comments, merged without repeats from each edit result and
     * joined with commas into delete_image_id on save.
     */
    private ArrayList<String> deletedFiles = new ArrayList<>();
    /**
     * Set when a row is swiped, so getSwipeDirs blocks further swipes until onUndoClick or
     * onDeleteClick clears it; at most one row is in the delete state at a time.
     */
    private boolean isSwiped = false;
    /**
     * True whenever an existing note is shown; it decides whether save goes to the update endpoint
     * and whether the note id is attached to requests.
     */
    private boolean isEdit = false;
    /**
     * Returned to the caller by passIntentBack; it starts from the reloadData extra and becomes
     * true after a successful add or update.
     */
    private boolean refreshData;
    /**
     * Remaining attachment count, handed to the photo screen as remainingCount and replaced by the
     * count that screen sends back.
     */
    private int totalFilesCount = 0;
    private int assignedType = 0;
    private ProgressDialog progressDialog;
    private HFDViewStaffNotesPojo viewStaffNotesPojo;
    private HFDMessageListAdapter hfdMessageListAdapter;
    private RecyclerView staffCommentAddListview;
    private ImageLoader imageLoader;
    private String TAG = "HFDNewStaffnotesActivity";
    private RelativeLayout newlogRootParent;

    /**
     * The clock fields below start empty and are filled only once onCountDown ticks. Until then a
     * posted comment carries empty created and posted dates.
     */
    private Date convertedDate;
    private SimpleDateFormat formattercomma, formatterhyphen;
    /**
     * Restarts itself from onFinish, so it runs until onDestroy cancels it.
     */
    private CountDownTimer mCountDowntimer;
    /**
     * Holds the raw server_time string; a parseable value has the form yyyy-MM-dd HH:mm:ss, as
     * getDate expects.
     */
    private String mServerTime;
    private Date mServerDate;
    /**
     * Current clock time in the display form that getDateServer parses back with formatcreated;
     * checkDuplicate compares against it and new comments store it as their created date.
     */
    private String mLocaltime;
    private Calendar mCalendar;
    /**
     * Current clock time as yyyy-MM-dd HH:mm:ss, stored on new comments as posted_date for the
     * server.
     */
    private String formatedconverteddate;
    private boolean countdownflag;
    /**
     * Pattern with minutes and AM/PM but no seconds, used to parse created dates and mLocaltime.
     * Both sides of the duplicate check are therefore truncated to the minute.
     */
    SimpleDateFormat formatcreated;

    /**
     * True means the typed comment may be posted; checkDuplicate writes it and the post branch of
     * onClick reads it straight after the call.
     */
    boolean duplicatereturnValue = false;
    /**
     * Shows the subject cursor again on tap after the editor action listener hid it.
     */
    View.OnClickListener editTextClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == newStaffNoteSubject.getId()) {
                newStaffNoteSubject.setCursorVisible(true);
            }
        }
    };

    /**
     * The intent extras choose the mode. isEdit carries a serialized note in notesDetails plus
     * note_edit_status, staffId causes a server fetch, and no extras starts a blank note.
     * GetServerTimeStamp runs first so the comment clock can start while the views are being
     * bound.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_staffnote_activity);
        mCountDowntimer = null;
        mServerTime = "";
        mServerDate = null;
        mCalendar = null;
        convertedDate = null;
        mLocaltime = "";
        formatedconverteddate = "";
        countdownflag = false;
        // Universal Image Loader singleton; it must already be configured by the application
        // before displayImage calls here.
        imageLoader = ImageLoader.getInstance();

        formattercomma = new SimpleDateFormat("MMM dd, yyyy hh:mm", Locale.ENGLISH);
        formatterhyphen = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        formatcreated = new SimpleDateFormat("MMM dd, yyyy hh:mm aa", Locale.ENGLISH);
        // The request is asynchronous; the clock starts only when it answers, and never starts if
        // there is no connection at this moment.
        GetServerTimeStamp();
        // Maps the session's role_id string to a RoleName. Each branch re-reads the session value
        // rather than caching it.
        if (HFDSession.getInstance(HFDNewStaffnotesActivity.this).getString("role_id") != null) {
            if (HFDSession.getInstance(HFDNewStaffnotesActivity.this).getString("role_id").equals("2")) {
                role = RoleName.ADMIN;
            } else if (HFDSession.getInstance(HFDNewStaffnotesActivity.this).getString("role_id").equals("3")) {
                role = RoleName.MANAGER;
            } else if (HFDSession.getInstance(HFDNewStaffnotesActivity.this).getString("role_id").equals("4")) {
                role = RoleName.STAFF;
            } else if (HFDSession.getInstance(HFDNewStaffnotesActivity.this).getString("role_id").equalsIgnoreCase("5")) {
                role = RoleName.ACTASMANAGER;
            }
        }

        findViewById(R.id.newStaffNoteBack).setOnClickListener(this);
        findViewById(R.id.newStaffNoteSavebtn).setOnClickListener(this);
        findViewById(R.id.newWorkAttachment).setOnClickListener(this);
        findViewById(R.id.new_work_postbtn).setOnClickListener(this);
        nodata = (TextView) findViewById(R.id.nodata);
        nodata.setVisibility(View.GONE);
        newlogRootParent = (RelativeLayout) findViewById(R.id.newlogRootParent);
        staffCommentAddListview = (RecyclerView) findViewById(R.id.staffCommentAddListview);
        newStaffNoteSubject = (EditText) findViewById(R.id.newStaffNoteSubject);
        newStaffNoteSubject.clearFocus();
        newStaffNoteSubject.setOnClickListener(editTextClickListener);
        // Hides the cursor on any editor action and closes the keyboard only for an Enter key
        // event. Returning false lets the default action run as well.
        newStaffNoteSubject.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                newStaffNoteSubject.setCursorVisible(false);

                if (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager in = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(newStaffNoteSubject.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return false;
            }
        });

        newStaffNoteUserImage = (HFDRoundedImageView) findViewById(R.id.newStaffNoteUserImage);
        newStaffNoteUsername = (TextView) findViewById(R.id.newStaffNoteUsername);
        staffNoteAttention = (TextView) findViewById(R.id.staffNoteAttention);
        findViewById(R.id.staffNoteAttentionParent).setOnClickListener(this);
        newStaffNoteEditcomment = (EditText) findViewById(R.id.new_work_editcomment);
        staffCommentAddListview.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        staffCommentAddListview.setLayoutManager(layoutManager);
        progressDialog = new ProgressDialog(HFDNewStaffnotesActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.alert_wait));
        // Adapter for the blank-note mode; in edit mode setUpEditValues replaces it with one built
        // around the loaded comments.
        hfdMessageListAdapter = new HFDMessageListAdapter(HFDNewStaffnotesActivity.this, hfdMessageListPojoArrayList, this);

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("isEdit")) {
            // containsKey is already known to be true here, so isEdit is always true in this
            // branch.
            isEdit = getIntent().getExtras().containsKey("isEdit");
            viewStaffNotesPojo = HFDViewStaffNotesPojo.create(getIntent().getExtras().getString("notesDetails"));
            // Must run after the views above are bound, because it writes into the subject,
            // attention and user fields and resets the list adapter.
            setUpEditValues();
            TextView title = ((TextView) findViewById(R.id.newStaffNoteTitle));
            title.setText(getResources().getString(R.string.view_staff_note_title));

            // A note_edit_status of "1" shows the post row and save button and unlocks subject and
            // attention. Any other value leaves the note read-only.
            if (getIntent().getExtras().containsKey("isEdit")
                    && getIntent().getExtras().getString("note_edit_status").equalsIgnoreCase("1")) {
                findViewById(R.id.postRelative).setVisibility(View.VISIBLE);
                newStaffNoteSubject.setEnabled(true);
                staffNoteAttention.setEnabled(true);
                findViewById(R.id.newStaffNoteSavebtn).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.postRelative).setVisibility(View.GONE);
                newStaffNoteSubject.setEnabled(false);
                staffNoteAttention.setEnabled(false);
                findViewById(R.id.newStaffNoteSavebtn).setVisibility(View.GONE);
            }
        } else if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("staffId")) {
            // The note body arrives later in onSuccessResponse, which calls setUpEditValues; until
            // then the list is empty and the no-data label shows.
            isEdit = true;
            getNotesDetail(getIntent().getExtras().getString("staffId"));
            TextView title = ((TextView) findViewById(R.id.newStaffNoteTitle));
            title.setText(getResources().getString(R.string.view_staff_note_title));
        } else {
            TextView title = ((TextView) findViewById(R.id.newStaffNoteTitle));
            title.setText(getResources().getString(R.string.new_staff_note_title));
            isEdit = false;

            // Uses the user's own image when the session URL is non-blank and not the literal text
            // "null", otherwise the default image URL.
            if (HFDSession.getInstance(HFDNewStaffnotesActivity.this).getString("hfd_user_image_url") != null &&
                    HFDSession.getInstance(HFDNewStaffnotesActivity.this).getString("hfd_user_image_url").trim().length() > 0 &&
                    !HFDSession.getInstance(HFDNewStaffnotesActivity.this).getString("hfd_user_image_url").equalsIgnoreCase("null")) {
                imageLoader.displayImage(HFDSession.getInstance(HFDNewStaffnotesActivity.this).getString("hfd_user_image_url"), newStaffNoteUserImage);
            } else {
                imageLoader.displayImage(HFDSession.getInstance(HFDNewStaffnotesActivity.this).getString("hfd_default_image_url"), newStaffNoteUserImage);
            }

            try {
                hfdMessageListAdapter.setUser_image_url(viewStaffNotesPojo.getUser_image_url());
                hfdMessageListAdapter.setFiles_base_url(viewStaffNotesPojo.getFiles_base_url());
            } catch (Exception e) {
                e.printStackTrace();
            }

            newStaffNoteUsername.setText(HFDSession.getInstance(HFDNewStaffnotesActivity.this).getString("hfd_username").toUpperCase()
                    + " - " + HFDUtils.getInstance().getCurrentDateWithAMPMForMessage());

            // Clears any assignee left in the session by an earlier screen, because setUpAttention
            // reads the current choice only from these keys.
            HFDSession.getInstance(HFDNewStaffnotesActivity.this).removeValues("hfd_assigned_staff_id");
            HFDSession.getInstance(HFDNewStaffnotesActivity.this).removeValues("hfd_assigned_staff_name");
            HFDSession.getInstance(HFDNewStaffnotesActivity.this).removeValues("hfd_assigned_department_id");
            HFDSession.getInstance(HFDNewStaffnotesActivity.this).removeValues("hfd_assigned_department_name");
            HFDSession.getInstance(HFDNewStaffnotesActivity.this).removeValues("hfd_assigned_department_name_es");
        }

        // Seeds refreshData so a caller that asked for a reload still gets true back even if this
        // screen changes nothing.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("reloadData")) {
            refreshData = getIntent().getExtras().getBoolean("reloadData");
        }
        // In edit mode this re-attaches the adapter that setUpEditValues already set, since
        // hfdMessageListAdapter now points to the new one.
        staffCommentAddListview.setAdapter(hfdMessageListAdapter);

        if (hfdMessageListPojoArrayList.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
        }

        // Rows can be swiped either way to toggle their delete state; the actual delete or undo
        // comes back through onDeleteClick and onUndoClick from the adapter.
        ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                // Blocks all other swipes until this one is resolved by undo or delete.
                isSwiped = true;
                // Flips the enabledDelete flag of the swiped comment; the full
                // notifyDataSetChanged redraws every row.
                hfdMessageListPojoArrayList.get(viewHolder.getAdapterPosition()).setEnabledDelete(!hfdMessageListPojoArrayList.get(viewHolder.getAdapterPosition()).isEnabledDelete());
                hfdMessageListAdapter.notifyDataSetChanged();
            }

            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Top, separator and delete-row holders never swipe, and neither does any row
                // while the list holds a single item.
                if (viewHolder instanceof HFDDashBoardTopViewHolder || hfdMessageListPojoArrayList.size() == 1 ||
                        viewHolder instanceof HFDDashBoardSepratorViewHolder || viewHolder instanceof HFDDashBoardDeleteViewHolder) {
                    return 0;
                } else if (isSwiped) {
                    return 0;
                }

                if (viewHolder instanceof HFDMessagesListItemsViewHolder) {
                    // The adapter's tag on the comment view must be an Integer; 0 there disables
                    // swiping for that row.
                    if (((int) ((HFDMessagesListItemsViewHolder) viewHolder).comment.getTag()) == 0) {
                        return 0;
                    } else {
                        return super.getSwipeDirs(recyclerView, viewHolder);
                    }
                } else {
                    return super.getSwipeDirs(recyclerView, viewHolder);
                }
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return true;
            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
        itemTouchHelper.attachToRecyclerView(staffCommentAddListview);

        // Staff users always get the post row and post button, even when note_edit_status made the
        // note read-only.
        if (role == RoleName.STAFF) {
            findViewById(R.id.postRelative).setVisibility(View.VISIBLE);
            findViewById(R.id.new_work_postbtn).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts the session's user, hotel group and hotel ids with the note id as a single data field;
     * the reply is handled as target 1 in onSuccessResponse. Without a connection it only shows an
     * alert, so the screen stays empty.
     */
    private void getNotesDetail(String staffId) {
        if (HFDUtils.getInstance().isInternetReachable(this)) {
            JSONObject jsmolObject = new JSONObject();
            try {
                jsmolObject.put("current_user_id", HFDSession.getInstance(HFDNewStaffnotesActivity.this).getString("current_user_id"));
                jsmolObject.put("hotel_group_id", HFDSession.getInstance(HFDNewStaffnotesActivity.this).getString("hotel_group_id"));
                jsmolObject.put("hotel_id", HFDSession.getInstance(HFDNewStaffnotesActivity.this).getString("hotel_id"));
                jsmolObject.put("staff_notes_id", staffId);
                Log.v("request ", jsmolObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            HashMap<String, String> values = new HashMap<String, String>();
            values.put("data", jsmolObject.toString());
            WebService.getInstance(this).doMultipartObjectRequestWithPOST(this, "https://api.example/v2/api/staff_notes/view/", "https://api.example/v2/api/staff_notes/view/", values, this, false);
        } else {
            HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.no_internet), HFDNewStaffnotesActivity.this, HFDNewStaffnotesActivity.this);
        }
    }

    /**
     * Fills every field from viewStaffNotesPojo; it is called on create in isEdit mode and after a
     * view reply arrives. A null note leaves the screen unchanged.
     */
    private void setUpEditValues() {
        if (viewStaffNotesPojo == null) {
            return;
        }
        newStaffNoteSubject.setText(viewStaffNotesPojo.getSubject());
        newStaffNoteSubject.clearFocus();
        assignedTypeId = viewStaffNotesPojo.getAssigned_to();
        // assign_type "2" means a staff member and any other value a department. The name and id
        // are written to the session first because setUpAttention only reads them from there.
        if (viewStaffNotesPojo.getAssign_type().equalsIgnoreCase("2")) {
            assignedType = 2;
            HFDSession.getInstance(HFDNewStaffnotesActivity.this).putString("hfd_assigned_staff_name", viewStaffNotesPojo.getAssigned_to_name());
            HFDSession.getInstance(HFDNewStaffnotesActivity.this).putString("hfd_assigned_staff_id", viewStaffNotesPojo.getAssigned_to());
        } else {
            assignedType = 1;
            HFDSession.getInstance(HFDNewStaffnotesActivity.this).putString("hfd_assigned_department_name", viewStaffNotesPojo.getAssigned_to_name());
            // The loaded note has one name, so the Spanish key gets the same text and the
            // attention label shows it whatever the locale.
            HFDSession.getInstance(HFDNewStaffnotesActivity.this).putString("hfd_assigned_department_name_es", viewStaffNotesPojo.getAssigned_to_name());
            HFDSession.getInstance(HFDNewStaffnotesActivity.this).putString("hfd_assigned_department_id", viewStaffNotesPojo.getAssigned_to());
        }
        setUpAttention();
        // The note's own comment list becomes the backing list, so later adds and removes change
        // that list; a fresh adapter is required because the old one still holds the previous
        // list.
        hfdMessageListPojoArrayList = viewStaffNotesPojo.getComment();
        hfdMessageListAdapter = new HFDMessageListAdapter(HFDNewStaffnotesActivity.this, hfdMessageListPojoArrayList, this);
        staffCommentAddListview.setAdapter(hfdMessageListAdapter);

        // Photo is shown as the session base image URL plus the stored path when that path is
        // non-blank and not "null", otherwise the default image.
        if (viewStaffNotesPojo.getUser_photo() != null && viewStaffNotesPojo.getUser_photo().trim().length() > 0 && !viewStaffNotesPojo.getUser_photo().equalsIgnoreCase("null")) {
            imageLoader.displayImage(HFDSession.getInstance(HFDNewStaffnotesActivity.this).getString("hfd_base_image_url") + viewStaffNotesPojo.getUser_photo(), newStaffNoteUserImage);
        } else {
            imageLoader.displayImage(HFDSession.getInstance(HFDNewStaffnotesActivity.this).getString("hfd_default_image_url"), newStaffNoteUserImage);
        }
        // Header shows the author in upper case followed by the note's entered date reformatted
        // with AM/PM.
        newStaffNoteUsername.setText(viewStaffNotesPojo.getUser_name().toUpperCase() + " - " + HFDUtils.getInstance().getMothDateYearFormatWithAMPM(viewStaffNotesPojo.getDate_entered()));

        if (hfdMessageListPojoArrayList.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
        }
    }

    /**
     * Handles every button on the screen. The keyboard is hidden first, whatever was clicked.
     */
    @Override
    public void onClick(View v) {
        hideKeyboard();
        if (v.getId() == R.id.newStaffNoteBack) {
            Intent intent = new Intent();
            setResult(RESULT_CANCELED, intent);
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else if (v.getId() == R.id.newWorkAttachment) {
            Intent intent = new Intent(HFDNewStaffnotesActivity.this, HFDAddPhotosActivity.class);
            // The photo screen receives the current remaining count and the pending attachments,
            // wrapped in a message pojo so they travel as one serialized string.
            intent.putExtra("remainingCount", totalFilesCount);
            HFDMessageListPojo pojo = new HFDMessageListPojo();
            pojo.setFiles(currentCommentFiles);
            intent.putExtra("filesData", pojo.serialize());
            startActivityForResult(intent, ADD_PHOTO_INTENT);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (v.getId() == R.id.new_work_postbtn) {
            // Post validation runs in this order: empty text, then fewer than three characters,
            // then duplicate check. For example "ok" trims to length 2 and gets the message-limit
            // alert.
            if (newStaffNoteEditcomment.getText().toString().trim().length() > 0) {
                if(newStaffNoteEditcomment.getText().toString().trim().length()>=3) {
                    // checkDuplicate reports through the duplicatereturnValue field, so it must
                    // run right before the flag is read.
                    checkDuplicate(newStaffNoteEditcomment.getText().toString().trim());
                    if (duplicatereturnValue) {
                        HFDMessageListPojo pojo = new HFDMessageListPojo();
                        pojo.setNotes(newStaffNoteEditcomment.getText().toString().trim());
                        pojo.setFiles(currentCommentFiles);
                        // A new comment gets edit status "1" so it can be deleted or edited, and
                        // comment_id "0" so sendRequestData treats it as unsaved.
                        pojo.setComment_edit_status("1");
                        pojo.setComment_id("0");
                        // The clock fields are still empty if no tick has happened yet.
                        pojo.setCreatedDate(mLocaltime);
                        pojo.setDisplayDate(HFDUtils.getInstance().getCurrentDateWithAMPMForMessage());
                        pojo.setPostedDate(formatedconverteddate);
                        pojo.setUser_photo(HFDSession.getInstance(HFDNewStaffnotesActivity.this).getString("hfd_user_image_url"));
                        newStaffNoteEditcomment.setText("");
                        // The comment only exists locally until the save button sends it.
                        hfdMessageListPojoArrayList.add(pojo);
                        hfdMessageListAdapter.notifyDataSetChanged();
                        // Starts a new pending list instead of clearing the old one, because the
                        // posted comment keeps the old list as its files.
                        currentCommentFiles = new ArrayList<>();
                        showSelectedIcons();
                        if (hfdMessageListPojoArrayList.size() == 0) {
                            nodata.setVisibility(View.VISIBLE);
                        } else {
                            nodata.setVisibility(View.GONE);
                        }
                    } else {
                        HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.duplicate_comment), HFDNewStaffnotesActivity.this, HFDNewStaffnotesActivity.this);
                    }
                }
                else {
                    hideKeyboard();
                    HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.message_limit), HFDNewStaffnotesActivity.this, HFDNewStaffnotesActivity.this);
                }
            } else {
                hideKeyboard();
                HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.message_empty), HFDNewStaffnotesActivity.this, HFDNewStaffnotesActivity.this);
            }
            showSelectedIcons();
        } else if (v.getId() == R.id.newStaffNoteSavebtn) {
            // Save requires a subject, an attention value and at least one comment, checked in
            // that order with one alert for the first that fails.
            if (newStaffNoteSubject.getText().toString().trim().length() > 0) {
                if (staffNoteAttention.getText().toString().trim().length() > 0) {
                    if (hfdMessageListPojoArrayList.size() > 0) {
                        sendRequestData();
                    } else {
                        HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.alert_empty_message), HFDNewStaffnotesActivity.this, HFDNewStaffnotesActivity.this);
                    }
                } else {
                    HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.alert_empty_attention), HFDNewStaffnotesActivity.this, HFDNewStaffnotesActivity.this);
                }
            } else {
                HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.alert_empty_sub), HFDNewStaffnotesActivity.this, HFDNewStaffnotesActivity.this);
            }
        } else if (v.getId() == R.id.staffNoteAttentionParent) {
            // The picker opens for a new note or one passed in with isEdit; a note loaded by
            // staffId opens no picker.
            if ((getIntent().getExtras() != null && getIntent().getExtras().containsKey("isEdit")) || viewStaffNotesPojo == null) {
                HFDAssignedToFragment fragment = new HFDAssignedToFragment();
                fragment.setAssignToInterface(HFDNewStaffnotesActivity.this);
                // The current assign type is passed so the picker can start on the same staff or
                // department choice; its result returns through onAssignToData.
                fragment.setSingleSelection(false);
                Bundle bundle = new Bundle();
                bundle.putInt("assignType", assignedType);
                fragment.setArguments(bundle);
                fragment.show(getFragmentManager(), "Assigned Staff");
            }
        } else if (v.getId() == R.id.newlogRootParent) {
            HFDUtils.getInstance().hideKeyBoard(HFDNewStaffnotesActivity.this, newlogRootParent);
        }
    }

    //This is to check the duplicate entry done with 2 min timegap
    private void checkDuplicate(String commenttext) {
        if (hfdMessageListPojoArrayList.size() > 0) {
            for (int i = 0; i < hfdMessageListPojoArrayList.size(); i++) {
                if (commenttext.equalsIgnoreCase(hfdMessageListPojoArrayList.get(i).getNotes())) {
                    HFDLog.d(TAG + "Same", commenttext + "\n" + hfdMessageListPojoArrayList.get(i).getNotes() + mLocaltime);
                    Date date = null;
                    try {
                        // A comment edited on the server is timed from its updated date through
                        // HFDUtils.localTime; otherwise its created date is parsed with
                        // formatcreated.
                        if (hfdMessageListPojoArrayList.get(i).getUpdated_date() != null) {
                            date = HFDUtils.getInstance().localTime(hfdMessageListPojoArrayList.get(i).getUpdated_date());
                            HFDLog.d(TAG + ": getUpdated_date", "" + date);
                        } else {
                            date = formatcreated.parse(hfdMessageListPojoArrayList.get(i).getCreatedDate());
                            HFDLog.d(TAG, "getCreatedDate" + hfdMessageListPojoArrayList.get(i).getCreatedDate());
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // mLocaltime follows the clock kept by onCountDown, so the two-minute window
                    // is measured against server time (device time if that failed).
                    Date localdate1 = getDateServer(mLocaltime);
                    HFDLog.d(TAG,"" + localdate1);
                    HFDLog.d(TAG,"" + date);
                    // When either date fails to parse, the match is treated as old enough and the
                    // comment is allowed. Because both sides are cut to whole minutes, 10:00:59
                    // against 10:02:00 reads as exactly 120000 ms and is also allowed.
                    if (localdate1 != null && date != null && localdate1.getTime() - date.getTime() < 120000) {
                        duplicatereturnValue = false;
                        HFDLog.d(TAG,"" + duplicatereturnValue);
                        return;
                    } else {
                        duplicatereturnValue = true;
                        HFDLog.d(TAG,"" + duplicatereturnValue);
                    }

                    HFDLog.d(TAG + "duplicatereturnValue:", "" + duplicatereturnValue);
                } else {
                    HFDLog.d(TAG + "Diffe", commenttext + "\n" + hfdMessageListPojoArrayList.get(i).getNotes());
                    duplicatereturnValue = true;
                }
            }
        } else {
            duplicatereturnValue = true;
        }
    }

    private boolean checkDuplicateEntry(String notes) {
        boolean duplicate = false;
        for (HFDMessageListPojo pojo : hfdMessageListPojoArrayList) {
            if (pojo.getNotes().equals(notes)) {
                if (getDifference(pojo.getCreatedDate())) {
                    duplicate = true;
                    break;
                } else {
                    duplicate = false;
                }
            } else {
                duplicate = false;
            }
        }
        return duplicate;
    }

    private boolean getDifference(String createdDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy hh:mm aa");
        Date createdDateObj = null;
        try {
            createdDateObj = formatter.parse(createdDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(createdDateObj);

        Calendar c1 = Calendar.getInstance();

        long currentTime = c1.getTimeInMillis();
        long creationTime = calendar.getTimeInMillis();
        long timeGap = currentTime - creationTime;

        if (timeGap <= 2 * 60 * 1000) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only a RESULT_OK reply is read, and it must carry its data intent with the expected extras.
     * Any other result discards the pending attachments.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == ADD_PHOTO_INTENT) {
                // Each entry is a serialized file pojo that is appended to the pending
                // attachments; the photo screen's remainingCount replaces the stored count.
                ArrayList<String> list = data.getStringArrayListExtra("fileValues");
                totalFilesCount = data.getIntExtra("remainingCount", 0);

                for (int i = 0; i < list.size(); i++) {
                    HFDCommentsPhotosPojo pojo = HFDCommentsPhotosPojo.create(list.get(i));
                    currentCommentFiles.add(pojo);
                }
            } else if (requestCode == EDIT_COMMENT) {
                // Position -1 means no comment came back, so the list is left as it was.
                int position = data.getIntExtra("position", -1);
                if (position != -1) {
                    HFDMessageListPojo pojo = HFDMessageListPojo.create(data.getStringExtra("CommentData"));
                    // The returned comment replaces the one at the same position, which must still
                    // exist in the list.
                    hfdMessageListPojoArrayList.set(position, pojo);
                    hfdMessageListAdapter.notifyDataSetChanged();

                    ArrayList<String> deletedFiles_Array = data.getStringArrayListExtra("deletedFiles");
                    // Merges removed file ids while skipping repeats, so an id removed in two edit
                    // sessions is sent once.
                    for (String st : deletedFiles_Array) {
                        if (!deletedFiles.contains(st)) {
                            deletedFiles.add(st);
                        }
                    }

                }
                // After an edit or view the composer is reset so attachments picked for that
                // comment do not leak into the next post.
                currentCommentFiles = new ArrayList<>();
                showSelectedIcons();
                newStaffNoteEditcomment.setText("");
                newStaffNoteEditcomment.clearFocus();
            } else if (requestCode == EDIT_AND_UPDATE_COMMENT) {
                // A result for this code closes the screen without setting any result of its own.
                finish();
            }

            showSelectedIcons();
        } else {
            newStaffNoteEditcomment.clearFocus();
            currentCommentFiles = new ArrayList<>();
            showSelectedIcons();
        }
    }

    /**
     * distributor_message is the tag given with each request, so the first switch maps it to a
     * target code and the second acts on it. Replies with a code other than 200 do nothing besides
     * refreshing the camera icon.
     */
    @Override
    public void onSuccessResponse(String distributor_message, int responseCode, String message) {
        Log.e("New Staff Notes>>", message);

        if (responseCode == 200) {
            int target = -1;

            switch (distributor_message) {
                case "https://api.example/v2/api/staff_notes/add/":
                    target = 0;
                    break;
                case "https://api.example/v2/api/staff_notes/view/":
                    target = 1;
                    break;
                case "https://api.example/v2/api/staff_notes/update":
                    target = 3;
                    break;
                case "https://api.example/v2/api/staff_notes/delete_staffnotes_comment/":
                    target = 2;
                    break;
                case "https://api.example/v2/api/staff_notes/delete_staffnotes_file/":
                    target = 4;
                    break;
            }

            switch (target) {
                case 0:
                    // After a new note is added, the caller is told to reload; an update does the
                    // same.
                    refreshData = true;
                    passIntentBack();
                    break;
                case 1:
                    // The view reply body is parsed with Gson into the note, then the whole screen
                    // is filled from it.
                    viewStaffNotesPojo = new Gson().fromJson(message, HFDViewStaffNotesPojo.class);
                    setUpEditValues();
                    TextView title = ((TextView) findViewById(R.id.newStaffNoteTitle));
                    title.setText(getResources().getString(R.string.view_staff_note_title));
                    break;
                // A deleted comment closes the screen with whatever refreshData already holds.
                case 2:
                    passIntentBack();
                    break;
                case 3:
                    refreshData = true;
                    closeDialog();
                    passIntentBack();
                    break;
                case 4:
                    closeDialog();
                    passIntentBack();
                    break;
            }
        }

        showSelectedIcons();
    }

    @Override
    public void onErrorResponse(String distributor_message, int responseCode, String message) {
        // Any failed request dismisses the progress dialog if it is showing, and the shared error
        // handler reports the code and message.
        closeDialog();
        HFDServiceErrorHandler.getInstance().errorHandler(HFDNewStaffnotesActivity.this, responseCode, message);
    }

    /**
     * Called by the assign picker with 1 for a department or 2 for a staff member. The label is
     * rebuilt from the session keys, so the picker's choice only shows if those keys hold it.
     */
    @Override
    public void onAssignToData(int which) {
        assignedType = which;
        setUpAttention();
    }

    /**
     * Shows the assignee name for the current type and copies the matching id into assignedTypeId.
     * An empty staff name leaves the label and id as they were, while an empty department name or
     * any other type clears the label.
     */
    private void setUpAttention() {
        if (assignedType == 2) {
            if (!HFDSession.getInstance(HFDNewStaffnotesActivity.this).getString("hfd_assigned_staff_name").equals("")) {
                staffNoteAttention.setText(HFDSession.getInstance(HFDNewStaffnotesActivity.this).getString("hfd_assigned_staff_name"));
                assignedTypeId = HFDSession.getInstance(HFDNewStaffnotesActivity.this).getString("hfd_assigned_staff_id");
            }
        } else if (assignedType == 1) {
            if (!HFDSession.getInstance(HFDNewStaffnotesActivity.this).getString("hfd_assigned_department_name").equals("")) {
                // With the session locale "es" the Spanish department name is shown, otherwise the
                // default one; the id is the same either way.
                if (HFDSession.getInstance(this).getString("locale").equalsIgnoreCase("es")) {
                    staffNoteAttention.setText(HFDSession.getInstance(HFDNewStaffnotesActivity.this).getString("hfd_assigned_department_name_es"));
                } else {
                    staffNoteAttention.setText(HFDSession.getInstance(HFDNewStaffnotesActivity.this).getString("hfd_assigned_department_name"));
                }
                assignedTypeId = HFDSession.getInstance(HFDNewStaffnotesActivity.this).getString("hfd_assigned_department_id");
            } else {
                staffNoteAttention.setText("");
            }
        } else {
            staffNoteAttention.setText("");
        }
    }

    /**
     * Opens the photo screen in edit mode for one comment, using the same request code as viewing,
     * so onActivityResult replaces the comment at this position.
     */
    private void setSelectedItemForEdit(int position) {
        HFDMessageListPojo pojo = hfdMessageListPojoArrayList.get(position);
        currentCommentFiles = pojo.getFiles();
        Intent intent = new Intent(HFDNewStaffnotesActivity.this, HFDAddPhotosActivity.class);
        intent.putExtra("isEdit", true);
        intent.putExtra("position", position);
        // The note id and files base URL exist only for a loaded note, so they are added only in
        // edit mode.
        if (isEdit) {
            intent.putExtra("staffNotesId", viewStaffNotesPojo.getStaff_notes_id());
            intent.putExtra("fileImageUrl", viewStaffNotesPojo.getFiles_base_url());
        }
        intent.putExtra("commentData", pojo.serialize());
        intent.putExtra("totalFilesCount", totalFilesCount);
        startActivityForResult(intent, EDIT_COMMENT);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Ends the screen with RESULT_OK and the refreshData flag, so the caller can decide whether to
     * reload.
     */
    private void passIntentBack() {
        Intent intent = new Intent();
        intent.putExtra("refreshData", refreshData);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Safe to call whether or not the dialog was ever shown.
     */
    private void closeDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Back always returns RESULT_CANCELED, so changes not yet saved are dropped without asking.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Clears the delete state of the row and re-enables swiping for all rows.
     */
    @Override
    public void onUndoClick(View view, int position) {
        isSwiped = false;
        hfdMessageListPojoArrayList.get(position).setEnabledDelete(false);
        hfdMessageListAdapter.notifyDataSetChanged();
    }

    /**
     * A comment already saved on the server is deleted there only when its edit status is "1";
     * otherwise the row is reset and an alert is shown. A comment with id "0", or any comment on a
     * new note, is simply removed from the local list.
     */
    @Override
    public void onDeleteClick(View view, int position) {
        isSwiped = false;

        if (isEdit && hfdMessageListPojoArrayList.get(position).getComment_id() != null && !hfdMessageListPojoArrayList.get(position).getComment_id().equalsIgnoreCase("0")) {
            if (hfdMessageListPojoArrayList.get(position).getComment_edit_status().equalsIgnoreCase("1")) {
                DeleteComment(hfdMessageListPojoArrayList.get(position));
            } else {
                hfdMessageListPojoArrayList.get(position).setEnabledDelete(false);
                hfdMessageListAdapter.notifyDataSetChanged();
                HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.cannot_delete_comment),
                        HFDNewStaffnotesActivity.this, HFDNewStaffnotesActivity.this);
            }
        } else {
            hfdMessageListPojoArrayList.remove(position);
            hfdMessageListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void AlertButtonClick(ButtonClick whichButtonClicked) {

    }

    @Override
    public void onAddClick(View view, int position, int which) {

    }

    @Override
    public void onInfoClicked(View view, int position, int which) {

    }

    @Override
    public void onCloseClick(View view, int position, int which) {

    }

    @Override
    public void onOpenClick(View view, int position, int which) {

    }

    /**
     * which 0 opens the comment for editing; any other value opens it read-only with isView set.
     */
    @Override
    public void onItemClick(View view, int position, int which) {
        if (which == 0) {
            setSelectedItemForEdit(position);
        } else {
            HFDMessageListPojo pojo = hfdMessageListPojoArrayList.get(position);
            // Loads the comment's files as the pending attachments while the photo screen is open;
            // onActivityResult resets them when it returns.
            currentCommentFiles = pojo.getFiles();
            Intent intent = new Intent(HFDNewStaffnotesActivity.this, HFDAddPhotosActivity.class);
            intent.putExtra("isEdit", false);
            intent.putExtra("isView", true);
            intent.putExtra("position", position);
            if (isEdit) {
                intent.putExtra("staffNotesId", viewStaffNotesPojo.getStaff_notes_id());
                intent.putExtra("fileImageUrl", viewStaffNotesPojo.getFiles_base_url());
            }
            intent.putExtra("commentData", pojo.serialize());
            intent.putExtra("totalFilesCount", totalFilesCount);
            startActivityForResult(intent, EDIT_COMMENT);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * Sends the note id and the comment's server id; the reply is handled as target 2 and closes
     * the screen.
     */
    private void DeleteComment(HFDMessageListPojo pojo) {
        if (HFDUtils.getInstance().isInternetReachable(this)) {
            JSONObject jsmolObject = new JSONObject();
            try {
                jsmolObject.put("current_user_id", HFDSession.getInstance(HFDNewStaffnotesActivity.this).getString("current_user_id"));
                jsmolObject.put("hotel_group_id", HFDSession.getInstance(HFDNewStaffnotesActivity.this).getString("hotel_group_id"));
                jsmolObject.put("hotel_id", HFDSession.getInstance(HFDNewStaffnotesActivity.this).getString("hotel_id"));
                jsmolObject.put("staff_notes_id", viewStaffNotesPojo.getStaff_notes_id());
                jsmolObject.put("staffNoteCommentId", pojo.getComment_id());

                HashMap<String, String> values = new HashMap<String, String>();
                values.put("data", jsmolObject.toString());

                WebService.getInstance(HFDNewStaffnotesActivity.this).doMultipartObjectRequestWithPOST(HFDNewStaffnotesActivity.this,
                        "https://api.example/v2/api/staff_notes/delete_staffnotes_comment/",
                        "https://api.example/v2/api/staff_notes/delete_staffnotes_comment/", values, this, true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.no_internet),
                    HFDNewStaffnotesActivity.this, HFDNewStaffnotesActivity.this);
        }
    }

    /**
     * Builds one JSON data field holding the subject, assignee and the comments that need sending,
     * plus multipart file parts. New comments go with comment_id "0" and edited ones with their
     * own id, while saved and unchanged comments are skipped.
     */
    private void sendRequestData() {
        if (HFDUtils.getInstance().isInternetReachable(HFDNewStaffnotesActivity.this)) {
            JSONObject jsmolObject = new JSONObject();
            try {
                jsmolObject.put("current_user_id", HFDSession.getInstance(HFDNewStaffnotesActivity.this).getString("current_user_id"));
                jsmolObject.put("hotel_group_id", HFDSession.getInstance(HFDNewStaffnotesActivity.this).getString("hotel_group_id"));
                jsmolObject.put("hotel_id", HFDSession.getInstance(HFDNewStaffnotesActivity.this).getString("hotel_id"));
                jsmolObject.put("assign_type", assignedType);
                jsmolObject.put("assigned_to", assignedTypeId);
                jsmolObject.put("subject", newStaffNoteSubject.getText().toString().trim());

                JSONArray jsonArrayComments = new JSONArray();

                List<String> filesKey = new ArrayList<>();
                List<File> files = new ArrayList<>();

                // Index among the comments actually sent, used both as dummycommentId and as the
                // first index of each file key so the server can pair files with comments.
                int aa = 0;

                for (int j = 0; j < hfdMessageListPojoArrayList.size(); j++) {
                    HFDMessageListPojo pojo = hfdMessageListPojoArrayList.get(j);

                    if (pojo.getComment_id().equalsIgnoreCase("0") || pojo.isEdited()) {
                        int fileCount = 0;
                        JSONObject eachCommentObj = new JSONObject();

                        if (!pojo.isEdited()) {
                            eachCommentObj.put("dummycommentId", aa);
                            eachCommentObj.put("comment", pojo.getNotes());
                            eachCommentObj.put("comment_id", "0");
                        } else {
                            eachCommentObj.put("dummycommentId", aa);
                            eachCommentObj.put("comment", pojo.getNotes());
                            eachCommentObj.put("comment_id", pojo.getComment_id());
                        }

                        eachCommentObj.put("posted_date", pojo.getPostedDate());

                        // Only attachments with file_id "0" are new and uploaded. For example, if
                        // comment 0 is saved and unchanged, comment 1 is new with two new files
                        // and comment 2 is edited with one, the keys are files[0][0], files[0][1]
                        // and files[1][0].
                        for (int i = 0; i < pojo.getFiles().size(); i++) {
                            if (pojo.getFiles().get(i).getFile_id().equalsIgnoreCase("0")) {
                                filesKey.add("files[" + Integer.toString(aa) +"][" + Integer.toString(fileCount) + "]");
                                // The stored file string is parsed as a Uri and resolved to a
                                // device path by HFDUtils.getPath before it is wrapped in a File.
                                files.add(new File(HFDUtils.getInstance().getPath(HFDNewStaffnotesActivity.this, Uri.parse(pojo.getFiles().get(i).getFile()))));
                                fileCount++;
                            }
                        }

                        jsonArrayComments.put(eachCommentObj);
                        aa++;
                    }
                }

                jsmolObject.put("message", jsonArrayComments);

                // Only an existing note carries its id, archived state and the removed file ids.
                if (isEdit) {
                    jsmolObject.put("staff_notes_id", viewStaffNotesPojo.getStaff_notes_id());
                    jsmolObject.put("archived", viewStaffNotesPojo.getArchived());

                    if (deletedFiles.size() > 0) {
                        String str = "";

                        // Joins the ids with commas, so "7" and "9" become "7,9".
                        for (String st : deletedFiles) {
                            if (str.trim().length() == 0)
                                str = st;
                            else
                                str = str + "," + st;
                        }

                        jsmolObject.put("delete_image_id", str);
                    }
                }

                HashMap<String, String> values = new HashMap<>();
                values.put("data", jsmolObject.toString());

                // An update shows the progress dialog, which closeDialog dismisses on success or
                // error. A new note is added through the add endpoint instead.
                if (isEdit) {
                    progressDialog.show();
                    WebService.getInstance(HFDNewStaffnotesActivity.this).doMultipartObjectRequestWithPOST(HFDNewStaffnotesActivity.this, "https://api.example/v2/api/staff_notes/update",
                            "https://api.example/v2/api/staff_notes/update", filesKey, files, values, this, false);
                } else {
                    WebService.getInstance(HFDNewStaffnotesActivity.this).doMultipartObjectRequestWithPOST(HFDNewStaffnotesActivity.this, "https://api.example/v2/api/staff_notes/add/",
                            "https://api.example/v2/api/staff_notes/add/", filesKey, files, values, this, true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.no_internet),
                    HFDNewStaffnotesActivity.this, HFDNewStaffnotesActivity.this);
        }
    }

    //To get server time stamp
    private void GetServerTimeStamp() {


        if (HFDUtils.getInstance().isInternetReachable(HFDNewStaffnotesActivity.this)) {
            // Uses Volley directly through the application's request queue rather than the
            // WebService helper, so the reply does not pass through onSuccessResponse.
            StringRequest req = new StringRequest(Request.Method.POST, "https://api.example/v2/api/user/serverTime",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            HFDLog.d(TAG, "" + response);
                            JSONObject obj;
                            try {
                                obj = new JSONObject(response);
                                // server_time must be present or getString throws and the clock
                                // does not start. A non-empty value is parsed as yyyy-MM-dd
                                // HH:mm:ss and turned into the clock's Calendar.
                                mServerTime = obj.getString("server_time");
                                HFDLog.d(TAG, mServerTime);
                                if (mServerTime != null && !TextUtils.isEmpty(mServerTime)) {
                                    mServerDate = getDate(mServerTime);
                                    mCalendar = HFDUtils.getInstance().DateToCalendar(mServerDate);
                                } else {
                                    HFDLog.d(TAG, "" + mServerTime);
                                }
                                // The clock starts only once a Calendar exists, so an empty
                                // server_time leaves it unset.
                                if (mCalendar != null) {
                                    onCountDown();
                                }
                            } catch (JSONException e) {
                                HFDLog.d(TAG, e.toString());
                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Without the server's time the clock starts from the device's time,
                    // in UTC as the server sends it.
                    mCalendar = Calendar.getInstance();
                    mCalendar.add(Calendar.MILLISECOND, -mCalendar.getTimeZone().getOffset(mCalendar.getTimeInMillis()));
                    onCountDown();
                }
            });

            // Adding request to volley request queue
            HFDApplication.getInstance().getRequestQueue().add(req);
        } else {
            Log.v("no internet", "no internet connection");
        }
    }

    /**
     * Each timer spans 120000 ms with 1000 ms ticks, about 120 ticks, each advancing the clock by
     * one second. onFinish then builds and starts a new timer, so the clock keeps running for the
     * life of the screen.
     */
    private void onCountDown() {

        mCountDowntimer = new CountDownTimer(120000, 1000) {

            public void onTick(long millisUntilFinished) {

                // Time is advanced by counting ticks, not read from the system, so it stays near
                // the server's time as long as ticks arrive on schedule.
                mCalendar.add(Calendar.SECOND, 1);
                convertedDate = mCalendar.getTime();

                // Formats the clock to yyyy-MM-dd HH:mm:ss and passes it to the display helper,
                // giving the form that getDateServer later parses.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                mLocaltime = formatter.format(convertedDate);
                mLocaltime = HFDUtils.getInstance().getMothDateYearFormatWithAMPM(mLocaltime);
                formatedconverteddate = formatterhyphen.format(convertedDate);

            }

            public void onFinish() {

                // Replaces mCountDowntimer with a new timer, so onDestroy always cancels the one
                // currently running.
                onCountDown();

            }

        };
        countdownflag = true;
        mCountDowntimer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the restart chain; without it ticks would keep arriving after the
        // screen is gone.
        if (mCountDowntimer != null) {
            mCountDowntimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss and returns null when the text does not match.
     */
    private Date getDate(String serverTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date convertedDate = null;
        try {
            convertedDate = formatter.parse(serverTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertedDate;
    }

    /**
     * Parses the display form with formatcreated and returns null when the text does not match,
     * which includes the empty clock value before the first tick.
     */
    private Date getDateServer(String serverTime) {
        Date convertedDate = null;
        try {
            convertedDate = formatcreated.parse(serverTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertedDate;
    }

    /**
     * Hides the keyboard from each field that may hold focus: the subject, the comment box and the
     * root layout.
     */
    public void hideKeyboard() {
        HFDUtils.getInstance().hideKeyBoard(HFDNewStaffnotesActivity.this, newStaffNoteSubject);
        HFDUtils.getInstance().hideKeyBoard(HFDNewStaffnotesActivity.this, newStaffNoteEditcomment);
        HFDUtils.getInstance().hideKeyBoard(HFDNewStaffnotesActivity.this, newlogRootParent);
    }

    /**
     * The camera button shows its selected icon whenever attachments are waiting for the next
     * comment.
     */
    private void showSelectedIcons() {
        if (currentCommentFiles.size() > 0) {
            ((ImageButton) findViewById(R.id.newWorkAttachment)).setImageResource(R.drawable.camera_icon_select);
        } else {
            ((ImageButton) findViewById(R.id.newWorkAttachment)).setImageResource(R.drawable.camera_icon_work_order);
        }
    }
}
