/*
 * Shows a home screen with the signed-in user's greeting, unread badges and up to three rows from
 * each of three sections: work orders, log book entries and staff notes. loadDashboardData posts
 * the session ids, onSuccessResponse parses the reply into hfdDashBoardPojo, and getDashBoardData
 * turns that reply into the flat row list the adapter shares with this fragment. Swiping a row
 * puts it into a delete state, and the adapter's callbacks then either restore it or send a delete
 * request. A successful delete back-fills the freed slot from the cached reply or triggers a full
 * reload. The open/closed flags, delete counters, swipe lock and selected position are the state
 * these steps share.
 */
package com.evdarel.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.GsonBuilder;
import com.evdarel.R;
import com.evdarel.adapter.HFDDashBoardAdapter;
import com.evdarel.delegate.HFDAlertDialogInterface;
import com.evdarel.delegate.HFDDashBoardListener;
import com.evdarel.delegate.HFDPageRefreshlistener;
import com.evdarel.delegate.RoleName;
import com.evdarel.localDatabase.HFDHotelDBController;
import com.evdarel.logbook.HFDNewLogbookActivity;
import com.evdarel.pojo.HFDViewStatePojo;
import com.evdarel.pojo.dashboard.HFDDashBoardPojo;
import com.evdarel.pojo.dashboard.HFDLogbookPojo;
import com.evdarel.pojo.dashboard.HFDStaffnotesPojo;
import com.evdarel.pojo.dashboard.HFDWorkOrderPojo;
import com.evdarel.pojo.setup.HFDHotelPojo;
import com.evdarel.session.HFDSession;
import com.evdarel.session.HFDSessionConstants;
import com.evdarel.slidingMenu.HFDBaseFragment;
import com.evdarel.slidingMenu.HFDMainActivity;
import com.evdarel.staffnotes.HFDNewStaffnotesActivity;
import com.evdarel.staffnotes.HFDViewStaffDialogFragment;
import com.evdarel.utility.HFDServiceErrorHandler;
import com.evdarel.utility.HFDUtils;
import com.evdarel.viewholder.HFDDashBoardDeleteViewHolder;
import com.evdarel.viewholder.HFDDashBoardNoDataFoundViewHolder;
import com.evdarel.viewholder.HFDDashBoardSepratorViewHolder;
import com.evdarel.viewholder.HFDDashBoardTopViewHolder;
import com.evdarel.webservice.HFDWebserviceRequestKeyTag;
import com.evdarel.webservice.RequestListener;
import com.evdarel.webservice.WebService;
import com.evdarel.webservice.WebserviceConstants;
import com.evdarel.workorder.HFDNewWorkorderActivity;
import com.bralanex.recycleView.LoadMoreListView;
import com.bralanex.recycleView.TwoWayRefreshListView;
import com.bralanex.recycleView.interfaces.LoadMoreListener;
import com.bralanex.recycleView.interfaces.PullRefreshListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The web service calls back into onSuccessResponse or onErrorResponse, HFDMainActivity reaches
 * refreshPage through the object registered in initialization, and the refresh list calls
 * OnPullRefreshed and onLoadMoreStarted. Alert dialogs shown from here also report their button
 * clicks to this same instance, so every callback works on the one shared row list.
 */
public class HFDDashBoardFragment extends HFDBaseFragment implements View.OnClickListener, WebserviceConstants,
        HFDAlertDialogInterface, RequestListener, HFDWebserviceRequestKeyTag, HFDSessionConstants, HFDPageRefreshlistener, PullRefreshListener, LoadMoreListener {

    /**
     * Request code for the profile screen. onActivityResult redraws the avatar and greeting only
     * for this code, while any RESULT_OK result reloads the dashboard.
     */
    private static final int UPADATE_PROFILE_INTENT = 1;
    /**
     * Fetched in onActivityCreated, so it is null until then. It loads the avatar, the hotel logo
     * and the default images.
     */
    ImageLoader imageLoader;
    /**
     * Static, so the value mapped in onCreate is shared by every instance of this fragment and
     * stays as it was when the session role id matches none of the mapped values. onDeleteClick
     * reads it, and a null role falls through to the owner check.
     */
    public static RoleName role;
    /**
     * Request code for the add and open screens started from the rows. A RESULT_OK for it reloads
     * the whole dashboard in onActivityResult.
     */
    private final int INTENT_ACTION = 10;
    /**
     * Kept across view recreation so onCreateView inflates and wires the layout only once per
     * fragment instance.
     */
    private View rootView;
    private ImageView userProfileImageView;
    /**
     * The total unread badge: count_textView holds the number, and totalCountLayout is hidden
     * until a reply arrives and whenever the total is "0".
     */
    private TextView profileUserName, profileDate, count_textView;
    private RelativeLayout totalCountLayout;

    /**
     * recyclerView is the inner load-more list taken from the refresh wrapper. It holds the layout
     * manager, the adapter and the swipe helper, while the wrapper owns the pull gesture and its
     * refreshing state.
     */
    private LoadMoreListView recyclerView;
    private TwoWayRefreshListView twoWayRefreshListView;
    /**
     * Created once in initialization with the shared row list and the listener below.
     * onSuccessResponse sets its two image base URLs on each dashboard reply.
     */
    private HFDDashBoardAdapter hfdDashBoardAdapter;
    /**
     * Adapter position of the row whose delete was requested. The delete request reads the item id
     * from it and the success handler removes the row at it, so the rows must keep their positions
     * between the two.
     */
    private int selectedPosition;

    /**
     * This exact list instance is handed to the adapter, so it is only ever changed in place and
     * each change must be followed by a notify call. Rows run in section order work orders, log
     * book, staff notes, and the back-fill in onSuccessResponse relies on that order.
     */
    private ArrayList<HFDViewStatePojo> hfdViewStatePojoArrayList = new ArrayList<>();
    /**
     * Last parsed dashboard reply. It is null before the first success and again from
     * refreshDashboardData until the next reply, and getDashBoardData, the back-fill and
     * setTotalUnreadCount read it without a null check.
     */
    private HFDDashBoardPojo hfdDashBoardPojo;
    private ProgressBar progressbar;
    /**
     * These hold each section's open or closed choice: true shows the open list, false the closed
     * list. onOpenClick and onCloseClick set them, and getDashBoardData and the delete back-fill
     * read them.
     */
    private boolean work = true, log = true, staffnote = true;
    /**
     * These count deletes since the rows were last rebuilt, one counter per section. The backfill in
     * onSuccessResponse uses them as list offsets.
     */
    private int logDeleteCount = 0, workOrderDeleteCount = 0, staffNotesDeleteCount = 0;
    /**
     * Row last passed to onDeleteClick. onErrorResponse puts it back into the normal item state 3
     * when any request fails.
     */
    private HFDViewStatePojo hfdDeletedItemPojo;
    /**
     * True while one row is in the swiped state 4. getSwipeDirs then refuses swipes on every row
     * until undo, a delete choice or a full refresh clears it.
     */
    boolean isSwiped = false;
    /**
     * Holds only the last value given to setTotalUnreadCount; nothing in this fragment reads it
     * except the getter.
     */
    private String totalUnreadCount = "";
    /**
     * Callbacks the adapter invokes with a row position and a section number, where 1 is work
     * orders, 2 the log book and 3 staff notes.
     */
    HFDDashBoardListener HFDDashBoardListener= new HFDDashBoardListener() {

        // Returns the swiped row to the normal item state 3 and releases the swipe lock so another
        // row can be swiped.
        @Override
        public void onUndoClick(View v, int position) {
            isSwiped = false;
            hfdViewStatePojoArrayList.get(position).setViewState(3);
            hfdDashBoardAdapter.notifyDataSetChanged();
        }

        // Chooses the delete request by the row's content type, numbered 1 to 3 like the sections.
        // ADMIN, MANAGER and ACTASMANAGER may delete any row; other roles, and a null role, may
        // delete only rows whose user_id equals the session's current_user_id ignoring case. The
        // row is remembered in hfdDeletedItemPojo before any request so a failure can restore it.
        @Override
        public void onDeleteClick(View v, int position) {
            // Cleared first, so a new swipe is possible whichever branch runs below.
            isSwiped = false;
            selectedPosition = position;
            hfdDeletedItemPojo = hfdViewStatePojoArrayList.get(selectedPosition);
            if (hfdViewStatePojoArrayList.get(selectedPosition).getContentType() == 1) {
                if (role == RoleName.ADMIN || role == RoleName.MANAGER || role == RoleName.ACTASMANAGER) {
                    // The request reads the work order id through selectedPosition, so that field
                    // must already point at this row.
                    deleteWorkOrderData();
                } else {
                    if (hfdViewStatePojoArrayList.get(position).getHfdWorkOrderPojo().getUser_id().equalsIgnoreCase(HFDSession.getInstance(getActivity()).getString("current_user_id"))) {
                        deleteWorkOrderData();
                    } else {
                        // Not the owner: the swipe is undone locally and the user is told, and no
                        // request is sent.
                        hfdViewStatePojoArrayList.get(position).setViewState(3);
                        hfdDashBoardAdapter.notifyDataSetChanged();
                        HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.alert_cannot_delete), getActivity(), HFDDashBoardFragment.this);
                    }
                }

            } else if (hfdViewStatePojoArrayList.get(selectedPosition).getContentType() == 2) {
                if (role == RoleName.ADMIN || role == RoleName.MANAGER || role == RoleName.ACTASMANAGER) {
                    deleteLogbookData();
                } else {
                    if (hfdViewStatePojoArrayList.get(position).getHfdLogbookPojo().getUser_id().equalsIgnoreCase(HFDSession.getInstance(getActivity()).getString("current_user_id"))) {
                        deleteLogbookData();
                    } else {
                        hfdViewStatePojoArrayList.get(position).setViewState(3);
                        hfdDashBoardAdapter.notifyDataSetChanged();
                        HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.alert_cannot_delete), getActivity(), HFDDashBoardFragment.this);
                    }
                }

            } else if (hfdViewStatePojoArrayList.get(selectedPosition).getContentType() == 3) {
                if (role == RoleName.ADMIN || role == RoleName.MANAGER || role == RoleName.ACTASMANAGER) {
                    selectedPosition = position;
                    deleteStaffNotesData();
                } else {
                    if (hfdViewStatePojoArrayList.get(position).getHfdStaffnotesPojo().getUser_id().equalsIgnoreCase(HFDSession.getInstance(getActivity()).getString("current_user_id"))) {
                        selectedPosition = position;
                        deleteStaffNotesData();
                    } else {
                        hfdViewStatePojoArrayList.get(position).setViewState(3);
                        hfdDashBoardAdapter.notifyDataSetChanged();
                        HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.alert_cannot_delete), getActivity(), HFDDashBoardFragment.this);
                    }
                }
            }
        }

        // Shows the open list for the chosen section. The list is cleared and all three sections
        // are rebuilt, because both is true, with every item row given state 0. The counters reset
        // because back-fill offsets count from the freshly built rows.
        @Override
        public void onOpenClick(View v, int position, int section) {
            if (section == 1) {
                work = true;
            } else if (section == 2) {
                log = true;
            } else if (section == 3) {
                staffnote = true;
            }
            hfdViewStatePojoArrayList.clear();
            hfdDashBoardAdapter.notifyDataSetChanged();
            logDeleteCount = 0;
            workOrderDeleteCount = 0;
            staffNotesDeleteCount = 0;
            getDashBoardData(0, section, true);
        }

        // Works like onOpenClick but selects the closed list and gives item rows state 1. Closing
        // section 2, for example, sets log to false, so the log part is rebuilt from
        // getLog().getClosed() while work orders and staff notes keep their own flags.
        @Override
        public void onCloseClick(View v, int position, int section) {
            if (section == 1) {
                work = false;
            } else if (section == 2) {
                log = false;
            } else if (section == 3) {
                staffnote = false;
            }
            hfdViewStatePojoArrayList.clear();
            hfdDashBoardAdapter.notifyDataSetChanged();
            logDeleteCount = 0;
            workOrderDeleteCount = 0;
            staffNotesDeleteCount = 0;
            getDashBoardData(1, section, true);
        }

        // Opens the new-item screen for the section with request code INTENT_ACTION. A RESULT_OK
        // coming back through onActivityResult reloads the whole dashboard.
        @Override
        public void onAddClick(View v, int position, int section) {
            if (section == 1) {
                Intent intent = new Intent(getActivity(),
                        HFDNewWorkorderActivity.class);
                startActivityForResult(intent, INTENT_ACTION);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else if (section == 2) {
                Intent intent = new Intent(getActivity(),
                        HFDNewLogbookActivity.class);
                startActivityForResult(intent, INTENT_ACTION);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else if (section == 3) {
                Intent intent = new Intent(getActivity(),
                        HFDNewStaffnotesActivity.class);
                startActivityForResult(intent, INTENT_ACTION);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }

        // Work orders and log entries open their screen for result with the item id, and
        // reloadData is true when is_new_notify equals "1" ignoring case. Staff notes open a
        // dialog instead, so closing it does not pass through onActivityResult.
        @Override
        public void onItemClick(View v, int position, int section) {
            if (section == 1) {
                Intent intent = new Intent(getActivity(),
                        HFDNewWorkorderActivity.class);
                intent.putExtra("workID", hfdViewStatePojoArrayList.get(position).getHfdWorkOrderPojo().getWork_order_id());
                intent.putExtra("reloadData", hfdViewStatePojoArrayList.get(position).getHfdWorkOrderPojo().getIs_new_notify().equalsIgnoreCase("1") ? true : false);
                startActivityForResult(intent, INTENT_ACTION);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else if (section == 2) {
                Intent intent = new Intent(getActivity(),
                        HFDNewLogbookActivity.class);
                intent.putExtra("logID", hfdViewStatePojoArrayList.get(position).getHfdLogbookPojo().getLog_book_id());
                intent.putExtra("reloadData", hfdViewStatePojoArrayList.get(position).getHfdLogbookPojo().getIs_new_notify().equalsIgnoreCase("1") ? true : false);
                startActivityForResult(intent, INTENT_ACTION);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else if (section == 3) {
                HFDViewStaffDialogFragment viewStaffDialogFragment = new HFDViewStaffDialogFragment();
                Bundle b = new Bundle();
                // The staff note id arrives as a string and is parsed here; a value that is not a
                // decimal int throws NumberFormatException.
                b.putInt("notesId", Integer.parseInt(hfdViewStatePojoArrayList.get(position).getHfdStaffnotesPojo().getStaff_notes_id()));
                b.putBoolean("reloadData", hfdViewStatePojoArrayList.get(position).getHfdStaffnotesPojo().getIs_new_notify().equalsIgnoreCase("1") ? true : false);
                viewStaffDialogFragment.setArguments(b);
                viewStaffDialogFragment.show(getFragmentManager(), "ViewStaffDialogFragment");
            }
        }

        // Asks the host activity to list who has read the item, passing the id as text and a type
        // tag of "work", "log" or "note". The cast needs the host to be HFDMainActivity.
        @Override
        public void onInfoClicked(View v, int position, int section) {
            if (section == 1) {
                ((HFDMainActivity) getActivity()).showReadByUsers(String.valueOf(hfdViewStatePojoArrayList.get(position).getHfdWorkOrderPojo().getWork_order_id()), "work");
            } else if (section == 2) {
                ((HFDMainActivity) getActivity()).showReadByUsers(String.valueOf(hfdViewStatePojoArrayList.get(position).getHfdLogbookPojo().getLog_book_id()), "log");
            } else if (section == 3) {
                ((HFDMainActivity) getActivity()).showReadByUsers(String.valueOf(hfdViewStatePojoArrayList.get(position).getHfdStaffnotesPojo().getStaff_notes_id()), "note");
            }
        }
    };

    /**
     * Maps the session's role_id string to a RoleName: "2" is ADMIN, "3" MANAGER, "4" STAFF and
     * "5" ACTASMANAGER. A missing or unmatched value leaves the static role untouched.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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

    /**
     * Returns the cached root view when one exists, so initialization, with its listener and
     * adapter setup, runs only on the first call.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.dash_board_fragment, container, false);
            initialization();
        }
        return rootView;
    }

    /**
     * Registers this fragment as the activity's hfdCommunicator, empties any rows left from an
     * earlier view and starts a fresh load with the progress bar showing. Stale rows are removed
     * first so old items never sit next to rows built from the new reply.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        imageLoader = ImageLoader.getInstance();
        mActivity.hfdCommunicator=this;
        if (hfdViewStatePojoArrayList.size() > 0) {
            hfdViewStatePojoArrayList.clear();
            hfdDashBoardAdapter.notifyDataSetChanged();
        }
        progressbar.setVisibility(View.VISIBLE);
        loadDashboardData();
    }

    /**
     * The user and hotel ids from the session are posted as a JSON string in the "data" field. The
     * URL also serves as the request key that onSuccessResponse switches on. Offline, only an
     * alert is shown, only while the fragment is attached, and the progress indicators are hidden.
     */
    private void loadDashboardData() {
        progressbar.setVisibility(View.VISIBLE);
        if (HFDUtils.getInstance().isInternetReachable(getActivity())) {
            JSONObject requestData = new JSONObject();
            // A JSONException only prints a stack trace; the request is still sent with whatever
            // fields were put before it.
            try {
                requestData.put("current_user_id", HFDSession.getInstance(getActivity()).getString("current_user_id"));
                requestData.put("hotel_group_id", HFDSession.getInstance(getActivity()).getString("hotel_group_id"));
                requestData.put("hotel_id", HFDSession.getInstance(getActivity()).getString("hotel_id"));
                Log.v("request ", requestData.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HashMap<String, String> param = new HashMap<String, String>();
            // The whole JSON object travels as one string under the data field of the multipart
            // POST.
            param.put("data", requestData.toString());
            WebService.getInstance(getActivity()).doMultipartObjectRequestWithPOST(getActivity(), "https://service.example/v2/api/user/dashboard/", "https://service.example/v2/api/user/dashboard/", param, this, false);
        } else {
            progressbar.setVisibility(View.INVISIBLE);
            twoWayRefreshListView.setRefreshing(false);
            if (getActivity() != null)
            {
                HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.no_internet), getActivity(), this);
            }
        }
    }

    /**
     * Wires the views once per fragment instance: it registers this fragment for page refreshes,
     * hides the total and per-tab unread badges until a reply arrives, sets up the refresh list
     * with a vertical layout and the shared rows, and attaches the swipe helper. It reads
     * mActivity and casts the activity to HFDMainActivity, so the fragment must be attached.
     */
    private void initialization() {
        ((HFDMainActivity) getActivity()).setRefreshPageObject(this);
        rootView.findViewById(R.id.dashBoardTopLayout).setOnClickListener(this);
        userProfileImageView = (ImageView) rootView.findViewById(R.id.user_imageview);
        profileUserName = (TextView) rootView.findViewById(R.id.user_name_textView);
        profileDate = (TextView) rootView.findViewById(R.id.date_texview);
        count_textView = (TextView) rootView.findViewById(R.id.count_textView);
        totalCountLayout=(RelativeLayout)rootView.findViewById(R.id.totalCountLayout);
        progressbar = (ProgressBar) rootView.findViewById(R.id.progressbar);
        totalCountLayout.setVisibility(View.INVISIBLE);
        // Tabs 1, 2 and 3 carry the work order, log book and staff note badges, the same order
        // onSuccessResponse uses.
        mActivity.tabHost.getTabWidget().getChildTabViewAt(1).findViewById(R.id.tabCount).setVisibility(View.INVISIBLE);
        mActivity.tabHost.getTabWidget().getChildTabViewAt(2).findViewById(R.id.tabCount).setVisibility(View.INVISIBLE);
        mActivity.tabHost.getTabWidget().getChildTabViewAt(3).findViewById(R.id.tabCount).setVisibility(View.INVISIBLE);
        twoWayRefreshListView = (TwoWayRefreshListView) rootView
                .findViewById(R.id.dash_board_recyclerView);
        twoWayRefreshListView.init(getActivity(), this);
        recyclerView = twoWayRefreshListView
                .getLoadMoreListView();
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
            }

            // Pull-to-refresh is enabled only while the first visible child's top edge is at or
            // below the list's top, so pulling from the middle of the list scrolls instead of
            // refreshing. With no children the top counts as 0, which keeps it enabled.
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                int topRowVerticalPosition = (null == view || view.getChildCount() == 0) ? 0 : view.getChildAt(0).getTop();
                twoWayRefreshListView.setEnabled(topRowVerticalPosition >= 0);
            }
        });
        twoWayRefreshListView.setPullRefreshListener(this);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        // The adapter keeps this list and the listener; rows are later changed in place rather
        // than replaced by a new list.
        hfdDashBoardAdapter = new HFDDashBoardAdapter(getActivity(), hfdViewStatePojoArrayList, HFDDashBoardListener);
        recyclerView.setAdapter(hfdDashBoardAdapter);
        // helper is a field set when the fragment object is constructed, so it already exists here
        // even though it is declared further down.
        helper.attachToRecyclerView(recyclerView);
        ((ProgressBar) rootView.findViewById(R.id.dashBoardImageProgressBar)).getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Only the top profile area has a click action: it opens the profile screen with
     * UPADATE_PROFILE_INTENT as the request code.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dashBoardTopLayout:
                Intent intent = new Intent(getActivity(),
                        HFDProfileActivity.class);
                startActivityForResult(intent, UPADATE_PROFILE_INTENT);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            default:
                break;
        }
    }

    /**
     * Ignores every result code other than RESULT_OK. For the profile request it redraws the
     * avatar from the saved image URL and rebuilds the greeting; then, for either request code, it
     * clears the rows and reloads the dashboard.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case UPADATE_PROFILE_INTENT:

                        // Glide shows no_image when the load fails; the ImageLoader call after it
                        // also loads the same session URL into the same view.
                        final RequestOptions options = new RequestOptions()
                                .error(R.drawable.no_image);
                        Glide.with(getActivity())
                                .load(HFDSession.getInstance(getActivity()).getString("hfd_user_image_url"))
                                .apply(options)
                                .into(userProfileImageView);

                        imageLoader.displayImage(HFDSession.getInstance(getActivity()).getString("hfd_user_image_url"), userProfileImageView);

                        // Capitalizes the first letter and lowercases the rest, so a stored "aNNA"
                        // becomes "Anna" after the hello text. The stored name must be non-empty,
                        // since substring(0, 1) throws on an empty string.
                        profileUserName.setText(getString(R.string.hello) + HFDSession.getInstance(getActivity()).getString("hfd_username").
                                substring(0, 1).toUpperCase() + HFDSession.getInstance(getActivity()).getString("hfd_username").substring(1).toLowerCase());
                        break;
                }
                if (hfdViewStatePojoArrayList.size() > 0) {
                    hfdViewStatePojoArrayList.clear();
                    hfdDashBoardAdapter.notifyDataSetChanged();
                }
                // Reached for RESULT_OK with either request code, including INTENT_ACTION after an
                // add or edit screen, so any saved change is picked up.
                refreshDashboardData();
                break;
            default:
                break;
        }
    }

    /**
     * Alerts from this fragment use it as their listener, but no button needs follow-up work here,
     * so the body is empty.
     */
    @Override
    public void AlertButtonClick(ButtonClick buttonClick) {

    }

    /**
     * Hides both progress indicators for every reply, then turns the URL key into a small code: 0
     * for the dashboard, 1 to 3 for work order, log book and staff note deletes, and -1 for
     * anything else, which matches no case below and does nothing more.
     */
    @Override
    public void onSuccessResponse(String URLKey, int statusCode, String response) {
        progressbar.setVisibility(View.INVISIBLE);
        twoWayRefreshListView.setRefreshing(false);
        int url;
        switch (URLKey)
        {
            case "https://service.example/v2/api/user/dashboard/":
                url = 0;
                break;
            case "https://service.example/v2/api/work_order/delete/":
                url = 1;
                break;
            case "https://service.example/v2/api/log_book/delete/":
                url = 2;
                break;
            case "https://service.example/v2/api/staff_notes/delete/":
                url = 3;
                break;
            default:
                 url = -1;
                break;
        }
        switch (url) {
            case 0:
                // Rows are rebuilt from scratch on each dashboard reply; the clear is needed
                // because getDashBoardData only appends.
                hfdViewStatePojoArrayList.clear();
                // Gson maps the reply body onto HFDDashBoardPojo; the calls below expect the work,
                // log, staff and user_details parts and the count strings to be present.
                hfdDashBoardPojo = new GsonBuilder().create().fromJson(response, HFDDashBoardPojo.class);
                // The adapter takes task-type images from the work part and user images from the
                // log part as base URLs for its rows.
                hfdDashBoardAdapter.taskTypeImgURL = hfdDashBoardPojo.getWork().getTaskType_image_url();
                hfdDashBoardAdapter.userImgURL = hfdDashBoardPojo.getLog().getUser_image_url();

                // Each badge compares its count text with "0": exactly "0" hides it, and any other
                // text, even an empty string, shows it. The three tab texts are set afterwards
                // even when their badge is hidden.
                if (hfdDashBoardPojo.getTotal_unread_count().equalsIgnoreCase("0")) {
                    totalCountLayout.setVisibility(View.INVISIBLE);

                } else {
                    totalCountLayout.setVisibility(View.VISIBLE);
                    count_textView.setText(hfdDashBoardPojo.getTotal_unread_count());
                }

                if (hfdDashBoardPojo.getWork_unread_count().equalsIgnoreCase("0")) {
                    mActivity.tabHost.getTabWidget().getChildTabViewAt(1).findViewById(R.id.tabCount).setVisibility(View.INVISIBLE);
                } else {
                    mActivity.tabHost.getTabWidget().getChildTabViewAt(1).findViewById(R.id.tabCount).setVisibility(View.VISIBLE);
                }
                if (hfdDashBoardPojo.getLog_unread_count().equalsIgnoreCase("0")) {
                    mActivity.tabHost.getTabWidget().getChildTabViewAt(2).findViewById(R.id.tabCount).setVisibility(View.INVISIBLE);
                } else {
                    mActivity.tabHost.getTabWidget().getChildTabViewAt(2).findViewById(R.id.tabCount).setVisibility(View.VISIBLE);
                }
                if (hfdDashBoardPojo.getStaff_unread_count().equalsIgnoreCase("0")) {
                    mActivity.tabHost.getTabWidget().getChildTabViewAt(3).findViewById(R.id.tabCount).setVisibility(View.INVISIBLE);
                } else {
                    mActivity.tabHost.getTabWidget().getChildTabViewAt(3).findViewById(R.id.tabCount).setVisibility(View.VISIBLE);
                }
                ((TextView) mActivity.tabHost.getTabWidget().getChildTabViewAt(1).findViewById(R.id.tabCount)).setText(hfdDashBoardPojo.getWork_unread_count());
                ((TextView) mActivity.tabHost.getTabWidget().getChildTabViewAt(2).findViewById(R.id.tabCount)).setText(hfdDashBoardPojo.getLog_unread_count());
                ((TextView) mActivity.tabHost.getTabWidget().getChildTabViewAt(3).findViewById(R.id.tabCount)).setText(hfdDashBoardPojo.getStaff_unread_count());

                // The hotel record comes from the local database by the session hotel_id and must
                // exist. A null or blank logo shows the default hotel image directly, and a logo
                // that fails to load falls back to the same default in onLoadingFailed.
                HFDHotelPojo hfdHotelPojo = HFDHotelDBController.getInstance().getHotelByHotelId(getActivity(), HFDSession.getInstance(getActivity()).getString("hotel_id"));
                if (null != hfdHotelPojo.getLogo() && !hfdHotelPojo.getLogo().equalsIgnoreCase("")) {
                    imageLoader.displayImage(hfdHotelPojo.getLogo(), mActivity.actionbarLeftImg, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            imageLoader.displayImage(HFDSession.getInstance(getActivity()).getString("hfd_default_hotel_image_url"), mActivity.actionbarLeftImg);
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            mActivity.actionbarLeftImg.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });

                } else {
                    imageLoader.displayImage(HFDSession.getInstance(getActivity()).getString("hfd_default_hotel_image_url"), mActivity.actionbarLeftImg);
                }
                mActivity.actionbarLeftName.setText(hfdHotelPojo.getHotel_name());
                mActivity.actionbarLeftImg.invalidate();

                // The avatar URL is the base URL joined with the photo name, and it is saved as
                // hfd_user_image_url, which onActivityResult reloads after a profile edit. Without
                // a photo the default image is shown and the saved URL stays as it was.
                if (null != hfdDashBoardPojo.getUser_details().getUser_photo() && !hfdDashBoardPojo.getUser_details().getUser_photo().equalsIgnoreCase("")) {
                    imageLoader.displayImage(hfdDashBoardPojo.getUser_details().getUser_image_url() + hfdDashBoardPojo.getUser_details().getUser_photo(), userProfileImageView);
                    HFDSession.getInstance(getActivity()).putString("hfd_user_image_url", hfdDashBoardPojo.getUser_details().getUser_image_url() + hfdDashBoardPojo.getUser_details().getUser_photo());
                } else {
                    imageLoader.displayImage(HFDSession.getInstance(getActivity()).getString("hfd_default_image_url"), userProfileImageView);
                }
                // Same first-letter capitalization as in onActivityResult; an empty user_name
                // would make substring(0, 1) throw.
                profileUserName.setText(getString(R.string.hello) + hfdDashBoardPojo.getUser_details().getUser_name().
                        substring(0, 1).toUpperCase() + hfdDashBoardPojo.getUser_details().getUser_name().substring(1).toLowerCase());
                profileDate.setText(HFDUtils.getInstance().getCurrentDate());
                Log.v("DashBoardSuccesResponse", response);
                // Builds all three sections, since both is true and section 1 therefore limits
                // nothing, each from its open or closed list as the flags say, with item state 0.
                getDashBoardData(0, 1, true);
                break;
            // After a work-order delete succeeds, the next cached item from the last dashboard
            // response fills the freed slot, so the section keeps its rows. The counter counts
            // deletes since the rows were last rebuilt, and the item at index counter + 2 is copied.
            // With 6 open items, the first delete gives 1, passes 1 <= 3 and copies index 3. Once
            // the counter passes size - 3, the whole dashboard is reloaded instead.
            case 1:
                workOrderDeleteCount++;
                // The replacement comes from the list the section shows, open or closed.
                if (work) {
                    // The list chosen here is the one getDashBoardData last used only while the
                    // flag is unchanged, which holds because every flag change also resets the
                    // counter. With 3 or fewer entries the bound is 0 or less, so even the first
                    // delete reloads.
                    if (workOrderDeleteCount <= (hfdDashBoardPojo.getWork().getOpen().size() - 3)) {
                        HFDWorkOrderPojo hfdWorkOrderPojo = new HFDWorkOrderPojo(hfdDashBoardPojo.getWork().getOpen().get(workOrderDeleteCount + 2).getWork_order_id(), hfdDashBoardPojo.getWork().getOpen().get(workOrderDeleteCount + 2).getTask_type_name(), hfdDashBoardPojo.getWork().getOpen().get(workOrderDeleteCount + 2).getTaskType_image(), hfdDashBoardPojo.getWork().getOpen().get(workOrderDeleteCount + 2).getHotel_area(), hfdDashBoardPojo.getWork().getOpen().get(workOrderDeleteCount + 2).getRoom_number(), hfdDashBoardPojo.getWork().getOpen().get(workOrderDeleteCount + 2).getCreatedOn(), hfdDashBoardPojo.getWork().getOpen().get(workOrderDeleteCount + 2).getPriority_color(), hfdDashBoardPojo.getWork().getOpen().get(workOrderDeleteCount + 2).getIs_new_notify(), hfdDashBoardPojo.getWork().getOpen().get(workOrderDeleteCount + 2).getUser_id());
                        HFDViewStatePojo hfdViewStatePojo = new HFDViewStatePojo(3, 1, hfdWorkOrderPojo, null, null, 1, 1);
                        // The deleted row goes first; the new normal row of content type 1 is then
                        // placed before the first content-type 2 row, the log section's leading
                        // row, so it becomes the last work order row. Every rebuild adds that
                        // leading row, so the loop finds it.
                        hfdViewStatePojoArrayList.remove(selectedPosition);
                        hfdDashBoardAdapter.notifyItemRemoved(selectedPosition);
                        for (int i = 0; i < hfdViewStatePojoArrayList.size(); i++) {
                            if (hfdViewStatePojoArrayList.get(i).getContentType() == 2) {
                                hfdViewStatePojoArrayList.add(i, hfdViewStatePojo);
                                hfdDashBoardAdapter.notifyItemInserted(i);
                                break;
                            }
                        }
                    } else {
                        refreshDashboardData();
                    }
                } else {
                    if (workOrderDeleteCount <= (hfdDashBoardPojo.getWork().getClosed().size() - 3)) {
                        HFDWorkOrderPojo hfdWorkOrderPojo = new HFDWorkOrderPojo(hfdDashBoardPojo.getWork().getClosed().get(workOrderDeleteCount + 2).getWork_order_id(), hfdDashBoardPojo.getWork().getClosed().get(workOrderDeleteCount + 2).getTask_type_name(), hfdDashBoardPojo.getWork().getClosed().get(workOrderDeleteCount + 2).getTaskType_image(), hfdDashBoardPojo.getWork().getClosed().get(workOrderDeleteCount + 2).getHotel_area(), hfdDashBoardPojo.getWork().getClosed().get(workOrderDeleteCount + 2).getRoom_number(), hfdDashBoardPojo.getWork().getClosed().get(workOrderDeleteCount + 2).getCreatedOn(), hfdDashBoardPojo.getWork().getClosed().get(workOrderDeleteCount + 2).getPriority_color(), hfdDashBoardPojo.getWork().getClosed().get(workOrderDeleteCount + 2).getIs_new_notify(), hfdDashBoardPojo.getWork().getClosed().get(workOrderDeleteCount + 2).getUser_id());
                        HFDViewStatePojo hfdViewStatePojo = new HFDViewStatePojo(3, 1, hfdWorkOrderPojo, null, null, 2, 1);
                        hfdViewStatePojoArrayList.remove(selectedPosition);
                        hfdDashBoardAdapter.notifyItemRemoved(selectedPosition);
                        for (int i = 0; i < hfdViewStatePojoArrayList.size(); i++) {
                            if (hfdViewStatePojoArrayList.get(i).getContentType() == 2) {
                                hfdViewStatePojoArrayList.add(i, hfdViewStatePojo);
                                hfdDashBoardAdapter.notifyItemInserted(i);
                                break;
                            }
                        }
                    } else {
                        refreshDashboardData();
                    }
                }
                break;
            // Log book deletes follow the work order pattern with their own counter. With log
            // false and 4 closed entries, size - 3 is 1: the first delete copies index 3, and the
            // second, with counter 2, reloads everything.
            case 2:
                logDeleteCount++;
                if (log) {
                    if (logDeleteCount <= (hfdDashBoardPojo.getLog().getOpen().size() - 3)) {
                        HFDLogbookPojo hfdLogbookPojo = new HFDLogbookPojo(hfdDashBoardPojo.getLog().getOpen().get(logDeleteCount + 2).getLog_book_id(), hfdDashBoardPojo.getLog().getOpen().get(logDeleteCount + 2).getPriority_name(),
                                hfdDashBoardPojo.getLog().getOpen().get(logDeleteCount + 2).getStatus_name(), hfdDashBoardPojo.getLog().getOpen().get(logDeleteCount + 2).getUser_name(),
                                hfdDashBoardPojo.getLog().getOpen().get(logDeleteCount + 2).getUser_photo(), hfdDashBoardPojo.getLog().getOpen().get(logDeleteCount + 2).getCreatedOn(),
                                hfdDashBoardPojo.getLog().getOpen().get(logDeleteCount + 2).getPriority_color(), hfdDashBoardPojo.getLog().getOpen().get(logDeleteCount + 2).getEvent_name()
                                , hfdDashBoardPojo.getLog().getOpen().get(logDeleteCount + 2).getIs_new_notify(), hfdDashBoardPojo.getLog().getOpen().get(logDeleteCount + 2).getUser_id());
                        HFDViewStatePojo hfdViewStatePojo = new HFDViewStatePojo(3, 2, null, hfdLogbookPojo, null, 1, 2);
                        // The replacement goes before the first content-type 3 row, the staff
                        // section's leading row, so it ends the log section.
                        hfdViewStatePojoArrayList.remove(selectedPosition);
                        hfdDashBoardAdapter.notifyItemRemoved(selectedPosition);
                        for (int i = 0; i < hfdViewStatePojoArrayList.size(); i++) {
                            if (hfdViewStatePojoArrayList.get(i).getContentType() == 3) {
                                hfdViewStatePojoArrayList.add(i, hfdViewStatePojo);
                                hfdDashBoardAdapter.notifyItemInserted(i);
                                break;
                            }
                        }
                    } else {
                        refreshDashboardData();
                    }
                } else {
                    if (logDeleteCount <= (hfdDashBoardPojo.getLog().getClosed().size() - 3)) {
                        HFDLogbookPojo hfdLogbookPojo = new HFDLogbookPojo(hfdDashBoardPojo.getLog().getClosed().get(logDeleteCount + 2).getLog_book_id(), hfdDashBoardPojo.getLog().getClosed().get(logDeleteCount + 2).getPriority_name(),
                                hfdDashBoardPojo.getLog().getClosed().get(logDeleteCount + 2).getStatus_name(), hfdDashBoardPojo.getLog().getClosed().get(logDeleteCount + 2).getUser_name(),
                                hfdDashBoardPojo.getLog().getClosed().get(logDeleteCount + 2).getUser_photo(), hfdDashBoardPojo.getLog().getClosed().get(logDeleteCount + 2).getCreatedOn(),
                                hfdDashBoardPojo.getLog().getClosed().get(logDeleteCount + 2).getPriority_color(), hfdDashBoardPojo.getLog().getClosed().get(logDeleteCount + 2).getEvent_name(),
                                hfdDashBoardPojo.getLog().getClosed().get(logDeleteCount + 2).getIs_new_notify(), hfdDashBoardPojo.getLog().getClosed().get(logDeleteCount + 2).getUser_id());
                        HFDViewStatePojo hfdViewStatePojo = new HFDViewStatePojo(3, 2, null, hfdLogbookPojo, null, 2, 2);
                        hfdViewStatePojoArrayList.remove(selectedPosition);
                        hfdDashBoardAdapter.notifyItemRemoved(selectedPosition);
                        for (int i = 0; i < hfdViewStatePojoArrayList.size(); i++) {
                            if (hfdViewStatePojoArrayList.get(i).getContentType() == 3) {
                                hfdViewStatePojoArrayList.add(i, hfdViewStatePojo);
                                hfdDashBoardAdapter.notifyItemInserted(i);
                                break;
                            }
                        }
                    } else {
                        refreshDashboardData();
                    }
                }
                break;
            // Staff notes are the last section, so the replacement row is appended at the end of
            // the list instead of being placed by a search.
            case 3:
                staffNotesDeleteCount++;
                if (staffnote) {
                    if (staffNotesDeleteCount <= (hfdDashBoardPojo.getStaff().getOpen().size() - 3)) {
                        HFDStaffnotesPojo hfdStaffnotesPojo = new HFDStaffnotesPojo(hfdDashBoardPojo.getStaff().getOpen().get(staffNotesDeleteCount + 2).getStaff_notes_id(), hfdDashBoardPojo.getStaff().getOpen().get(staffNotesDeleteCount + 2).getAssigned_to_name(),
                                hfdDashBoardPojo.getStaff().getOpen().get(staffNotesDeleteCount + 2).getSubject(), hfdDashBoardPojo.getStaff().getOpen().get(staffNotesDeleteCount + 2).getUser_photo(), hfdDashBoardPojo.getStaff().getOpen().get(staffNotesDeleteCount + 2).getCreatedOn(),
                                hfdDashBoardPojo.getStaff().getOpen().get(staffNotesDeleteCount + 2).getIs_new_notify(), hfdDashBoardPojo.getStaff().getOpen().get(staffNotesDeleteCount + 2).getUser_id());
                        HFDViewStatePojo hfdViewStatePojo = new HFDViewStatePojo(3, 3, null, null, hfdStaffnotesPojo, 1, 3);
                        hfdViewStatePojoArrayList.remove(selectedPosition);
                        hfdDashBoardAdapter.notifyItemRemoved(selectedPosition);
                        hfdViewStatePojoArrayList.add(hfdViewStatePojo);
                        hfdDashBoardAdapter.notifyItemInserted(hfdViewStatePojoArrayList.size() - 1);
                    } else {
                        refreshDashboardData();
                    }
                } else {
                    if (staffNotesDeleteCount <= (hfdDashBoardPojo.getStaff().getClosed().size() - 3)) {
                        HFDStaffnotesPojo hfdStaffnotesPojo = new HFDStaffnotesPojo(hfdDashBoardPojo.getStaff().getClosed().get(staffNotesDeleteCount + 2).getStaff_notes_id(), hfdDashBoardPojo.getStaff().getClosed().get(staffNotesDeleteCount + 2).getAssigned_to_name(),
                                hfdDashBoardPojo.getStaff().getClosed().get(staffNotesDeleteCount + 2).getSubject(), hfdDashBoardPojo.getStaff().getClosed().get(staffNotesDeleteCount + 2).getUser_photo(), hfdDashBoardPojo.getStaff().getClosed().get(staffNotesDeleteCount + 2).getCreatedOn(),
                                hfdDashBoardPojo.getStaff().getClosed().get(staffNotesDeleteCount + 2).getIs_new_notify(), hfdDashBoardPojo.getStaff().getClosed().get(staffNotesDeleteCount + 2).getUser_id());
                        HFDViewStatePojo hfdViewStatePojo = new HFDViewStatePojo(3, 3, null, null, hfdStaffnotesPojo, 2, 3);
                        hfdViewStatePojoArrayList.remove(selectedPosition);
                        hfdDashBoardAdapter.notifyItemRemoved(selectedPosition);
                        hfdViewStatePojoArrayList.add(hfdViewStatePojo);
                        hfdDashBoardAdapter.notifyItemInserted(hfdViewStatePojoArrayList.size() - 1);
                    } else {
                        refreshDashboardData();
                    }
                }
                break;
        }

    }

    /**
     * Passes the status and body to the shared error handler, hides both progress indicators and,
     * if a delete was ever requested, returns that row to state 3 so its swipe is undone. This
     * also runs when a dashboard load fails.
     */
    @Override
    public void onErrorResponse(String URLKey, int statusCode, String errorResponse) {
        HFDServiceErrorHandler.getInstance().errorHandler(getActivity(), statusCode, errorResponse);
        progressbar.setVisibility(View.INVISIBLE);
        twoWayRefreshListView.setRefreshing(false);
        if (hfdDeletedItemPojo != null) {
            hfdDeletedItemPojo.setViewState(3);
            hfdDashBoardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends rows for the given section, or for all three when both is true; the caller must
     * clear the list first and hfdDashBoardPojo must hold a parsed reply. Each section gets a
     * leading row of view state 2 marked 0 for open or 1 for closed, then up to three item rows of
     * state 3 carrying state. An empty list gets the leading row and one state-5 row. Example: 5
     * open work orders, no open log entries and 2 closed staff notes give 4 + 2 + 3 = 9 rows.
     */
    private void getDashBoardData(int state, int section, boolean both) {

        if (section == 1 || both == true) {

            if (work == true) {
                // Only the first three entries are shown, at indices 0 to 2; the back-fill in
                // onSuccessResponse continues from index 3.
                int open = hfdDashBoardPojo.getWork().getOpen().size();
                if (open > 0) {
                    for (int i = 0; i < (open > 3 ? 3 : open); i++) {
                        HFDWorkOrderPojo hfdWorkOrderPojo = new HFDWorkOrderPojo(hfdDashBoardPojo.getWork().getOpen().get(i).getWork_order_id(), hfdDashBoardPojo.getWork().getOpen().get(i).getTask_type_name(), hfdDashBoardPojo.getWork().getOpen().get(i).getTaskType_image(), hfdDashBoardPojo.getWork().getOpen().get(i).getHotel_area(),
                                hfdDashBoardPojo.getWork().getOpen().get(i).getRoom_number(), hfdDashBoardPojo.getWork().getOpen().get(i).getCreatedOn(), hfdDashBoardPojo.getWork().getOpen().get(i).getPriority_color(), hfdDashBoardPojo.getWork().getOpen().get(i).getIs_new_notify(), hfdDashBoardPojo.getWork().getOpen().get(i).getUser_id());
                        // The leading row is added on the first pass of the loop, so here it
                        // exists only when at least one item follows it.
                        if (i == 0) {
                            HFDViewStatePojo hfdViewStatePojo0 = new HFDViewStatePojo(2, 1, null, null, null, 0, 1);
                            hfdViewStatePojoArrayList.add(hfdViewStatePojo0);
                        }
                        HFDViewStatePojo hfdViewStatePojo = new HFDViewStatePojo(3, 1, hfdWorkOrderPojo, null, null, state, 1);
                        hfdViewStatePojoArrayList.add(hfdViewStatePojo);
                    }

                } else {
                    // No open entries: the leading row is followed by a single state-5 row instead
                    // of items.
                    HFDViewStatePojo hfdViewStatePojo0 = new HFDViewStatePojo(2, 1, null, null, null, 0, 1);
                    hfdViewStatePojoArrayList.add(hfdViewStatePojo0);
                    HFDViewStatePojo hfdViewStatePojo5 = new HFDViewStatePojo(5, 1, null, null, null, state, 1);
                    hfdViewStatePojoArrayList.add(hfdViewStatePojo5);
                }
            } else {
                int closed = hfdDashBoardPojo.getWork().getClosed().size();
                if (closed > 0) {
                    for (int i = 0; i < (closed > 3 ? 3 : closed); i++) {
                        HFDWorkOrderPojo hfdWorkOrderPojo = new HFDWorkOrderPojo(hfdDashBoardPojo.getWork().getClosed().get(i).getWork_order_id(), hfdDashBoardPojo.getWork().getClosed().get(i).getTask_type_name(), hfdDashBoardPojo.getWork().getClosed().get(i).getTaskType_image(), hfdDashBoardPojo.getWork().getClosed().get(i).getHotel_area(),
                                hfdDashBoardPojo.getWork().getClosed().get(i).getRoom_number(), hfdDashBoardPojo.getWork().getClosed().get(i).getCreatedOn(), hfdDashBoardPojo.getWork().getClosed().get(i).getPriority_color(), hfdDashBoardPojo.getWork().getClosed().get(i).getIs_new_notify(), hfdDashBoardPojo.getWork().getClosed().get(i).getUser_id());
                        if (i == 0) {
                            HFDViewStatePojo hfdViewStatePojo0 = new HFDViewStatePojo(2, 1, null, null, null, 1, 1);
                            hfdViewStatePojoArrayList.add(hfdViewStatePojo0);
                        }
                        HFDViewStatePojo hfdViewStatePojo = new HFDViewStatePojo(3, 1, hfdWorkOrderPojo, null, null, state, 1);
                        hfdViewStatePojoArrayList.add(hfdViewStatePojo);
                    }
                } else {
                    HFDViewStatePojo hfdViewStatePojo0 = new HFDViewStatePojo(2, 1, null, null, null, 1, 1);
                    hfdViewStatePojoArrayList.add(hfdViewStatePojo0);
                    HFDViewStatePojo hfdViewStatePojo5 = new HFDViewStatePojo(5, 1, null, null, null, state, 1);
                    hfdViewStatePojoArrayList.add(hfdViewStatePojo5);
                }
            }
        }
        // Log book section, the same shape as the work order section, built from getLog().
        if (section == 2 || both == true) {

            if (log == true) {
                int open = hfdDashBoardPojo.getLog().getOpen().size();
                if (open > 0) {
                    for (int i = 0; i < (open > 3 ? 3 : open); i++) {
                        HFDLogbookPojo hfdLogbookPojo = new HFDLogbookPojo(hfdDashBoardPojo.getLog().getOpen().get(i).getLog_book_id(), hfdDashBoardPojo.getLog().getOpen().get(i).getPriority_name(),
                                hfdDashBoardPojo.getLog().getOpen().get(i).getStatus_name(), hfdDashBoardPojo.getLog().getOpen().get(i).getUser_name(),
                                hfdDashBoardPojo.getLog().getOpen().get(i).getUser_photo(), hfdDashBoardPojo.getLog().getOpen().get(i).getCreatedOn(),
                                hfdDashBoardPojo.getLog().getOpen().get(i).getPriority_color(), hfdDashBoardPojo.getLog().getOpen().get(i).getEvent_name()
                                , hfdDashBoardPojo.getLog().getOpen().get(i).getIs_new_notify(), hfdDashBoardPojo.getLog().getOpen().get(i).getUser_id());
                        if (i == 0) {
                            HFDViewStatePojo hfdViewStatePojo0 = new HFDViewStatePojo(2, 2, null, null, null, 0, 2);
                            hfdViewStatePojoArrayList.add(hfdViewStatePojo0);
                        }
                        HFDViewStatePojo hfdViewStatePojo = new HFDViewStatePojo(3, 2, null, hfdLogbookPojo, null, state, 2);
                        hfdViewStatePojoArrayList.add(hfdViewStatePojo);
                    }
                } else {
                    HFDViewStatePojo hfdViewStatePojo0 = new HFDViewStatePojo(2, 2, null, null, null, 0, 2);
                    hfdViewStatePojoArrayList.add(hfdViewStatePojo0);
                    HFDViewStatePojo hfdViewStatePojo5 = new HFDViewStatePojo(5, 2, null, null, null, state, 2);
                    hfdViewStatePojoArrayList.add(hfdViewStatePojo5);
                }
            } else {
                int closed = hfdDashBoardPojo.getLog().getClosed().size();
                if (closed > 0) {
                    for (int i = 0; i < (closed > 3 ? 3 : closed); i++) {
                        HFDLogbookPojo hfdLogbookPojo = new HFDLogbookPojo(hfdDashBoardPojo.getLog().getClosed().get(i).getLog_book_id(), hfdDashBoardPojo.getLog().getClosed().get(i).getPriority_name(),
                                hfdDashBoardPojo.getLog().getClosed().get(i).getStatus_name(), hfdDashBoardPojo.getLog().getClosed().get(i).getUser_name(),
                                hfdDashBoardPojo.getLog().getClosed().get(i).getUser_photo(), hfdDashBoardPojo.getLog().getClosed().get(i).getCreatedOn(),
                                hfdDashBoardPojo.getLog().getClosed().get(i).getPriority_color(), hfdDashBoardPojo.getLog().getClosed().get(i).getEvent_name()
                                , hfdDashBoardPojo.getLog().getClosed().get(i).getIs_new_notify(), hfdDashBoardPojo.getLog().getClosed().get(i).getUser_id());
                        if (i == 0) {
                            HFDViewStatePojo hfdViewStatePojo0 = new HFDViewStatePojo(2, 2, null, null, null, 1, 2);
                            hfdViewStatePojoArrayList.add(hfdViewStatePojo0);
                        }
                        HFDViewStatePojo hfdViewStatePojo = new HFDViewStatePojo(3, 2, null, hfdLogbookPojo, null, state, 2);
                        hfdViewStatePojoArrayList.add(hfdViewStatePojo);
                    }
                } else {
                    HFDViewStatePojo hfdViewStatePojo0 = new HFDViewStatePojo(2, 2, null, null, null, 1, 2);
                    hfdViewStatePojoArrayList.add(hfdViewStatePojo0);
                    HFDViewStatePojo hfdViewStatePojo5 = new HFDViewStatePojo(5, 2, null, null, null, state, 2);
                    hfdViewStatePojoArrayList.add(hfdViewStatePojo5);
                }
            }
        }
        // Staff notes section, the same shape again, built from getStaff().
        if (section == 3 || both == true) {

            if (staffnote == true) {
                int open = hfdDashBoardPojo.getStaff().getOpen().size();
                if (open > 0) {
                    for (int i = 0; i < (open > 3 ? 3 : open); i++) {
                        HFDStaffnotesPojo hfdStaffnotesPojo = new HFDStaffnotesPojo(hfdDashBoardPojo.getStaff().getOpen().get(i).getStaff_notes_id(), hfdDashBoardPojo.getStaff().getOpen().get(i).getAssigned_to_name(),
                                hfdDashBoardPojo.getStaff().getOpen().get(i).getSubject(), hfdDashBoardPojo.getStaff().getOpen().get(i).getUser_photo(), hfdDashBoardPojo.getStaff().getOpen().get(i).getCreatedOn(),
                                hfdDashBoardPojo.getStaff().getOpen().get(i).getIs_new_notify(), hfdDashBoardPojo.getStaff().getOpen().get(i).getUser_id());
                        if (i == 0) {
                            HFDViewStatePojo hfdViewStatePojo0 = new HFDViewStatePojo(2, 3, null, null, null, 0, 3);
                            hfdViewStatePojoArrayList.add(hfdViewStatePojo0);
                        }
                        HFDViewStatePojo hfdViewStatePojo = new HFDViewStatePojo(3, 3, null, null, hfdStaffnotesPojo, state, 3);
                        hfdViewStatePojoArrayList.add(hfdViewStatePojo);
                    }
                } else {
                    HFDViewStatePojo hfdViewStatePojo0 = new HFDViewStatePojo(2, 3, null, null, null, 0, 3);
                    hfdViewStatePojoArrayList.add(hfdViewStatePojo0);
                    HFDViewStatePojo hfdViewStatePojo5 = new HFDViewStatePojo(5, 3, null, null, null, state, 3);
                    hfdViewStatePojoArrayList.add(hfdViewStatePojo5);
                }
            } else {
                int closed = hfdDashBoardPojo.getStaff().getClosed().size();
                if (closed > 0) {
                    for (int i = 0; i < (closed > 3 ? 3 : closed); i++) {
                        HFDStaffnotesPojo hfdStaffnotesPojo = new HFDStaffnotesPojo(hfdDashBoardPojo.getStaff().getClosed().get(i).getStaff_notes_id(), hfdDashBoardPojo.getStaff().getClosed().get(i).getAssigned_to_name(),
                                hfdDashBoardPojo.getStaff().getClosed().get(i).getSubject(), hfdDashBoardPojo.getStaff().getClosed().get(i).getUser_photo(), hfdDashBoardPojo.getStaff().getClosed().get(i).getCreatedOn(),
                                hfdDashBoardPojo.getStaff().getClosed().get(i).getIs_new_notify(), hfdDashBoardPojo.getStaff().getClosed().get(i).getUser_id());
                        if (i == 0) {
                            HFDViewStatePojo hfdViewStatePojo0 = new HFDViewStatePojo(2, 3, null, null, null, 1, 3);
                            hfdViewStatePojoArrayList.add(hfdViewStatePojo0);
                        }
                        HFDViewStatePojo hfdViewStatePojo = new HFDViewStatePojo(3, 3, null, null, hfdStaffnotesPojo, state, 3);
                        hfdViewStatePojoArrayList.add(hfdViewStatePojo);
                    }
                } else {
                    HFDViewStatePojo hfdViewStatePojo0 = new HFDViewStatePojo(2, 3, null, null, null, 1, 3);
                    hfdViewStatePojoArrayList.add(hfdViewStatePojo0);
                    HFDViewStatePojo hfdViewStatePojo5 = new HFDViewStatePojo(5, 3, null, null, null, state, 3);
                    hfdViewStatePojoArrayList.add(hfdViewStatePojo5);
                }
            }
        }
        // One full notify after all appends. The swipe helper is attached again to the same list
        // view afterwards.
        hfdDashBoardAdapter.notifyDataSetChanged();
        helper.attachToRecyclerView(recyclerView);
    }

    /**
     * Sends the delete for the work order at selectedPosition together with the session ids, as
     * JSON in the data field. The reply returns to onSuccessResponse under the delete URL key.
     * Offline, only an alert is shown and the row keeps its swiped state 4.
     */
    private void deleteWorkOrderData() {

        if (HFDUtils.getInstance().isInternetReachable(getActivity())) {
            JSONObject requestData = new JSONObject();
            try {
                requestData.put("current_user_id", HFDSession.getInstance(getActivity()).getString("current_user_id"));
                requestData.put("hotel_group_id", HFDSession.getInstance(getActivity()).getString("hotel_group_id"));
                requestData.put("hotel_id", HFDSession.getInstance(getActivity()).getString("hotel_id"));
                // Read at request time from the row at selectedPosition, which onDeleteClick
                // pointed at the swiped row just before.
                requestData.put("work_order_id", hfdViewStatePojoArrayList.get(selectedPosition).getHfdWorkOrderPojo().getWork_order_id());
                Log.e("LoginrequestData ", requestData.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("data", requestData.toString());
            WebService.getInstance(getActivity()).doMultipartObjectRequestWithPOST(getActivity(), "https://service.example/v2/api/work_order/delete/", "https://service.example/v2/api/work_order/delete/", param, this, true);
        } else {
            HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.no_internet), getActivity(), this);
        }
    }

    /**
     * Same request pattern as deleteWorkOrderData, sending log_book_id for the log entry at
     * selectedPosition to the log book delete URL.
     */
    private void deleteLogbookData() {

        if (HFDUtils.getInstance().isInternetReachable(getActivity())) {
            JSONObject requestData = new JSONObject();
            try {
                requestData.put("current_user_id", HFDSession.getInstance(getActivity()).getString("current_user_id"));
                requestData.put("hotel_group_id", HFDSession.getInstance(getActivity()).getString("hotel_group_id"));
                requestData.put("hotel_id", HFDSession.getInstance(getActivity()).getString("hotel_id"));
                requestData.put("log_book_id", hfdViewStatePojoArrayList.get(selectedPosition).getHfdLogbookPojo().getLog_book_id());
                Log.e("LoginrequestData ", requestData.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("data", requestData.toString());
            WebService.getInstance(getActivity()).doMultipartObjectRequestWithPOST(getActivity(), "https://service.example/v2/api/log_book/delete/", "https://service.example/v2/api/log_book/delete/", param, this, true);
        } else {
            HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.no_internet), getActivity(), this);
        }
    }

    /**
     * Same request pattern again, sending staff_notes_id for the staff note at selectedPosition to
     * the staff notes delete URL.
     */
    private void deleteStaffNotesData() {

        if (HFDUtils.getInstance().isInternetReachable(getActivity())) {
            JSONObject requestData = new JSONObject();
            try {
                requestData.put("current_user_id", HFDSession.getInstance(getActivity()).getString("current_user_id"));
                requestData.put("hotel_group_id", HFDSession.getInstance(getActivity()).getString("hotel_group_id"));
                requestData.put("hotel_id", HFDSession.getInstance(getActivity()).getString("hotel_id"));
                requestData.put("staff_notes_id", hfdViewStatePojoArrayList.get(selectedPosition).getHfdStaffnotesPojo().getStaff_notes_id());
                Log.e("LoginrequestData ", requestData.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("data", requestData.toString());
            WebService.getInstance(getActivity()).doMultipartObjectRequestWithPOST(getActivity(), "https://service.example/v2/api/staff_notes/delete/", "https://service.example/v2/api/staff_notes/delete/", param, this, true);
        } else {
            HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.no_internet), getActivity(), this);
        }
    }

    /**
     * This is a full reset. It drops the cached response, resets all three delete counters and
     * clears the swipe flag. It also empties the list so no stale rows remain while the new
     * request runs. The rows are rebuilt when the dashboard response arrives.
     */
    private void refreshDashboardData() {
        // From here until the next dashboard reply, getDashBoardData and the back-fill must not
        // run, since both read this field directly.
        hfdDashBoardPojo = null;
        logDeleteCount = 0;
        workOrderDeleteCount = 0;
        staffNotesDeleteCount = 0;
        // The swiped row vanishes with the clear below, so the swipe lock is released along with
        // it.
        isSwiped = false;
        hfdViewStatePojoArrayList.clear();
        hfdDashBoardAdapter.notifyDataSetChanged();
        loadDashboardData();
    }

    /**
     * Called through the object registered with setRefreshPageObject; it shows the central
     * progress bar and runs the full reset and reload.
     */
    @Override
    public void refreshPage() {
        progressbar.setVisibility(View.VISIBLE);
        refreshDashboardData();
    }

    /**
     * Swipe handler for the rows. Drag and swipe flags are both LEFT and RIGHT, but onMove returns
     * true without reordering the list. A swipe either way switches the row to view state 4 and
     * sets isSwiped.
     */
    ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            isSwiped = true;
            // The row stays in the list; the adapter redraws it in state 4, from which onUndoClick
            // or onDeleteClick continue.
            hfdViewStatePojoArrayList.get(viewHolder.getAdapterPosition()).setViewState(4);
            hfdDashBoardAdapter.notifyDataSetChanged();
        }

        // Leading, no-data, separator and delete view holders never swipe, and while one row is
        // swiped every other row returns 0 as well.
        @Override
        public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            if (viewHolder instanceof HFDDashBoardTopViewHolder || viewHolder instanceof HFDDashBoardNoDataFoundViewHolder || viewHolder instanceof HFDDashBoardSepratorViewHolder || viewHolder instanceof HFDDashBoardDeleteViewHolder) {
                return 0;
            } else {
                if (isSwiped)
                    return 0;
                else
                    return super.getSwipeDirs(recyclerView, viewHolder);
            }
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return true;
        }
    });

    public String getTotalUnreadCount() {
        return totalUnreadCount;
    }

    /**
     * Stores the value and uses it only to decide visibility: blank or "0" after trimming hides
     * the total badge. The text shown comes from hfdDashBoardPojo, so showing it needs a parsed
     * reply.
     */
    public void setTotalUnreadCount(String totalUnreadCount) {
        this.totalUnreadCount = totalUnreadCount;
        if (totalUnreadCount.trim().length() > 0 && !totalUnreadCount.trim().equalsIgnoreCase("0")) {
            count_textView.setText(hfdDashBoardPojo.getTotal_unread_count());
            totalCountLayout.setVisibility(View.VISIBLE);
        }else
        {
            totalCountLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Pull-to-refresh callback: it hides the central progress bar and runs the full reset.
     * loadDashboardData then shows that bar again while the request runs, and the response
     * handlers end the pull's refreshing state.
     */
    @Override
    public void OnPullRefreshed() {
        progressbar.setVisibility(View.INVISIBLE);
        refreshDashboardData();
    }

    /**
     * Load-more does nothing here; each section shows at most three rows, with deletes refilled
     * from the cached reply.
     */
    @Override
    public void onLoadMoreStarted() {

    }
}
