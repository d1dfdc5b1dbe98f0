/*
 * Lets the user create a new work order, or view and edit an existing one, together with a list of
 * comments that can carry image and PDF attachments. When started with a workID extra, it fetches
 * the order from the server and fills the form from the response. Otherwise it fetches the server
 * time and fills the priority, status and location choices from the local database. Comments are
 * composed locally with comment_id "0" and checked against recent identical text using a clock
 * seeded from the server that onCountDown advances every second. They are only sent when Save
 * builds the multipart add or update request. Spinner positions are offset by a placeholder row at
 * 0, which every lookup between a spinner position and its backing list must respect.
 */
package com.evdarel.workorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evdarel.app.HFDApplication;
import com.google.gson.Gson;
import com.evdarel.R;
import com.evdarel.adapter.HFDMessageListAdapter;
import com.evdarel.adapter.HFDPrioritySpinnerAdapter;
import com.evdarel.delegate.AssignToInterface;
import com.evdarel.delegate.HFDAlertDialogInterface;
import com.evdarel.delegate.HFDDashBoardListener;
import com.evdarel.delegate.ItemClickListener;
import com.evdarel.delegate.RoleName;
import com.evdarel.localDatabase.HFDFloorPlanDBController;
import com.evdarel.localDatabase.HFDHotelAreaDBController;
import com.evdarel.localDatabase.HFDPriorityDBController;
import com.evdarel.localDatabase.HFDStatusDBController;
import com.evdarel.localDatabase.HFDTaskTypeDBController;
import com.evdarel.pojo.HFDCommentsPhotosPojo;
import com.evdarel.pojo.HFDMessageListPojo;
import com.evdarel.pojo.setup.HFDFloorPlanPojo;
import com.evdarel.pojo.setup.HFDHotelAreaPojo;
import com.evdarel.pojo.setup.HFDPriorityPojo;
import com.evdarel.pojo.setup.HFDStatusPojo;
import com.evdarel.pojo.setup.HFDTaskTypePojo;
import com.evdarel.pojo.workorder.HFDViewWorkorderPojo;
import com.evdarel.session.HFDSession;
import com.evdarel.session.HFDSessionConstants;
import com.evdarel.slidingMenu.HFDMainBaseActivity;
import com.evdarel.utility.HFDAnalytics;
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

import java.io.File;
import java.text.DateFormat;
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
 * Implements many callback interfaces so the activity itself receives clicks, date choices,
 * assignee results, web-service responses, alert buttons, comment row actions and spinner
 * selections; several of these interface methods have empty bodies.
 */
public class HFDNewWorkorderActivity extends HFDMainBaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener, HFDSessionConstants, AssignToInterface, WebserviceConstants, RequestListener, HFDWebserviceRequestKeyTag, HFDAlertDialogInterface, ItemClickListener, HFDDashBoardListener, AdapterView.OnItemSelectedListener {
    /**
     * Each request is sent with its URL as both the address and the request name, and
     * onSuccessResponse switches on that name, so these constants also act as the keys that route
     * responses.
     */
    private static final String SERVER_TIME_URL = "https://service.example/v2/api/user/serverTime";
    private static final String WORKORDER_VIEW_URL = "https://service.example/v2/api/work_order/view/";
    private static final String WORKORDER_ADD_URL = "https://service.example/v2/api/work_order/add/";
    private static final String WORKORDER_COMMENT_DELETE_URL = "https://service.example/v2/api/work_order/delete_workOrder_comment/";
    private static final String WORKORDER_UPDATE_URL = "https://service.example/v2/api/work_order/update/";

    /**
     * Current time on the server-seeded clock, in the form produced by
     * getMothDateYearFormatWithAMPM. It stays empty until onCountDown's first tick, becomes a new
     * comment's created date, and is the reference time in checkDuplicate.
     */
    private String mLocaltime = "";
    private TextView selectTaskBtn, floorPlan;
    private Spinner prioritySpinner, statusSpinner, locationSpinner;
    private EditText newWorkRoomnoEdit, newWorkEditComment;
    private TextView newWorkDeadlineTxt, newAssignedToTxt, nodata, closeWorkOrder;
    /**
     * Deadline chosen by the user; SendRequestData reads only its year, month and day from it.
     */
    private Calendar deadLineCalendar;
    private ImageButton newWorkAttachment;
    private LinearLayout newWorkLinearParent;
    private ProgressDialog progressDialog;
    /**
     * Ids picked through the spinners and the floor plan screen, copied into the save request.
     * They keep their last value when a spinner returns to its placeholder row, and
     * floorPlanLocations holds the marker as X&Y.
     */
    private String statusId, priorityId, hotelAreaId, floorplanId, floorPlanLocations, floorplanName, floorplanNameEs;
    private HFDMessageListAdapter hfdMessageListAdapter;
    /**
     * Request codes for startActivityForResult, on which onActivityResult branches;
     * BOTH_IMAGE_AND_PDF is passed to the attachment screen as its mode rather than used as a
     * request code.
     */
    private final int ADD_PHOTO_INTENT = 1, EDIT_COMMENT = 2, TASK_TYPE = 3,  BOTH_IMAGE_AND_PDF = 6, FLOOR_PLAN = 7;
    /**
     * selectedWorkID comes from the launching intent; taskId and the two task names are set either
     * by the task type picker result or by matching the loaded order's task_type_id.
     */
    private String selectedWorkID, taskId, tasktypeName, tasktypeNameEs;

    /**
     * Comments shown in the list, both those loaded from the server and those posted here but not
     * yet saved. The view response replaces this reference, so the adapter has to be rebuilt
     * whenever that happens.
     */
    private List<HFDMessageListPojo> hfdMessageListPojoArrayList = new ArrayList<>();
    /**
     * Attachments waiting for the next posted comment. After posting it is replaced with a fresh
     * list rather than cleared, because the posted comment keeps the old list object as its files.
     */
    private List<HFDCommentsPhotosPojo> currentCommentFiles = new ArrayList<>();
    private RecyclerView notesRecyclerListView;

    /**
     * Stays null for a new order. Once the view response fills it, Save sends an update instead of
     * an add, and closing, deleting saved comments and archive handling all depend on it.
     */
    private HFDViewWorkorderPojo hfdViewWorkorderPojo;
    /**
     * Returned to the caller in passIntentBack; it starts from the reloadData extra and is set
     * true after a successful add or update.
     */
    private boolean refreshData;

    List<HFDTaskTypePojo> hfdTaskTypePojoList;
    /**
     * Index 0 is a blank placeholder priority, so priority spinner positions and list indexes
     * match one to one, unlike the status and location lists.
     */
    List<HFDPriorityPojo> hfdPriorityPojoList = new ArrayList<>();
    List<HFDStatusPojo> hfdStatusPojoList;
    List<HFDFloorPlanPojo>hfdFloorPlanPojoList;
    List<HFDHotelAreaPojo> hfdHotelAreaPojoList;
    /**
     * File ids removed in the comment editor, merged without duplicates and sent as one
     * comma-separated delete_image_id value when an existing order is updated.
     */
    private ArrayList<String> deletedFiles = new ArrayList<>();
    /**
     * Id of the chosen staff member or department, read from the session in onAssignToData or
     * taken from the loaded order.
     */
    private String assignedTypeId = "";

    private RoleName role;
    private boolean isDelete;
    /**
     * Initial archived value put into the request; SendRequestData overwrites it in both its
     * new-order and existing-order branches.
     */
    private int archived = 0;
    /**
     * totalFilesCount is the remainingCount reported back by the attachment screen and forwarded
     * to it on the next open; selectedPosition is the floor plan list index found when reopening a
     * marked plan.
     */
    private int totalFilesCount = 0, selectedPosition;
    /**
     * 0 until an assignee is chosen; 1 means department and 2 means individual staff, as both
     * onAssignToData and the view response set it.
     */
    private int assignedType = 0;
    /**
     * True while one comment row shows its delete state; getSwipeDirs then blocks swipes on every
     * row until onUndoClick or onDeleteClick clears it.
     */
    private boolean isSwiped = false;
    /**
     * Whether the form can be edited. It starts from the isEdit extra and is replaced by the
     * order's work_edit_status once loaded; staff users may still post comments and attach files
     * when it is false.
     */
    boolean isEditAndPermit = true;
    /**
     * Set when the user reopens a closed order, forcing archived to 0 in the next update request.
     */
    private boolean isOpenedAgain = false;
    private String TAG =HFDNewWorkorderActivity.class.getSimpleName();
    /**
     * Result of checkDuplicate, read right after the call: true means the comment may be posted.
     */
    boolean duplicatereturnValue=false;
    private String mServerTime = "";
    private Date mServerDate = null;
    /**
     * Server-seeded clock that onCountDown advances one second per tick; null until the server
     * time arrives or the error fallback sets it.
     */
    private Calendar mCalendar = null;
    private Date convertedDate = null;
    /**
     * Current clock time as yyyy-MM-dd HH:mm:ss, stored as a new comment's posted date and sent as
     * posted_date.
     */
    private String formatedconverteddate = "";
    private CountDownTimer mCountDowntimer = null;
    private boolean countdownflag = false;
    /**
     * Formatters created in InitializeViews: formatcreated parses comment created dates and
     * mLocaltime, and formatterhyphen produces posted dates. The English locale keeps month names
     * parseable whatever the device language is.
     */
    SimpleDateFormat formatcreated;
    SimpleDateFormat formattercomma;
    SimpleDateFormat formatterhyphen;
    /**
     * Builds the views, sets the user role and the default deadline, attaches the comment list
     * with its swipe handling, and then either loads an existing order or prepares a new one.
     * InitializeViews must run first because every later step uses the views it looks up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_workorder_activity);
        InitializeViews();
        deadLineCalendar = Calendar.getInstance();
        // role_id 2, 3, 4 and 5 map to admin, manager, staff and act-as-manager; any other value
        // leaves role null, which matches none of the role checks in this class.
        if(HFDSession.getInstance(this).getString("role_id") != null) {
            if (HFDSession.getInstance(this).getString("role_id").equals("2"))
                role = RoleName.ADMIN;
            else if (HFDSession.getInstance(this).getString("role_id").equals("3"))
                role = RoleName.MANAGER;
            else if (HFDSession.getInstance(this).getString("role_id").equals("4"))
                role = RoleName.STAFF;
            else if (HFDSession.getInstance(this).getString("role_id").equalsIgnoreCase("5"))
                role = RoleName.ACTASMANAGER;
        }
        // The default deadline is tomorrow, shown as MM/dd/yyyy, where yearvalue holds the
        // zero-padded month; day 9 of month 3 gives text starting 03/09/.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        String yearvalue = String.format("%02d",month + 1 );
        String day = String.format("%02d",dayOfMonth);
        newWorkDeadlineTxt.setText(yearvalue+'/'+day+'/'+year);
        // deadLineCalendar takes this same calendar, so the deadline sent on Save matches the text
        // when the user never opens the date picker.
        deadLineCalendar = calendar;
        notesRecyclerListView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        notesRecyclerListView.setLayoutManager(linearLayoutManager);
        hfdMessageListAdapter = new HFDMessageListAdapter(this, hfdMessageListPojoArrayList, this);
        notesRecyclerListView.setAdapter(hfdMessageListAdapter);
        // The list is still empty at this point, so the no-data label shows until a comment is
        // posted or the order's comments load.
        if (hfdMessageListPojoArrayList.size() == 0)
            nodata.setVisibility(View.VISIBLE);
        else
            nodata.setVisibility(View.GONE);

        // A "workID" extra opens an existing order from the server. Without one, the screen
        // creates a new order and fills the spinners from the local database.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("workID")) {
            if (bundle.containsKey("workID")) {
                HFDAnalytics.getInstance(this).screenTracking(getResources().getString(R.string.analytics_view_workorder));
                selectedWorkID = bundle.getString("workID");
                GetWorkOrderInfo();
                ((TextView) findViewById(R.id.new_work_title)).setText(getResources().getString(R.string.view_workorder_title));
            }
            // reloadData is read only together with workID; it seeds refreshData so the caller is
            // told to reload even if nothing is saved.
            if (bundle.containsKey("reloadData"))
                refreshData = bundle.getBoolean("reloadData");
        } else {
            // A new order has no view response to take a time from, so the server time is fetched
            // separately to start the comment clock.
            GetServerTimeStamp();
            HFDAnalytics.getInstance(this).screenTracking(getResources().getString(R.string.analytics_new_workorder));
            // The close button is shown disabled and gray for a new order; only the view response
            // enables it, directly and through enableCloseWorkOrderBtn.
            closeWorkOrder.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.new_work_title)).setText(getResources().getString(R.string.new_workorder_title));
            closeWorkOrder.setBackgroundResource(R.drawable.outline_square_with_graycolor);
            closeWorkOrder.setEnabled(false);
            closeWorkOrder.setTextColor(getResources().getColor(R.color.black));
            // Called here only for a new order; for an existing order it runs after the view
            // response, so the session default priority and status are skipped there.
            showSpinnerList();
        }

        // The value 12 is ItemTouchHelper.LEFT plus RIGHT, allowing horizontal swipes; onMove
        // returns true without moving any row.
        ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(12, 12) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return true;
            }

            // Returning 0 turns swipe off for a row. Header, separator and delete rows never
            // swipe. Nothing swipes when the list holds a single comment or while another row is
            // in its delete state. Comment rows whose comment view carries tag 0 stay fixed, and
            // all other rows use the constructor's directions.
            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

                if ((viewHolder instanceof HFDDashBoardTopViewHolder)) {
                    return 0;
                } else if (hfdMessageListPojoArrayList.size() == 1) {
                    return 0;
                } else if ((viewHolder instanceof HFDDashBoardSepratorViewHolder)) {
                    return 0;
                } else if ((viewHolder instanceof HFDDashBoardDeleteViewHolder)) {
                    return 0;
                }
                else {
                    if(!isSwiped) {
                        if (viewHolder instanceof HFDMessagesListItemsViewHolder) {
                            if((int) ((HFDMessagesListItemsViewHolder) viewHolder).comment.getTag() == 0) {
                                return 0;
                            } else
                                return super.getSwipeDirs(recyclerView, viewHolder);
                        } else
                            return super.getSwipeDirs(recyclerView, viewHolder);
                    } else {
                        return 0;
                    }
                }
            }

            // A swipe flips the row's delete flag so the adapter redraws it in its undo and delete
            // state, and sets isSwiped until onUndoClick or onDeleteClick resets it.
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                if (direction != 0) {
                    isSwiped = true;
                    hfdMessageListPojoArrayList.get(viewHolder.getAdapterPosition()).setEnabledDelete(!hfdMessageListPojoArrayList.get(viewHolder.getAdapterPosition()).isEnabledDelete());
                    hfdMessageListAdapter.notifyDataSetChanged();
                } else {
                    HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.yes), getResources().getString(R.string.alert_first_msg), HFDNewWorkorderActivity.this, HFDNewWorkorderActivity.this);
                }

            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
        itemTouchHelper.attachToRecyclerView(notesRecyclerListView);
        // Staff users get the post and save controls regardless of isEditAndPermit;
        // onSuccessResponse repeats this after the view case changes their visibility.
        if (role == RoleName.STAFF) {
            (findViewById(R.id.postRelative)).setVisibility(View.VISIBLE);
            (findViewById(R.id.new_work_savebtn)).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up the views and wires their listeners, clears leftover assignee values from the
     * session, and applies the isEdit extra to the controls. It runs before the role is known, so
     * the staff override comes later in onCreate.
     */
    private void InitializeViews() {
        formattercomma= new SimpleDateFormat("MMM dd, yyyy hh:mm", Locale.ENGLISH);
        formatterhyphen = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        formatcreated= new SimpleDateFormat("MMM dd, yyyy hh:mm aa", Locale.ENGLISH);
        // Assignee choices travel through the session, so entries from an earlier screen are
        // removed here to keep onAssignToData from reading a previous selection.
        HFDSession.getInstance(this).removeValues("hfd_assigned_staff_id");
        HFDSession.getInstance(this).removeValues("hfd_assigned_staff_name");
        HFDSession.getInstance(this).removeValues("hfd_assigned_department_id");
        HFDSession.getInstance(this).removeValues("hfd_assigned_department_name");

        (findViewById(R.id.new_work_back)).setOnClickListener(this);
        (findViewById(R.id.new_work_postbtn)).setOnClickListener(this);
        (findViewById(R.id.new_work_savebtn)).setOnClickListener(this);
        nodata = (TextView) findViewById(R.id.nodata);
        nodata.setVisibility(View.GONE);

        notesRecyclerListView = (RecyclerView) findViewById(R.id.commentAddListview);

        newWorkEditComment = (EditText) findViewById(R.id.new_work_editcomment);
        newWorkRoomnoEdit = (EditText) findViewById(R.id.workorder_room_no);
        newWorkAttachment = (ImageButton) findViewById(R.id.newWorkAttachment);
        newWorkLinearParent = (LinearLayout) findViewById(R.id.newWorkLinearparent);
        floorPlan = (TextView) findViewById(R.id.workorder_floorplan);
        floorPlan.setOnClickListener(this);
        newWorkLinearParent.setOnClickListener(this);
        newWorkRoomnoEdit.setOnClickListener(this);
        // The room number field starts non-focusable so it does not take focus when the screen
        // opens. Touching it makes it focusable in touch mode, and the listener returns false so
        // normal touch handling still runs.
        newWorkRoomnoEdit.clearFocus();
        newWorkRoomnoEdit.setFocusable(false);
        newWorkRoomnoEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                newWorkRoomnoEdit.setFocusableInTouchMode(true);
                return false;
            }
        });
        // The Done key hides the keyboard and consumes the action; other editor actions fall
        // through to the default handling.
        newWorkRoomnoEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });

        selectTaskBtn = (TextView) findViewById(R.id.workorder_taskType);
        selectTaskBtn.setOnClickListener(this);

        // One shared progress dialog for the screen; closeDialog dismisses it after an update
        // succeeds or any request fails.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.alert_wait));

        newAssignedToTxt = (TextView) findViewById(R.id.workorder_assignto);

        closeWorkOrder = (TextView) findViewById(R.id.closeWorkOrder);

        prioritySpinner = (Spinner) findViewById(R.id.workorder_priority);
        newWorkDeadlineTxt = (TextView) findViewById(R.id.workorder_deadline);
        locationSpinner = (Spinner) findViewById(R.id.workorder_location);
        statusSpinner = (Spinner) findViewById(R.id.workorder_status);

        newWorkAttachment.setOnClickListener(this);
        newWorkDeadlineTxt.setOnClickListener(this);
        newAssignedToTxt.setOnClickListener(this);
        closeWorkOrder.setOnClickListener(this);
        // isEdit defaults to true when the extra is absent.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("isEdit")) {
            isEditAndPermit = getIntent().getExtras().getBoolean("isEdit");
        }

        // Records that the delete key was pressed in the comment box; returning false lets the
        // text field still handle the key.
        newWorkEditComment.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == android.view.KeyEvent.KEYCODE_DEL)
                    isDelete = true;
                return false;
            }
        });

        // Matches the save and post controls and the input fields to the edit permission.
        // Assigning, the deadline, the task type and the floor plan are not disabled here; their
        // click handlers check isEditAndPermit instead.
        if (isEditAndPermit) {
            (findViewById(R.id.new_work_savebtn)).setVisibility(View.VISIBLE);
            (findViewById(R.id.postRelative)).setVisibility(View.VISIBLE);
            newWorkRoomnoEdit.setEnabled(true);
            prioritySpinner.setEnabled(true);
            statusSpinner.setEnabled(true);
            locationSpinner.setEnabled(true);
            isEditAndPermit = true;
        } else {
            (findViewById(R.id.new_work_savebtn)).setVisibility(View.INVISIBLE);
            (findViewById(R.id.postRelative)).setVisibility(View.GONE);
            newWorkRoomnoEdit.setEnabled(false);
            prioritySpinner.setEnabled(false);
            statusSpinner.setEnabled(false);
            locationSpinner.setEnabled(false);
            isEditAndPermit = false;
        }
        // Touching a spinner hides the keyboard first; returning false lets the spinner open as
        // usual.
        prioritySpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideKeyboard();
                return false;
            }
        });


        locationSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideKeyboard();
                return false;
            }
        });
        statusSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideKeyboard();
                return false;
            }
        });

    }

    /**
     * Show list from DB
     */
    private void showSpinnerList() {

        // Loads task types, priorities, statuses, locations and floor plans from the local
        // database and binds the priority, status and location spinners. Status and location use
        // string lists with a placeholder at 0, so their pojo lists are read at position minus
        // one. Session defaults apply only while no order is loaded.
        hfdTaskTypePojoList = HFDTaskTypeDBController.getInstance().getAllTasktype(this);

        // The list is rebuilt on every load so the placeholder and priorities are not appended twice
        hfdPriorityPojoList.clear();
        HFDPriorityPojo hfdPriorityPojo = new HFDPriorityPojo("", "", " ", "", "", "", "", "", "", "");
        hfdPriorityPojoList.add(hfdPriorityPojo);
        hfdPriorityPojoList.addAll(HFDPriorityDBController.getInstance().getAllPriority(this));
        HFDPrioritySpinnerAdapter hfdPrioritySpinnerAdapter = new HFDPrioritySpinnerAdapter(this, R.layout.simple_spinner_selected_item, hfdPriorityPojoList);
        prioritySpinner.setAdapter(hfdPrioritySpinnerAdapter);

        if (hfdViewWorkorderPojo == null) {
            // The default priority is matched by id. The loop counts positions including the
            // placeholder, so a match at list index 2 selects spinner position 2; with no match
            // the placeholder stays selected.
            if(HFDSession.getInstance(this).getString("hfd_default_priority_id") != null && HFDSession.getInstance(this).getString("hfd_default_priority_id").trim().length() > 0) {
                int defaultPriorityIndex = 0;
                for (HFDPriorityPojo hfdPriorityPojo1 : hfdPriorityPojoList) {
                    if (hfdPriorityPojo1.getPriority_id().equalsIgnoreCase(HFDSession.getInstance(this).getString("hfd_default_priority_id"))) {
                        prioritySpinner.setSelection(defaultPriorityIndex);
                        break;
                    } else
                        defaultPriorityIndex = defaultPriorityIndex + 1;
                }
            }
        }
        prioritySpinner.setOnItemSelectedListener(this);
        // In Spanish locale the status shows name_es when it is set and falls back to name; the
        // location names below follow the same rule.
        hfdStatusPojoList = HFDStatusDBController.getInstance().getAllStatus(this);
        List<String> statusList = new ArrayList<>();
        int i;
        statusList.add(" ");
        for (i = 0; i < hfdStatusPojoList.size(); i++) {
            if (HFDSession.getInstance(this).getString("locale").equalsIgnoreCase("es")) {
                if (hfdStatusPojoList.get(i).getName_es() != null && !hfdStatusPojoList.get(i).getName_es().isEmpty())
                    statusList.add(hfdStatusPojoList.get(i).getName_es());
                else
                    statusList.add(hfdStatusPojoList.get(i).getName());
            } else {
                statusList.add(hfdStatusPojoList.get(i).getName());
            }
        }

        setUpSpinnerValues(statusList, statusSpinner);

        // The default status is matched by name, ignoring case, against the displayed text, which
        // in Spanish locale is name_es where set. The counter includes the placeholder, so it is
        // already a spinner position.
        if (hfdViewWorkorderPojo == null) {
            if(HFDSession.getInstance(this).getString("hfd_default_status_name") != null && HFDSession.getInstance(this).getString("hfd_default_status_name").trim().length() > 0) {
                int defaultStatusIndex = 0;
                for (String name : statusList) {
                    if (name.equalsIgnoreCase(HFDSession.getInstance(this).getString("hfd_default_status_name"))) {
                        statusSpinner.setSelection(defaultStatusIndex);
                        break;
                    } else
                        defaultStatusIndex = defaultStatusIndex + 1;
                }
            }
        }

        hfdHotelAreaPojoList = HFDHotelAreaDBController.getInstance().getAllHotelArea(this);
        List<String> hotelAreaList = new ArrayList<>();
        hotelAreaList.add(getString(R.string.location));
        for (i = 0; i < hfdHotelAreaPojoList.size(); i++) {
            if (HFDSession.getInstance(this).getString("locale").equalsIgnoreCase("es")) {
                if(hfdHotelAreaPojoList.get(i).getName_es() != null && !hfdHotelAreaPojoList.get(i).getName_es().isEmpty())
                    hotelAreaList.add(hfdHotelAreaPojoList.get(i).getName_es());
                else
                    hotelAreaList.add(hfdHotelAreaPojoList.get(i).getName());
            } else {
                hotelAreaList.add(hfdHotelAreaPojoList.get(i).getName());
            }
        }
        hfdFloorPlanPojoList = HFDFloorPlanDBController.getInstance().getAllFloorPlans(this);
        setUpSpinnerValues(hotelAreaList, locationSpinner);
        // Listeners are attached once the lists are bound; onItemSelected copies the ids for the
        // selected rows.
        locationSpinner.setOnItemSelectedListener(this);
        statusSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Binds a list of display strings to a spinner, with one layout for the closed spinner and the
     * platform layout for its drop-down rows.
     */
    private void setUpSpinnerValues(List<String> dataList, Spinner spinner) {
        ArrayAdapter<String> statusAdapter = new ArrayAdapter<String>(this, R.layout.spinner_selected_item, dataList);
        statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(statusAdapter);
    }

    /**
     * Handles every clickable view of the form by its id. Most actions do nothing when editing is
     * not permitted; posting a comment and adding an attachment are also open to staff.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.new_work_back) {
            hideKeyboard();
            passIntentBack();
        } else if (view.getId() == R.id.new_work_postbtn) {
            // Posting needs non-blank text of at least three characters after trimming, and no
            // identical text posted within the last two minutes. The new comment gets comment_id
            // 0, which marks it for sending on Save, edit status 1 so it can be deleted, and times
            // from the server-seeded clock.
            if (isEditAndPermit || role == RoleName.STAFF) {
                hideKeyboard();
                if (newWorkEditComment.getText().toString().trim().length() > 0) {
                    if(newWorkEditComment.getText().toString().trim().length() >= 3) {
                        // checkDuplicate reports through duplicatereturnValue rather than a return
                        // value, so the field must be read right after this call.
                        checkDuplicate(newWorkEditComment.getText().toString().trim());
                        if(duplicatereturnValue) {
                            HFDMessageListPojo tempMessageList = new HFDMessageListPojo();
                            tempMessageList.setNotes(newWorkEditComment.getText().toString().trim());
                            tempMessageList.setFiles(currentCommentFiles);
                            tempMessageList.setUser_photo(HFDSession.getInstance(this).getString("hfd_user_image_url"));
                            tempMessageList.setComment_id("0");
                            tempMessageList.setCreatedDate(mLocaltime);
                            tempMessageList.setDisplayDate(HFDUtils.getInstance().getCurrentDateWithAMPMForMessage());
                            tempMessageList.setPostedDate(formatedconverteddate);
                            tempMessageList.setComment_edit_status("1");

                            hfdMessageListPojoArrayList.add(tempMessageList);
                            newWorkEditComment.setText("");
                            hfdMessageListAdapter.notifyDataSetChanged();
                            // A new list, not clear(), because the posted comment still references
                            // the old list as its files; the camera icon then returns to its
                            // unselected state.
                            currentCommentFiles = new ArrayList<>();
                            showSelectedIcons();
                            if (hfdMessageListPojoArrayList.size() == 0)
                                nodata.setVisibility(View.VISIBLE);
                            else
                                nodata.setVisibility(View.GONE);
                        } else {
                            HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.duplicate_comment), this, this);
                        }
                    }else {
                        hideKeyboard();
                        HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.message_limit), this, this);
                    }
                    showSelectedIcons();

                } else {
                    hideKeyboard();
                    HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.message_empty), this, this);
                }
            }
        } else if (view.getId() == R.id.new_work_savebtn) {
            // Checks fields in a fixed order and shows only the first failure: task type,
            // assignee, location or room number (either one is enough), priority, status, and at
            // least one comment. The task and assignee texts also fail while they still show the
            // select prompt.
            hideKeyboard();
            if (selectTaskBtn.getText().toString().trim().length() == 0 ||
                    selectTaskBtn.getText().equals(getResources().getString(R.string.select)))
                HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.select_task_empty), this, this);
            else if (newAssignedToTxt.getText().toString().trim().length() == 0 ||
                    newAssignedToTxt.getText().equals(getResources().getString(R.string.select)))
                HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.assign_not_empty), this, this);
            else if (locationSpinner.getSelectedItemPosition() == 0 && newWorkRoomnoEdit.getText().toString().trim().length() == 0)
                HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.location_empty), this, this);
            else if (prioritySpinner.getSelectedItemPosition() == 0)
                HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.priority_empty), this, this);
            else if (statusSpinner.getSelectedItemPosition() == 0)
                HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.status_empty), this, this);
            else if (hfdMessageListPojoArrayList.size() == 0)
                HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.message_not_empty), this, this);
            else {
                // Save is disabled while the request runs so a second tap cannot send the order
                // twice; onErrorResponse and the failure paths in SendRequestData enable it again.
                findViewById(R.id.new_work_savebtn).setEnabled(false);
                SendRequestData();
            }
        } else if (view.getId() == R.id.workorder_deadline) {
            if (isEditAndPermit) {
                hideKeyboard();
                showDatePickerDialog();
            }
        } else if (view.getId() == R.id.workorder_assignto) {
            if (isEditAndPermit) {
                hideKeyboard();

                // The assign fragment gets the current assignType and reports back through
                // onAssignToData, which then reads the chosen names and ids from the session.
                HFDAssignedToFragment assignedToFragment = new HFDAssignedToFragment();

                assignedToFragment.setSingleSelection(false);
                assignedToFragment.setAssignToInterface(this);
                Bundle bundle = new Bundle();
                bundle.putInt("assignType", assignedType);
                assignedToFragment.setArguments(bundle);
                assignedToFragment.show(getFragmentManager(), "Assigned Staff");
            }
        } else if (view.getId() == R.id.newWorkAttachment) {
            if (isEditAndPermit || role == RoleName.STAFF) {
                hideKeyboard();
                // The attachment screen gets the pending files serialized inside a message pojo,
                // together with the remaining file count; its result replaces currentCommentFiles.
                Intent addPhotosIntent = new Intent(this, HFDAddPhotosActivity.class);
                addPhotosIntent.putExtra("attachment", BOTH_IMAGE_AND_PDF);
                HFDMessageListPojo hfdMessageListPojo = new HFDMessageListPojo();
                hfdMessageListPojo.setFiles(currentCommentFiles);
                addPhotosIntent.putExtra("filesData", hfdMessageListPojo.serialize());
                addPhotosIntent.putExtra("remainingCount", totalFilesCount);
                startActivityForResult(addPhotosIntent, ADD_PHOTO_INTENT);
            }
        } else if (view.getId() == R.id.newWorkLinearparent) {
            if (isEditAndPermit) {
                hideKeyboard();
                HFDUtils.getInstance().hideKeyBoard(this, newWorkLinearParent);
            }
        } else if (view.getId() == R.id.workorder_taskType) {
            if (isEditAndPermit) {
                hideKeyboard();
                Intent taskintent = new Intent(HFDNewWorkorderActivity.this, HFDTasktypesGridActivity.class);
                startActivityForResult(taskintent, TASK_TYPE);
            }
        } else if (view.getId() == R.id.workorder_floorplan) {
            if (isEditAndPermit) {
                // A marked plan opens straight into the plan view with its marker; otherwise the
                // plan list opens. Both paths first store the current floorplanId in the session
                // as selectedFloorPlanId.
                if (floorPlan.getText().equals(getString(R.string.marked))) {
                    hideKeyboard();
                    HFDSession.getInstance(this).putString("selectedFloorPlanId", floorplanId);
                    int i = 0;
                    String markerLocation = "";
                    // Flags the plan whose id matches and records its index. If no id matches,
                    // selectedPosition keeps its earlier value, which starts at 0, every plan is
                    // unflagged, and markerLocation stays empty.
                    for (i = 0; i < hfdFloorPlanPojoList.size(); i++) {
                        if (hfdFloorPlanPojoList.get(i).getFloor_plan_id().equalsIgnoreCase((HFDSession.getInstance(this).getString("selectedFloorPlanId")))) {
                            hfdFloorPlanPojoList.get(i).setIsFloorSelected(true);
                            selectedPosition = i;
                        } else {
                            hfdFloorPlanPojoList.get(i).setIsFloorSelected(false);
                        }
                        if (hfdFloorPlanPojoList.get(selectedPosition).isFloorSelected())
                            markerLocation = floorPlanLocations;
                    }
                    HFDFloorPlanPojo tempDate = hfdFloorPlanPojoList.get(selectedPosition);
                    Intent openFloorPlan = new Intent(HFDNewWorkorderActivity.this, HFDFloorPlanActivity.class);
                    openFloorPlan.putExtra("floorPlanURL", tempDate.getImage());
                    openFloorPlan.putExtra("floorPlanName", tempDate.getName());
                    openFloorPlan.putExtra("floorPlanNameEs", tempDate.getName_es());
                    openFloorPlan.putExtra("floorPlanId", tempDate.getFloor_plan_id());
                    openFloorPlan.putExtra("MarkerData", markerLocation);
                    startActivityForResult(openFloorPlan, FLOOR_PLAN);
                } else {
                    hideKeyboard();
                    HFDSession.getInstance(this).putString("selectedFloorPlanId", floorplanId);
                    Intent workOrderFloorPlan = new Intent(HFDNewWorkorderActivity.this, HFDWorkOrderFloorPlanListActivity.class);
                    workOrderFloorPlan.putExtra("floorplan_location", floorPlanLocations);
                    startActivityForResult(workOrderFloorPlan, FLOOR_PLAN);
                }
            }
        } else if (view.getId() == R.id.workorder_room_no) {
            // Tapping the room number shows the cursor and asks the input method to open the
            // keyboard for that field.
            if (isEditAndPermit) {
                newWorkRoomnoEdit.setCursorVisible(true);
                InputMethodManager inputMgr = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
                inputMgr.showSoftInput(newWorkRoomnoEdit, 0);
            }
        } else if (view.getId() == R.id.closeWorkOrder) {
            // Closing or reopening the order always goes through the confirmation dialog first.
            if (isEditAndPermit)
                showCloseConfirmationAlert();
        }
    }

    private void testMethod(String mServerTime) {
        for(HFDMessageListPojo msgPojo : hfdMessageListPojoArrayList) {
            HFDLog.d(TAG+"Updated", msgPojo.getUpdated_date() + "");

            HFDLog.d(TAG+"Current", mServerTime + "");
            try {
                SimpleDateFormat sdf;
                String mServerTimeFormat = "yyyy-MM-dd hh:mm:ss";
                sdf = new SimpleDateFormat(mServerTimeFormat);

                Date date1 = sdf.parse(msgPojo.getUpdated_date());
                Date date2 = sdf.parse(mServerTime);
                System.out.println(sdf.format(date1));
                System.out.println(sdf.format(date2));
                if(date1.compareTo(date2)>0){
                    System.out.println("Date1 is after Date2");
                }else if(date1.compareTo(date2)<0){
                    System.out.println("Date1 is before Date2");
                }else if(date1.compareTo(date2)==0){
                    System.out.println("Date1 is equal to Date2");
                }else{
                    System.out.println("How to get here?");
                }

            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Method to check messages
     * @param getNotes
     */
    private void checkDuplicate(String getNotes) {
        // Walks every comment. An identical note, ignoring case, whose time is less than 120000 ms
        // (two minutes) before the clock time sets the flag false and stops. Any other comment
        // sets it true, and an empty list gives true. Example: the same text at 10:00 AM with the
        // clock at 10:01 AM gives 60000 ms and is rejected; at 10:03 AM it gives 180000 ms and is
        // accepted.
        if(hfdMessageListPojoArrayList.size()>0) {
            for(int i=0; i<hfdMessageListPojoArrayList.size();i++) {
                if (getNotes.equalsIgnoreCase(hfdMessageListPojoArrayList.get(i).getNotes())){
                    HFDLog.d(TAG + "Same", getNotes + "\n" + hfdMessageListPojoArrayList.get(i).getNotes()+mLocaltime);
                    Date messageDate = null;
                    try {
                        if(hfdMessageListPojoArrayList.get(i).getUpdated_date()!=null) {
                            HFDLog.d(TAG + ": getUpdated_String", hfdMessageListPojoArrayList.get(i).getUpdated_date() + "");
                            // A comment's time is its updated_date converted by localTime when
                            // present, else its created date parsed with formatcreated; a parse
                            // failure leaves messageDate null.
                            messageDate=HFDUtils.getInstance().localTime(hfdMessageListPojoArrayList.get(i).getUpdated_date());
                            HFDLog.d(TAG + ": getUpdated_date",messageDate + "");

                        }else {
                            messageDate = formatcreated.parse(hfdMessageListPojoArrayList.get(i).getCreatedDate());
                            HFDLog.d(TAG, "getCreatedDate" + messageDate);
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The comparison uses the clock kept by onCountDown, seeded from the server's
                    // time, or from the device's if that failed.
                    Date serverDateObj =getDateServer(mLocaltime);
                    HFDLog.d(TAG, serverDateObj + "");
                    HFDLog.d(TAG, messageDate + "");
                    // A missing date on either side lets the comment through, including before the
                    // first clock tick when mLocaltime holds no parseable time. A message time
                    // later than the clock gives a negative difference and also counts as a
                    // duplicate.
                    if(serverDateObj != null && messageDate != null && (serverDateObj.getTime()-messageDate.getTime())<120000 ) {
                        duplicatereturnValue=false;
                        HFDLog.d(TAG,""+duplicatereturnValue);
                    return;
                    }else {
                        duplicatereturnValue=true;
                         HFDLog.d(TAG,""+duplicatereturnValue);
                        HFDLog.d(TAG + "duplicatereturnValue:", duplicatereturnValue+"");
                    }

                } else {
                    HFDLog.d(TAG + "Diffe", getNotes + "\n" + hfdMessageListPojoArrayList.get(i).getNotes());
                    duplicatereturnValue = true;
                }
            }
        }else{
            duplicatereturnValue=true;
        }

    }

    private boolean checkDuplicateEntry(String getNotes) {
        for(HFDMessageListPojo msgPojo : hfdMessageListPojoArrayList) {
            HFDLog.d(TAG, msgPojo.getUpdated_date() + "");
            if ((msgPojo.getNotes().equals(getNotes))) {
                HFDLog.d(TAG, getNotes);
                duplicatereturnValue =true;
            } else {
                duplicatereturnValue =false;
            }
        }
        return duplicatereturnValue;
    }
    private boolean getDiffernceInDate(String getUpdatedDate) {
        long difference=0;
        try {
            SimpleDateFormat localFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH);
            Calendar calendar = Calendar.getInstance();
            Date localDate = localFormat.parse(getUpdatedDate);
            calendar.setTime(localDate);
            Calendar cal2 = Calendar.getInstance();
            difference = cal2.getTimeInMillis() -calendar.getTimeInMillis();
            HFDLog.d(TAG,calendar.getTimeInMillis()+"\n"+cal2.getTimeInMillis()+"\n"+difference);
         } catch (Exception ex) {
            HFDLog.d(TAG,ex.toString());
        }
         return (difference<=2*60*1000);
        }
    private boolean getDifference(String postedDate){
        HFDLog.d(TAG,HFDUtils.getInstance().getMothDateYearFormatWithAMPM(postedDate)+"\n"+postedDate);

        String convertedDate = HFDUtils.getInstance().getMothDateYearFormatWithAMPM(postedDate);

        SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy hh:mm");
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        Date date = null;
        Date mServerDate = null;
        try {
            date = formatter.parse(convertedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            mServerDate = formatter1.parse(new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(mServerDate);
        long millis = cal2.getTimeInMillis()-cal1.getTimeInMillis();
        return millis<=2*60*1000;
    }
    /**
     * Asks for confirmation, with a close or reopen message chosen by the order's archived flag.
     * Yes flips the flag on the loaded order, records a reopen in isOpenedAgain, and clicks Save
     * so the normal validation and update run; No does nothing.
     */
    private void showCloseConfirmationAlert() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        if (hfdViewWorkorderPojo.getArchived().equalsIgnoreCase("0"))
                            hfdViewWorkorderPojo.setArchived("1");
                        else {
                            hfdViewWorkorderPojo.setArchived("0");
                            isOpenedAgain = true;
                        }
                        findViewById(R.id.new_work_savebtn).performClick();
                        // The button label is refreshed right after, from the flag as just
                        // flipped.
                        enableCloseWorkOrderBtn();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (hfdViewWorkorderPojo.getArchived().equalsIgnoreCase("0"))
            builder.setMessage(getResources().getString(R.string.alert_confirm_close_work_order)).setPositiveButton(getResources().getString(R.string.yes), dialogClickListener)
                    .setNegativeButton(getResources().getString(R.string.no), dialogClickListener).show();
        else
            builder.setMessage(getResources().getString(R.string.alert_confirm_open_work_order)).setPositiveButton(getResources().getString(R.string.yes), dialogClickListener)
                    .setNegativeButton(getResources().getString(R.string.no), dialogClickListener).show();
    }

    /**
     * Always shows the close button. With edit status 1 it is enabled and orange, labelled close
     * for an open order and open for an archived one; otherwise it is gray and disabled.
     */
    private void enableCloseWorkOrderBtn() {
        closeWorkOrder.setVisibility(View.VISIBLE);
        if (hfdViewWorkorderPojo.getWork_edit_status().equalsIgnoreCase("1")) {
            if (hfdViewWorkorderPojo.getArchived().equalsIgnoreCase("0")) {
                closeWorkOrder.setText(getResources().getString(R.string.close_work_order));
                closeWorkOrder.setBackgroundResource(R.drawable.outline_square_with_orangecolor);
                closeWorkOrder.setTextColor(getResources().getColor(R.color.white));
                closeWorkOrder.setEnabled(true);
            } else {
                closeWorkOrder.setText(getResources().getString(R.string.open_work_order));
                closeWorkOrder.setBackgroundResource(R.drawable.outline_square_with_orangecolor);
                closeWorkOrder.setTextColor(getResources().getColor(R.color.white));
                closeWorkOrder.setEnabled(true);
            }
        } else {
            closeWorkOrder.setBackgroundResource(R.drawable.outline_square_with_graycolor);
            closeWorkOrder.setEnabled(false);
            closeWorkOrder.setTextColor(getResources().getColor(R.color.black));

        }

    }

    /**
     * Opens the date picker at the date in the deadline text, read as MM/dd/yyyy, or at tomorrow
     * when the text does not split into three parts. The minimum date blocks days before today.
     */
    private void showDatePickerDialog() {

        Calendar calendar = Calendar.getInstance();
        String[] strings = newWorkDeadlineTxt.getText().toString().trim().split("/");
        if (strings.length == 3) {
            calendar.set(Calendar.MONTH, Integer.parseInt(strings[0]) - 1);
            calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(strings[1]));
            calendar.set(Calendar.YEAR, Integer.parseInt(strings[2]));
        } else
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        final DatePickerDialog dialog = new DatePickerDialog(this, this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        dialog.show();
    }

    /**
     * Stores the chosen date in deadLineCalendar, keeping its time of day, and writes it back as
     * MM/dd/yyyy; monthOfYear is zero-based, so March arrives as 2 and shows as 03.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        deadLineCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        deadLineCalendar.set(Calendar.MONTH, (monthOfYear));
        deadLineCalendar.set(Calendar.YEAR, year);
        String yearvalue = String.format("%02d",monthOfYear + 1 );
        String day = String.format("%02d",dayOfMonth);
        String status = yearvalue+'/'+day+'/'+year;
        newWorkDeadlineTxt.setText(status);
    }

    /**
     * Applies results from the picker screens by request code. A cancelled floor plan pick clears
     * the whole floor plan selection; any other cancel drops the pending attachments.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ADD_PHOTO_INTENT) {
                // fileValues holds one string per pending file, each turned into a photo pojo; the
                // new list replaces the earlier pending files entirely.
                ArrayList<String> files = data.getStringArrayListExtra("fileValues");

                totalFilesCount = data.getIntExtra("remainingCount", 0);

                currentCommentFiles = new ArrayList<>();
                for (int i = 0; i < files.size(); i++) {
                    HFDCommentsPhotosPojo hfdCommentsPhotosPojo = HFDCommentsPhotosPojo.create(files.get(i));
                    currentCommentFiles.add(hfdCommentsPhotosPojo);
                }
                showSelectedIcons();
            } else if (requestCode == EDIT_COMMENT) {
                // The edited comment replaces the one at its position, and file ids deleted in the
                // editor accumulate in deletedFiles for the next update. A position of -1 leaves
                // the list unchanged, but the compose box and pending files are reset either way.
                int getpos = data.getIntExtra("position", -1);
                if (getpos != -1) {
                    HFDMessageListPojo hfdMessageListPojos = HFDMessageListPojo.create(data.getStringExtra("CommentData"));

                    hfdMessageListPojoArrayList.set(getpos, hfdMessageListPojos);
                    hfdMessageListAdapter.notifyDataSetChanged();

                    ArrayList<String> tempList = data.getStringArrayListExtra("deletedFiles");
                    for (String s : tempList) {
                        if (!deletedFiles.contains(s))
                            deletedFiles.add(s);
                    }

                }
                currentCommentFiles = new ArrayList<>();
                newWorkEditComment.setText("");
                newWorkEditComment.clearFocus();
            } else if (requestCode == TASK_TYPE) {
                // The picked task type's id and both names are kept; the button shows name_es in
                // Spanish locale when it is set, else name.
                taskId = data.getExtras().getString("tasktypeId");
                tasktypeName = data.getExtras().getString("tasktypeName");
                tasktypeNameEs = data.getExtras().getString("tasktypeNamesp");
                if(HFDSession.getInstance(this).getString("locale").equalsIgnoreCase("es")){
                    if (tasktypeNameEs != null && !tasktypeNameEs.isEmpty())
                        selectTaskBtn.setText(tasktypeNameEs);
                    else
                        selectTaskBtn.setText(tasktypeName);
                }
                else
                    selectTaskBtn.setText(tasktypeName);
            } else if (requestCode == FLOOR_PLAN) {
                // A non-blank floorPlanId marks the plan; location carries the marker as X&Y, the
                // form that SendRequestData splits.
                floorPlanLocations = data.getExtras().getString("location");
                floorplanId = data.getExtras().getString("floorPlanId");
                floorplanName = data.getExtras().getString("floorPlanName");
                floorplanNameEs = data.getExtras().getString("floorPlanNameEs");
                if (floorplanId!=null && floorplanId.trim().length() > 0) {
                    floorPlan.setText(getString(R.string.marked));
                } else
                    floorPlan.setText(" ");
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == FLOOR_PLAN) {
                floorPlanLocations = "";
                floorplanId = "";
                floorplanName = "";
                floorplanNameEs = "";
                floorPlan.setText(" ");
            } else {
                currentCommentFiles = new ArrayList<>();
                showSelectedIcons();
            }
        }
    }

    /**
     * onAssignToData
     *
     * @param assignType =1 Group, assignType =2 Individual
     */
    @Override
    public void onAssignToData(int assignType) {
        // The selection itself arrives through the session: type 2 reads the staff name and id,
        // type 1 the department id and a name that is name_es in Spanish locale, and type 3 clears
        // the assignee. When the chosen name is empty, only the text is cleared and assignedTypeId
        // keeps its previous value.
        assignedType = assignType;
        if (assignType == 2) {
            if (!HFDSession.getInstance(this).getString("hfd_assigned_staff_name").equals("")) {
                newAssignedToTxt.setText(HFDSession.getInstance(this).getString("hfd_assigned_staff_name"));
                assignedTypeId = HFDSession.getInstance(this).getString("hfd_assigned_staff_id");
            } else
                newAssignedToTxt.setText("");
        } else if(assignType == 1) {
            if (!HFDSession.getInstance(this).getString("hfd_assigned_department_name").equals("")) {

                if(HFDSession.getInstance(this).getString("locale").equalsIgnoreCase("es")){
                    newAssignedToTxt.setText(HFDSession.getInstance(this).getString("hfd_assigned_department_name_es"));
                }
                else
                    newAssignedToTxt.setText(HFDSession.getInstance(this).getString("hfd_assigned_department_name"));

                assignedTypeId = HFDSession.getInstance(this).getString("hfd_assigned_department_id");
            } else
                newAssignedToTxt.setText("");
        }else if(assignType == 3){
            newAssignedToTxt.setText("");
            assignedTypeId = "";
        }
    }

    /**
     * Handles responses for the requests this screen sends through WebService, and processes only
     * tag 200. Add and update return to the caller with refreshData set, view fills the form, and
     * a comment delete reloads the order.
     */
    @Override
    public void onSuccessResponse(String requestName, int tagName, String result) {
        HFDLog.d(TAG,""+result);
        if (tagName == 200) {
            // The first switch maps the request name to one of the known URLs, or to the text
            // "null" for anything else; the second switch dispatches on that value.
            String url = "";
            switch (requestName) {
                case WORKORDER_ADD_URL:
                    url = WORKORDER_ADD_URL;
                    break;
                case WORKORDER_VIEW_URL:
                    url = WORKORDER_VIEW_URL;
                    break;
                case WORKORDER_UPDATE_URL:
                    url = WORKORDER_UPDATE_URL;
                    break;
                case WORKORDER_COMMENT_DELETE_URL:
                    url = WORKORDER_COMMENT_DELETE_URL;
                    break;
                case SERVER_TIME_URL:
                    url = SERVER_TIME_URL;
                    break;
                default:
                    url = "null";
                    break;
            }

            switch (url) {
                case WORKORDER_ADD_URL:
                    refreshData = true;
                    passIntentBack();
                    break;

                case WORKORDER_UPDATE_URL:
                    refreshData = true;
                    closeDialog();
                    passIntentBack();
                    break;

                // The view response carries the order under data, plus server_time and
                // image_base_url. The server time restarts the comment clock, and Gson maps the
                // order onto the pojo.
                case WORKORDER_VIEW_URL:
                    JSONObject result_obj = null;
                    try {
                        result_obj = new JSONObject(result);
                        JSONObject data_obj = result_obj.getJSONObject("data");
                        mServerTime = result_obj.getString("server_time");
                        if(mServerTime != null && !TextUtils.isEmpty(mServerTime)) {
                            mServerDate = getDate(mServerTime);
                            mCalendar = HFDUtils.getInstance().DateToCalendar(mServerDate);

                        } else {
                            HFDLog.d(TAG, "" + mServerTime);
                        }
                        onCountDown();
                        hfdViewWorkorderPojo = new Gson().fromJson(String.valueOf(data_obj), HFDViewWorkorderPojo.class);
                        hfdViewWorkorderPojo.setFiles_base_url(result_obj.getString("image_base_url"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Runs after the pojo is set, so the session default priority and status are
                    // skipped and the order's own values are selected below.
                    showSpinnerList();
                    Log.e("NewWorkOrder>>", hfdViewWorkorderPojo.getWork_edit_status());
                    // work_edit_status 1 enables the form and the save and post controls; any
                    // other value makes the screen read-only.
                    if (hfdViewWorkorderPojo.getWork_edit_status().equals("1")) {
                        (findViewById(R.id.new_work_savebtn)).setVisibility(View.VISIBLE);
                        (findViewById(R.id.postRelative)).setVisibility(View.VISIBLE);
                        newWorkRoomnoEdit.setEnabled(true);
                        prioritySpinner.setEnabled(true);
                        locationSpinner.setEnabled(true);
                        statusSpinner.setEnabled(true);
                        isEditAndPermit = true;
                    } else {
                        (findViewById(R.id.new_work_savebtn)).setVisibility(View.INVISIBLE);
                        (findViewById(R.id.postRelative)).setVisibility(View.GONE);
                        newWorkRoomnoEdit.setEnabled(false);
                        prioritySpinner.setEnabled(false);
                        locationSpinner.setEnabled(false);
                        statusSpinner.setEnabled(false);

                        isEditAndPermit = false;
                    }

                    // The deadline is shown through formatDateMonthYear and parsed back into
                    // deadLineCalendar when it has three slash-separated parts; otherwise the
                    // calendar keeps today's date.
                    newWorkDeadlineTxt.setText(HFDUtils.getInstance().formatDateMonthYear(hfdViewWorkorderPojo.getDeadline()));
                    deadLineCalendar = Calendar.getInstance();
                    if (HFDUtils.getInstance().formatDateMonthYear(hfdViewWorkorderPojo.getDeadline()).split("/").length == 3) {
                        String[] strings = HFDUtils.getInstance().formatDateMonthYear(hfdViewWorkorderPojo.getDeadline()).split("/");

                        deadLineCalendar.set(Calendar.MONTH, Integer.parseInt(strings[0]) - 1);
                        deadLineCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(strings[1]));
                        deadLineCalendar.set(Calendar.YEAR, Integer.parseInt(strings[2]));
                    }
                    newWorkRoomnoEdit.setText(hfdViewWorkorderPojo.getRoom_number());
                    newAssignedToTxt.setText(hfdViewWorkorderPojo.getAssigned_to_name());
                    // The close button is enabled here either way; enableCloseWorkOrderBtn at the
                    // end of this case sets its final label and state from the edit status and
                    // archived flag.
                    if(hfdViewWorkorderPojo.getArchived().equalsIgnoreCase("0")){
                        closeWorkOrder.setVisibility(View.VISIBLE);
                        closeWorkOrder.setEnabled(true);
                        closeWorkOrder.setText(getResources().getString(R.string.close_work_order));
                    }
                    else {
                        closeWorkOrder.setVisibility(View.VISIBLE);
                        closeWorkOrder.setEnabled(true);
                    }
                    // The order's task type is matched by id against the local list to fill taskId
                    // and both names; if no id matches, the task button keeps its current text.
                    for (int i = 0; i < hfdTaskTypePojoList.size(); i++) {
                        if (hfdTaskTypePojoList.get(i).getTask_type_id().equalsIgnoreCase(hfdViewWorkorderPojo.getTask_type_id())) {
                            taskId = hfdTaskTypePojoList.get(i).getTask_type_id();
                            tasktypeName = hfdTaskTypePojoList.get(i).getName();
                            tasktypeNameEs = hfdTaskTypePojoList.get(i).getName_es();
                            if(HFDSession.getInstance(this).getString("locale").equalsIgnoreCase("es")){
                                if (hfdTaskTypePojoList.get(i).getName_es() != null && !hfdTaskTypePojoList.get(i).getName_es().isEmpty())
                                    selectTaskBtn.setText(hfdTaskTypePojoList.get(i).getName_es());
                                else
                                    selectTaskBtn.setText(hfdTaskTypePojoList.get(i).getName());
                            }
                            else{
                                selectTaskBtn.setText(hfdTaskTypePojoList.get(i).getName());
                            }
                            break;
                        }
                    }

                    // Priority positions equal list indexes because the placeholder pojo sits at
                    // index 0. Location and status add 1 for their placeholder, so an order status
                    // at list index 2 selects spinner position 3.
                    for (int i = 0; i < hfdPriorityPojoList.size(); i++) {

                        if (hfdPriorityPojoList.get(i).getPriority_id().equalsIgnoreCase(hfdViewWorkorderPojo.getPriority_id())) {
                            prioritySpinner.setSelection(i);
                            break;
                        }
                    }
                    for (int i = 0; i < hfdHotelAreaPojoList.size(); i++) {
                        if (hfdHotelAreaPojoList.get(i).getHotel_area_id().equalsIgnoreCase(hfdViewWorkorderPojo.getHotel_area_id())) {
                            locationSpinner.setSelection(i + 1);
                            break;
                        }
                    }
                    for (int i = 0; i < hfdStatusPojoList.size(); i++) {
                        if (hfdStatusPojoList.get(i).getStatus_id().equalsIgnoreCase(hfdViewWorkorderPojo.getStatus_id())) {
                            statusSpinner.setSelection(i + 1);
                            break;
                        }
                    }

                    // Assign type 1 stores the department in the session and clears the staff
                    // entries; any other value is treated as individual staff. This keeps the
                    // session in step with the loaded assignee for onAssignToData.
                    if (hfdViewWorkorderPojo.getAssign_type().equalsIgnoreCase("1")) {
                        HFDSession.getInstance(this).removeValues("hfd_assigned_staff_id");
                        HFDSession.getInstance(this).removeValues("hfd_assigned_staff_name");
                        HFDSession.getInstance(this).putString("hfd_assigned_department_name", hfdViewWorkorderPojo.getAssigned_to_name());
                        HFDSession.getInstance(this).putString("hfd_assigned_department_id", hfdViewWorkorderPojo.getAssigned_to());

                        assignedType = 1;
                        assignedTypeId = hfdViewWorkorderPojo.getAssigned_to();
                        newAssignedToTxt.setText(hfdViewWorkorderPojo.getAssigned_to_name());

                    } else {
                        assignedType = 2;
                        assignedTypeId =  hfdViewWorkorderPojo.getAssigned_to();
                        newAssignedToTxt.setText(hfdViewWorkorderPojo.getAssigned_to_name());

                        HFDSession.getInstance(this).removeValues("hfd_assigned_department_id");
                        HFDSession.getInstance(this).removeValues("hfd_assigned_department_name");
                        HFDSession.getInstance(this).putString("hfd_assigned_staff_name",hfdViewWorkorderPojo.getAssigned_to_name());
                        HFDSession.getInstance(this).putString("hfd_assigned_staff_id",hfdViewWorkorderPojo.getAssigned_to());
                    }


                    // A non-blank floor plan id marks the plan and rebuilds the marker as X&Y from
                    // the two map coordinates; otherwise the floor plan text is blanked.
                    if (hfdViewWorkorderPojo.getFloor_plan_id() != null && hfdViewWorkorderPojo.getFloor_plan_id().trim().length() > 0) {
                        HFDSession.getInstance(this).putString("selectedFloorPlanId", hfdViewWorkorderPojo.getFloor_plan_id());
                        floorPlan.setText(getString(R.string.marked));
                        floorplanId = hfdViewWorkorderPojo.getFloor_plan_id();
                        floorplanName = hfdViewWorkorderPojo.getFloor_plan_name();
                        floorplanNameEs = hfdViewWorkorderPojo.getFloor_plan_nameEs();
                        floorPlanLocations = hfdViewWorkorderPojo.getMaplocation_X() + "&" + hfdViewWorkorderPojo.getMaplocation_Y();

                    } else {
                        floorPlan.setText(" ");
                    }

                    // The comment list reference changes here, so a new adapter is bound; the
                    // swipe callback and the click handlers read the field and therefore see the
                    // new list.
                    hfdMessageListPojoArrayList = hfdViewWorkorderPojo.getComment();

                    hfdMessageListAdapter = new HFDMessageListAdapter(HFDNewWorkorderActivity.this, hfdMessageListPojoArrayList, HFDNewWorkorderActivity.this);
                    notesRecyclerListView.setAdapter(hfdMessageListAdapter);
                    HFDLog.d(TAG,""+mServerTime);
                    if (hfdMessageListPojoArrayList.size() == 0)
                        nodata.setVisibility(View.VISIBLE);
                    else
                        nodata.setVisibility(View.GONE);

                    enableCloseWorkOrderBtn();
                    break;

                // After a comment is deleted on the server, the whole order is fetched again to
                // refresh the list.
                case WORKORDER_COMMENT_DELETE_URL:
                    GetWorkOrderInfo();
                    break;

                case SERVER_TIME_URL:
                    HFDLog.d(TAG,""+result);
                    break;

                default:
                    break;
            }

            // Runs for every 200 response, refreshing the attachment icon and repeating the staff
            // override after the view case changed visibility.
            showSelectedIcons();
            if (role == RoleName.STAFF) {
                (findViewById(R.id.postRelative)).setVisibility(View.VISIBLE);
                (findViewById(R.id.new_work_savebtn)).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Advances the server-based clock by one second per tick and restarts itself every two minutes.
     */
    private void onCountDown() {
        // Any running timer is cancelled first; otherwise each restart would add another timer and
        // the clock would gain more than one second per second.
        if (mCountDowntimer != null)
            mCountDowntimer.cancel();
        // A two-minute timer ticking every second; onFinish starts a fresh one, so the clock keeps
        // running until the activity is destroyed.
        mCountDowntimer = new CountDownTimer(2*60*1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks before a clock exists are skipped, so mLocaltime stays empty until the
                // server time or the error fallback sets mCalendar.
                if (mCalendar == null)
                    return;
                mCalendar.add(Calendar.SECOND, 1);
                convertedDate = mCalendar.getTime();
                // Each tick produces two forms of the same time: mLocaltime for display and
                // duplicate checks, and formatedconverteddate as yyyy-MM-dd HH:mm:ss for
                // posted_date.
                mLocaltime = HFDUtils.getInstance().getMothDateYearFormatWithAMPM(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(convertedDate));
                formatedconverteddate =formatterhyphen.format(convertedDate);
            }

            @Override
            public void onFinish() {
                onCountDown();
            }
        }.start();
        countdownflag = true;

    }

    /**
     * Any failed request re-enables post and save, closes the progress dialog and hands the tag
     * and message to the shared error handler.
     */
    @Override
    public void onErrorResponse(String requestName, int tagName, String error) {
        findViewById(R.id.new_work_postbtn).setEnabled(true);
        findViewById(R.id.new_work_savebtn).setEnabled(true);
        closeDialog();
        Log.e("Error msg", "<<<<<<<<<<<<<<<<<<<<" + error);
        HFDServiceErrorHandler.getInstance().errorHandler(this, tagName, error);
    }

    private void closeDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Returns RESULT_OK with refreshData so the caller can decide whether to reload, then finishes
     * with a slide-out animation.
     */
    private void passIntentBack() {
        Intent broadcastIntent = new Intent();
        broadcastIntent.putExtra("refreshData", refreshData);
        setResult(Activity.RESULT_OK, broadcastIntent);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Requests one order by selectedWorkID, with the user, hotel group and hotel ids from the
     * session, wrapped as a JSON string under data. Without a connection it only logs, and the
     * form stays unfilled.
     */
    private void GetWorkOrderInfo() {
        if (HFDUtils.getInstance().isInternetReachable(this)) {
            JSONObject paramObj = new JSONObject();
            try {
                paramObj.put("current_user_id", HFDSession.getInstance(this).getString("current_user_id"));
                paramObj.put("hotel_group_id", HFDSession.getInstance(this).getString("hotel_group_id"));
                paramObj.put("hotel_id", HFDSession.getInstance(this).getString("hotel_id"));
                paramObj.put("work_order_id", selectedWorkID);
                Log.v("request ", paramObj.toString());
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("data", paramObj.toString());
                WebService.getInstance(this).doMultipartObjectRequestWithPOST(this, WORKORDER_VIEW_URL, WORKORDER_VIEW_URL, params, this, true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.v("no internet", "no internet connection");
        }
    }
    /**
     * Starts the comment clock for a new order. Without a connection nothing is requested and no
     * clock runs, so duplicate checks let every comment through and new comments get empty times.
     */
    private void GetServerTimeStamp() {
        if (HFDUtils.getInstance().isInternetReachable(this)) {
            // The server time is fetched with Volley directly. On a failed request the comment
            // clock starts from the device's time.
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    SERVER_TIME_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                                HFDLog.d(TAG,""+response);
                            try {
                                // server_time is parsed as yyyy-MM-dd HH:mm:ss into mCalendar. If
                                // the key is absent, the JSONException skips onCountDown and no
                                // clock runs.
                                JSONObject json = new JSONObject(response);
                                mServerTime = json.getString("server_time");
                                HFDLog.d(TAG, mServerTime);
                                if(mServerTime != null && !TextUtils.isEmpty(mServerTime)) {
                                    mServerDate = getDate(mServerTime);
                                    mCalendar = HFDUtils.getInstance().DateToCalendar(mServerDate);

                                } else {
                                    HFDLog.d(TAG, "" + mServerTime);
                                }
                                onCountDown();
                            } catch (JSONException e) {
                                HFDLog.d(TAG,e.toString());
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Without the server's time the clock starts from the device's time,
                            // in UTC as the server sends it.
                            mCalendar = Calendar.getInstance();
                            mCalendar.add(Calendar.MILLISECOND, -mCalendar.getTimeZone().getOffset(mCalendar.getTimeInMillis()));
                            onCountDown();
                        }
                    });
            RequestQueue requestQueue = HFDApplication.getInstance().getRequestQueue();
            requestQueue.add(stringRequest);
        } else {
            Log.v("no internet", "no internet connection");
        }
    }

    /**
     * Builds the add or update request from the form: ids from the session and pickers, the
     * deadline converted to UTC, location and floor plan, assignee, archived state, and unsaved or
     * edited comments with their new files as multipart parts. An existing order goes to the
     * update URL, a new one to the add URL.
     */
    private void SendRequestData() {
        if (HFDUtils.getInstance().isInternetReachable(this)) {
            try {
                JSONObject paramObj = new JSONObject();
                paramObj.put("hotel_group_id", HFDSession.getInstance(this).getString("hotel_group_id"));
                paramObj.put("current_user_id", HFDSession.getInstance(this).getString("current_user_id"));
                paramObj.put("hotel_id", HFDSession.getInstance(this).getString("hotel_id"));
                paramObj.put("task_type_id", taskId);
                paramObj.put("priority_id", priorityId);
                paramObj.put("status_id", statusId);
                // The month is zero-padded, but the day and the time parts below are not, so day 5
                // becomes -5 and 9:05 becomes 9:5:0; getDate's parser still reads these forms.
                String date = deadLineCalendar.get(Calendar.YEAR) + "-" + String.format("%02d", (deadLineCalendar.get(Calendar.MONTH) + 1)) + "-" + deadLineCalendar.get(Calendar.DAY_OF_MONTH);
                Calendar simpleCalendar = Calendar.getInstance();
                // When the deadline falls on today's date, the current time of day is
                // appended. Any other deadline is sent as midnight.
                if (simpleCalendar.get(Calendar.YEAR) == deadLineCalendar.get(Calendar.YEAR)
                        && simpleCalendar.get(Calendar.DAY_OF_YEAR) == deadLineCalendar.get(Calendar.DAY_OF_YEAR))
                    date = date + " " + simpleCalendar.get(Calendar.HOUR_OF_DAY) + ":" + simpleCalendar.get(Calendar.MINUTE) + ":" + simpleCalendar.get(Calendar.SECOND);
                else
                    date = date + " 00:00:00";
                // The local wall-clock deadline becomes a Date, and getSleepingTimes turns it into
                // the UTC text sent as deadline.
                Date date_value = getDate(date);

                String deadlineDate =getSleepingTimes(date_value);
                paramObj.put("deadline", deadlineDate);
                paramObj.put("hotel_area_id", hotelAreaId);
                // floor_plan_id is sent whenever it is not null, so a cleared selection sends an
                // empty id; the marker is sent only when the location splits into exactly two
                // parts.
                if (floorplanId != null) {
                    paramObj.put("floor_plan_id", floorplanId);
                }
                if(floorPlanLocations != null && floorPlanLocations.split("&").length == 2){
                    paramObj.put("maplocation_X", floorPlanLocations.split("&")[0]);
                    paramObj.put("maplocation_Y", floorPlanLocations.split("&")[1]);

                }
                paramObj.put("archived", archived);
                paramObj.put("room_number", newWorkRoomnoEdit.getText().toString());
                paramObj.put("assign_type", assignedType);
                paramObj.put("assign_to", assignedTypeId);

                JSONArray commentArray = new JSONArray();
                List<String> objectFilesKey = new ArrayList<String>();
                List<File> files = new ArrayList<File>();
                int commentIndex = 0;
                // Only comments with id 0 (posted here) or flagged as edited are sent, numbered by
                // dummycommentId in sending order. New files, those with file_id 0, become parts
                // keyed files[comment][file]. Example: an unchanged saved comment, then a new one
                // with two new files, then an edited one with one new file gives files[0][0],
                // files[0][1] and files[1][0].
                for (int i = 0; i < hfdMessageListPojoArrayList.size(); i++) {
                    HFDMessageListPojo hfdMessageListPojo = hfdMessageListPojoArrayList.get(i);
                    if (hfdMessageListPojo.getComment_id().equalsIgnoreCase("0")
                            || hfdMessageListPojo.isEdited()) {
                        JSONObject jsonObject = new JSONObject();
                        if (!hfdMessageListPojo.isEdited()) {
                            jsonObject.put("dummycommentId", commentIndex);
                            jsonObject.put("comment", hfdMessageListPojo.getNotes());
                            jsonObject.put("comment_id", "0");
                        } else {
                            jsonObject.put("dummycommentId", commentIndex);
                            jsonObject.put("comment", hfdMessageListPojo.getNotes());
                            jsonObject.put("comment_id", hfdMessageListPojo.getComment_id());
                        }
                        jsonObject.put("posted_date",hfdMessageListPojo.getPostedDate());
                        int fileIndex = 0;
                        for (int j = 0; j < hfdMessageListPojo.getFiles().size(); j++) {
                            if (hfdMessageListPojo.getFiles().get(j).getFile_id().equalsIgnoreCase("0")) {

                                objectFilesKey.add("files[" + Integer.toString(commentIndex) + "]" + "[" + Integer.toString(fileIndex++) + "]");
                                files.add(new File(HFDUtils.getInstance().getPath(this, Uri.parse(hfdMessageListPojo.getFiles().get(j).getFile()))));
                            }
                        }
                        commentArray.put(jsonObject);
                        ++commentIndex;
                    }
                }
                // For an existing order, archived keeps the order's flag when the status is
                // unchanged or the chosen status is the session's completed status, and is 0
                // otherwise; a reopen forces 0. Example: closing sets the flag to 1, and with the
                // status unchanged the request sends 1.
                if (hfdViewWorkorderPojo != null) {
                    paramObj.put("work_order_id", hfdViewWorkorderPojo.getWork_order_id());
                    // The status position is at least 1 here because Save rejects the placeholder,
                    // so position minus one is a valid list index.
                    if (hfdViewWorkorderPojo.getStatus_id().equalsIgnoreCase(hfdStatusPojoList.get(statusSpinner.getSelectedItemPosition() - 1).getStatus_id())||
                            hfdStatusPojoList.get(statusSpinner.getSelectedItemPosition() - 1).getStatus_id().equalsIgnoreCase(HFDSession.getInstance(this).getString("hfd_default_completed_status_id"))) {
                        paramObj.put("archived", hfdViewWorkorderPojo.getArchived());
                    } else {
                        paramObj.put("archived", "0");
                    }
                    if(isOpenedAgain)
                        paramObj.put("archived", "0");
                    if (deletedFiles.size() > 0) {
                        String imageIds = "";
                        for (String s : deletedFiles) {
                            if (imageIds.trim().length() == 0) {
                                imageIds = s;
                            } else {
                                imageIds = imageIds + "," + s;
                            }
                        }
                        paramObj.put("delete_image_id", imageIds);
                    }
                } else {
                    // A new order is created archived when its chosen status is the session's
                    // completed status.
                    if (hfdStatusPojoList.get(statusSpinner.getSelectedItemPosition() - 1).getStatus_id().equalsIgnoreCase(HFDSession.getInstance(this).getString("hfd_default_completed_status_id"))) {
                        paramObj.put("archived", "1");
                    } else {
                        paramObj.put("archived", "0");
                    }
                }

                // The message array is left out when no comment needs sending.
                if(commentArray.length()>0)
                    paramObj.put("message", commentArray);
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("data", paramObj.toString());
                // The file keys and files lists are filled in the same order, so each key names
                // its file.
                if (hfdViewWorkorderPojo != null)
                    WebService.getInstance(this).doMultipartObjectRequestWithPOST(HFDNewWorkorderActivity.this, WORKORDER_UPDATE_URL, WORKORDER_UPDATE_URL, objectFilesKey, files, params, HFDNewWorkorderActivity.this, true);
                else
                    WebService.getInstance(this).doMultipartObjectRequestWithPOST(HFDNewWorkorderActivity.this, WORKORDER_ADD_URL, WORKORDER_ADD_URL, objectFilesKey, files, params, HFDNewWorkorderActivity.this, true);


            } catch (JSONException e) {
                // On a JSON error no request goes out, so Save is enabled again.
                e.printStackTrace();
                findViewById(R.id.new_work_savebtn).setEnabled(true);
            }
        } else {
            findViewById(R.id.new_work_savebtn).setEnabled(true);
            HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.no_internet), this, this);
        }
    }



    @Override
    public void AlertButtonClick(ButtonClick buttonClick) {
        Log.v("no internet", "no internet connection");
    }

    /**
     * Undo hides the row's delete state and allows swiping again.
     */
    @Override
    public void onUndoClick(View view, int position) {
        isSwiped = false;
        hfdMessageListPojoArrayList.get(position).setEnabledDelete(false);
        hfdMessageListAdapter.notifyDataSetChanged();
    }

    /**
     * A saved comment of a loaded order is deleted on the server only when its edit status is 1;
     * otherwise the row is reset and an alert is shown. A comment not yet saved is simply removed
     * from the list. Either way swiping is allowed again.
     */
    @Override
    public void onDeleteClick(View view, int position) {
        isSwiped = false;
        if (hfdViewWorkorderPojo != null && hfdMessageListPojoArrayList.get(position).getComment_id() != null
                && !hfdMessageListPojoArrayList.get(position).getComment_id().equalsIgnoreCase("0")) {
            if(hfdMessageListPojoArrayList.get(position).getComment_edit_status().equalsIgnoreCase("1"))
                DeleteComment(hfdMessageListPojoArrayList.get(position));
            else {
                hfdMessageListPojoArrayList.get(position).setEnabledDelete(false);
                hfdMessageListAdapter.notifyDataSetChanged();
                HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.cannot_delete_comment), this, this);
            }
        } else {
            hfdMessageListPojoArrayList.remove(position);
            hfdMessageListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * actionType 0 opens the comment for editing; any other value opens it view-only. Both use the
     * EDIT_COMMENT request code, so the result replaces the comment at its position in the same
     * way.
     */
    @Override
    public void onItemClick(View view, int position, int actionType) {
        if (actionType == 0) {
            setSelectedItemForEdit(position);
        } else {
            // currentCommentFiles is pointed at the comment's own files; the result or a cancel
            // replaces it with a new empty list.
            HFDMessageListPojo selectedMessage = hfdMessageListPojoArrayList.get(position);
            currentCommentFiles = selectedMessage.getFiles();

            Intent addPhotoIntent = new Intent(HFDNewWorkorderActivity.this, HFDAddPhotosActivity.class);
            addPhotoIntent.putExtra("isEdit", false);
            addPhotoIntent.putExtra("isView", true);
            addPhotoIntent.putExtra("position", position);
            if (hfdViewWorkorderPojo != null) {
                addPhotoIntent.putExtra("workOrderId", hfdViewWorkorderPojo.getWork_order_id());
                addPhotoIntent.putExtra("fileImageUrl", hfdViewWorkorderPojo.getFiles_base_url());
            }
            addPhotoIntent.putExtra("commentData", selectedMessage.serialize());
            addPhotoIntent.putExtra("totalFilesCount", totalFilesCount);
            startActivityForResult(addPhotoIntent, EDIT_COMMENT);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * Sends the comment's id with the order and session ids; the response handler then reloads the
     * order. Without a connection it only logs.
     */
    private void DeleteComment(HFDMessageListPojo hfdMessageListPojo) {
        if (HFDUtils.getInstance().isInternetReachable(this)) {
            JSONObject paramObj = new JSONObject();
            try {
                paramObj.put("current_user_id", HFDSession.getInstance(this).getString("current_user_id"));
                paramObj.put("hotel_group_id", HFDSession.getInstance(this).getString("hotel_group_id"));
                paramObj.put("hotel_id", HFDSession.getInstance(this).getString("hotel_id"));
                paramObj.put("work_order_id", hfdViewWorkorderPojo.getWork_order_id());
                paramObj.put("workOrderCommentId", hfdMessageListPojo.getComment_id());
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("data", paramObj.toString());
                WebService.getInstance(this).doMultipartObjectRequestWithPOST(this, WORKORDER_COMMENT_DELETE_URL, WORKORDER_COMMENT_DELETE_URL, params, this, true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.v("no internet", "no internet connection");
        }
    }

    /**
     * Opens the comment editor with the serialized comment, its position, the file count, and the
     * order id and file base URL when an order is loaded; the result comes back under
     * EDIT_COMMENT.
     */
    private void setSelectedItemForEdit(int position) {
        HFDMessageListPojo selectedMessage = hfdMessageListPojoArrayList.get(position);
        currentCommentFiles = selectedMessage.getFiles();

        Intent addPhotoIntent = new Intent(HFDNewWorkorderActivity.this, HFDAddPhotosActivity.class);
        addPhotoIntent.putExtra("isEdit", true);
        addPhotoIntent.putExtra("position", position);
        if (hfdViewWorkorderPojo != null) {
            addPhotoIntent.putExtra("workOrderId", hfdViewWorkorderPojo.getWork_order_id());
            addPhotoIntent.putExtra("fileImageUrl", hfdViewWorkorderPojo.getFiles_base_url());
        }
        addPhotoIntent.putExtra("commentData", selectedMessage.serialize());
        addPhotoIntent.putExtra("totalFilesCount", totalFilesCount);
        startActivityForResult(addPhotoIntent, EDIT_COMMENT);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * The timer's anonymous callbacks hold a reference to this activity, so it is cancelled before
     * destruction to stop further ticks.
     */
    @Override
    protected void onDestroy() {
        if (mCountDowntimer != null)
            mCountDowntimer.cancel();
        super.onDestroy();
    }

    /**
     * The system back key behaves like the title bar back button, returning refreshData to the
     * caller.
     */
    @Override
    public void onBackPressed() {
        passIntentBack();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Position 0 is each spinner's placeholder and is ignored, so the previous id is kept.
     * Priority reads its list at the same position, while location and status subtract one;
     * location position 3 reads hfdHotelAreaPojoList index 2.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Spinner spinner = (Spinner) parent;
        if (position > 0) {
            if (spinner.getId() == R.id.workorder_priority) {
                priorityId = hfdPriorityPojoList.get(position).getPriority_id();
            } else if (spinner.getId() == R.id.workorder_location) {
                hotelAreaId = hfdHotelAreaPojoList.get(position - 1).getHotel_area_id();
            } else if (spinner.getId() == R.id.workorder_status) {
                statusId = hfdStatusPojoList.get(position - 1).getStatus_id();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void OnItemClick(View view, int position) {

    }

    @Override
    public void onAddClick(View view, int position, int actionType) {

    }

    @Override
    public void onOpenClick(View view, int position, int actionType) {

    }

    @Override
    public void onCloseClick(View view, int position, int actionType) {

    }

    @Override
    public void onInfoClicked(View view, int position, int actionType) {

    }

    /**
     * Hides the keyboard from both text fields, since either one may hold focus.
     */
    public void hideKeyboard() {
        HFDUtils.getInstance().hideKeyBoard(this, newWorkEditComment);
        HFDUtils.getInstance().hideKeyBoard(this, newWorkRoomnoEdit);
    }

    /**
     * The camera icon shows its selected image while there are pending attachments.
     */
    private void showSelectedIcons() {
        if (currentCommentFiles.size() > 0) {
            ((ImageButton) findViewById(R.id.newWorkAttachment)).setImageResource(R.drawable.camera_icon_select);
        } else {
            ((ImageButton) findViewById(R.id.newWorkAttachment)).setImageResource(R.drawable.camera_icon_work_order);
        }
    }
    /**
     * getDatefromString
     *
     * @param dateString
     * @return Date
     */
    private Date getDate (String dateString) {

        // Parses yyyy-MM-dd HH:mm:ss in the device's zone; a parse failure returns null.
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = dateformat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
    /**
     * Parses text in formatcreated's form, the form mLocaltime holds, and returns null when the
     * text does not parse.
     */
    private Date getDateServer (String dateString) {

        Date date = null;
        try {
            date = formatcreated.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
    /**
     * Builds the deadline string sent to the server by shifting a local wall-clock time back by
     * the device's UTC offset at that date, daylight saving included. For a device at
     * UTC+05:30 the offset is 19800000 ms, so hours = 5 and minutes = 330 - 300 = 30. Local
     * 00:00:00 then becomes 18:30:00 on the previous day. For UTC-03:30 both parts come out
     * negative (-3 and -30), so the time moves forward by 3:30.
     */
    public String getSleepingTimes(Date sleepDate) {
        Calendar calendar = Calendar.getInstance();
        // In a UTC calendar, adding hours and minutes moves the instant by exactly that amount,
        // with no local daylight saving jump in between.
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        calendar.setTime(sleepDate);
        TimeZone tz = new GregorianCalendar().getTimeZone();
        int offset = tz.getOffset(sleepDate.getTime()); //Offset in miliseconds
        int hours = (int)TimeUnit.HOURS.convert(offset, TimeUnit.MILLISECONDS); //Offset converted to hours
        int minutes  = (int)TimeUnit.MINUTES.convert(offset, TimeUnit.MILLISECONDS)-(int)TimeUnit.HOURS.convert(offset, TimeUnit.MILLISECONDS)*60; //Offset converted to minutes
        calendar.add(Calendar.HOUR, -hours);
        calendar.add(Calendar.MINUTE, -minutes);
        Date sleepTimeUTC = calendar.getTime();

        // This formatter uses the device's zone, so the shifted instant prints as the UTC
        // wall-clock time of the original local time.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String sleepingTime = df.format(sleepTimeUTC);
        System.out.println(sleepingTime);
        return sleepingTime;
    }
}
