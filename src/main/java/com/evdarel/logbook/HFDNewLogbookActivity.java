/*
 * Provides one screen for creating a log book entry, or for viewing and updating an existing one,
 * with a deadline, priority, status, events and a thread of comments that can carry photos. When
 * the intent carries a "logID" extra, the screen loads that entry from the backend and fills the
 * form from the reply. Otherwise it fetches the server time and starts a one-second clock that
 * stamps newly posted comments. Comments live in hfdMessageListPojoArrayList, which the adapter
 * and the swipe callback both read; they are added locally and sent on Save together with the form
 * and any new files in one multipart request. Every web service reply comes back through
 * onSuccessResponse, which dispatches on the request URL, or through onErrorResponse, while
 * results from the photo picker and the comment editor arrive in onActivityResult.
 */
package com.evdarel.logbook;

import android.app.DatePickerDialog;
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.evdarel.R;
import com.evdarel.adapter.HFDMessageListAdapter;
import com.evdarel.app.HFDApplication;
import com.evdarel.adapter.HFDPrioritySpinnerAdapter;
import com.evdarel.custom.HFDMultiSelectionSpinner;
import com.evdarel.custom.HFDRoundedImageView;
import com.evdarel.delegate.HFDAlertDialogInterface;
import com.evdarel.delegate.HFDDashBoardListener;
import com.evdarel.delegate.ItemClickListener;
import com.evdarel.localDatabase.HFDEventDBController;
import com.evdarel.localDatabase.HFDPriorityDBController;
import com.evdarel.localDatabase.HFDStatusDBController;
import com.evdarel.pojo.HFDCommentsPhotosPojo;
import com.evdarel.pojo.HFDMessageListPojo;
import com.evdarel.pojo.logbook.HFDViewLogPojo;
import com.evdarel.pojo.setup.HFDEventPojo;
import com.evdarel.pojo.setup.HFDPriorityPojo;
import com.evdarel.pojo.setup.HFDStatusPojo;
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the listener for its own views, the date picker, the web service, alert dialogs
 * and the comment adapter, so every callback runs on this one instance and works through its
 * fields.
 */
public class HFDNewLogbookActivity extends HFDMainBaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener, HFDSessionConstants, WebserviceConstants, RequestListener, HFDWebserviceRequestKeyTag, HFDAlertDialogInterface, ItemClickListener, HFDDashBoardListener {

    /**
     * Request codes for startActivityForResult, which onActivityResult branches on.
     * ADD_PHOTO_INTENT collects attachments for the comment being written, EDIT_COMMENT returns an
     * edited or viewed comment, and EDIT_AND_UPDATE_COMMENT closes this screen.
     */
    private final int ADD_PHOTO_INTENT = 1;
    private final int EDIT_COMMENT = 2;
    private final int EDIT_AND_UPDATE_COMMENT = 3;
    private ImageLoader imageLoader;
    private TextView newLogDate, nodata;
    private Spinner selectPriority, selectStatus;
    private HFDMultiSelectionSpinner newlogEventMultiSpinner;
    private RecyclerView logRecyclerListView;
    private HFDMessageListAdapter hfdMessageListAdapter;
    /**
     * Comments shown in the list. The adapter and the swipe callback read this field, and
     * onSuccessResponse replaces it with the loaded log's comments, so the object it refers to can
     * change after a load.
     */
    private List<HFDMessageListPojo> hfdMessageListPojoArrayList = new ArrayList<HFDMessageListPojo>();
    private EditText newLogEditComment;
    private ProgressDialog progressDialog;
    /**
     * Stays null until a log arrives from the view request. A non-null value switches Save to the
     * update endpoint, enables deleting comments on the server, and adds log_book_id, archived and
     * delete_image_id to the request.
     */
    private HFDViewLogPojo hfdViewLogPojo;
    private RelativeLayout newLogParent;
    private String selectedLogID;
    private TextView newlogUsername;
    /**
     * Priority id set by the priority spinner listener and sent as priority_id on Save.
     */
    private String priorityId;
    private List<HFDPriorityPojo> hfdPriorityPojoList = new ArrayList<HFDPriorityPojo>();
    /**
     * Status id set by the status spinner listener; choosing the blank first row leaves it
     * unchanged.
     */
    private String statusId;
    private List<HFDStatusPojo> hfdStatusPojoList;
    private List<HFDEventPojo> hfdEventPojoList;
    private HFDRoundedImageView newlogUserImage;
    /**
     * Attachments picked for the comment being written. Posting hands this list to the new comment
     * and then replaces the field with a fresh list, so the posted comment keeps its own files.
     */
    private List<HFDCommentsPhotosPojo> currentCommentFiles = new ArrayList<>();
    /**
     * File ids removed in the comment editor. onActivityResult merges them in without repeats, and
     * they are joined with commas into delete_image_id on update or logBookImageId in deleteFiles.
     */
    private ArrayList<String> deletedFiles = new ArrayList<>();
    private int totalFilesCount = 0;
    /**
     * Set when a row is swiped to reveal its delete view. While it is set, getSwipeDirs blocks
     * every swipe, and onUndoClick or onDeleteClick clears it, so only one row shows its delete
     * view at a time.
     */
    private boolean isSwiped = false;
    /**
     * Returned to the caller as "refreshData". It starts from the intent's "reloadData" extra and
     * becomes true after a successful add or update.
     */
    private boolean refreshData = false;
    private boolean handleError = true;
    private String TAG = "HFDNewLogbookActivity";
    /**
     * True means the comment being posted may be added. checkDuplicate stores its answer here and
     * onClick reads it straight afterwards.
     */
    boolean duplicatereturnValue = false;
    private String mServerTime = "";
    private Date mServerDate = null;
    /**
     * Running copy of the server clock. onCountDown adds one second to it per tick and starts
     * nothing while it is null.
     */
    private Calendar mCalendar = null;
    private Date convertedDate = null;
    /**
     * formatterhyphen writes the posted date of new comments. formatcreated parses created-date
     * text and the clock text in checkDuplicate. All of them use English so that month names parse
     * whatever the device language is.
     */
    SimpleDateFormat formattercomma,formatterhyphen,formatcreated;
    /**
     * mLocaltime is the clock as display text and becomes a new comment's created date;
     * formatedconverteddate is the same instant as yyyy-MM-dd HH:mm:ss for the posted date. Both
     * stay empty until the first tick.
     */
    private String mLocaltime = "", formatedconverteddate = "";
    /**
     * Timer that drives the clock. It is cancelled when it restarts and again in onDestroy.
     */
    private CountDownTimer mCountDowntimer = null;
    private boolean countdownflag = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_logbook_activity);
        imageLoader = ImageLoader.getInstance();
        findViewById(R.id.newlogBack).setOnClickListener(this);
        // Initilization looks views up by id, so it must run after setContentView.
        Initilization();
    }

    /**
     * Wires the views, sets a default deadline of today, builds the comment list and its adapter,
     * chooses view or new mode from the intent extras, fills the spinners and attaches the swipe
     * handler to the list.
     */
    public void Initilization() {

        formattercomma = new SimpleDateFormat("MMM dd, yyyy hh:mm", Locale.ENGLISH);
        formatterhyphen = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);
        formatcreated = new SimpleDateFormat("MMM dd, yyyy hh:mm aa", Locale.ENGLISH);

        selectPriority = (Spinner) findViewById(R.id.newlogPriority);
        selectStatus = (Spinner) findViewById(R.id.newlogStatus);
        newLogDate = (TextView) findViewById(R.id.newlogDeadline);
        nodata = (TextView) findViewById(R.id.nodata);
        nodata.setVisibility(View.GONE);
        newLogEditComment = (EditText) findViewById(R.id.newLogEditcomment);
        newlogEventMultiSpinner = (HFDMultiSelectionSpinner) findViewById(R.id.newlogEventMultiSpinner);
        newlogUserImage = (HFDRoundedImageView) findViewById(R.id.newlogUserImage);
        newlogUsername = (TextView) findViewById(R.id.newlogUsername);
        findViewById(R.id.newlogSavebtn).setOnClickListener(this);
        // The dialog cannot be cancelled by the user. It is shown only before an update request
        // and dismissed through closeDialog on the reply or on an error.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.alert_wait));
        logRecyclerListView = (RecyclerView) findViewById(R.id.logCommentAddListview);
        findViewById(R.id.newPostbtn).setOnClickListener(this);
        findViewById(R.id.newAttachment).setOnClickListener(this);
        findViewById(R.id.newPostbtn).setOnClickListener(this);
        newLogDate.setTextColor(getResources().getColor(R.color.actionbar_profilebg));
        newLogParent = (RelativeLayout) findViewById(R.id.newlogRootParent);
        newLogParent.setOnClickListener(this);
        newLogDate.setOnClickListener(this);
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // The default deadline is today written as MM/dd/yyyy. Calendar months start at 0, so
        // month 0 is written "01". showDatePickerDialog and SendRequestData split this text on "/"
        // and rely on that field order.
        String dateValue = String.format("%02d", (month + 1)) + "/" + String.format("%02d", day) + "/" + year;
        newLogDate.setText(dateValue);

        logRecyclerListView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        logRecyclerListView.setLayoutManager(linearLayoutManager);
        // The adapter receives this activity as its listener, which routes onItemClick,
        // onUndoClick and onDeleteClick back here.
        hfdMessageListAdapter = new HFDMessageListAdapter(this, hfdMessageListPojoArrayList, this);
        logRecyclerListView.setAdapter(hfdMessageListAdapter);
        // The "no data" label follows the list size here, after a post, and after a load.
        if (hfdMessageListPojoArrayList.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // View mode sets the title and requests the log. The deadline text is cleared so that
            // it stays blank until onSuccessResponse writes the loaded deadline.
            if (bundle.containsKey("logID")) {
                selectedLogID = bundle.getString("logID");
                ((TextView) findViewById(R.id.newlogTitle)).setText(getResources().getString(R.string.viewlog));
                GetLogbookDetails();
                newLogDate.setText("");
            }
            // Missing key gives false, so refreshData starts false unless the caller asked for a
            // reload.
            refreshData = bundle.getBoolean("reloadData");
        }
        // New mode starts the server-time fetch that seeds the comment clock. The header shows the
        // session user's photo and falls back to the default image when the URL is null, blank or
        // the literal text "null".
        if (bundle == null || !bundle.containsKey("logID")) {
            GetServerTimeStamp();
            ((TextView) findViewById(R.id.newlogTitle)).setText(getResources().getString(R.string.newlog));
            if (HFDSession.getInstance(this).getString("hfd_user_image_url") != null && HFDSession.getInstance(this).getString("hfd_user_image_url").trim().length() > 0 && !HFDSession.getInstance(this).getString("hfd_user_image_url").equalsIgnoreCase("null")) {
                imageLoader.displayImage(HFDSession.getInstance(this).getString("hfd_user_image_url"), (HFDRoundedImageView) findViewById(R.id.newlogUserImage));
            } else {
                imageLoader.displayImage(HFDSession.getInstance(this).getString("hfd_default_image_url"), (HFDRoundedImageView) findViewById(R.id.newlogUserImage));
            }
            ((TextView) findViewById(R.id.newlogUsername)).setText(HFDSession.getInstance(this).getString("hfd_username").toUpperCase() + " - " + HFDUtils.getInstance().getCurrentDateWithAMPMForMessage());
        }
        // The spinners are filled after the mode is chosen. Their session defaults apply only
        // while hfdViewLogPojo is null, and a loaded log later overwrites the selection in
        // onSuccessResponse.
        showSpinnerList();

        // A swipe in either direction toggles a row's delete view instead of removing the row.
        // Drag flags are also given, and onMove reports success without reordering the list.
        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                isSwiped = true;
                // Looks the row up by adapter position and flips its enabledDelete flag. The full
                // refresh then redraws the row in its new state.
                hfdMessageListPojoArrayList.get(viewHolder.getAdapterPosition()).setEnabledDelete(!hfdMessageListPojoArrayList.get(viewHolder.getAdapterPosition()).isEnabledDelete());
                hfdMessageListAdapter.notifyDataSetChanged();
            }

            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

                // Header, separator and delete rows never swipe. No row swipes when the list holds
                // a single item, or while another row already shows its delete view.
                if ((viewHolder instanceof HFDDashBoardTopViewHolder) || hfdMessageListPojoArrayList.size() == 1 || (viewHolder instanceof HFDDashBoardSepratorViewHolder) || (viewHolder instanceof HFDDashBoardDeleteViewHolder))
                    return 0;
                else if (isSwiped) {
                    return 0;
                } else if (viewHolder instanceof HFDMessagesListItemsViewHolder) {
                    // A message row whose comment view carries the int tag 0 cannot be swiped.
                    // Other message rows use the default swipe directions.
                    if((int)((HFDMessagesListItemsViewHolder) viewHolder).comment.getTag() == 0) {
                        return 0;
                    }
                    return super.getSwipeDirs(recyclerView, viewHolder);
                }
                return super.getSwipeDirs(recyclerView, viewHolder);
            }
        });

        itemTouchhelper.attachToRecyclerView(logRecyclerListView);

    }

    /**
     * Fills the priority list with a blank first row, the status list with a blank " " first
     * entry, and the events with no blank row. Status and event names switch to Spanish when the
     * session locale is "es" and the Spanish name is non-empty.
     */
    private void showSpinnerList() {

        // The placeholder row makes position 0 mean nothing chosen, and onClick refuses to save at
        // position 0. Because the placeholder also sits in hfdPriorityPojoList, spinner positions
        // equal list indices.
        HFDPriorityPojo hfdPriorityPojo = new HFDPriorityPojo("", "", " ", "", "", "", "", "", "", "");
        hfdPriorityPojoList.add(hfdPriorityPojo);
        hfdPriorityPojoList.addAll(HFDPriorityDBController.getInstance().getAllPriority(this));
        HFDPrioritySpinnerAdapter hfdPrioritySpinnerAdapter = new HFDPrioritySpinnerAdapter(this, R.layout.simple_spinner_selected_item, hfdPriorityPojoList);
        selectPriority.setAdapter(hfdPrioritySpinnerAdapter);
        // The session default priority is matched by id, ignoring case. When no row matches, the
        // blank row stays selected.
        if (hfdViewLogPojo == null && HFDSession.getInstance(this).getString("hfd_default_priority_id") != null && HFDSession.getInstance(this).getString("hfd_default_priority_id").trim().length() > 0) {
            for (int i = 0; i < hfdPriorityPojoList.size(); i++) {
                if (hfdPriorityPojoList.get(i).getPriority_id().equalsIgnoreCase(HFDSession.getInstance(this).getString("hfd_default_priority_id"))) {
                    selectPriority.setSelection(i);
                    break;
                }
            }
        }

        selectPriority.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes hfdPriorityPojoList directly, so picking the blank row sets
                // priorityId to the placeholder's id.
                priorityId = hfdPriorityPojoList.get(position).getPriority_id();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        hfdStatusPojoList = HFDStatusDBController.getInstance().getAllStatus(this);
        List<String> statusValueList = new ArrayList<String>();
        // The status adapter holds strings with a leading " " entry, so spinner position p maps to
        // hfdStatusPojoList index p - 1. For example, position 3 maps to index 2.
        statusValueList.add(" ");
        for (int i = 0; i < hfdStatusPojoList.size(); i++) {
            if (HFDSession.getInstance(this).getString("locale").equalsIgnoreCase("es")) {
                if (hfdStatusPojoList.get(i).getName_es() != null && !hfdStatusPojoList.get(i).getName_es().isEmpty()) {
                    statusValueList.add(hfdStatusPojoList.get(i).getName_es());
                } else {
                    statusValueList.add(hfdStatusPojoList.get(i).getName());
                }
            } else {
                statusValueList.add(hfdStatusPojoList.get(i).getName());
            }
        }
        setupSpinnerValues(statusValueList, selectStatus);
        // The default status is matched by display name, ignoring case, against the localized
        // strings. A Spanish display name therefore has to match the stored default name.
        if (hfdViewLogPojo == null && HFDSession.getInstance(this).getString("hfd_default_status_name") != null && HFDSession.getInstance(this).getString("hfd_default_status_name").trim().length() > 0) {
            for (int i = 0; i < statusValueList.size(); i++) {
                if (statusValueList.get(i).equalsIgnoreCase(HFDSession.getInstance(this).getString("hfd_default_status_name"))) {
                    selectStatus.setSelection(i);
                    break;
                }
            }
        }

        selectStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the blank row and leaves statusId as it was.
                if (position > 0) {
                    statusId = hfdStatusPojoList.get(position - 1).getStatus_id();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        hfdEventPojoList = HFDEventDBController.getInstance().getAllEvents(this);
        List<String> eventValueList = new ArrayList<String>();
        for (int i = 0; i < hfdEventPojoList.size(); i++) {
            if (HFDSession.getInstance(this).getString("locale").equalsIgnoreCase("es")) {
                if (hfdEventPojoList.get(i).getName_es() != null && !hfdEventPojoList.get(i).getName_es().isEmpty()) {
                    eventValueList.add(hfdEventPojoList.get(i).getName_es());
                } else {
                    eventValueList.add(hfdEventPojoList.get(i).getName());
                }
            } else {
                eventValueList.add(hfdEventPojoList.get(i).getName());
            }
        }
        // More than six events turns on the multi-select spinner's enableLimit. Seven events give
        // true, and six give false.
        if (eventValueList.size() > 6) {
            newlogEventMultiSpinner.enableLimit = true;
        } else {
            newlogEventMultiSpinner.enableLimit = false;
        }
        newlogEventMultiSpinner.setItems(eventValueList);
        // The spinner starts with no event selected. A loaded log's events are selected later by
        // name in onSuccessResponse.
        newlogEventMultiSpinner.setSelection(new int[]{});

    }

    /**
     * Binds plain strings to a spinner, using the compact layout for the closed spinner and the
     * platform layout for the drop-down.
     */
    private void setupSpinnerValues(List<String> spinnerValues, Spinner spinnerName) {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_selected_item, spinnerValues);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerName.setAdapter(dataAdapter);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every click before the click is dispatched.
        hideKeyboard();
        if (v.getId() == R.id.newlogBack) {
            passIntentBack();
        } else if (v.getId() == R.id.newlogDeadline) {
            showDatePickerDialog();
        } else if (v.getId() == R.id.newlogSavebtn) {
            // Save checks, in order, for at least one event, a priority, a status and at least one
            // comment, and the first failing check shows its alert. The button is disabled before
            // sending so a second tap cannot send twice; onErrorResponse, or a JSON failure in
            // SendRequestData, enables it again.
            if (newlogEventMultiSpinner.getSelectedStrings().size() > 0) {
                if (selectPriority.getSelectedItemPosition() != 0) {
                    if (selectStatus.getSelectedItemPosition() != 0) {
                        if (hfdMessageListPojoArrayList.size() != 0) {
                            v.setEnabled(false);
                            SendRequestData();
                        } else {
                            HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.message_not_empty), this, this);
                        }
                    } else {
                        HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.status_empty), this, this);
                    }
                } else {
                    HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.priority_empty), this, this);
                }
            } else {
                HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.alert_event_empty), this, this);
            }
        } else if (v.getId() == R.id.newAttachment) {
            // Opens the photo picker with the current attachments serialized, so the picker starts
            // from what was already chosen. Its result returns under ADD_PHOTO_INTENT.
            Intent intent = new Intent(this, HFDAddPhotosActivity.class);
            intent.putExtra("attachment", 6);
            HFDMessageListPojo hfdMessageListPojo = new HFDMessageListPojo();
            hfdMessageListPojo.setFiles(currentCommentFiles);
            intent.putExtra("filesData", hfdMessageListPojo.serialize());
            intent.putExtra("remainingCount", 0);
            startActivityForResult(intent, ADD_PHOTO_INTENT);
        } else if (v.getId() == R.id.newPostbtn) {
            // Trimmed text must be non-empty and at least three characters long. "ok" gets the
            // length alert, and "   " gets the empty alert.
            if (newLogEditComment.getText().toString().trim().length() > 0) {
                if (newLogEditComment.getText().toString().trim().length() >= 3) {
                             // checkDuplicate writes its answer to duplicatereturnValue rather
                             // than returning it, so the call must come before the flag is read.
                             checkDuplicate(newLogEditComment.getText().toString().trim());
                          if(duplicatereturnValue) {
                            HFDMessageListPojo hfdMessageListPojo = new HFDMessageListPojo();
                            hfdMessageListPojo.setNotes(newLogEditComment.getText().toString().trim());
                            hfdMessageListPojo.setFiles(currentCommentFiles);
                            // Edit status "1" and comment_id "0" mark a comment added on this
                            // screen. SendRequestData sends comments with id "0" as new, and
                            // onDeleteClick removes them locally.
                            hfdMessageListPojo.setComment_edit_status("1");
                            // Created and posted dates come from the clock kept by onCountDown,
                            // seeded from the server's time, or from the device's if that failed.
                            hfdMessageListPojo.setCreatedDate(mLocaltime);
                            hfdMessageListPojo.setDisplayDate(HFDUtils.getInstance().getCurrentDateWithAMPMForMessage());
                            // The posted date is the clock as yyyy-MM-dd HH:mm:ss. It stays empty
                            // when no clock was ever started.
                            hfdMessageListPojo.setPostedDate(formatedconverteddate);
                            hfdMessageListPojo.setUser_photo(HFDSession.getInstance(this).getString("hfd_user_image_url"));
                            hfdMessageListPojo.setComment_id("0");
                            hfdMessageListPojoArrayList.add(hfdMessageListPojo);
                            newLogEditComment.setText("");
                            hfdMessageListAdapter.notifyDataSetChanged();
                            // A fresh list is needed here; clearing the old one would also clear
                            // the files of the comment just posted.
                            currentCommentFiles = new ArrayList<HFDCommentsPhotosPojo>();
                            showSelectedIcons();
                            if (hfdMessageListPojoArrayList.size() == 0) {
                                nodata.setVisibility(View.VISIBLE);
                            } else {
                                nodata.setVisibility(View.GONE);
                            }
                        } else {
                            HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok),getResources().getString(R.string.duplicate_comment), this, this);

                        }
                } else {
                    hideKeyboard();
                    HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.message_limit), this, this);
                }
                // The attachment icon is refreshed again on every path where the text was
                // non-empty.
                showSelectedIcons();
            } else {
                hideKeyboard();
                HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.message_empty), this, this);
            }
        } else if (v.getId() == R.id.newlogRootParent) {
            HFDUtils.getInstance().hideKeyBoard(this, newLogParent);
        } else if (v.getId() == R.id.logCommentAddListview) {
            HFDUtils.getInstance().hideKeyBoard(this, newLogParent);
        }

    }

    // A comment equal to an existing one posted less than two minutes ago is a duplicate
    private void checkDuplicate(String editcomment) {

        // The result is false only when an earlier comment matches the trimmed text, ignoring
        // case, and its time is less than 120000 ms before the clock. Stored 10:00 with the clock
        // at 10:01 gives 60000 and is refused; at 10:02 it gives 120000 and is allowed. Every
        // other path sets true, including an empty list and unparsable dates.
        if(hfdMessageListPojoArrayList.size()>0){

                for (int i = 0; i < hfdMessageListPojoArrayList.size(); i++) {
                    if (editcomment.equalsIgnoreCase(hfdMessageListPojoArrayList.get(i).getNotes())) {
                        HFDLog.d(TAG + "Same", editcomment + "\n" + hfdMessageListPojoArrayList.get(i).getNotes()+mLocaltime);
                        Date stdconver = null;
                        try {
                            if(hfdMessageListPojoArrayList.get(i).getUpdated_date()!=null){
                                // Edited server comments are compared by their update time through
                                // HFDUtils.localTime. Others are compared by created date parsed
                                // with formatcreated, which is also the form expected of the
                                // mLocaltime text that new comments get as created date.
                                stdconver = HFDUtils.getInstance().localTime(hfdMessageListPojoArrayList.get(i).getUpdated_date());
                                HFDLog.d(TAG + ": getUpdated_date", stdconver + "");
                            }else{
                                stdconver = formatcreated.parse(hfdMessageListPojoArrayList.get(i).getCreatedDate());
                                HFDLog.d(TAG, "getCreatedDate" + hfdMessageListPojoArrayList.get(i).getCreatedDate());

                            }
                        } catch (ParseException e) {
                            // A parse failure leaves stdconver null, and the two-minute test below
                            // is then skipped for this comment.
                            e.printStackTrace();
                        }

                        // The current clock is parsed from mLocaltime. Before the first tick that
                        // text is empty and parses to null, so no comment counts as a duplicate.
                        Date currentdate = getDateServer(mLocaltime);
                        HFDLog.d(TAG, currentdate + "");
                        HFDLog.d(TAG, stdconver + "");
                        if (currentdate != null && stdconver != null && ((currentdate.getTime() - stdconver.getTime()) < (120000))) {
                            duplicatereturnValue = false;
                            HFDLog.d(TAG, duplicatereturnValue + "");
                            return;
                        }
                        duplicatereturnValue = true;
                        HFDLog.d(TAG, duplicatereturnValue + "");
                        HFDLog.d(TAG + "duplicatereturnValue:", duplicatereturnValue + "");
                    } else {
                        HFDLog.d(TAG + "Diffe", editcomment + "\n" + hfdMessageListPojoArrayList.get(i).getNotes());
                        duplicatereturnValue = true;
                    }
                }

        }else{
            duplicatereturnValue=true;
        }
    }
    /**
     * Returns true at the first comment whose notes equal the text exactly, case included, and
     * whose created date lies within two minutes according to getDifference.
     */
    private boolean checkDuplicateEntry(String comment) {
        boolean returnValue = false;
        for (HFDMessageListPojo hfdMessageListPojo : hfdMessageListPojoArrayList) {
            if (hfdMessageListPojo.getNotes().equals(comment) && getDifference(hfdMessageListPojo.getCreatedDate())) {
                returnValue = true;
                break;
            }
        }
        return returnValue;
    }

    /**
     * Parses the created date with the device's default locale and compares it with the device
     * clock rather than the server clock. It returns true when the difference is at most 120000
     * ms, which includes dates in the future because their difference is negative.
     */
    private boolean getDifference(String getDate) {
        String date_ = getDate;

        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy hh:mm aa");
        Date mDate=null;
        try {
           mDate = sdf.parse(date_);

        } catch (ParseException e) {

            e.printStackTrace();
        }

        long timeInMilliseconds = 0;
        Calendar c = Calendar.getInstance();
        c.setTime(mDate);
        long millis = c.getTimeInMillis();

        Calendar c1 = Calendar.getInstance();

        long timeInMilliseconds1 = c1.getTimeInMillis();
        timeInMilliseconds = millis;

        long diff = timeInMilliseconds1 - timeInMilliseconds;

        return diff <= 120000;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        // Writes the picked date in the same MM/dd/yyyy form as the default. A picked month index
        // of 11 is written "12".
        String dateValue = String.format("%02d", (monthOfYear + 1)) + "/" + String.format("%02d", dayOfMonth) + "/" + year;
        newLogDate.setText(dateValue);
    }

    /**
     * The picker opens at the date shown when the text has three "/" parts, and at today
     * otherwise. An empty text in view mode splits into one part, so the picker opens at today.
     */
    private void showDatePickerDialog() {
        Calendar c = Calendar.getInstance();
        Calendar d = Calendar.getInstance();
        // The minimum date is today at midnight. Earlier days cannot be picked, while any time
        // today stays selectable.
        d.set(Calendar.HOUR_OF_DAY, 0);
        d.set(Calendar.MINUTE, 0);
        d.set(Calendar.SECOND, 0);

        String strDeadlineDate = newLogDate.getText().toString().trim();
        String[] deadlineDateArray = strDeadlineDate.split("/");
        if (deadlineDateArray.length == 3) {
            c.set(Calendar.MONTH, Integer.parseInt(deadlineDateArray[0]) - 1);
            c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(deadlineDateArray[1]));
            c.set(Calendar.YEAR, Integer.parseInt(deadlineDateArray[2]));
        }
        DatePickerDialog datePicker = new DatePickerDialog(this, this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePicker.getDatePicker().setMinDate(d.getTimeInMillis());
        datePicker.show();
    }

    /**
     * Posts the user, hotel group and hotel ids with the selected log id under the "data" key. The
     * reply is handled as type 1 in onSuccessResponse, and this is also called to reload after a
     * comment is deleted.
     */
    private void GetLogbookDetails() {
        if (HFDUtils.getInstance().isInternetReachable(this)) {
            if (HFDUtils.getInstance().isInternetReachable(this)) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("current_user_id", HFDSession.getInstance(this).getString("current_user_id"));
                    jsonObject.put("hotel_group_id", HFDSession.getInstance(this).getString("hotel_group_id"));
                    jsonObject.put("hotel_id", HFDSession.getInstance(this).getString("hotel_id"));
                    jsonObject.put("log_book_id", selectedLogID);
                    Log.v("request ", jsonObject.toString());
                    HashMap<String, String> stringStringHashMap = new HashMap<>();
                    stringStringHashMap.put("data", jsonObject.toString());
                    WebService.getInstance(this).doMultipartObjectRequestWithPOST(this, "https://backend.example/v2/api/log_book/view/", "https://backend.example/v2/api/log_book/view/", stringStringHashMap, this, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.no_internet), this, this);
            }
        } else {
            HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.no_internet), this, this);
        }
    }

    /**
     * Builds the save request. It carries the ids, a UTC deadline, priority, status, event ids,
     * the new or edited comments, and multipart file parts for new photos; update mode adds the
     * log id, the archive flag and deleted file ids.
     */
    private void SendRequestData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("hotel_group_id", HFDSession.getInstance(this).getString("hotel_group_id"));
            jsonObject.put("current_user_id", HFDSession.getInstance(this).getString("current_user_id"));
            jsonObject.put("hotel_id", HFDSession.getInstance(this).getString("hotel_id"));
            String strDeadlineDate = newLogDate.getText().toString().trim();
            String[] deadlineDateArray = strDeadlineDate.split("/");
            if (deadlineDateArray.length == 3) {
                Calendar c = Calendar.getInstance();
                Date strDate;
                // When the deadline's month and day equal today's, the current time of day is
                // used, otherwise midnight, and the year is not compared. At 14:05:09 the text
                // ends in "14:5:9", which getDate still parses because colons separate the
                // unpadded fields.
                if(c.get(Calendar.DAY_OF_MONTH)==Integer.parseInt(deadlineDateArray[1]) && ((c.get(Calendar.MONTH) +1) == (Integer.parseInt(deadlineDateArray[0])))) {
                    strDate = getDate(deadlineDateArray[2] + "-" + deadlineDateArray[0] + "-" + deadlineDateArray[1] + " " + c.get(Calendar.HOUR_OF_DAY)+":"+c.get(Calendar.MINUTE)+":"+c.get(Calendar.SECOND));

                }
                else strDate = getDate(deadlineDateArray[2] + "-" + deadlineDateArray[0] + "-" + deadlineDateArray[1] + " 00:00:00");

                // The deadline is sent shifted to UTC
                String currtrdte=getSleepingTimes(strDate);
                Log.v("date", currtrdte);
                jsonObject.put("deadline", currtrdte);

            }
            jsonObject.put("priority_id", priorityId);
            jsonObject.put("status_id", statusId);

            // Maps the selected display names back to ids by matching the English or the Spanish
            // name, ignoring case. The ids follow the order of hfdEventPojoList rather than the
            // selection order and are joined with ", ", as in "4, 9".
            List<String> eventList = newlogEventMultiSpinner.getSelectedStrings();
            String events = "";
            for (int i = 0; i < hfdEventPojoList.size(); i++) {
                for (int j = 0; j < eventList.size(); j++) {
                    if (hfdEventPojoList.get(i).getName().equalsIgnoreCase(eventList.get(j)) || (hfdEventPojoList.get(i).getName_es() != null && hfdEventPojoList.get(i).getName_es().equalsIgnoreCase(eventList.get(j)))) {
                        if (events.equals("")) {
                            events = hfdEventPojoList.get(i).getEvent_id();
                        } else {
                            events = events + ", " + hfdEventPojoList.get(i).getEvent_id();
                        }
                    }
                }
            }
            jsonObject.put("event_id", events);
            int dummyCommentId = 0;
            JSONArray jsonArray = new JSONArray();
            List<String> filesIndex = new ArrayList<>();
            List<File> files = new ArrayList<>();
            int dummyImageId;
            // Only new comments (id "0") and edited ones are sent. dummyCommentId numbers them in
            // sending order and ties each file part to its comment.
            for (int j = 0; j < hfdMessageListPojoArrayList.size(); j++) {
                HFDMessageListPojo hfdMessageListPojo = hfdMessageListPojoArrayList.get(j);
                if (hfdMessageListPojo.getComment_id().equalsIgnoreCase("0") || hfdMessageListPojo.isEdited()) {
                    JSONObject jsonObjectComment = new JSONObject();
                    if (!hfdMessageListPojo.isEdited()) {
                        jsonObjectComment.put("dummycommentId", dummyCommentId);
                        jsonObjectComment.put("comment", hfdMessageListPojo.getNotes());
                        jsonObjectComment.put("comment_id", "0");
                    } else {
                        jsonObjectComment.put("dummycommentId", dummyCommentId);
                        jsonObjectComment.put("comment", hfdMessageListPojo.getNotes());
                        jsonObjectComment.put("comment_id", hfdMessageListPojo.getComment_id());
                    }
                    dummyImageId = 0;
                    for (int k = 0; k < hfdMessageListPojo.getFiles().size(); k++) {
                        // Only files with file_id "0", which are new files, become parts, named
                        // files[comment][image]. The second sent comment with two new photos gives
                        // files[1][0] and files[1][1], and each path is resolved from the stored
                        // URI through HFDUtils.getPath.
                        if (hfdMessageListPojo.getFiles().get(k).getFile_id().equalsIgnoreCase("0")) {
                            filesIndex.add("files[" + Integer.toString(dummyCommentId) + "][" + Integer.toString(dummyImageId) + "]");
                            files.add(new File(HFDUtils.getInstance().getPath(this, Uri.parse(hfdMessageListPojo.getFiles().get(k).getFile()))));
                            dummyImageId++;
                        }
                    }
                    jsonArray.put(jsonObjectComment);
                    dummyCommentId++;
                }
            }
            if (hfdViewLogPojo != null) {
                jsonObject.put("log_book_id", hfdViewLogPojo.getLog_book_id());
                // Selecting the completed status archives the log
                if (hfdStatusPojoList.get(selectStatus.getSelectedItemPosition() - 1).getStatus_id().equalsIgnoreCase(HFDSession.getInstance(this).getString("hfd_default_completed_status_id"))) {
                    jsonObject.put("archived", "1");
                } else {
                    jsonObject.put("archived", "0");
                }
                if (deletedFiles.size() > 0) {
                    String deletecommetvalues = "";
                    for (String delete : deletedFiles) {
                        // Deleted ids are joined with commas and no spaces, so "12" and "15"
                        // become "12,15".
                        if (deletecommetvalues.trim().length() == 0) {
                            deletecommetvalues = delete;
                        } else {
                            deletecommetvalues = deletecommetvalues + "," + delete;
                        }
                    }
                    jsonObject.put("delete_image_id", deletecommetvalues);
                }

            }
            jsonObject.put("message", jsonArray);

            HashMap<String, String> requestMap = new HashMap<>();
            requestMap.put("data", jsonObject.toString());
            // With a loaded log the request goes to the update endpoint behind the progress
            // dialog; otherwise it goes to the add endpoint without the dialog.
            if (hfdViewLogPojo != null) {
                progressDialog.show();
                WebService.getInstance(this).doMultipartObjectRequestWithPOST(this, "https://backend.example/v2/api/log_book/update/", "https://backend.example/v2/api/log_book/update/", filesIndex, files, requestMap, this, true);
            } else {
                WebService.getInstance(this).doMultipartObjectRequestWithPOST(this, "https://backend.example/v2/api/log_book/add/", "https://backend.example/v2/api/log_book/add/", filesIndex, files, requestMap, this, true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // No request was sent, so the Save button disabled in onClick is enabled again.
            findViewById(R.id.newlogSavebtn).setEnabled(true);
        }
    }

    @Override
    public void onSuccessResponse(String url, int statusCode, String response) {
        if (statusCode == 200) {
            int webServiceType = -1;
            // Maps the request URL to a type: 0 add, 1 view, 2 update, 3 file delete, 4 comment
            // delete. An unknown URL stays at -1 and does nothing, and a status other than 200
            // skips straight to refreshing the attachment icon.
            switch (url) {
                case "https://backend.example/v2/api/log_book/add/":
                    webServiceType = 0;
                    break;
                case "https://backend.example/v2/api/log_book/update/":
                    webServiceType = 2;
                    break;
                case "https://backend.example/v2/api/log_book/view/":
                    webServiceType = 1;
                    break;
                case "https://backend.example/v2/api/work_order/delete_workOrder_file/":
                    webServiceType = 3;
                    break;
                case "https://backend.example/v2/api/log_book/delete_logBook_comment/":
                    webServiceType = 4;
                    break;
                default:
                    break;
            }

            switch (webServiceType) {
                // log details
                case 1:
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject logbookObject = jsonObject.getJSONObject("data");
                        // The view reply also carries the server time, which seeds the clock in
                        // view mode, where GetServerTimeStamp is not called. An empty value leaves
                        // mCalendar as it was, and onCountDown then does nothing while it is
                        // unset.
                        mServerTime = logbookObject.getString("server_time");
                            if (mServerTime != null && !TextUtils.isEmpty(mServerTime)) {
                                mServerDate = getDate(mServerTime);
                                mCalendar = HFDUtils.getInstance().DateToCalendar(mServerDate);

                            } else HFDLog.d(TAG, mServerTime+ "");

                        onCountDown();
                        Gson gson = new Gson();
                        // Gson maps the "data" object onto HFDViewLogPojo. The files base URL
                        // comes from the reply's top level and is set separately.
                        hfdViewLogPojo = gson.fromJson(String.valueOf(logbookObject), HFDViewLogPojo.class);
                        hfdViewLogPojo.setFiles_base_url(jsonObject.getString("files_base_url"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The header shows the log author's name and entry date. Their photo is the
                    // base image URL plus the file name, or the default image when no photo name
                    // is given.
                    newlogUsername.setText(hfdViewLogPojo.getUser_name().toUpperCase() + " - " + HFDUtils.getInstance().getMothDateYearFormatWithAMPM(hfdViewLogPojo.getDate_entered()));
                    if (hfdViewLogPojo.getUser_photo() != null && hfdViewLogPojo.getUser_photo().trim().length() > 0) {
                        imageLoader.displayImage(hfdViewLogPojo.getUser_image_url() + hfdViewLogPojo.getUser_photo(), newlogUserImage);
                    } else {
                        imageLoader.displayImage(HFDSession.getInstance(this).getString("hfd_default_image_url"), newlogUserImage);
                    }
                    List<String> eventValuesList = new ArrayList<String>();
                    for (int i = 0; i < hfdViewLogPojo.getEvent_title().size(); i++) {
                        eventValuesList.add(hfdViewLogPojo.getEvent_title().get(i).getEvent_name());
                    }
                    // Events are selected by the names the server returns, so they only match rows
                    // whose spinner text equals those names.
                    newlogEventMultiSpinner.setSelection(eventValuesList);
                    newLogDate.setText(HFDUtils.getInstance().formatDateMonthYear(hfdViewLogPojo.getDeadline()));

                    for (int i = 0; i < hfdPriorityPojoList.size(); i++) {
                        if (hfdPriorityPojoList.get(i).getPriority_id().equalsIgnoreCase(hfdViewLogPojo.getPriority_id())) {
                            selectPriority.setSelection(i);
                            break;
                        }
                    }

                    for (int i = 0; i < hfdStatusPojoList.size(); i++) {
                        if (hfdStatusPojoList.get(i).getStatus_id().equalsIgnoreCase(hfdViewLogPojo.getStatus_id())) {
                            // The offset of one skips the blank " " row at the top of the status
                            // spinner.
                            selectStatus.setSelection(i + 1);
                            break;
                        }
                    }

                    // The field now points to the loaded list. The old adapter still holds the old
                    // list, so a new adapter is built and attached.
                    hfdMessageListPojoArrayList = hfdViewLogPojo.getComment();
                    hfdMessageListAdapter = new HFDMessageListAdapter(this, hfdMessageListPojoArrayList, this);
                    logRecyclerListView.setAdapter(hfdMessageListAdapter);
                    if (hfdMessageListPojoArrayList.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    } else {
                        nodata.setVisibility(View.GONE);
                    }


                    break;
                // log added
                case 0:
                    // A new log was saved, so the caller is told to refresh before the screen
                    // closes.
                    refreshData = true;
                    passIntentBack();
                    break;
                // log updated
                case 2:
                    refreshData = true;
                    closeDialog();
                    passIntentBack();
                    break;
                // files deleted
                case 3:
                    closeDialog();
                    passIntentBack();
                    break;
                // comment deleted
                case 4:
                    // After a comment is deleted on the server, the log is reloaded so the list is
                    // rebuilt from the server's copy.
                    GetLogbookDetails();
                    break;


            }
        }

        showSelectedIcons();
    }

    @Override
    public void onErrorResponse(String url, int statusCode, String response) {
        // On any failed request, Save is enabled again, the progress dialog is closed, and
        // HFDServiceErrorHandler handles the status and body.
        findViewById(R.id.newlogSavebtn).setEnabled(true);
        closeDialog();
        HFDServiceErrorHandler.getInstance().errorHandler(this, statusCode, response);
    }

    private void closeDialog() {
        // Dismisses only a showing dialog, so calling this on replies that never showed it does
        // nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void AlertButtonClick(HFDAlertDialogInterface.ButtonClick buttonClickValue) {

    }

    /**
     * Always returns RESULT_OK with the refreshData flag, then closes with a slide animation.
     * Back, the back button and successful saves all leave through here.
     */
    private void passIntentBack() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("refreshData", refreshData);
        setResult(RESULT_OK, returnIntent);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Joins deletedFiles with commas and posts them as logBookImageId for the loaded log. A
     * successful reply, type 3, closes the dialog and returns to the caller.
     */
    private void deleteFiles() {

        if (HFDUtils.getInstance().isInternetReachable(this)) {
            JSONObject jsonObject = new JSONObject();
            try {
                String deletecommetvalues = "";
                for (String delete : deletedFiles) {
                    if (deletecommetvalues.trim().length() == 0) {
                        deletecommetvalues = delete;
                    } else {
                        deletecommetvalues = deletecommetvalues + "," + delete;
                    }
                }


                jsonObject.put("current_user_id", HFDSession.getInstance(this).getString("current_user_id"));
                jsonObject.put("hotel_group_id", HFDSession.getInstance(this).getString("hotel_group_id"));
                jsonObject.put("hotel_id", HFDSession.getInstance(this).getString("hotel_id"));
                jsonObject.put("log_book_id", hfdViewLogPojo.getLog_book_id());
                jsonObject.put("logBookImageId", deletecommetvalues);
                HashMap<String, String> stringStringHashMap = new HashMap<>();
                stringStringHashMap.put("data", jsonObject.toString());
                WebService.getInstance(this).doMultipartObjectRequestWithPOST(this, "https://backend.example/v2/api/work_order/delete_workOrder_file/", "https://backend.example/v2/api/work_order/delete_workOrder_file/", stringStringHashMap, this, true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.v("no internet", "no internet connection");
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed picker or editor drops the pending attachments and clears focus
        // from the comment box.
        if (resultCode != RESULT_OK) {
            newLogEditComment.clearFocus();
            currentCommentFiles = new ArrayList<>();
            showSelectedIcons();
            return;
        }

        if (requestCode == ADD_PHOTO_INTENT) {
            // Rebuilds the attachments from the picker's serialized list and skips entries already
            // present as judged by equals. The returned remainingCount is kept as totalFilesCount
            // and passed on to the comment editor.
            ArrayList<String> fileDataList = data.getStringArrayListExtra("fileValues");
            totalFilesCount = data.getIntExtra("remainingCount", 0);
            currentCommentFiles = new ArrayList<HFDCommentsPhotosPojo>();
            for (int i = 0; i < fileDataList.size(); i++) {
                HFDCommentsPhotosPojo photosPojo = HFDCommentsPhotosPojo.create(fileDataList.get(i));
                if (!currentCommentFiles.contains(photosPojo)) {
                    currentCommentFiles.add(photosPojo);
                }
            }
            showSelectedIcons();
        } else if (requestCode == EDIT_COMMENT) {

            // A position of -1 means no position came back. The list is then left as it was, but
            // the composing state below is still reset.
            int position = data.getIntExtra("position", -1);
            if (position != -1) {
                String commentData = data.getStringExtra("CommentData");
                List<String> deletedFilesList = data.getStringArrayListExtra("deletedFiles");
                HFDMessageListPojo hfdMessageListPojo = HFDMessageListPojo.create(commentData);
                // The edited comment replaces the one at its position, and the ids of files
                // removed in the editor are added to deletedFiles for the next update.
                hfdMessageListPojoArrayList.set(position, hfdMessageListPojo);
                hfdMessageListAdapter.notifyDataSetChanged();
                for (String file : deletedFilesList) {
                    if (!deletedFiles.contains(file)) {
                        deletedFiles.add(file);
                    }
                }
            }
            currentCommentFiles = new ArrayList<>();
            showSelectedIcons();
            newLogEditComment.setText("");
            newLogEditComment.clearFocus();
        } else if (requestCode == EDIT_AND_UPDATE_COMMENT) {

            // This result closes the screen without going through passIntentBack.
            finish();
        }


    }

    @Override
    public void onUndoClick(View v, int position) {
        // Undo clears the swipe lock and hides the row's delete view.
        isSwiped = false;
        hfdMessageListPojoArrayList.get(position).setEnabledDelete(false);
        hfdMessageListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteClick(View v, final int position) {
        isSwiped = false;

        // A server comment on a loaded log is deleted on the server only when its edit status is
        // "1"; otherwise its delete view is closed and an alert is shown. Comments with id "0",
        // and any comment while no log is loaded, are just removed from the list.
        if(hfdViewLogPojo != null && hfdMessageListPojoArrayList.get(position).getComment_id() != null && !hfdMessageListPojoArrayList.get(position).getComment_id().equalsIgnoreCase("0")){
            if(hfdMessageListPojoArrayList.get(position).getComment_edit_status().equalsIgnoreCase("1")){
                DeleteComment(hfdMessageListPojoArrayList.get(position));
            }else{
                hfdMessageListPojoArrayList.get(position).setEnabledDelete(false);
                hfdMessageListAdapter.notifyDataSetChanged();
                HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.cannot_delete_comment), HFDNewLogbookActivity.this, HFDNewLogbookActivity.this);
            }
        }else{
            hfdMessageListPojoArrayList.remove(position);
            hfdMessageListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View v, int position, int itemCount) {

        // With an item count of 1, the comment opens read-only in the photo screen. Any other
        // count opens it for editing through setSelectedItemForEdit, and both ways return under
        // EDIT_COMMENT.
        if (itemCount == 1) {
            HFDMessageListPojo hfdWorkorderCommentsPojoList = hfdMessageListPojoArrayList.get(position);
            currentCommentFiles = hfdWorkorderCommentsPojoList.getFiles();
            Intent intent = new Intent(this, HFDAddPhotosActivity.class);
            intent.putExtra("isEdit", false);
            intent.putExtra("isView", true);
            intent.putExtra("position", position);
            if (hfdViewLogPojo != null) {
                intent.putExtra("logBookId", hfdViewLogPojo.getLog_book_id());
                intent.putExtra("fileImageUrl", hfdViewLogPojo.getFiles_base_url());
            }
            intent.putExtra("commentData", hfdWorkorderCommentsPojoList.serialize());
            intent.putExtra("totalFilesCount", totalFilesCount);
            intent.putExtra("totalFilesCount", totalFilesCount);
            startActivityForResult(intent, EDIT_COMMENT);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        } else {
            setSelectedItemForEdit(position);
        }
    }

    /**
     * Posts the log id and the comment's id for deletion. The reply, type 4, reloads the whole
     * log.
     */
    private void DeleteComment(HFDMessageListPojo hfdMessageListPojo) {

        if (HFDUtils.getInstance().isInternetReachable(this)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("current_user_id", HFDSession.getInstance(this).getString("current_user_id"));
                jsonObject.put("hotel_group_id", HFDSession.getInstance(this).getString("hotel_group_id"));
                jsonObject.put("hotel_id", HFDSession.getInstance(this).getString("hotel_id"));
                jsonObject.put("log_book_id", hfdViewLogPojo.getLog_book_id());
                jsonObject.put("logBookCommentId", hfdMessageListPojo.getComment_id());

                HashMap<String, String> stringStringHashMap = new HashMap<>();
                stringStringHashMap.put("data", jsonObject.toString());
                WebService.getInstance(this).doMultipartObjectRequestWithPOST(this, "https://backend.example/v2/api/log_book/delete_logBook_comment/", "https://backend.example/v2/api/log_book/delete_logBook_comment/", stringStringHashMap, this, true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.v("no internet", "no internet connection");
        }

    }

    /**
     * Opens the comment in the photo screen in edit mode with its position and serialized data.
     * The loaded log's id and file base URL are added when a log exists.
     */
    private void setSelectedItemForEdit(int position) {
        HFDMessageListPojo hfdWorkorderCommentsPojoList = hfdMessageListPojoArrayList.get(position);
        currentCommentFiles = hfdWorkorderCommentsPojoList.getFiles();
        Intent intent = new Intent(this, HFDAddPhotosActivity.class);
        intent.putExtra("isEdit", true);
        intent.putExtra("position", position);
        if (hfdViewLogPojo != null) {
            intent.putExtra("logBookId", hfdViewLogPojo.getLog_book_id());
            intent.putExtra("fileImageUrl", hfdViewLogPojo.getFiles_base_url());
        }
        intent.putExtra("commentData", hfdWorkorderCommentsPojoList.serialize());
        intent.putExtra("totalFilesCount", totalFilesCount);
        intent.putExtra("totalFilesCount", totalFilesCount);
        startActivityForResult(intent, EDIT_COMMENT);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void OnItemClick(View itemView, int position) {

    }

    @Override
    public void onBackPressed() {
        passIntentBack();
    }

    @Override
    public void onDestroy() {
        // The timer restarts itself from onFinish, so it is cancelled here to stop it ticking
        // after the screen is gone.
        if (mCountDowntimer != null) {
            mCountDowntimer.cancel();
        }
        super.onDestroy();
    }

    public void hideKeyboard() {
        HFDUtils.getInstance().hideKeyBoard(this, newLogEditComment);
    }

    /**
     * Shows the selected camera icon while the comment being written has attachments, and the
     * plain one when it has none.
     */
    private void showSelectedIcons() {
        if (currentCommentFiles.size() > 0) {
            ((ImageButton) findViewById(R.id.newAttachment)).setImageResource(R.drawable.camera_icon_select);
        } else {
            ((ImageButton) findViewById(R.id.newAttachment)).setImageResource(R.drawable.camera_icon_work_order);
        }
    }

    @Override
    public void onAddClick(View v, int position, int itemCount) {

    }

    @Override
    public void onOpenClick(View v, int position, int itemCount) {

    }

    @Override
    public void onCloseClick(View v, int position, int itemCount) {

    }

    @Override
    public void onInfoClicked(View v, int position, int itemCount) {

    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss in the device's default zone and returns null when parsing fails.
     */
    private Date getDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date gmt = null;
        try {
            gmt = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return gmt;
    }

    /**
     * Turns a local wall-clock date into UTC text by subtracting the zone's offset. With
     * +05:30 the offset gives hour 5 and minute 30, so 14:00:00 becomes 08:30:00.
     */
    public String getSleepingTimes(Date end_time) {
        Calendar cal = Calendar.getInstance();
        TimeZone gmtZone = TimeZone.getTimeZone("UTC");
        cal.setTimeZone(gmtZone);
        cal.setTime(end_time);
        //To get local timezone.
        TimeZone zone = new GregorianCalendar().getTimeZone();
        // getOffset includes any daylight saving in effect at end_time.
        int offset = zone.getOffset(end_time.getTime());
        // Conversion truncates toward zero, so negative zones also work. For -03:30 the offset is
        // -12600000 ms, giving hour -3 and minute -210 + 180 = -30, and 14:00:00 becomes 17:30:00.
        int hour = (int) TimeUnit.HOURS.convert(offset, TimeUnit.MILLISECONDS);
        int minute = (int) TimeUnit.MINUTES.convert(offset, TimeUnit.MILLISECONDS) - (int) TimeUnit.HOURS.convert(offset, TimeUnit.MILLISECONDS)*60;

        cal.add(Calendar.HOUR, -hour);
        cal.add(Calendar.MINUTE, -minute);

        Date modifiedDate = cal.getTime();
        // The formatter uses the default zone, so after the shift the text shows the UTC
        // wall-clock time.
        String dt = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(modifiedDate);
        System.out.println(dt);

        return dt;

    }
    // Advances the server clock copy by one second per tick
    private void onCountDown() {
        // Runs two minutes of one-second ticks, and onFinish starts a new timer, so the clock
        // keeps advancing. Nothing starts while mCalendar is unset.
        if (mCountDowntimer != null) {
            // Cancelling first keeps a single timer advancing the clock. Two running timers would
            // add two seconds every second.
            mCountDowntimer.cancel();
        }
        if (mCalendar == null) {
            return;
        }
        mCountDowntimer = new CountDownTimer(1000 * 60*2, 1000) {
            public void onTick(long millisUntilFinished) {
                mCalendar.add(Calendar.SECOND, 1);
                convertedDate = mCalendar.getTime();
                // The clock text is converted for display and later parsed by getDateServer with
                // formatcreated in checkDuplicate, so the two formats must agree.
                mLocaltime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(convertedDate);
                mLocaltime = HFDUtils.getInstance().getMothDateYearFormatWithAMPM(mLocaltime);
                formatedconverteddate = formatterhyphen.format(convertedDate);
            }


            public void onFinish() {
                onCountDown();
            }
        }.start();
        countdownflag = true;}

    /**
     * Sends a Volley request on the app's queue; on success it seeds the clock and starts
     * onCountDown. An error starts it from the device's time; no connection leaves the clock
     * unset, so new comments keep the initial date stamps.
     */
    private void GetServerTimeStamp() {
        if (HFDUtils.getInstance().isInternetReachable(this)) {
            RequestQueue requestQueue;
            StringRequest strReq = new StringRequest(Request.Method.POST, "https://backend.example/v2/api/user/serverTime", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    HFDLog.d(TAG, response+ "");
                    try {

                        JSONObject jsonObject = new JSONObject(response);
                        // A reply without "server_time" throws JSONException here, which is
                        // logged, and no clock is started.
                        mServerTime = jsonObject.getString("server_time");
                        HFDLog.d(TAG, mServerTime);
                        if (mServerTime != null && !TextUtils.isEmpty(mServerTime)) {
                            mServerDate = getDate(mServerTime);
                            mCalendar = HFDUtils.getInstance().DateToCalendar(mServerDate);

                        } else{
                        HFDLog.d(TAG, mServerTime+ "");
                    }
                        onCountDown();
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
                    // Subtracting the zone offset moves the device time to UTC. With +02:00,
                    // 7200000 ms are removed, so local 12:00 becomes 10:00.
                    mCalendar.add(Calendar.MILLISECOND, -mCalendar.getTimeZone().getOffset(mCalendar.getTimeInMillis()));
                    onCountDown();
                }
            });

            // The request runs on the application's shared Volley queue, and its callbacks arrive
            // independently of this screen's WebService requests.
            requestQueue = HFDApplication.getInstance().getRequestQueue();
            requestQueue.add(strReq);
        } else {
            Log.v("no internet", "no internet connection");
        }
    }

    /**
     * Parses clock or created-date text with formatcreated. It returns null on failure, including
     * the empty text before the first tick.
     */
    private Date getDateServer(String date) {
        SimpleDateFormat sdf = formatcreated;
        Date gmt = null;
        try {
            gmt = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return gmt;
    }
    private boolean isNotCurrentDate(String deadlineValue, String currentValue) {
        return false;
    }


}
