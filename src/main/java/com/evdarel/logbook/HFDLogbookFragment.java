/*
 * Shows a hotel's logbook entries in a two-section list, "my logs" and "all logs", where each
 * section can switch between open and closed entries and pages through a remote service.
 * getLogBookList sends one of four requests (list, search, sort, export) depending on the current
 * mode. onSuccessResponse routes each reply by its request URL to a parser: the first list page
 * fills four per-section caches, which LoadFirstPageData flattens into the adapter's row list with
 * typed header, entry, placeholder and load-more rows. Load-more pages are spliced into that row
 * list at computed positions. An export downloads the produced file on a background task and
 * offers it through a share chooser, whose result reloads the list.
 */
package com.evdarel.logbook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evdarel.R;
import com.evdarel.adapter.HFDLogbookAdapter;
import com.evdarel.custom.HFDCustomMoreActionLayout;
import com.evdarel.delegate.HFDAlertDialogInterface;
import com.evdarel.delegate.HFDCustomMoreActionLayoutListener;
import com.evdarel.delegate.HFDDashBoardListener;
import com.evdarel.delegate.HFDLoadMoreListener;
import com.evdarel.delegate.HFDPageRefreshlistener;
import com.evdarel.delegate.RoleName;
import com.evdarel.pojo.logbook.HFDLogbookList;
import com.evdarel.pojo.logbook.HFDLogbookListItem;
import com.evdarel.search.HFDAdvanceSearch;
import com.evdarel.session.HFDSession;
import com.evdarel.slidingMenu.HFDBaseFragment;
import com.evdarel.slidingMenu.HFDMainActivity;
import com.evdarel.sort.HFDSortActivity;
import com.evdarel.utility.HFDAnalytics;
import com.evdarel.utility.HFDServiceErrorHandler;
import com.evdarel.utility.HFDUtils;
import com.evdarel.viewholder.HFDDashBoardDeleteViewHolder;
import com.evdarel.viewholder.HFDDashBoardNoDataFoundViewHolder;
import com.evdarel.viewholder.HFDLoadMoreViewHolder;
import com.evdarel.viewholder.HFDLogbookHeaderViewHolder;
import com.evdarel.webservice.RequestListener;
import com.evdarel.webservice.WebService;
import com.bralanex.recycleView.LoadMoreListView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for the action bar layout, the web service, load-more rows, alert dialogs
 * and page refreshes, so every callback below writes into the same shared list, caches and mode
 * fields.
 */
public class HFDLogbookFragment extends HFDBaseFragment implements
        HFDCustomMoreActionLayoutListener, RequestListener,
        HFDLoadMoreListener ,HFDAlertDialogInterface,HFDPageRefreshlistener{
    /**
     * Inflated once and kept, so returning to this fragment reuses the same view tree and its
     * state.
     */
    private View rootView;
    private ProgressBar progressBar;
    /**
     * Static, so the value is shared by every instance and survives view recreation; it gates
     * swiping in getSwipeDirs and the ownership check in onDeleteClick.
     */
    public static RoleName role;
    private LoadMoreListView recyclerView;
    private HFDLogbookAdapter hfdLogbookAdapter;
    private HFDCustomMoreActionLayout moreLayout;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult and
     * handleIntentBack.
     */
    private final int SEARCH_INTENT=0;
    private final int SORT_INTENT=1;
    private final int ADD_INTENT=2;
    private final int VIEW_INTENT=3;
    /**
     * Used for the share chooser opened after an export download, not for a screen of this app.
     */
    private final int EXPORT_INTENT=4;
    /**
     * The flattened rows the adapter draws. Whenever this field is replaced by a new list, a new
     * adapter is built over it, because the old adapter would keep drawing the old list.
     */
    private List<HFDLogbookListItem> logbookList = new ArrayList<>();
    /**
     * True while one row shows its delete state; getSwipeDirs then blocks swipes on every row
     * until undo or delete clears it.
     */
    boolean isSwiped=false;
    /**
     * Total matching records reported by the last list, search or sort reply; search and sort
     * parsing compare the row count with it to decide whether to add a load-more row.
     */
    private int totalRecords=0;
    /**
     * 1 means open and 2 means closed for the last toggle; placeholder rows store Status - 1, so
     * open gives "0" and closed gives "1".
     */
    private int Status = 1;
    /**
     * Per-section selection, 1 for open and 2 for closed; LoadData turns these into the four
     * boolean flags below.
     */
    private int myLogStatus = 1;
    private int allLogStatus = 1;
    /**
     * Next page to ask for in each section. They start at 2 because the list reply already carries
     * page 1 of every section.
     */
    private int myOpenLogPageNo = 2;
    private int myCloseLogPageNo = 2;
    private int allOpenLogPageNo = 2;
    private int allCloseLogPageno = 2;
    /**
     * Index of the load-more row whose request is in flight, or -1; onErrorResponse uses it to
     * stop that row's spinner.
     */
    private int loadMorePosition = -1;
    /**
     * Server-side totals per section and status; a section shows a load-more row only while its
     * cache holds fewer entries than these.
     */
    private int my_logs_open_count;
    private int my_logs_closed_count;
    private int all_logs_open_count;
    private int all_logs_closed_count;
    /**
     * Which section and status LoadFirstPageData and showLoadMorepPages should use; set by
     * LoadData and cleared by resetData.
     */
    boolean allCloseLogStatus;
    boolean allOpenLogStatus;
    boolean myCloseLogStatus;
    boolean myOpenLogStatus;
    /**
     * Caches of every entry fetched so far per section and status; the first page and each
     * load-more page are appended here.
     */
    private List<HFDLogbookListItem> myOpenLogs = new ArrayList<>();
    private List<HFDLogbookListItem> myClosedLogs = new ArrayList<>();
    private List<HFDLogbookListItem> allOpenLogs = new ArrayList<>();
    private List<HFDLogbookListItem> allClosedLogs = new ArrayList<>();
    /**
     * Set by showLoadMorepPages before a load-more request and read by LoadMoreData to know where
     * the reply's entries go.
     */
    private CurrentProcess currentProcess = CurrentProcess.INITIAL;
    public enum CurrentProcess {INITIAL, MYOPENLOG, MYCLOSELOG, ALLOPENLOG, ALLCLOSELOG};
    /**
     * Page number for search and sort requests; it goes back to 1 for a new query and rises by one
     * after each successful page.
     */
    private int pageNo=1;
    /**
     * Row chosen for deletion; deleteData reads its id and the delete reply removes the row at
     * this index.
     */
    private int selectedPosition;
    /**
     * First fully visible row captured when the all-logs section is toggled; the load-more reply
     * scrolls back to it when it is not -1.
     */
    private int firstVisiblePosition=-1;
    /**
     * Text and date filters; an empty string means the filter is off and is left out of the
     * request.
     */
    private String selectedTextSearch="",selectedDateSearch ="";
    /**
     * Advanced search and sort criteria returned by their activities; null when that filter is not
     * active.
     */
    JSONObject searchObj, sortObj;
    /**
     * Image base URL from the last list, search or sort reply, passed to every newly built
     * adapter.
     */
    private String user_image_url;
    /**
     * Set to false in initialization and copied onto every entry added by LoadMoreData.
     */
    private boolean shouldEnableDelete;
    /**
     * File location from the export reply; its last path segment is used as the local file name.
     */
    private String fileURL="";
    @Override
    public void refreshPage() {
        resetData();

    }

    /**
     * Selects which request getLogBookList builds; list mode uses per-section paging while search
     * and sort use one flat paged list.
     */
    private enum ServiceList {LIST, SEARCH_LIST, EXPORT,SORT};

    private ServiceList serviceList;

    /**
     * Mode to return to once an export ends, so an export during a search or sort does not lose
     * that filter.
     */
    private ServiceList serviceListBeforeExport = ServiceList.LIST;


    /**
     * Row callbacks from the adapter; positions index logbookList as it currently stands.
     */
    HFDDashBoardListener HFDDashBoardListener = new HFDDashBoardListener() {
        @Override
        public void onUndoClick(View view, int position) {
            // Releases the swipe lock and turns the row back from its delete state.
            isSwiped=false;
            logbookList.get(position).setEnabledDelete(false);
            hfdLogbookAdapter.notifyDataSetChanged();
        }

        @Override
        public void onDeleteClick(View view, int position) {
            isSwiped=false;
            // Admins, managers and acting managers may delete any entry; other roles may delete
            // only entries whose user_id matches the session's current user.
            if(role==RoleName.ADMIN||role==RoleName.MANAGER||role==RoleName.ACTASMANAGER){
                selectedPosition=position;
                deleteData();
            }else {
                if (logbookList.get(position).getUser_id().equalsIgnoreCase(HFDSession.getInstance(getActivity()).getString("current_user_id"))) {
                    selectedPosition = position;
                    deleteData();
                } else {
                    // Not permitted: the row leaves its delete state and an alert explains why,
                    // without any request being sent.
                    logbookList.get(position).setEnabledDelete(false);
                    hfdLogbookAdapter.notifyDataSetChanged();
                    HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok),
                            getResources().getString(R.string.alert_cannot_delete), getActivity(),
                            HFDLogbookFragment.this);
                }
            }
        }

        @Override
        public void onOpenClick(View view, int sectionPosition, int selectedPosition) {
            // Toggles a section to open. Section 0 is "my logs"; any other section position is
            // treated as "all logs".
            HFDAnalytics.getInstance(getActivity()).screenTracking(getResources().getString(R.string.analytics_open_logbook));
            Status = 1;
            if (sectionPosition == 0) {
                myLogStatus = 1;
            } else {
                allLogStatus = 1;
                // Remembers the scroll position so the view can return there after a load-more
                // reply; this relies on the LinearLayoutManager set in initialization.
                final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            }
            // The rows are rebuilt from the cached pages without a network call, so only entries
            // already fetched are shown; LoadData must run first so the flags reflect the new
            // status.
            logbookList.clear();
            hfdLogbookAdapter.notifyDataSetChanged();
            LoadData();
            LoadFirstPageData(myOpenLogStatus, allOpenLogStatus, myCloseLogStatus, allCloseLogStatus);

        }

        @Override
        public void onCloseClick(View view, int sectionPosition, int selectedPosition) {
            HFDAnalytics.getInstance(getActivity()).screenTracking(getResources().getString(R.string.analytics_close_logbook));
            // Same as onOpenClick but selects closed entries, with Status 2 so empty-section
            // placeholders carry archived "1".
            Status = 2;
            if (sectionPosition == 0) {
                myLogStatus = 2;
            } else {
                allLogStatus = 2;
                final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            }
            logbookList.clear();
            hfdLogbookAdapter.notifyDataSetChanged();
            LoadData();
            LoadFirstPageData(myOpenLogStatus, allOpenLogStatus, myCloseLogStatus, allCloseLogStatus);
        }

        @Override
        public void onAddClick(View view, int sectionPosition, int selectedPosition) {
            // Opens the entry screen with isEdit true and without a result, so nothing here
            // reloads when it closes.
            Intent intent = new Intent(getActivity(), HFDNewLogbookActivity.class);
            intent.putExtra("isEdit", true);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

        @Override
        public void onItemClick(View view, int position, int subPosition) {
            // Opens an entry with its id and whether its is_new_notify flag is "1"; the screen's
            // result may ask handleIntentBack to reload.
            Intent intent = new Intent(getActivity(), HFDNewLogbookActivity.class);
            intent.putExtra("isEdit", false);
            intent.putExtra("logID", logbookList.get(position).getLog_book_id());
            intent.putExtra("reloadData", logbookList.get(position).getIs_new_notify().equalsIgnoreCase("1"));
            startActivityForResult(intent, VIEW_INTENT);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

        // Shows who has read this entry through the main activity, passing the entry id and the
        // kind "log".
        @Override
        public void onInfoClicked(View view, int position, int subPosition) {
            ((HFDMainActivity) getActivity()).showReadByUsers(logbookList.get(position).getLog_book_id(),"log");
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Builds the view and derives the role only on first creation; later calls return the
        // cached view unchanged.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.logbook_fragment, container,
                    false);
            initialization();
            // Maps role_id "2", "3", "4" and "5" to admin, manager, staff and acting manager; any
            // other value leaves the static role as it was.
            if(HFDSession.getInstance(getActivity()).getString("role_id")!=null){
                if(HFDSession.getInstance(getActivity()).getString("role_id").equals("2")){
                    role=RoleName.ADMIN;
                }  else if(HFDSession.getInstance(getActivity()).getString("role_id").equals("3")){
                    role=RoleName.MANAGER;
                }else if(HFDSession.getInstance(getActivity()).getString("role_id").equals("4")){
                    role=RoleName.STAFF;
                }else if(HFDSession.getInstance(getActivity()).getString("role_id").equalsIgnoreCase("5")){
                    role=RoleName.ACTASMANAGER;
                }
            }
        }
        return rootView;
    }

    /**
     * method used to initialization of fields
     */
    private void initialization() {
        ((HFDMainActivity)getActivity()).setRefreshPageObject(this);
        // A fresh empty row list; onActivityCreated builds the first adapter over it.
        logbookList = new ArrayList<>();
        shouldEnableDelete=false;
        moreLayout = (HFDCustomMoreActionLayout) rootView.findViewById(R.id.log_custom_more);
        // Clears the text field inside the action bar layout and hooks this fragment up as its
        // listener.
        moreLayout.searchQuery.setText("");
        moreLayout.setIsStaffnotes(false);
        moreLayout.setonActionListener(this, getActivity().getFragmentManager(), getActivity());
        progressBar=(ProgressBar)rootView.findViewById(R.id.progressbar);
        recyclerView = (LoadMoreListView) rootView.findViewById(R.id.logs_recyclerView);
        // Vertical linear layout; the casts to LinearLayoutManager in the section toggles depend
        // on this choice.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Sets the filter icons and reset button from the current filter fields, which are all
        // empty at this point.
        resetButtonVisibility();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (rootView != null) {
            // Hides the soft keyboard each time the fragment comes back to the front.
            HFDUtils.getInstance().hideKeyBoard(getActivity(), rootView.findViewById(R.id.logParent));
        }
        // Clears the visible search text unless a text search is still active, so the box matches
        // the list being shown.
        if(rootView!=null&&selectedTextSearch.trim().length()==0){
            ((EditText) rootView.findViewById(R.id.searchBar)).setText("");
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        moreLayout.resetData();
        mActivity.hfdCommunicator = this;
        // Binds a new adapter to the current row list; both must be replaced together from here
        // on.
        hfdLogbookAdapter = new HFDLogbookAdapter(getActivity(), logbookList, HFDDashBoardListener,HFDLogbookFragment.this);
        recyclerView.setAdapter(hfdLogbookAdapter);

        // Swipe to delete
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(
                new ItemTouchHelper.SimpleCallback( ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
                    @Override
                    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                        return true; // true if moved, false otherwise
                    }

                    @Override
                    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                        // Toggles the swiped row's delete state and locks further swipes; the full
                        // refresh redraws the row in its new state.
                        isSwiped=true;
                        logbookList.get(viewHolder.getAdapterPosition()).setEnabledDelete(!logbookList.get(viewHolder.getAdapterPosition()).isEnabledDelete());
                        hfdLogbookAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                        // Staff cannot swipe at all, and header, load-more, no-data and
                        // delete-state rows never swipe for any role.
                        if(role==RoleName.STAFF){
                            return 0;
                        }else {
                            if (viewHolder instanceof HFDLogbookHeaderViewHolder || viewHolder instanceof HFDLoadMoreViewHolder
                                    || viewHolder instanceof HFDDashBoardNoDataFoundViewHolder
                                    || viewHolder instanceof HFDDashBoardDeleteViewHolder) {
                                return 0;
                            }
                            // Only one row at a time may be in the delete state.
                            if(isSwiped){
                                return 0;
                            }
                            return super.getSwipeDirs(recyclerView, viewHolder);

                        }
                    }
                });
        itemTouchHelper.attachToRecyclerView(recyclerView);


        HFDAnalytics.getInstance(getActivity()).screenTracking(getResources().getString(R.string.analytics_open_logbook));
        // An empty list means a first load, so every filter is cleared and the plain list is
        // requested.
        if (logbookList.size() == 0) {
            moreLayout.resetData();
            selectedTextSearch="";
            selectedDateSearch ="";
            searchObj=null;
            sortObj=null;
            serviceList = ServiceList.LIST;
            moreLayout.invalidateViews();
            getLogBookList();
        } else {
            // When the view returns with rows and some filter is active, the filtered query is run
            // again from page 1.
            if (selectedDateSearch.trim().length() > 0 || selectedTextSearch.trim().length() > 0 ||searchObj!=null||sortObj!=null) {
                logbookList.clear();
                hfdLogbookAdapter.notifyDataSetChanged();
                pageNo= 1;
                totalRecords=0;
                resetButtonVisibility();
                getLogBookList();

            } else {
                // With no filter active the section view is reloaded from scratch.
                moreLayout.resetData();
                resetData();
            }
        }
    }

    /**
     * Reset Data
     */
    private void resetData() {
        // resetData swaps in new cache lists and a new adapter, and page counters go back to 2.
        // Export mode falls back to the mode in use before the export, while the search or sort
        // mode stays as it is.
        logbookList.clear();
        // Refreshes the old adapter before the list and adapter are replaced below.
        hfdLogbookAdapter.notifyDataSetChanged();
        pageNo=1;
        totalRecords=0;
        Status = 1;
        myOpenLogStatus = false;
        myCloseLogStatus = false;
        allOpenLogStatus = false;
        allCloseLogStatus = false;
        myOpenLogs = new ArrayList<>();
        myClosedLogs = new ArrayList<>();
        allOpenLogs = new ArrayList<>();
        allClosedLogs = new ArrayList<>();
        myLogStatus = 1;
        allLogStatus = 1;
        // Page 1 of each section arrives with the list reply, so load-more begins at page 2.
        myOpenLogPageNo = 2;
        myCloseLogPageNo = 2;
        allOpenLogPageNo = 2;
        allCloseLogPageno = 2;
        loadMorePosition = -1;
        // A new list and adapter replace the old ones so later rows do not land in a list the
        // previous adapter still draws.
        logbookList = new ArrayList<>();
        hfdLogbookAdapter = new HFDLogbookAdapter(getActivity(), logbookList, HFDDashBoardListener,HFDLogbookFragment.this);
        recyclerView.setAdapter(hfdLogbookAdapter);
        if(serviceList== ServiceList.EXPORT){
            serviceList = serviceListBeforeExport;
        }
        getLogBookList();
    }

    /**
     * Calls the list, search, sort or export service depending on the current mode.
     */
    private void getLogBookList() {
        // Without a connection only a log line is written; no request is sent and the list is left
        // as it is.
        if (HFDUtils.getInstance().isInternetReachable(getActivity())) {
            if (serviceList == ServiceList.LIST) {
                progressBar.setVisibility(View.VISIBLE);
                // Plain list mode sends no page number, since the reply carries the first page of
                // every section; a sort, when set, is added as a nested object.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("current_user_id", HFDSession.getInstance(getActivity()).getString("current_user_id"));
                    jsonObject.put("hotel_group_id", HFDSession.getInstance(getActivity()).getString("hotel_group_id"));
                    jsonObject.put("hotel_id", HFDSession.getInstance(getActivity()).getString("hotel_id"));
                    Log.v("request ", jsonObject.toString());
                    if (sortObj != null) {
                        jsonObject.put("sort", sortObj);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Each request sends its JSON as a string under the single form field "data".
                HashMap<String, String> param = new HashMap<>();
                param.put("data", jsonObject.toString());
                WebService.getInstance(getActivity()).doMultipartObjectRequestWithPOST(
                        getActivity(),"https://api.service.example/v2/api/log_book/list/",
                        "https://api.service.example/v2/api/log_book/list/",param, HFDLogbookFragment.this, false);
            }else if (serviceList == ServiceList.SEARCH_LIST) {
                // The full-screen spinner shows only for page 1; later pages show the load-more
                // row's own spinner instead.
                if (pageNo == 1) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("current_user_id", HFDSession.getInstance(getActivity()).getString("current_user_id"));
                    jsonObject.put("hotel_group_id", HFDSession.getInstance(getActivity()).getString("hotel_group_id"));
                    jsonObject.put("hotel_id", HFDSession.getInstance(getActivity()).getString("hotel_id"));
                    jsonObject.put("page_no", pageNo);
                    // Each empty filter is left out, so the server receives only the filters in
                    // use.
                    if (!selectedTextSearch.equalsIgnoreCase(""))
                        jsonObject.put("text_search", selectedTextSearch);

                    if (!selectedDateSearch.equalsIgnoreCase(""))
                        jsonObject.put("date_search", selectedDateSearch);
                    if(searchObj!=null)
                        jsonObject.put("search", searchObj);
                    Log.v("request ", jsonObject.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HashMap<String, String> param = new HashMap<>();
                param.put("data", jsonObject.toString());
                WebService.getInstance(getActivity()).doMultipartObjectRequestWithPOST(getActivity(),"https://api.service.example/v2/api/log_book/search/","https://api.service.example/v2/api/log_book/search/",param,HFDLogbookFragment.this,false);

            }else if (serviceList == ServiceList.SORT) {
                if (pageNo == 1) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("current_user_id", HFDSession.getInstance(getActivity()).getString("current_user_id"));
                    jsonObject.put("hotel_group_id", HFDSession.getInstance(getActivity()).getString("hotel_group_id"));
                    jsonObject.put("hotel_id", HFDSession.getInstance(getActivity()).getString("hotel_id"));
                    jsonObject.put("page_no", pageNo);
                    // The sort request carries the sort criteria as their string form rather than
                    // as a nested object.
                    jsonObject.put("sort", sortObj.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                HashMap<String, String> param = new HashMap<>();
                param.put("data", jsonObject.toString());
                WebService.getInstance(getActivity()).doMultipartObjectRequestWithPOST(getActivity(),"https://api.service.example/v2/api/log_book/sort/","https://api.service.example/v2/api/log_book/sort/",param,HFDLogbookFragment.this,false);

            }else if(serviceList== ServiceList.EXPORT){
                // The export request carries every active filter and the sort, with no page
                // number, so the export covers all matching entries.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("current_user_id", HFDSession.getInstance(getActivity()).getString("current_user_id"));
                    jsonObject.put("hotel_group_id", HFDSession.getInstance(getActivity()).getString("hotel_group_id"));
                    jsonObject.put("hotel_id", HFDSession.getInstance(getActivity()).getString("hotel_id"));

                    // The device's default time zone id is sent, or an empty string when none is
                    // available.
                    TimeZone defTimeZone = TimeZone.getDefault();

                    if(defTimeZone!=null&&defTimeZone.getID()!=null ){
                        jsonObject.put("timezone", defTimeZone.getID());
                    }else {
                        jsonObject.put("timezone", "");
                    }
                    if (!selectedTextSearch.equalsIgnoreCase(""))
                        jsonObject.put("text_search", selectedTextSearch);

                    if (!selectedDateSearch.equalsIgnoreCase(""))
                        jsonObject.put("date_search", selectedDateSearch);
                    if(searchObj!=null)
                        jsonObject.put("search", searchObj);
                    if(sortObj!=null)
                        jsonObject.put("sort", sortObj);
                    Log.v("request ", jsonObject.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HashMap<String, String> param = new HashMap<>();
                param.put("data", jsonObject.toString());
                WebService.getInstance(getActivity()).doMultipartObjectRequestWithPOST(
                        getActivity(),"https://api.service.example/v2/api/log_book/export/",
                        "https://api.service.example/v2/api/log_book/export/",param, HFDLogbookFragment.this, true);
            }
        } else {
            Log.v("no internet", "no internet connection");
        }
    }

    /**
     * Gson maps the "data" object onto the list model; its four sections are appended to caches
     * emptied by resetData, their totals are stored, and both sections are drawn with open
     * entries.
     */
    private void parseFirstPage(JSONObject jsonobject) {
        HFDLogbookList logbookPojo=new Gson().fromJson(jsonobject.toString(),new TypeToken<HFDLogbookList>(){}.getType());
        myOpenLogs.addAll(logbookPojo.getMy_logs().getOpen());
        myClosedLogs.addAll(logbookPojo.getMy_logs().getClosed());
        allOpenLogs.addAll(logbookPojo.getAll_logs().getOpen());
        allClosedLogs.addAll(logbookPojo.getAll_logs().getClosed());
        my_logs_open_count = logbookPojo.getMy_logs_open_count();
        my_logs_closed_count = logbookPojo.getMy_logs_closed_count();
        all_logs_open_count = logbookPojo.getAll_logs_open_count();
        all_logs_closed_count = logbookPojo.getAll_logs_closed_count();
        LoadFirstPageData(true, true, false, false);
    }

    /**
     * The parameters shadow the fields of the same names. Entries of "my logs" go into myLogs and
     * entries of "all logs" into allLogs, so the final order is always the my section first, then
     * the all section.
     */
    private void LoadFirstPageData(boolean myOpenLogStatus, boolean allOpenLogStatus, boolean myCloseLogStatus, boolean allCloseLogStatus) {
        List<HFDLogbookListItem> myLogs = new ArrayList<>();
        List<HFDLogbookListItem> allLogs = new ArrayList<>();
        if (myOpenLogStatus) {
            for (int i = 0; i < myOpenLogs.size(); i++) {
                HFDLogbookListItem logsPojo = myOpenLogs.get(i);
                // The first entry of a section gets a new leading row of type 0, copying the
                // entry's archived value, and is marked type 1; later entries are type 2.
                if (myLogs.size() == 0) {
                    HFDLogbookListItem logsItem = new HFDLogbookListItem();
                    logsItem.setItemType(0);
                    logsItem.setArchived(myOpenLogs.get(i).getArchived());
                    myLogs.add(logsItem);
                    logsPojo = myOpenLogs.get(i);
                    logsPojo.setItemType(1);
                    myLogs.add(logsPojo);
                } else {
                    logsPojo.setItemType(2);
                    myLogs.add(logsPojo);
                }

                // After the last cached entry a load-more row of type 9 is added when the server
                // total is larger. Example: 10 cached and 25 total give a leading row, 10 entries
                // and a load-more row, 12 rows in all.
                if (i == myOpenLogs.size() - 1 && my_logs_open_count > myOpenLogs.size()) {
                    HFDLogbookListItem loadMoregPojo = new HFDLogbookListItem();
                    loadMoregPojo.setItemType(9);
                    loadMoregPojo.setArchived(myOpenLogs.get(i).getArchived());
                    // isMine tells showLoadMorepPages which section this load-more row belongs to.
                    loadMoregPojo.setIsMine(true);
                    loadMoregPojo.setIsLoadMore(true);
                    myLogs.add(loadMoregPojo);
                }
            }
        }

        if (allOpenLogStatus) {
            for (int i = 0; i < allOpenLogs.size(); i++) {
                HFDLogbookListItem logsPojo = allOpenLogs.get(i);
                // The all section follows the same pattern with types 3, 4 and 5.
                if (allLogs.size() == 0) {
                    HFDLogbookListItem logsItem = new HFDLogbookListItem();
                    logsItem.setItemType(3);
                    logsItem.setArchived(allOpenLogs.get(i).getArchived());
                    allLogs.add(logsItem);
                    logsPojo = allOpenLogs.get(i);
                    logsPojo.setItemType(4);
                    allLogs.add(logsPojo);
                } else {
                    logsPojo.setItemType(5);
                    allLogs.add(logsPojo);
                }
                if (i == allOpenLogs.size() - 1 && all_logs_open_count > allOpenLogs.size()) {
                    HFDLogbookListItem loadMoregPojo = new HFDLogbookListItem();
                    loadMoregPojo.setItemType(9);
                    loadMoregPojo.setIsMine(false);
                    loadMoregPojo.setIsLoadMore(true);
                    loadMoregPojo.setArchived(allOpenLogs.get(i).getArchived());
                    allLogs.add(loadMoregPojo);
                }
            }
        }
        // The closed branches fill the same two section lists, so when the flags allow open and
        // closed together the closed entries follow the open ones under one leading row.
        if (myCloseLogStatus) {
            for (int i = 0; i < myClosedLogs.size(); i++) {
                HFDLogbookListItem logsPojo = myClosedLogs.get(i);
                if (myLogs.size() == 0) {
                    HFDLogbookListItem logsItem = new HFDLogbookListItem();
                    logsItem.setItemType(0);
                    logsItem.setArchived(myClosedLogs.get(i).getArchived());
                    myLogs.add(logsItem);
                    logsPojo = myClosedLogs.get(i);
                    logsPojo.setItemType(1);
                    myLogs.add(logsPojo);
                } else {
                    logsPojo.setItemType(2);
                    myLogs.add(logsPojo);
                }
                if (i == myClosedLogs.size() - 1 && my_logs_closed_count > myClosedLogs.size()) {
                    HFDLogbookListItem loadMoregPojo = new HFDLogbookListItem();
                    loadMoregPojo.setItemType(9);
                    loadMoregPojo.setArchived(myClosedLogs.get(i).getArchived());
                    loadMoregPojo.setIsMine(true);
                    loadMoregPojo.setIsLoadMore(true);
                    myLogs.add(loadMoregPojo);
                }
            }
        }
        if (allCloseLogStatus) {
            for (int i = 0; i < allClosedLogs.size(); i++) {
                HFDLogbookListItem logsPojo = allClosedLogs.get(i);
                if (allLogs.size() == 0) {
                    HFDLogbookListItem logsItem = new HFDLogbookListItem();
                    logsItem.setItemType(3);
                    logsItem.setArchived(allClosedLogs.get(i).getArchived());
                    allLogs.add(logsItem);
                    logsPojo = allClosedLogs.get(i);
                    logsPojo.setItemType(4);
                    allLogs.add(logsPojo);
                } else {
                    logsPojo.setItemType(5);
                    allLogs.add(logsPojo);
                }
                if (i == allClosedLogs.size() - 1 && all_logs_closed_count > allClosedLogs.size()) {
                    HFDLogbookListItem loadMoregPojo = new HFDLogbookListItem();
                    loadMoregPojo.setItemType(9);
                    loadMoregPojo.setArchived(allClosedLogs.get(i).getArchived());
                    loadMoregPojo.setIsMine(false);
                    loadMoregPojo.setIsLoadMore(true);
                    allLogs.add(loadMoregPojo);
                }
            }
        }
        // An empty my section still shows a leading row and a type 6 placeholder; their archived
        // value comes from Status. Callers empty logbookList first, so indices 0 and 1 put them at
        // the top.
        if (myLogs.size() == 0) {
            HFDLogbookListItem logsItem = new HFDLogbookListItem();
            logsItem.setItemType(0);
            logsItem.setArchived(String.valueOf(Status - 1));
            logbookList.add(0, logsItem);
            HFDLogbookListItem noDataFound = new HFDLogbookListItem();
            noDataFound.setItemType(6);
            noDataFound.setArchived(String.valueOf(Status - 1));
            logbookList.add(1, noDataFound);
        } else {
            logbookList.addAll(myLogs);
        }

        // An empty all section gets a type 3 leading row and a type 7 placeholder at the end.
        if (allLogs.size() == 0) {
            HFDLogbookListItem logsItem1 = new HFDLogbookListItem();
            logsItem1.setItemType(3);
            logsItem1.setArchived(String.valueOf(Status - 1));
            logbookList.add(logsItem1);
            HFDLogbookListItem noDataFound = new HFDLogbookListItem();
            noDataFound.setItemType(7);
            noDataFound.setArchived(String.valueOf(Status - 1));
            logbookList.add(noDataFound);

        } else {
            logbookList.addAll(allLogs);
        }

        // A new adapter with the image base URL replaces the old one, because the rows were
        // rebuilt.
        hfdLogbookAdapter = new HFDLogbookAdapter(getActivity(), logbookList, HFDDashBoardListener,HFDLogbookFragment.this);
        hfdLogbookAdapter.setBaseUrl(user_image_url);
        recyclerView.setAdapter(hfdLogbookAdapter);
    }

    /**
     * A date search replaces every other filter and restarts at page 1.
     */
    @Override
    public void onDateSelected(Calendar currentcal) {
        selectedTextSearch = "";
        searchObj = null;
        sortObj = null;
        serviceList = ServiceList.SEARCH_LIST;
        pageNo = 1;
        // Calendar months count from 0, hence the +1; month and day are not zero-padded.
        selectedDateSearch = currentcal.get(Calendar.YEAR) + "-" + (currentcal.get(Calendar.MONTH) + 1) + "-" + currentcal.get(Calendar.DAY_OF_MONTH);
        // A new list and adapter clear the screen before the request; parseSearchData then appends
        // into this list.
        logbookList = new ArrayList<>();
        hfdLogbookAdapter = new HFDLogbookAdapter(getActivity(), logbookList, HFDDashBoardListener,HFDLogbookFragment.this);
        recyclerView.setAdapter(hfdLogbookAdapter);
        getLogBookList();
    }

    /**
     * A text search replaces the date, advanced search and sort filters, then runs the same way as
     * a date search.
     */
    @Override
    public void onSearched(String query) {
        selectedDateSearch = "";
        searchObj = null;
        sortObj = null;
        serviceList = ServiceList.SEARCH_LIST;
        pageNo = 1;
        selectedTextSearch = query;
        logbookList = new ArrayList<>();
        hfdLogbookAdapter = new HFDLogbookAdapter(getActivity(), logbookList, HFDDashBoardListener,HFDLogbookFragment.this);
        recyclerView.setAdapter(hfdLogbookAdapter);
        getLogBookList();
    }

    /**
     * Sets the open/closed flags of both sections from the selected statuses.
     */
    private void LoadData() {
        // Each section shows either open or closed entries, never both: status 1 picks open and
        // any other value picks closed.
        if (myLogStatus == 1) {
            myOpenLogStatus = true;
            myCloseLogStatus = false;
        } else {
            myOpenLogStatus = false;
            myCloseLogStatus = true;
        }
        if (allLogStatus == 1) {
            allOpenLogStatus = true;
            allCloseLogStatus = false;
        } else {
            allOpenLogStatus = false;
            allCloseLogStatus = true;
        }

    }

    /**
     * Case 1 opens sorting and case 2 advanced search, each with an extra naming this screen;
     * their results come back through handleIntentBack.
     */
    @Override
    public void onMoreAction(int Case) {
        if (Case == 1) {
            Intent intent = new Intent(getActivity(), HFDSortActivity.class);
            intent.putExtra("from", 2);
            startActivityForResult(intent, SORT_INTENT);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (Case == 2) {
            Intent intent = new Intent(getActivity(), HFDAdvanceSearch.class);
            intent.putExtra("type", 2);
            startActivityForResult(intent, SEARCH_INTENT);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (Case == 3) {
            // The previous mode is saved only when not already exporting, so a second export tap
            // does not overwrite it with EXPORT.
            if (serviceList != ServiceList.EXPORT) {
                serviceListBeforeExport = serviceList;
            }
            serviceList = ServiceList.EXPORT;
            getLogBookList();
        }
    }

    /**
     * Clears every filter and returns to plain list mode before reloading.
     */
    @Override
    public void onReset() {
        selectedTextSearch = "";
        selectedDateSearch = "";
        searchObj = null;
        sortObj = null;
        serviceList = ServiceList.LIST;
        resetData();
    }

    /**
     * Switches the main tab host to its first tab.
     */
    @Override
    public void onButtonLeftClick() {
        mActivity.tabHost.setCurrentTab(0);
    }

    /**
     * Opens a new entry; if it returns refreshData the list reloads in the current filter mode.
     */
    @Override
    public void onButtonRightClick() {
        Intent intent = new Intent(getActivity(), HFDNewLogbookActivity.class);
        startActivityForResult(intent, ADD_INTENT);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Runs for every reply. Before dispatch, the progress bar is hidden, the icons are refreshed
     * and the first load-more row's spinner is stopped.
     */
    @Override
    public void onSuccessResponse(String url, int responseCode, String result) {
        /**
         * updating UI
         */
        progressBar.setVisibility(View.GONE);
        // The icons are refreshed here because a filter may have changed since the request was
        // sent.
        resetButtonVisibility();
        for (int i = 0; i < logbookList.size(); i++) {
            if (logbookList.get(i).isLoadMore()) {
                logbookList.get(i).setShowLoading(false);
                hfdLogbookAdapter.notifyItemChanged(i);
                break;
            }
        }

        // Only status 200 is handled; any other code from this path changes nothing further.
        if (responseCode == 200) {
            int number = -1;
            // The request URL picks the handler; an unknown URL leaves number at -1, and no case
            // runs.
            switch (url) {
                case "https://api.service.example/v2/api/log_book/list/":
                    number = 0;
                    break;
                case "https://api.service.example/v2/api/log_book/list_load_more":
                    number = 1;
                    break;
                case "https://api.service.example/v2/api/log_book/delete/":
                    number = 2;
                    break;
                case "https://api.service.example/v2/api/log_book/search/":
                    number = 3;
                    break;
                case "https://api.service.example/v2/api/log_book/sort/":
                    number = 4;
                    break;
                case "https://api.service.example/v2/api/log_book/export/":
                    number=5;
                    break;
            }
            switch (number) {
                case 0:
                    // List reply: stores the image base URL and total, then rebuilds both sections
                    // from the first page. A parsing failure is only logged, leaving the list
                    // empty.
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        user_image_url = jsonObject.getString("user_image_url");
                        hfdLogbookAdapter.setBaseUrl(user_image_url);
                        totalRecords=jsonObject.getInt("total_records");
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        parseFirstPage(dataObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    // The load-more row is no longer pending, so a later error cannot touch it.
                    loadMorePosition = -1;
                    try {
                        JSONObject jsonObject1 = new JSONObject(result);
                        JSONObject dataObj = jsonObject1.getJSONObject("data");
                        LoadMoreData(dataObj);
                        if(firstVisiblePosition!=-1){
                            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                            layoutManager.smoothScrollToPosition(recyclerView, null, firstVisiblePosition);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    // The row is removed from view at once, then resetData reloads everything from
                    // page 1, so counts and page numbers match the server again.
                    logbookList.remove(selectedPosition);
                    hfdLogbookAdapter.notifyItemRemoved(selectedPosition);
                    resetData();
                    break;
                // Search reply: rows are appended, and pageNo rises only after a successful parse,
                // so a failed page is asked for again on the next load-more.
                case 3:
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        user_image_url = jsonObject.getString("user_image_url");
                        hfdLogbookAdapter.setBaseUrl(user_image_url);
                        totalRecords =jsonObject.getInt("total_records");
                        JSONArray dataObj = jsonObject.getJSONArray("data");
                        parseSearchData(dataObj);
                        pageNo++;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Sort reply, handled like a search reply but through parseSortData.
                case 4:
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        user_image_url = jsonObject.getString("user_image_url");
                        hfdLogbookAdapter.setBaseUrl(user_image_url);
                        totalRecords=jsonObject.getInt("total_records");
                        JSONArray dataObj = jsonObject.getJSONArray("data");
                        parseSortData(dataObj);
                        pageNo++;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 5:
                    // The export response is used only while the mode is still EXPORT. resetData
                    // ends export mode, so a reset before the response arrives skips the
                    // download.
                    if(serviceList == ServiceList.EXPORT) {
                        try {
                            JSONObject jsonObj = new JSONObject(result);
                            // The reply carries the location of the produced file; the download
                            // runs off the main thread.
                            fileURL = jsonObj.getString("file");
                            new exportLogbook().execute();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

            }
        }
    }

    /**
     * The parameter and the field hold the same location here; the file name comes from the field
     * and the bytes from the parameter.
     */
    private void writeToSDFile(String fileURL) {

        // Directory the exported file is downloaded to
        String sdDir = Environment.getExternalStorageDirectory() .getAbsolutePath() + "/download";

        // The download folder is created if it is missing, and the result of mkdirs is not
        // checked.
        File dirs = new File(sdDir);
        dirs.mkdirs();

        // The local file name is the last path segment of the location: for "a/b/report.csv" it is
        // "report.csv".
        File myFile = new File(sdDir + "/"+ this.fileURL.split("/")[this.fileURL.split("/").length-1]);

        try {


            URL apkUrl;

            apkUrl = new URL(fileURL);

            URLConnection conn = apkUrl.openConnection();
            conn.connect();


            conn.getContentLength();

            // The bytes are read from a fresh stream on the URL through an 8 KB buffer and copied
            // in 1 KB chunks until read returns -1.
            InputStream isStream = new BufferedInputStream(apkUrl.openStream(), 8192);
            try {
                OutputStream output = new FileOutputStream(myFile);
                try {
                    byte data[] = new byte[1024];

                    int count;
                    while ((count = isStream.read(data)) != -1) {
                        // writing data to file
                        output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();
                } finally {
                    // Both streams are closed in finally blocks, even when copying fails.
                    output.close();
                }
            } finally {
                isStream.close();
            }
        } catch (Exception e) {
            // On any failure the partial file is deleted, so onPostExecute finds no file and shows
            // its error toast.
            myFile.delete();
            Log.e("Error: ", e.getMessage());
        }





    }

    /**
     * Search results form one flat list: every entry gets type 5 and is appended after the rows
     * already shown.
     */
    private void parseSearchData(JSONArray dataArray) {
        List<HFDLogbookListItem> data=new Gson().fromJson(dataArray.toString(),new TypeToken<List<HFDLogbookListItem>>(){}.getType());
        for (HFDLogbookListItem logbook: data) {
            logbook.setItemType(5);
            logbookList.add(logbook);
        }
        // A load-more row is added while fewer rows than totalRecords are shown. Example: total 25
        // and 10 rows gives a load-more row; onLoadMore removes it before the next request, so it
        // is never counted.
        if (logbookList.size() < totalRecords) {
            HFDLogbookListItem logsPojo = new HFDLogbookListItem();
            logsPojo.setItemType(9);
            logsPojo.setIsLoadMore(true);
            // The load-more row copies the archived value of the last entry.
            logsPojo.setArchived(logbookList.get(logbookList.size()-1).getArchived());
            logbookList.add(logsPojo);
        }
        hfdLogbookAdapter.notifyDataSetChanged();
    }

    /**
     * Sort results are built exactly like search results, with the same load-more rule.
     */
    private void parseSortData(JSONArray dataArray) {
        List<HFDLogbookListItem> data=new Gson().fromJson(dataArray.toString(),new TypeToken<List<HFDLogbookListItem>>(){}.getType());
        for (HFDLogbookListItem logbook: data) {
            logbook.setItemType(5);
            logbookList.add(logbook);
        }
        if (logbookList.size() < totalRecords) {
            HFDLogbookListItem logsPojo = new HFDLogbookListItem();
            logsPojo.setItemType(9);
            logsPojo.setIsLoadMore(true);
            logsPojo.setArchived(logbookList.get(logbookList.size()-1).getArchived());
            logbookList.add(logsPojo);
        }
        hfdLogbookAdapter.notifyDataSetChanged();
    }

    /**
     * Routes the reply's entries into the section named by currentProcess. The local lists
     * myClosedLogs and allClosedLogs shadow the cache fields, so the fields are reached through
     * this.
     */
    private void LoadMoreData(JSONObject loadedData) {
        List<HFDLogbookListItem> logsListPojo = new ArrayList<>();
        List<HFDLogbookListItem> allLogs = new ArrayList<>();
        List<HFDLogbookListItem> myClosedLogs = new ArrayList<>();
        List<HFDLogbookListItem> allClosedLogs = new ArrayList<>();
        if (currentProcess == CurrentProcess.MYOPENLOG) {
            try {
                // The same array is parsed twice: one copy is inserted into the rows and the other
                // is appended to the cache, so the two hold separate objects.
                logsListPojo.addAll(new Gson().fromJson(loadedData.getJSONObject("my_logs").getJSONArray("open").toString(), new TypeToken<List<HFDLogbookListItem>>() {}.getType()));
                myOpenLogs.addAll(new Gson().fromJson(loadedData.getJSONObject("my_logs").getJSONArray("open").toString(), new TypeToken<List<HFDLogbookListItem>>() {}.getType()));
                for (int i = 0; i < logsListPojo.size(); i++) {
                    HFDLogbookListItem data = logsListPojo.get(i);
                    data.setItemType(2);
                    data.setEnableAdvanceDelete(shouldEnableDelete);
                    logsListPojo.set(i, data);
                }
                // The insert index assumes 10 entries per page and the my section at the top with
                // one leading row. Example: page 2 goes in at index 11, just ahead of the
                // load-more row after entries 1 to 10.
                logbookList.addAll(((myOpenLogPageNo - 1) * 10) + 1, logsListPojo);
                hfdLogbookAdapter.notifyDataSetChanged();
                myOpenLogPageNo++;

                // After insertion the load-more row sits at cache size + 1; it is removed once the
                // cache reaches the server total, otherwise it stays as type 9.
                if (myOpenLogs.size() == my_logs_open_count) {
                    logbookList.remove(myOpenLogs.size() + 1);
                    hfdLogbookAdapter.notifyItemRemoved(myOpenLogs.size() + 1);
                } else {
                    logbookList.get(myOpenLogs.size() + 1).setItemType(9);
                    hfdLogbookAdapter.notifyItemChanged(myOpenLogs.size() + 1);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (currentProcess == CurrentProcess.MYCLOSELOG) {
            try {
                myClosedLogs.addAll(new Gson().fromJson(loadedData.getJSONObject("my_logs").getJSONArray("closed").toString(), new TypeToken<List<HFDLogbookListItem>>() {}.getType()));
                this.myClosedLogs.addAll(new Gson().fromJson(loadedData.getJSONObject("my_logs").getJSONArray("closed").toString(), new TypeToken<List<HFDLogbookListItem>>() {}.getType()));

                for (int i = 0; i < myClosedLogs.size(); i++) {
                    HFDLogbookListItem data = myClosedLogs.get(i);
                    data.setItemType(2);
                    data.setEnableAdvanceDelete(shouldEnableDelete);
                    myClosedLogs.set(i, data);
                }
                // Closed my-logs pages use the same 10-per-page index arithmetic with their own
                // page counter.
                logbookList.addAll(((myCloseLogPageNo - 1) * 10) + 1, myClosedLogs);
                hfdLogbookAdapter.notifyDataSetChanged();
                myCloseLogPageNo++;

                // Compared against the cache field, not the local list that holds only this page.
                if (this.myClosedLogs.size() == my_logs_closed_count) {
                    logbookList.remove(this.myClosedLogs.size() + 1);
                    hfdLogbookAdapter.notifyItemRemoved(this.myClosedLogs.size() + 1);
                } else {
                    logbookList.get(this.myClosedLogs.size() + 1).setItemType(9);
                    hfdLogbookAdapter.notifyItemChanged(this.myClosedLogs.size() + 1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (currentProcess == CurrentProcess.ALLOPENLOG) {
            try {
                allLogs.addAll(new Gson().fromJson(loadedData.getJSONObject("all_logs").getJSONArray("open").toString(), new TypeToken<List<HFDLogbookListItem>>() {}.getType()));
                allOpenLogs.addAll(new Gson().fromJson(loadedData.getJSONObject("all_logs").getJSONArray("open").toString(), new TypeToken<List<HFDLogbookListItem>>() {}.getType()));

                for (int i = 0; i < allLogs.size(); i++) {
                    HFDLogbookListItem data = allLogs.get(i);
                    data.setItemType(5);
                    data.setEnableAdvanceDelete(shouldEnableDelete);
                    allLogs.set(i, data);
                }
                // The all section ends the list, so new entries go in just before its trailing
                // load-more row. Example: 30 rows plus 10 new puts them at 29 and reports the
                // range from 40 - 1 - 10 = 29.
                logbookList.addAll(logbookList.size() - 1, allLogs);
                hfdLogbookAdapter.notifyItemRangeInserted(logbookList.size() - 1 - allLogs.size(), allLogs.size());
                allOpenLogPageNo++;
                // When the cache reaches the total the last row, the load-more row, is removed;
                // after removal, size() equals its old index.
                if (allOpenLogs.size() == all_logs_open_count) {
                    logbookList.remove(logbookList.size() - 1);
                    hfdLogbookAdapter.notifyItemRemoved(logbookList.size());
                } else {
                    logbookList.get(logbookList.size() - 1).setItemType(9);
                    hfdLogbookAdapter.notifyItemChanged(logbookList.size() - 1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Any other state is treated as closed entries of the all section, handled like the
            // open case.
            try {
                allClosedLogs.addAll(new Gson().fromJson(loadedData.getJSONObject("all_logs").getJSONArray("closed").toString(), new TypeToken<List<HFDLogbookListItem>>() {}.getType()));
                this.allClosedLogs.addAll(new Gson().fromJson(loadedData.getJSONObject("all_logs").getJSONArray("closed").toString(), new TypeToken<List<HFDLogbookListItem>>() {}.getType()));
                for (int i = 0; i < allClosedLogs.size(); i++) {
                    HFDLogbookListItem data = allClosedLogs.get(i);
                    data.setItemType(5);
                    data.setEnableAdvanceDelete(shouldEnableDelete);
                    allClosedLogs.set(i, data);

                }
                logbookList.addAll(logbookList.size() - 1, allClosedLogs);
                hfdLogbookAdapter.notifyItemRangeInserted(logbookList.size() - 1 - allClosedLogs.size(), allClosedLogs.size());
                allCloseLogPageno++;
                if (this.allClosedLogs.size() == all_logs_closed_count) {
                    logbookList.remove(logbookList.size() - 1);
                    hfdLogbookAdapter.notifyItemRemoved(logbookList.size());
                } else {
                    logbookList.get(logbookList.size() - 1).setItemType(9);
                    hfdLogbookAdapter.notifyItemChanged(logbookList.size() - 1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides the spinner, clears the search box text, restores the pending load-more row and passes
     * the code and body to the shared error handler.
     */
    @Override
    public void onErrorResponse(String urlType, int responseCode, String result) {
        progressBar.setVisibility(View.GONE);
        EditText searchText = (EditText)rootView.findViewById(R.id.log_custom_more).findViewById(R.id.searchBar);
        if(!searchText.getText().toString().equals("")){
            searchText.setText("");
        }
        // Only a list load-more sets loadMorePosition; for other requests nothing is restored
        // here.
        if(loadMorePosition!=-1){
            logbookList.get(loadMorePosition).setShowLoading(false);
            hfdLogbookAdapter.notifyItemChanged(loadMorePosition);
            loadMorePosition = -1;
        }

        HFDServiceErrorHandler.getInstance().errorHandler(getActivity(),responseCode,result);
        resetButtonVisibility();
    }

    @Override
    public void onLoadMore(int position) {
        // In the section list, load-more fetches the next page of the tapped section. Under a
        // search (text, date or advanced) or sort, the trailing load-more row is removed and the
        // next filtered page is requested.
        if (serviceList != ServiceList.SEARCH_LIST && serviceList != ServiceList.SORT) {
            // The position is kept so an error reply can stop this row's spinner.
            loadMorePosition = position;
            logbookList.get(position).setShowLoading(true);
            hfdLogbookAdapter.notifyItemChanged(position);
            // The flags are recomputed from the section statuses so the request targets the status
            // now shown.
            LoadData();
            showLoadMorepPages(logbookList.get(position).isMine());
        } else {
            // The trailing load-more row is removed before the request; the parser adds a new one
            // if more pages remain.
            if(logbookList.size()>0&&logbookList.get(logbookList.size()-1).isLoadMore()){
                logbookList.remove(logbookList.size()-1);
                hfdLogbookAdapter.notifyItemRemoved(logbookList.size());
            }
            getLogBookList();
        }
    }

    /**
     * Picks the target section from the row's isMine and the current flags, with closed all-logs
     * as the fallback, then requests that section's next page.
     */
    private void showLoadMorepPages(boolean isMine) {
        if (isMine && myOpenLogStatus == true) {
            currentProcess = CurrentProcess.MYOPENLOG;
        } else if (isMine && myCloseLogStatus == true) {
            currentProcess = CurrentProcess.MYCLOSELOG;
        } else if (!isMine && allOpenLogStatus == true) {
            currentProcess = CurrentProcess.ALLOPENLOG;
        } else {
            currentProcess = CurrentProcess.ALLCLOSELOG;
        }
        if (HFDUtils.getInstance().isInternetReachable(getActivity())) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("current_user_id", HFDSession.getInstance(getActivity()).getString("current_user_id"));
                jsonObject.put("hotel_group_id", HFDSession.getInstance(getActivity()).getString("hotel_group_id"));
                jsonObject.put("hotel_id", HFDSession.getInstance(getActivity()).getString("hotel_id"));
                if (sortObj != null) {
                    jsonObject.put("sort", sortObj);
                }
                // Status "1" asks for open and "2" for closed entries; the page number comes from
                // that section's own counter, which LoadMoreData raises.
                if (currentProcess == CurrentProcess.MYOPENLOG) {
                    jsonObject.put("page_no", myOpenLogPageNo);
                    jsonObject.put("status", "1");
                } else if (currentProcess == CurrentProcess.MYCLOSELOG) {
                    jsonObject.put("status", "2");
                    jsonObject.put("page_no", myCloseLogPageNo);
                } else if (currentProcess == CurrentProcess.ALLOPENLOG) {
                    jsonObject.put("status", "1");
                    jsonObject.put("page_no", allOpenLogPageNo);
                } else {
                    jsonObject.put("status", "2");
                    jsonObject.put("page_no", allCloseLogPageno);
                }

                // Names the section so the server returns the page under "my_logs" or "all_logs",
                // which LoadMoreData reads.
                jsonObject.put("section", isMine == true ? "my_logs" : "all_logs");

                Log.v("request ", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            HashMap<String, String> param = new HashMap<>();
            param.put("data", jsonObject.toString());
            WebService.getInstance(getActivity()).doMultipartObjectRequestWithPOST(getActivity(),
                    "https://api.service.example/v2/api/log_book/list_load_more", "https://api.service.example/v2/api/log_book/list_load_more",
                    param, HFDLogbookFragment.this, false);
        } else {
            Log.v("no internet",
                    "no internet connection");
        }
    }

    /**
     * list service call for Deleting the data
     */
    private void deleteData() {
        // Sends the id of the row at selectedPosition; the reply removes that row and reloads.
        // Without a connection an alert is shown instead.
        if (HFDUtils.getInstance().isInternetReachable(getActivity())) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("current_user_id",
                        HFDSession.getInstance(getActivity()).getString("current_user_id"));
                jsonObject.put("hotel_group_id",
                        HFDSession.getInstance(getActivity())
                                .getString("hotel_group_id"));
                jsonObject.put("hotel_id",
                        HFDSession.getInstance(getActivity()).getString("hotel_id"));
                jsonObject.put("log_book_id", logbookList.get(selectedPosition).getLog_book_id());
                Log.e("LoginrequestData ", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            HashMap<String, String> param = new HashMap<String, String>();
            param.put("data", jsonObject.toString());
            WebService.getInstance(getActivity()).doMultipartObjectRequestWithPOST(
                    getActivity(), "https://api.service.example/v2/api/log_book/delete/", "https://api.service.example/v2/api/log_book/delete/",
                    param, HFDLogbookFragment.this, true);
        } else {
            HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok),
                    getResources().getString(R.string.no_internet), getActivity(),
                    this);
        }
    }



    /**
     * Alerts shown by this fragment need no action when a button is pressed.
     */
    @Override
    public void AlertButtonClick(HFDAlertDialogInterface.ButtonClick clickType) {
    }

    @Override
    public void showMoreAlert() {
    }

    /**
     * Returns true in every case.
     */
    @Override
    public boolean canShow() {
        return true;
    }


    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The keyboard is hidden after 300 ms, once the returning screen has settled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(rootView.findViewById(R.id.logParent).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            }
        }, 300);
        switch (resultCode) {
            case Activity.RESULT_OK:
                // Result handling waits 500 ms; requestCode and data are final so the delayed task
                // can use them.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handleIntentBack(requestCode, data);
                    }
                }, 500);
                break;
            case Activity.RESULT_CANCELED:
                // Cancelling the export chooser puts the saved mode back without reloading.
                if (requestCode == EXPORT_INTENT && serviceList == ServiceList.EXPORT) {
                    serviceList = serviceListBeforeExport;
                }
                break;
        }
    }

    /**
     * Applies a returning screen's result; search and sort replace the list and caches before
     * querying from page 1.
     */
    private void handleIntentBack(int requestCode, Intent data) {
        if (requestCode == SEARCH_INTENT) {
            HFDAnalytics.getInstance(getActivity()).screenTracking(getResources().getString(R.string.analytics_filter_logbook));
            // An advanced search replaces the text, date and sort filters. If the returned JSON
            // cannot be parsed, searchObj keeps its previous value.
            selectedTextSearch = "";
            selectedDateSearch = "";
            sortObj = null;

            String result = data.getExtras().getString("searchQuery");
            try {
                searchObj = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            pageNo = 1;
            logbookList.clear();
            hfdLogbookAdapter.notifyDataSetChanged();
            // The section caches are cleared because search and sort show one flat list that does
            // not use them.
            myOpenLogs.clear();
            myClosedLogs.clear();
            allOpenLogs.clear();
            allClosedLogs.clear();
            serviceList = ServiceList.SEARCH_LIST;
            logbookList = new ArrayList<>();
            hfdLogbookAdapter = new HFDLogbookAdapter(getActivity(), logbookList, HFDDashBoardListener,HFDLogbookFragment.this);
            recyclerView.setAdapter(hfdLogbookAdapter);
            getLogBookList();
        } else if (requestCode == SORT_INTENT) {
            HFDAnalytics.getInstance(getActivity()).screenTracking(getResources().getString(R.string.analytics_filter_logbook));
            // A sort keeps the text and date filter values, but the sort request does not send
            // them.
            String result = data.getExtras().getString("sort");
            try {
                sortObj = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            pageNo = 1;
            logbookList.clear();
            hfdLogbookAdapter.notifyDataSetChanged();
            myOpenLogs.clear();
            myClosedLogs.clear();
            allOpenLogs.clear();
            allClosedLogs.clear();
            serviceList = ServiceList.SORT;
            logbookList = new ArrayList<>();
            hfdLogbookAdapter = new HFDLogbookAdapter(getActivity(), logbookList, HFDDashBoardListener,HFDLogbookFragment.this);
            recyclerView.setAdapter(hfdLogbookAdapter);
            getLogBookList();
        } else if (requestCode == ADD_INTENT) {
            // After a new entry is saved, the list reloads in the active mode; advanced search
            // takes precedence over sort.
            if (data.getExtras().containsKey("refreshData") && data.getExtras().getBoolean("refreshData")) {
                if (searchObj != null) {
                    HFDAnalytics.getInstance(getActivity()).screenTracking(getResources().getString(R.string.analytics_filter_logbook));
                    serviceList = ServiceList.SEARCH_LIST;
                } else if (sortObj != null){
                    HFDAnalytics.getInstance(getActivity()).screenTracking(getResources().getString(R.string.analytics_filter_logbook));
                    serviceList = ServiceList.SORT;
                }else {
                    serviceList = ServiceList.LIST;
                    HFDAnalytics.getInstance(getActivity()).screenTracking(getResources().getString(R.string.analytics_open_logbook));
                }
                // resetData also puts the section statuses and page counters back, so a later load
                // more asks for the right page.
                resetData();
            }
        } else if (requestCode == VIEW_INTENT) {
            // A viewed entry asks for a reload only when the entry screen sets refreshData.
            if (data.getExtras().containsKey("refreshData") && data.getExtras().getBoolean("refreshData")) {
                resetData();
            }
        }
        else if (requestCode == EXPORT_INTENT) {
            // After sharing the export, the keyboard is hidden and resetData reloads, which also
            // ends export mode.
            HFDUtils.getInstance().hideKeyBoard(getActivity(), rootView.findViewById(R.id.logParent));
            resetData();
        }
        // Icons are refreshed for every result, whether or not a filter changed.
        resetButtonVisibility();
    }

    /**
     * Shows which filters are active. The more icon is highlighted for advanced search or sort and
     * the calendar icon for a date; the reset button appears whenever a filter is on.
     */
    private void resetButtonVisibility() {
        if (searchObj == null && sortObj == null) {
            ((ImageView) rootView.findViewById(R.id.log_custom_more).findViewById(R.id.more)).setImageResource(R.drawable.dot_icon);
        } else {
            ((ImageView) rootView.findViewById(R.id.log_custom_more).findViewById(R.id.more)).setImageResource(R.drawable.dot_icon_select);
        }
        if (selectedDateSearch!=null&&selectedDateSearch.trim().length() > 0) {
            ((ImageView) rootView.findViewById(R.id.calendar)).setImageResource(R.drawable.calendar_select);
        } else {
            ((ImageView) rootView.findViewById(R.id.calendar)).setImageResource(R.drawable.calendar);
        }

        if (searchObj != null) {
            rootView.findViewById(R.id.log_custom_more).findViewById(R.id.reset).setVisibility(View.VISIBLE);
        } else if (sortObj != null){
            rootView.findViewById(R.id.log_custom_more).findViewById(R.id.reset).setVisibility(View.VISIBLE);
        } else {
            // With no filter set, the reset button is hidden only while the calendar date view is
            // not visible; INVISIBLE keeps its space in the layout.
            if (!selectedTextSearch.equalsIgnoreCase("")) {
                rootView.findViewById(R.id.log_custom_more).findViewById(R.id.reset).setVisibility(View.VISIBLE);
            } else if (selectedDateSearch.equalsIgnoreCase("")&& rootView.findViewById(R.id.log_custom_more).findViewById(R.id.searchCalendarDate)
                        .getVisibility() != View.VISIBLE){
                rootView.findViewById(R.id.log_custom_more).findViewById(R.id.reset).setVisibility(View.INVISIBLE);
            } else {
                rootView.findViewById(R.id.log_custom_more).findViewById(R.id.reset)
                        .setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Downloads the export off the main thread, then shares it on the main thread.
     */
    private class exportLogbook extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(final Void... params) {
            writeToSDFile(fileURL);
            return null;
        }

        @Override
        protected void onPostExecute(final Void aVoid) {
            super.onPostExecute(aVoid);

            // A send intent with an empty recipient, a fixed subject and empty body text; the file
            // goes as an attachment.
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
            i.putExtra(Intent.EXTRA_SUBJECT,"Exported Log Book from Hotel Front Desk");
            i.putExtra(Intent.EXTRA_TEXT,"");
            //ExtStorageApp/download/...
            File file = Environment.getExternalStorageDirectory();
            // The path is rebuilt the same way as in writeToSDFile, so it points at the file the
            // download wrote.
            File fileWithinMyDir = new File(file.getAbsolutePath() + "/download", fileURL
                    .split("/")[fileURL
                    .split("/").length - 1]);
            if (fileWithinMyDir.exists() && fileWithinMyDir.canRead()) {
                // Shared through the app's file provider: a file:// URI may not leave the app.
                i.putExtra(Intent.EXTRA_STREAM,
                        FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", fileWithinMyDir));
                // The receiving app needs read permission on the provider URI.
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // The chooser's result returns as EXPORT_INTENT, which reloads the list or, when
                // cancelled, restores the saved mode.
                startActivityForResult(Intent.createChooser(i, "Send email..."), EXPORT_INTENT);
            }else{
                // A missing or unreadable file means the download failed, so nothing is shared.
                Toast.makeText(getActivity(),"Attachment Error", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
