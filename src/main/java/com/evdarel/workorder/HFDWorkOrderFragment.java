/*
 * Shows work orders in two sections, "my" and "all", each of which can be switched between open
 * and closed. It also handles text, date and advanced search, sorting, swipe-to-delete, and
 * exporting the list as a file attached to an email. Every fetch goes through getWorkOrderList,
 * which picks its endpoint from the serviceList mode. Each reply comes back to onSuccessResponse
 * or onErrorResponse, which route it by that endpoint string. In list mode the first reply fills
 * four cached section lists, LoadFirstPageData flattens them into typed rows, and per-section
 * load-more requests append further pages; search and sort replies are flat lists paged by pageNo.
 * Filters, counters and caches are shared fields, so each entry point that changes mode clears
 * them and replaces the adapter before fetching again.
 */
package com.evdarel.workorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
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
import com.evdarel.adapter.HFDWorkOrderAdapter;
import com.evdarel.custom.HFDCustomMoreActionLayout;
import com.evdarel.delegate.HFDAlertDialogInterface;
import com.evdarel.delegate.HFDCustomMoreActionLayoutListener;
import com.evdarel.delegate.HFDDashBoardListener;
import com.evdarel.delegate.HFDLoadMoreListener;
import com.evdarel.delegate.HFDPageRefreshlistener;
import com.evdarel.delegate.RoleName;
import com.evdarel.pojo.workorder.HFDWorkOrderList;
import com.evdarel.pojo.workorder.HFDWorkOrderListItemPOJO;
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
import com.evdarel.viewholder.HFDDashBoardSepratorViewHolder;
import com.evdarel.viewholder.HFDDashBoardTopViewHolder;
import com.evdarel.viewholder.HFDLoadMoreViewHolder;
import com.evdarel.viewholder.HFDWorkOrderHeaderViewHolder;
import com.evdarel.webservice.RequestListener;
import com.evdarel.webservice.WebService;
import com.bralanex.recycleView.LoadMoreListView;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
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
 * Implements the more-action bar, web service, load-more, alert dialog and page-refresh callbacks,
 * so all of them call back into this one instance and share its fields.
 */
public class HFDWorkOrderFragment extends HFDBaseFragment implements HFDCustomMoreActionLayoutListener, RequestListener, HFDLoadMoreListener, HFDAlertDialogInterface, HFDPageRefreshlistener {
    /**
     * Static, so it is shared by every instance of this fragment. It is set in onCreateView from
     * the session's role_id and read by the swipe callback and by onDeleteClick. If role_id is
     * absent or is not one of the four handled codes, the previous value (or null) is kept.
     */
    public static RoleName role;
    /**
     * Request codes passed to startActivityForResult and matched again in handleIntentBack.
     * EXPORT_INTENT is the code used when the email chooser is opened.
     */
    private final int SEARCH_INTENT = 0, SORT_INTENT = 1, ADD_INTENT = 2, VIEW_INTENT = 3, EXPORT_INTENT = 4;
    private View rootView;
    private LoadMoreListView recyclerView;
    private HFDCustomMoreActionLayout moreLayout;
    private ProgressBar progressBar;
    /**
     * Chooses the endpoint getWorkOrderList calls and how onLoadMore pages. EXPORT is a one-shot
     * mode that onActivityCreated and onLoadMore swap back to a list mode before listing again.
     */
    private ServiceList serviceList;
    /**
     * Set to false in initialization and copied onto each row that LoadMoreData adds.
     */
    private boolean shouldEnableDelete;
    /**
     * Index of the row being deleted. onDeleteClick sets it before deleteData reads it, and the
     * delete reply uses it again to remove that row.
     */
    private int selectedPosition;
    private List<HFDWorkOrderListItemPOJO> workOrderListItemPOJOs = new ArrayList<>();
    private HFDWorkOrderAdapter workOrderAdapter;
    /**
     * Set by onSwiped and cleared by undo or delete. While it is true, getSwipeDirs returns 0 for
     * every row, so only one row at a time can be in the delete state.
     */
    boolean isSwiped = false;
    /**
     * totalRecords holds the server's total_records and is compared with the list size in the
     * search and sort parsers. Status is 1 for open and 2 for closed. myWorkOrder and allWorkOrder
     * count the rows of each block already placed by LoadData(List).
     */
    private int totalRecords = 0, Status = 1, myWorkOrder = 0, allWorkOrder = 0;
    /**
     * Page requested by list, search and sort calls. It starts at 1, and search and sort replies
     * increment it after a successful parse.
     */
    private int pageNo = 1;

    /**
     * Page-refresh hook: puts every section status, counter and cache back to its start values but
     * keeps the filters and serviceList, so the refetch runs in the current mode.
     */
    @Override
    public void refreshPage() {
        workOrderListItemPOJOs.clear();
        workOrderAdapter.notifyDataSetChanged();
        pageNo = 1;
        totalRecords = 0;
        Status = 1;
        myOpenWorkOrderStatus = false;
        myCloseWorkOrderStatus = false;
        allOpenWorkOrderStatus = false;
        allCloseWorkOrderStatus = false;

        myOpenWorkOrders.clear();
        myClosedWorkOrders.clear();
        allOpenWorkOrders.clear();
        allClosedWorkOrders.clear();

        myWorkOrderStatus = 1;
        allWorkOrderStatus = 1;

        // Section page counters restart at 2 because page 1 of every section arrives inside the
        // first list reply, which parseFirstPage unpacks.
        myOpenWorkOrderPageNo = 2;
        myCloseWorkOrderPageNo = 2;
        allOpenWorkOrderPageNo = 2;
        allCloseWorkOrderPageno = 2;

        loadMorePosition = -1;

        // A fresh list object is built and a new adapter is wrapped around it, so rows from the
        // old list cannot reappear.
        workOrderListItemPOJOs = new ArrayList<>();
        workOrderAdapter = new HFDWorkOrderAdapter(getActivity(), workOrderListItemPOJOs, HFDDashBoardListener, this);
        recyclerView.setAdapter(workOrderAdapter);


        getWorkOrderList();
    }

    /**
     * Server totals for each section, taken from the first list reply. LoadFirstPageData and
     * LoadMoreData compare the cached list sizes with them to decide whether a load-more row is
     * still needed.
     */
    private int my_WorkOrders_open_count;
    private int my_WorkOrders_closed_count;
    private int all_WorkOrders_open_count;
    private int all_WorkOrders_closed_count;
    /**
     * 1 shows the open list of that side and 2 the closed list. They are changed by onOpenClick
     * and onCloseClick and turned into the four flags below by LoadData().
     */
    private int myWorkOrderStatus = 1;
    private int allWorkOrderStatus = 1;
    /**
     * Exactly one open/closed flag per side is true after LoadData() runs. These flags choose
     * which cached lists get rendered and which section a load-more request targets.
     */
    boolean myOpenWorkOrderStatus, myCloseWorkOrderStatus, allOpenWorkOrderStatus, allCloseWorkOrderStatus;
    /**
     * Next page to request for each section. Each counter is incremented after LoadMoreData
     * inserts that section's rows.
     */
    private int myOpenWorkOrderPageNo = 2, myCloseWorkOrderPageNo = 2, allOpenWorkOrderPageNo = 2, allCloseWorkOrderPageno = 2;
    /**
     * Position of the load-more row last tapped in list mode, or -1 when none is pending.
     */
    private int loadMorePosition = -1;
    /**
     * Every row fetched so far for each section. Switching between open and closed rebuilds the
     * screen from these lists without a network request.
     */
    private List<HFDWorkOrderListItemPOJO> myOpenWorkOrders = new ArrayList<>(), myClosedWorkOrders = new ArrayList<>(), allOpenWorkOrders = new ArrayList<>(), allClosedWorkOrders = new ArrayList<>();
    /**
     * Records which section the pending list_load_more request was sent for, so LoadMoreData knows
     * which part of the reply to read and where to insert it. INITIAL is the value before any
     * load-more.
     */
    public enum CurrentProcess {
        INITIAL,
        MYOPENWorkOrder,
        MYCLOSEWorkOrder,
        ALLOPENWorkOrder,
        ALLCLOSEWorkOrder
    }
    private CurrentProcess currentProcess = CurrentProcess.INITIAL;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is reused when the view is recreated, so inflation, initialization and the role
        // lookup happen once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.work_order_fragment, container, false);
            initialization();
            // role_id "2" maps to ADMIN, "3" to MANAGER, "4" to STAFF and "5" to ACTASMANAGER.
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
        // The more-action bar is reset each time the view is handed back, including when the
        // cached rootView is reused.
        moreLayout.resetData();
        return rootView;
    }

    /**
     * Binds the views, registers this fragment as the more-action listener and gives the list a
     * vertical LinearLayoutManager. The adapter is attached later, in onActivityCreated.
     */
    private void initialization() {
        shouldEnableDelete = false;
        workOrderListItemPOJOs = new ArrayList<>();
        moreLayout = (HFDCustomMoreActionLayout) rootView.findViewById(R.id.work_custom_more);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);

        moreLayout.setIsStaffnotes(false);
        moreLayout.setonActionListener(this, getActivity().getFragmentManager(), getActivity());
        recyclerView = (LoadMoreListView) rootView.findViewById(R.id.work_order_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);


        recyclerView.setLayoutManager(linearLayoutManager);
        // resetButtonVisibility looks its views up in rootView, so it can only run after the views
        // above are bound.
        resetButtonVisibility();
        moreLayout.resetData();

    }

    /**
     * Attaches the adapter and swipe handling, then decides how to load. An empty list does a
     * first fetch; a filled list with filters refetches in the filter mode; a filled list without
     * filters does a full reset and fetch.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        moreLayout.resetData();
        // Registers this fragment as the host activity's hfdCommunicator.
        mActivity.hfdCommunicator = this;

        workOrderAdapter = new HFDWorkOrderAdapter(getActivity(), workOrderListItemPOJOs, HFDDashBoardListener, this);
        recyclerView.setAdapter(workOrderAdapter);


        // Both arguments allow left and right; the first gives the drag directions and the second
        // the swipe directions.
        ItemTouchHelper simpleItemTouchCallback = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // A swipe does not remove the row. It flips the row's enabledDelete flag and
                // refreshes the whole list so the row is redrawn in its new state.
                isSwiped = true;
                workOrderListItemPOJOs.get(viewHolder.getAdapterPosition()).setEnabledDelete(!workOrderListItemPOJOs.get(viewHolder.getAdapterPosition()).isEnabledDelete());
                workOrderAdapter.notifyDataSetChanged();
            }

            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Staff cannot swipe at all. Header, load-more, no-data, separator and delete rows
                // are never swipeable. Other rows use the default directions unless a row is
                // already swiped.
                if (role == RoleName.STAFF) {
                    return 0;
                } else if (viewHolder instanceof HFDDashBoardTopViewHolder || viewHolder instanceof HFDLoadMoreViewHolder || viewHolder instanceof HFDWorkOrderHeaderViewHolder || viewHolder instanceof HFDDashBoardNoDataFoundViewHolder || viewHolder instanceof HFDDashBoardSepratorViewHolder || viewHolder instanceof HFDDashBoardDeleteViewHolder) {
                    return 0;
                } else {
                    return isSwiped ? 0 : super.getSwipeDirs(recyclerView, viewHolder);
                }
            }
        });
        moreLayout.resetData();

        simpleItemTouchCallback.attachToRecyclerView(recyclerView);


        HFDAnalytics.getInstance(getActivity()).screenTracking(getResources().getString(R.string.analytics_open_workorderlist));

        // First display: the list mode is used, and the more-action bar is invalidated before the
        // first fetch.
        if (workOrderListItemPOJOs.size() == 0) {
            serviceList = ServiceList.LIST;
            moreLayout.invalidateViews();
            getWorkOrderList();
        } else {
            // Coming back with a filter active keeps the filter and restarts from page 1 in its
            // mode. Export is swapped out first because it does not produce a list.
            if (selectedTextSearch.trim().length() > 0 || selectedDateSearch.trim().length() > 0 || null != searchObj || sortObj != null) {
                workOrderListItemPOJOs.clear();
                workOrderAdapter.notifyDataSetChanged();
                pageNo = 1;
                totalRecords = 0;

                if (serviceList == ServiceList.EXPORT) {
                    serviceList = listModeForFilters();
                }

                resetButtonVisibility();
                getWorkOrderList();
            } else {
                workOrderListItemPOJOs.clear();
                workOrderAdapter.notifyDataSetChanged();
                pageNo = 1;
                totalRecords = 0;
                Status = 1;
                myOpenWorkOrderStatus = false;
                myCloseWorkOrderStatus = false;
                allOpenWorkOrderStatus = false;
                allCloseWorkOrderStatus = false;

                myOpenWorkOrders.clear();
                myClosedWorkOrders.clear();
                allOpenWorkOrders.clear();
                allClosedWorkOrders.clear();

                myWorkOrderStatus = 1;
                allWorkOrderStatus = 1;

                myOpenWorkOrderPageNo = 2;
                myCloseWorkOrderPageNo = 2;
                allOpenWorkOrderPageNo = 2;
                allCloseWorkOrderPageno = 2;

                loadMorePosition = -1;

                workOrderListItemPOJOs = new ArrayList<>();
                workOrderAdapter = new HFDWorkOrderAdapter(getActivity(), workOrderListItemPOJOs, HFDDashBoardListener, this);
                recyclerView.setAdapter(workOrderAdapter);

                if (serviceList == ServiceList.EXPORT) {
                    serviceList = ServiceList.LIST;
                }

                getWorkOrderList();
            }
        }
    }

    /**
     * Drops every filter, returns to LIST mode, resets every section counter and cache, and
     * refetches. It runs after a delete, after a viewed order asks for a refresh, after the export
     * chooser returns, and from onReset.
     */
    private void resetData() {
        selectedTextSearch = "";
        selectedDateSearch = "";
        searchObj = null;
        sortObj = null;

        serviceList = ServiceList.LIST;
        moreLayout.invalidateViews();
        workOrderListItemPOJOs.clear();
        workOrderAdapter.notifyDataSetChanged();
        pageNo = 1;
        totalRecords = 0;
        Status = 1;
        myOpenWorkOrderStatus = false;
        myCloseWorkOrderStatus = false;
        allOpenWorkOrderStatus = false;
        allCloseWorkOrderStatus = false;

        myOpenWorkOrders.clear();
        myClosedWorkOrders.clear();
        allOpenWorkOrders.clear();
        allClosedWorkOrders.clear();

        myWorkOrderStatus = 1;
        allWorkOrderStatus = 1;

        myOpenWorkOrderPageNo = 2;
        myCloseWorkOrderPageNo = 2;
        allOpenWorkOrderPageNo = 2;
        allCloseWorkOrderPageno = 2;

        loadMorePosition = -1;

        workOrderListItemPOJOs = new ArrayList<>();
        workOrderAdapter = new HFDWorkOrderAdapter(getActivity(), workOrderListItemPOJOs, HFDDashBoardListener, this);
        recyclerView.setAdapter(workOrderAdapter);


        getWorkOrderList();
    }

    private String selectedTextSearch = "", selectedDateSearch = "";
    JSONObject searchObj, sortObj;

    /**
     * Builds the request body for the current serviceList mode and posts it as the "data" field.
     * The endpoint string is also the value the reply handlers switch on. With no connection, an
     * alert is shown and nothing is sent.
     */
    private void getWorkOrderList() {
        if (HFDUtils.getInstance().isInternetReachable(getActivity())) {
            if (serviceList == ServiceList.LIST) {
                progressBar.setVisibility(View.VISIBLE);

                JSONObject requestObject = new JSONObject();
                try {
                    requestObject.put("current_user_id", HFDSession.getInstance(getActivity()).getString("current_user_id"));
                    requestObject.put("hotel_group_id", HFDSession.getInstance(getActivity()).getString("hotel_group_id"));
                    requestObject.put("hotel_id", HFDSession.getInstance(getActivity()).getString("hotel_id"));
                    // In list mode the page and the open/closed Status are sent, plus the sort
                    // object when one is set.
                    requestObject.put("page_no", pageNo);
                    requestObject.put("status", Status);
                    if (null != sortObj) {
                        requestObject.put("sort", sortObj);
                    }
                    Log.v("request ", requestObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HashMap<String, String> param = new HashMap<>();
                param.put("data", requestObject.toString());
                WebService.getInstance(getActivity()).doMultipartObjectRequestWithPOST(getActivity(),
                        "https://api.service.example/v2/api/work_order/list/", "https://api.service.example/v2/api/work_order/list/", param, this, false);
            } else if (serviceList == ServiceList.SEARCH_LIST) {
                // The progress bar is shown only for the first page; later pages load without it.
                if (pageNo == 1)
                    progressBar.setVisibility(View.VISIBLE);
                else
                    progressBar.setVisibility(View.GONE);

                JSONObject requestObject = new JSONObject();
                try {
                    requestObject.put("current_user_id", HFDSession.getInstance(getActivity()).getString("current_user_id"));
                    requestObject.put("hotel_group_id", HFDSession.getInstance(getActivity()).getString("hotel_group_id"));
                    requestObject.put("hotel_id", HFDSession.getInstance(getActivity()).getString("hotel_id"));
                    requestObject.put("page_no", pageNo);

                    // Text and date terms are sent only when they are non-empty. A search body
                    // carries no status field.
                    if (!selectedTextSearch.equalsIgnoreCase("")) {
                        requestObject.put("text_search", selectedTextSearch);
                    }
                    if (!selectedDateSearch.equalsIgnoreCase("")) {
                        requestObject.put("date_search", selectedDateSearch);
                    }
                    if (null != searchObj) {
                        requestObject.put("search", searchObj);
                    }
                    Log.v("request ", requestObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HashMap<String, String> param = new HashMap<>();
                param.put("data", requestObject.toString());
                WebService.getInstance(getActivity()).doMultipartObjectRequestWithPOST(getActivity(),
                        "https://api.service.example/v2/api/work_order/search/", "https://api.service.example/v2/api/work_order/search/", param, this, false);
            } else if (serviceList == ServiceList.SORT) {
                if (pageNo == 1)
                    progressBar.setVisibility(View.VISIBLE);
                else
                    progressBar.setVisibility(View.GONE);
                // Sort mode always includes sortObj.
                JSONObject requestObject = new JSONObject();
                try {
                    requestObject.put("current_user_id", HFDSession.getInstance(getActivity()).getString("current_user_id"));
                    requestObject.put("hotel_group_id", HFDSession.getInstance(getActivity()).getString("hotel_group_id"));
                    requestObject.put("hotel_id", HFDSession.getInstance(getActivity()).getString("hotel_id"));
                    requestObject.put("page_no", pageNo);
                    requestObject.put("sort", sortObj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                HashMap<String, String> param = new HashMap<>();
                param.put("data", requestObject.toString());
                WebService.getInstance(getActivity()).doMultipartObjectRequestWithPOST(getActivity(),
                        "https://api.service.example/v2/api/work_order/sort/", "https://api.service.example/v2/api/work_order/sort/", param, this, false);
            } else if (serviceList == ServiceList.EXPORT) {
                // Export sends no page number. It carries every active filter plus the device's
                // time zone ID, or an empty string when that ID is unavailable.
                JSONObject requestObject = new JSONObject();
                try {
                    requestObject.put("current_user_id", HFDSession.getInstance(getActivity()).getString("current_user_id"));
                    requestObject.put("hotel_group_id", HFDSession.getInstance(getActivity()).getString("hotel_group_id"));
                    requestObject.put("hotel_id", HFDSession.getInstance(getActivity()).getString("hotel_id"));
                    TimeZone defaultTimeZn = TimeZone.getDefault();
                    if (null != defaultTimeZn && null != defaultTimeZn.getID()) {
                        requestObject.put("timezone", defaultTimeZn.getID());
                    } else
                        requestObject.put("timezone", "");

                    if (!selectedTextSearch.equalsIgnoreCase("")) {
                        requestObject.put("text_search", selectedTextSearch);
                    }
                    if (!selectedDateSearch.equalsIgnoreCase("")) {
                        requestObject.put("date_search", selectedDateSearch);
                    }
                    if (null != searchObj) {
                        requestObject.put("search", searchObj);
                    }
                    if (null != sortObj) {
                        requestObject.put("sort", sortObj);
                    }
                    Log.v("request ", requestObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HashMap<String, String> param = new HashMap<>();
                param.put("data", requestObject.toString());
                WebService.getInstance(getActivity()).doMultipartObjectRequestWithPOST(getActivity(),
                        "https://api.service.example/v2/api/work_order/export/", "https://api.service.example/v2/api/work_order/export/", param, this, true);
            }
        } else
            HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.no_internet), getActivity(), this);
    }

    /**
     * Gson maps the data object onto HFDWorkOrderList. Its four section lists and four totals go
     * into the caches and counts. addAll appends, so the caches must already be empty before a new
     * first page, or they hold duplicates.
     */
    private void parseFirstPage(JSONObject jsonObject) {
        HFDWorkOrderList workOrderList = new Gson().fromJson(jsonObject.toString(), new TypeToken<HFDWorkOrderList>() {
        }.getType());
        myOpenWorkOrders.addAll(workOrderList.getMy_works().getOpen());
        myClosedWorkOrders.addAll(workOrderList.getMy_works().getClosed());
        allOpenWorkOrders.addAll(workOrderList.getAll_works().getOpen());
        allClosedWorkOrders.addAll(workOrderList.getAll_works().getClosed());

        my_WorkOrders_open_count = workOrderList.getMy_works_open_count();
        my_WorkOrders_closed_count = workOrderList.getMy_works_closed_count();
        all_WorkOrders_open_count = workOrderList.getAll_works_open_count();
        all_WorkOrders_closed_count = workOrderList.getAll_works_closed_count();

        // Renders the open list of both sides.
        LoadFirstPageData(true, true, false, false);


    }

    // Item types: 0/3 section headers (my/all), 1/4 first rows, 2/5 further rows, 6/7 empty sections, 9 load more.
    private void LoadFirstPageData(boolean mine_open, boolean all_open, boolean mine_close, boolean all_close) {
        // A side's open and closed lists share one temp list, so if both flags were true only the
        // first would get a header. Callers pass one flag per side. Example: 3 cached "my open"
        // rows with a total of 12 give a header (0), a first row (1), two rows (2) and a load-more
        // row (9), five rows in all.
        List<HFDWorkOrderListItemPOJO> my_temp = new ArrayList<>(), all_temp = new ArrayList<>();

        if (mine_open)
            for (int i = 0; i < myOpenWorkOrders.size(); i++) {
                HFDWorkOrderListItemPOJO temp = myOpenWorkOrders.get(i);
                if (my_temp.size() == 0) {
                    HFDWorkOrderListItemPOJO header = new HFDWorkOrderListItemPOJO();
                    header.setItemType(0);
                    header.setArchived(myOpenWorkOrders.get(i).getArchived());
                    my_temp.add(header);
                    temp.setItemType(1);
                    my_temp.add(temp);
                } else {
                    temp.setItemType(2);
                    my_temp.add(temp);
                }

                // The load-more row is added only after the last cached item, and only when the
                // server total is larger than the number cached.
                if (i == myOpenWorkOrders.size() - 1) {
                    if (my_WorkOrders_open_count > myOpenWorkOrders.size()) {
                        HFDWorkOrderListItemPOJO myloadMore = new HFDWorkOrderListItemPOJO();
                        myloadMore.setItemType(9);
                        myloadMore.setArchived(myOpenWorkOrders.get(i).getArchived());
                        // isMine lets onLoadMore send the request for the correct side.
                        myloadMore.setIsMine(true);
                        myloadMore.setIsLoadMore(true);
                        my_temp.add(myloadMore);
                    }
                }
            }

        if (all_open)
            for (int i = 0; i < allOpenWorkOrders.size(); i++) {
                HFDWorkOrderListItemPOJO temp = allOpenWorkOrders.get(i);
                if (all_temp.size() == 0) {
                    HFDWorkOrderListItemPOJO header = new HFDWorkOrderListItemPOJO();
                    header.setItemType(3);
                    header.setArchived(allOpenWorkOrders.get(i).getArchived());
                    all_temp.add(header);
                    temp.setItemType(4);
                    all_temp.add(temp);
                } else {
                    temp.setItemType(5);
                    all_temp.add(temp);
                }

                if (i == allOpenWorkOrders.size() - 1) {
                    if (all_WorkOrders_open_count > allOpenWorkOrders.size()) {
                        HFDWorkOrderListItemPOJO allloadMore = new HFDWorkOrderListItemPOJO();
                        allloadMore.setItemType(9);
                        allloadMore.setIsMine(false);
                        allloadMore.setIsLoadMore(true);
                        allloadMore.setArchived(allOpenWorkOrders.get(i).getArchived());
                        all_temp.add(allloadMore);
                    }
                }
            }

        if (mine_close)
            for (int i = 0; i < myClosedWorkOrders.size(); i++) {
                HFDWorkOrderListItemPOJO temp = myClosedWorkOrders.get(i);
                if (my_temp.size() == 0) {
                    HFDWorkOrderListItemPOJO header = new HFDWorkOrderListItemPOJO();
                    header.setItemType(0);
                    header.setArchived(myClosedWorkOrders.get(i).getArchived());
                    my_temp.add(header);
                    temp.setItemType(1);
                    my_temp.add(temp);
                } else {
                    temp.setItemType(2);
                    my_temp.add(temp);
                }

                if (i == myClosedWorkOrders.size() - 1) {
                    if (my_WorkOrders_closed_count > myClosedWorkOrders.size()) {
                        HFDWorkOrderListItemPOJO myloadMore = new HFDWorkOrderListItemPOJO();
                        myloadMore.setItemType(9);
                        myloadMore.setArchived(myClosedWorkOrders.get(i).getArchived());
                        myloadMore.setIsMine(true);
                        myloadMore.setIsLoadMore(true);
                        my_temp.add(myloadMore);
                    }
                }
            }

        if (all_close)
            for (int i = 0; i < allClosedWorkOrders.size(); i++) {
                HFDWorkOrderListItemPOJO temp = allClosedWorkOrders.get(i);
                if (all_temp.size() == 0) {
                    HFDWorkOrderListItemPOJO header = new HFDWorkOrderListItemPOJO();
                    header.setItemType(3);
                    header.setArchived(allClosedWorkOrders.get(i).getArchived());
                    all_temp.add(header);
                    temp.setItemType(4);
                    all_temp.add(temp);
                } else {
                    temp.setItemType(5);
                    all_temp.add(temp);
                }

                if (i == allClosedWorkOrders.size() - 1) {
                    if (all_WorkOrders_closed_count > allClosedWorkOrders.size()) {
                        HFDWorkOrderListItemPOJO allloadMore = new HFDWorkOrderListItemPOJO();
                        allloadMore.setItemType(9);
                        allloadMore.setIsMine(false);
                        allloadMore.setIsLoadMore(true);
                        allloadMore.setArchived(allClosedWorkOrders.get(i).getArchived());
                        all_temp.add(allloadMore);
                    }
                }
            }

        // An empty "my" side gets a header and a type-6 placeholder, whose archived value is
        // Status - 1, giving "0" for open and "1" for closed. add(0) and add(1) place this block
        // at the top of the list.
        if (my_temp.size() == 0) {
            HFDWorkOrderListItemPOJO header = new HFDWorkOrderListItemPOJO();
            header.setItemType(0);
            header.setArchived(String.valueOf(Status - 1));
            workOrderListItemPOJOs.add(0, header);
            HFDWorkOrderListItemPOJO emptyItem = new HFDWorkOrderListItemPOJO();
            emptyItem.setItemType(6);
            emptyItem.setArchived(String.valueOf(Status - 1));
            workOrderListItemPOJOs.add(1, emptyItem);
        } else {
            workOrderListItemPOJOs.addAll(my_temp);
        }

        // An empty "all" side uses allWorkOrderStatus instead of Status for its archived value,
        // and its block is appended at the end.
        if (all_temp.size() == 0) {
            HFDWorkOrderListItemPOJO header = new HFDWorkOrderListItemPOJO();
            header.setItemType(3);
            header.setArchived(String.valueOf(allWorkOrderStatus - 1));
            workOrderListItemPOJOs.add(header);
            HFDWorkOrderListItemPOJO emptyItem = new HFDWorkOrderListItemPOJO();
            emptyItem.setItemType(7);
            emptyItem.setArchived(String.valueOf(allWorkOrderStatus - 1));
            workOrderListItemPOJOs.add(emptyItem);
        }else{
            workOrderListItemPOJOs.addAll(all_temp);
        }

        // A new adapter is attached rather than notifying the old one.
        workOrderAdapter = new HFDWorkOrderAdapter(getActivity(), workOrderListItemPOJOs, HFDDashBoardListener, this);
        recyclerView.setAdapter(workOrderAdapter);
    }

    /**
     * Turns the two side statuses into flags: 1 means open, and any other value means closed.
     */
    private void LoadData() {
        if (myWorkOrderStatus == 1) {
            myOpenWorkOrderStatus = true;
            myCloseWorkOrderStatus = false;
        } else {
            myOpenWorkOrderStatus = false;
            myCloseWorkOrderStatus = true;
        }

        if (allWorkOrderStatus == 1) {
            allOpenWorkOrderStatus = true;
            allCloseWorkOrderStatus = false;
        } else {
            allOpenWorkOrderStatus = false;
            allCloseWorkOrderStatus = true;
        }
    }


    @Override
    public void onDateSelected(Calendar calendar) {
        selectedTextSearch = "";
        searchObj = null;
        sortObj = null;

        pageNo = 1;
        workOrderListItemPOJOs.clear();
        workOrderAdapter.notifyDataSetChanged();

        myOpenWorkOrders.clear();
        myClosedWorkOrders.clear();
        allOpenWorkOrders.clear();
        allClosedWorkOrders.clear();

        // Calendar.MONTH is zero-based, so 1 is added, and no zero padding is applied. Month index
        // 2 and day 5 become "…-3-5".
        selectedDateSearch = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);

        workOrderListItemPOJOs = new ArrayList<>();
        workOrderAdapter = new HFDWorkOrderAdapter(getActivity(), workOrderListItemPOJOs, HFDDashBoardListener, this);
        recyclerView.setAdapter(workOrderAdapter);

        serviceList = ServiceList.SEARCH_LIST;
        getWorkOrderList();
        // Runs after the fetch starts, so the calendar icon and reset button show the new date
        // filter.
        resetButtonVisibility();
    }

    @Override
    public void onSearched(String query) {
        selectedDateSearch = "";
        searchObj = null;
        sortObj = null;

        serviceList = ServiceList.SEARCH_LIST;
        pageNo = 1;
        selectedTextSearch = query;
        workOrderListItemPOJOs.clear();
        workOrderAdapter.notifyDataSetChanged();

        myOpenWorkOrders.clear();
        myClosedWorkOrders.clear();
        allOpenWorkOrders.clear();
        allClosedWorkOrders.clear();

        workOrderListItemPOJOs = new ArrayList<>();
        workOrderAdapter = new HFDWorkOrderAdapter(getActivity(), workOrderListItemPOJOs, HFDDashBoardListener, this);
        recyclerView.setAdapter(workOrderAdapter);

        getWorkOrderList();
        resetButtonVisibility();
    }

    @Override
    public void onMoreAction(int position) {
        if (position == 1) {
            Intent intent = new Intent(getActivity(), HFDSortActivity.class);
            intent.putExtra("from", 1);
            startActivityForResult(intent, SORT_INTENT);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (position == 2) {
            Intent intent = new Intent(getActivity(), HFDAdvanceSearch.class);
            intent.putExtra("type", 1);
            startActivityForResult(intent, SEARCH_INTENT);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (position == 3) {
            // The filters are left in place, so the export request carries them. The export reply
            // starts the file download.
            serviceList = ServiceList.EXPORT;
            getWorkOrderList();
        }
    }

    /**
     * Called when user selects to remove filter from the fragment.
     */
    @Override
    public void onReset() {
        // Clears the filters and sets LIST mode, and resetData then does the same before
        // refetching.
        selectedTextSearch = "";
        selectedDateSearch = "";
        searchObj = null;
        sortObj = null;

        serviceList = ServiceList.LIST;

        resetData();
    }

    @Override
    public void onButtonLeftClick() {
        // Switches the host activity to tab 0.
        mActivity.setCurrentTab(0);
    }

    @Override
    public void onButtonRightClick() {
        // Opens the new work order screen. A result carrying refreshData is handled by the
        // ADD_INTENT branch of handleIntentBack.
        Intent intent = new Intent(getActivity(), HFDNewWorkorderActivity.class);
        startActivityForResult(intent, ADD_INTENT);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Each value matches one endpoint in getWorkOrderList.
     */
    private enum ServiceList {
        LIST, SEARCH_LIST, EXPORT, SORT
    }

    /**
     * The list mode that matches the active filters: sort, then search, then the plain list.
     */
    private ServiceList listModeForFilters() {
        if (null != sortObj) {
            return ServiceList.SORT;
        }
        if (null != searchObj || selectedTextSearch.trim().length() > 0 || selectedDateSearch.trim().length() > 0) {
            return ServiceList.SEARCH_LIST;
        }
        return ServiceList.LIST;
    }

    /**
     * Every response first hides the progress bar and the spinner on each load-more row. Only
     * status 200 is parsed; other codes change nothing else here.
     */
    @Override
    public void onSuccessResponse(String serviceType, int statusCode, String response) {
        progressBar.setVisibility(View.GONE);
        for (int i = 0; i < workOrderListItemPOJOs.size(); i++) {
            if (workOrderListItemPOJOs.get(i).isLoadMore()) {
                workOrderListItemPOJOs.get(i).setShowLoading(false);
                workOrderAdapter.notifyItemChanged(i);
            }
        }
        resetButtonVisibility();
        if (statusCode == 200) {
            // serviceType is compared with the same endpoint strings the requests were posted to.
            switch (serviceType) {
                case "https://api.service.example/v2/api/work_order/list/":
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        totalRecords = jsonObject.getInt("total_records");
                        // Stores taskType_image_base_url in the session under
                        // hfd_task_type_image_url before the data object is parsed.
                        HFDSession.getInstance(getActivity()).putString("hfd_task_type_image_url", jsonObject.getString("taskType_image_base_url"));
                        parseFirstPage(jsonObject.getJSONObject("data"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case "https://api.service.example/v2/api/work_order/list_load_more/":
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                        LoadMoreData(jsonObject.getJSONObject("data"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case "https://api.service.example/v2/api/work_order/delete/":
                    // The row is removed locally, and then resetData clears the filters and
                    // reloads the whole list.
                    workOrderListItemPOJOs.remove(selectedPosition);
                    workOrderAdapter.notifyItemRemoved(selectedPosition);
                    resetData();
                    break;
                case "https://api.service.example/v2/api/work_order/search/":
                    try {
                        JSONObject jsonSearchObject = new JSONObject(response);
                        totalRecords = jsonSearchObject.getInt("total_records");
                        parseSearchData(jsonSearchObject.getJSONArray("data"));
                        // pageNo advances only after a parse succeeds; a JSONException leaves it
                        // unchanged, so the same page would be asked for again.
                        pageNo++;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case "https://api.service.example/v2/api/work_order/sort/":
                    try {
                        JSONObject jsonSortObject = new JSONObject(response);
                        totalRecords = jsonSortObject.getInt("total_records");
                        parseSortData(jsonSortObject.getJSONArray("data"));
                        pageNo++;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case "https://api.service.example/v2/api/work_order/export/":
                    // An export reply is acted on only while the mode is still EXPORT, so it is
                    // dropped if another mode was chosen in the meantime.
                    if (serviceList == ServiceList.EXPORT) {
                        try {
                            JSONObject exportjsonObject = new JSONObject(response);
                            fileURL = exportjsonObject.getString("file");
                            // The download runs in the AsyncTask's background step, and the email
                            // intent is built afterwards in onPostExecute.
                            new exportWorkOrder().execute();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

    private String fileURL = "";

    /**
     * Downloads the exported file in the background, then offers it as an email attachment through
     * a chooser.
     */
    private class exportWorkOrder extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            writeToSDFile(fileURL);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

            // Plain Text Email
            emailIntent.setType("text/plain");

            // No recipient or body text is filled in; only the subject and the attachment are set.
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{""});
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Exported Work Order from Example Lodging App");
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");


            File root = Environment.getExternalStorageDirectory();
            // The file name is the last "/" segment of fileURL: "a/b/report.xls" gives
            // "report.xls". writeToSDFile derives the name the same way, so this finds the
            // downloaded file.
            File filelocation = new File(root.getAbsolutePath() + "/download", fileURL.split("/")[fileURL.split("/").length - 1]);
            // A failed download deletes its file, so a missing or unreadable file leads to the
            // "Attachment Error" toast instead of the chooser.
            if (filelocation.exists() && filelocation.canRead()) {
                // Shared through the app's file provider: a file:// URI may not leave the app.
                Uri path = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", filelocation);
                emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                emailIntent.putExtra(Intent.EXTRA_STREAM, path);
                // The chooser returns under EXPORT_INTENT, and handleIntentBack then runs
                // resetData.
                startActivityForResult(Intent.createChooser(emailIntent, "Send email..."), EXPORT_INTENT);
                return;
            }
            Toast.makeText(getActivity(), "Attachment Error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Streams the URL into the external "download" folder in 1 KB chunks. FileOutputStream
     * truncates, so an existing file with the same name is overwritten. Any exception is logged
     * and the file is removed, so it is missing after a failure.
     */
    private void writeToSDFile(String url) {
        File root = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/download");
        root.mkdirs();
        // The name is taken from the fileURL field rather than the url parameter; the only caller
        // passes fileURL as url, so both match.
        File filelocation = new File(root, fileURL.split("/")[fileURL.split("/").length - 1]);
        URLConnection conn = null;
        InputStream input = null;
        OutputStream output = null;
        boolean complete = false;
        try{
        URL u = new URL(url);
        conn = u.openConnection();
        conn.connect();
        conn.getContentLength();


        input = new BufferedInputStream(u.openStream(), 8192);
        output = new FileOutputStream(filelocation);

        byte data[] = new byte[1024];
        int count;
        while ((count = input.read(data)) != -1) {
            output.write(data, 0, count);
        }


        output.flush();
        output.close();
        input.close();
        // complete is set only after every chunk is written and both streams are closed; otherwise
        // the finally block deletes the file.
        complete = true;
    } catch (Exception e) {
        Log.e("Error: ", "Export download failed", e);
    } finally {
        // These close calls handle the failure path. On success they close streams that are
        // already closed.
        closeQuietly(input);
        closeQuietly(output);
        if (conn instanceof HttpURLConnection) {
            ((HttpURLConnection) conn).disconnect();
        }
        if (!complete) {
            filelocation.delete();
        }
    }
    }

    /**
     * Skips null and swallows IOException, so cleanup in a finally block cannot throw over the
     * original error.
     */
    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Search replies are a flat array. Each item becomes a type-5 row, with no section headers,
     * appended after the earlier pages.
     */
    private void parseSearchData(JSONArray jsonArray) {
        List<HFDWorkOrderListItemPOJO> owrklist = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<HFDWorkOrderListItemPOJO>>() {
        }.getType());
        int prev_size = workOrderListItemPOJOs.size();
        for (HFDWorkOrderListItemPOJO loadmore : owrklist) {
            loadmore.setItemType(5);
            workOrderListItemPOJOs.add(loadmore);
        }

        workOrderAdapter.notifyItemRangeInserted(prev_size, workOrderListItemPOJOs.size() - prev_size);

        // The load-more row from the previous page was removed in onLoadMore, so the size counts
        // only items. Example: with a total of 25 and pages of 10, 20 < 25 adds the row, while 25
        // does not.
        if (workOrderListItemPOJOs.size() < totalRecords) {
            HFDWorkOrderListItemPOJO loadMore = new HFDWorkOrderListItemPOJO();
            loadMore.setItemType(9);
            loadMore.setIsLoadMore(true);
            // The load-more row copies the archived value of the last item.
            loadMore.setArchived(workOrderListItemPOJOs.get(workOrderListItemPOJOs.size() - 1).getArchived());
            workOrderListItemPOJOs.add(loadMore);
            workOrderAdapter.notifyItemInserted(workOrderListItemPOJOs.size() - 1);
        }
    }

    /**
     * Same flow as parseSearchData, applied to the sort reply's array.
     */
    private void parseSortData(JSONArray jsonArray) {
        List<HFDWorkOrderListItemPOJO> owrklist = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<HFDWorkOrderListItemPOJO>>() {
        }.getType());
        int prev_size = workOrderListItemPOJOs.size();
        for (HFDWorkOrderListItemPOJO loadmore : owrklist) {
            loadmore.setItemType(5);
            workOrderListItemPOJOs.add(loadmore);
        }

        workOrderAdapter.notifyItemRangeInserted(prev_size, workOrderListItemPOJOs.size() - prev_size);

        if (workOrderListItemPOJOs.size() < totalRecords) {
            HFDWorkOrderListItemPOJO loadMore = new HFDWorkOrderListItemPOJO();
            loadMore.setItemType(9);
            loadMore.setIsLoadMore(true);
            loadMore.setArchived(workOrderListItemPOJOs.get(workOrderListItemPOJOs.size() - 1).getArchived());
            workOrderListItemPOJOs.add(loadMore);
            workOrderAdapter.notifyItemInserted(workOrderListItemPOJOs.size() - 1);
        }
    }

    /**
     * Splits rows by whether created_by matches the current user. The "my" block goes at index
     * myWorkOrder and "all" rows are appended. Missing blocks get a header and an empty row. Any
     * exception is only printed.
     */
    private void LoadData(List<HFDWorkOrderListItemPOJO> workOrderListItemPOJOs) {
        try {
            List<HFDWorkOrderListItemPOJO> myworks = new ArrayList<>(), allworks = new ArrayList<>();
            for (HFDWorkOrderListItemPOJO pojo : workOrderListItemPOJOs) {
                if (pojo.getCreated_by().equalsIgnoreCase(HFDSession.getInstance(getActivity()).getString("current_user_id"))) {
                    // Headers (0 and 3) are added only for the first row of a block when nothing
                    // of that block has been placed yet.
                    if (myWorkOrder == 0 && myworks.size() == 0) {
                        HFDWorkOrderListItemPOJO header = new HFDWorkOrderListItemPOJO();
                        header.setItemType(0);
                        header.setArchived(pojo.getArchived());
                        myworks.add(header);
                        pojo.setItemType(1);
                        myworks.add(pojo);
                    } else {
                        pojo.setItemType(2);
                        myworks.add(pojo);
                    }
                } else {
                    if (allWorkOrder == 0 && allworks.size() == 0) {
                        HFDWorkOrderListItemPOJO header = new HFDWorkOrderListItemPOJO();
                        header.setItemType(3);
                        header.setArchived(pojo.getArchived());
                        allworks.add(header);
                        pojo.setItemType(4);
                        allworks.add(pojo);
                    } else {
                        pojo.setItemType(5);
                        allworks.add(pojo);
                    }
                }
            }
            if (myworks.size() > 0) {
                // The new "my" rows are inserted right after the earlier "my" rows. Example: 3
                // mine and 2 others on the first call give 4 rows (a header and 3 items) at index
                // 0 and 3 rows appended at the end, so myWorkOrder becomes 4 and allWorkOrder
                // becomes 3.
                this.workOrderListItemPOJOs.addAll(myWorkOrder, myworks);
                this.workOrderListItemPOJOs.addAll(allworks);
                myWorkOrder += myworks.size();
            } else {
                // When no "my" rows exist yet, a header and a type-6 empty row go to indices 0 and
                // 1. Their archived value comes from the first "all" row, or from Status - 1.
                if (myWorkOrder == 0) {
                    HFDWorkOrderListItemPOJO header = new HFDWorkOrderListItemPOJO();
                    header.setItemType(0);
                    if (allworks.size() > 0)
                        header.setArchived(allworks.get(0).getArchived());
                    else
                        header.setArchived(String.valueOf(Status - 1));
                    this.workOrderListItemPOJOs.add(0, header);
                    HFDWorkOrderListItemPOJO emptyItem = new HFDWorkOrderListItemPOJO();
                    emptyItem.setItemType(6);
                    if (allworks.size() > 0)
                        emptyItem.setArchived(allworks.get(0).getArchived());
                    else
                        emptyItem.setArchived(String.valueOf(Status - 1));
                    this.workOrderListItemPOJOs.add(1, emptyItem);
                }
                // A header and a type-7 empty row are appended only when this call and earlier
                // calls placed no "all" rows.
                if (allworks.size() == 0 && allWorkOrder == 0) {
                    HFDWorkOrderListItemPOJO header = new HFDWorkOrderListItemPOJO();
                    header.setItemType(3);
                    header.setArchived(String.valueOf(Status - 1));
                    this.workOrderListItemPOJOs.add(header);
                    HFDWorkOrderListItemPOJO emptyItem = new HFDWorkOrderListItemPOJO();
                    emptyItem.setItemType(7);
                    emptyItem.setArchived(String.valueOf(Status - 1));
                    this.workOrderListItemPOJOs.add(emptyItem);
                }
                this.workOrderListItemPOJOs.addAll(allworks);
            }
            allWorkOrder = allWorkOrder + allworks.size();
            // Page 1 attaches a new adapter; later pages refresh the current one.
            if (pageNo == 1) {
                workOrderAdapter = new HFDWorkOrderAdapter(getActivity(), this.workOrderListItemPOJOs, HFDDashBoardListener, this);
                recyclerView.setAdapter(workOrderAdapter);
            } else
                workOrderAdapter.notifyDataSetChanged();

            pageNo++;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // Hides the keyboard and clears the search bar text whenever no text search is active.
        super.onResume();
        if (rootView != null)
            HFDUtils.getInstance().hideKeyBoard(getActivity(), rootView.findViewById(R.id.workParent));
        if (rootView != null && selectedTextSearch.trim().length() == 0) {
            (((EditText) (rootView.findViewById(R.id.searchBar)))).setText("");
        }
    }

    /**
     * Handles taps from the adapter's rows. Positions index workOrderListItemPOJOs, except in the
     * open/close handlers, where 0 means the "my" section.
     */
    HFDDashBoardListener HFDDashBoardListener = new HFDDashBoardListener() {
        @Override
        public void onUndoClick(View view, int position) {
            // Undo ends the swiped state so other rows can be swiped again, and clears this row's
            // delete flag.
            isSwiped = false;
            workOrderListItemPOJOs.get(position).setEnabledDelete(false);
            workOrderAdapter.notifyDataSetChanged();
        }

        @Override
        public void onDeleteClick(View view, int position) {
            isSwiped = false;
            // Admins, managers and act-as-managers can delete any row. Other roles, including a
            // null role, can delete only rows whose user_id matches the current user; otherwise
            // the delete state is undone and an alert is shown.
            if (role == RoleName.ADMIN || role == RoleName.MANAGER || role == RoleName.ACTASMANAGER) {
                selectedPosition = position;
                deleteData();
            } else {
                if (workOrderListItemPOJOs.get(position).getUser_id().equalsIgnoreCase(HFDSession.getInstance(getActivity()).getString("current_user_id"))) {
                    selectedPosition = position;
                    deleteData();
                } else {
                    workOrderListItemPOJOs.get(position).setEnabledDelete(false);
                    workOrderAdapter.notifyDataSetChanged();
                    HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.alert_cannot_delete), getActivity(), HFDWorkOrderFragment.this);
                }
            }
        }

        @Override
        public void onOpenClick(View view, int position, int rightSectionPOsition) {
            HFDAnalytics.getInstance(getActivity()).screenTracking(getResources().getString(R.string.analytics_open_workorderlist));
            // Status is set for both sides, while only the tapped side's own status changes.
            Status = 1;
            if (position == 0)
                myWorkOrderStatus = 1;
            else
                allWorkOrderStatus = 1;

            workOrderListItemPOJOs.clear();
            workOrderAdapter.notifyDataSetChanged();
            // Rebuilds both sections from the caches without any network request.
            LoadData();
            LoadFirstPageData(myOpenWorkOrderStatus, allOpenWorkOrderStatus, myCloseWorkOrderStatus, allCloseWorkOrderStatus);
        }

        @Override
        public void onCloseClick(View view, int position, int rightSectionPOsition) {
            HFDAnalytics.getInstance(getActivity()).screenTracking(getResources().getString(R.string.analytics_close_workorderlist));
            Status = 2;
            if (position == 0)
                myWorkOrderStatus = 2;
            else
                allWorkOrderStatus = 2;

            workOrderListItemPOJOs.clear();
            workOrderAdapter.notifyDataSetChanged();
            LoadData();
            LoadFirstPageData(myOpenWorkOrderStatus, allOpenWorkOrderStatus, myCloseWorkOrderStatus, allCloseWorkOrderStatus);
        }

        @Override
        public void onAddClick(View view, int position, int rightSectionPOsition) {
            Intent intent = new Intent(getActivity(), HFDNewWorkorderActivity.class);
            // Opens the work order screen with isEdit true through startActivity, so no result
            // comes back here.
            intent.putExtra("isEdit", true);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

        @Override
        public void onItemClick(View view, int position, int type) {
            Intent intent = new Intent(getActivity(), HFDNewWorkorderActivity.class);
            intent.putExtra("isEdit", false);
            intent.putExtra("workID", workOrderListItemPOJOs.get(position).getWork_order_id());
            // reloadData is true when the row's is_new_notify is "1". The screen returns under
            // VIEW_INTENT.
            intent.putExtra("reloadData", workOrderListItemPOJOs.get(position).getIs_new_notify().equalsIgnoreCase("1"));
            startActivityForResult(intent, VIEW_INTENT);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

        // Asks the host, cast to HFDMainActivity, to show which users have read this work order.
        @Override
        public void onInfoClicked(View view, int position, int section) {
            ((HFDMainActivity) getActivity()).showReadByUsers(workOrderListItemPOJOs.get(position).getWork_order_id(), "work");
        }
    };

    @Override
    public boolean canShow() {
        // Always returns true.
        return true;
    }

    @Override
    public void showMoreAlert() {
    }


    /**
     * Search and sort results are paged with pageNo after the trailing load-more row is removed.
     * Which mode applies is read from serviceList; in list mode the tapped row's section is paged
     * instead.
     */
    @Override
    public void onLoadMore(int position) {
        // Export does not page, so the mode that matches the active filters is restored before
        // paging.
        if (serviceList == ServiceList.EXPORT) {
            serviceList = listModeForFilters();
        }
        if (serviceList == ServiceList.SEARCH_LIST) {

            // Removes the trailing load-more row before asking for the next page. After the
            // removal, size() equals the index the row had, which is why that value is notified.
            if (workOrderListItemPOJOs.size() > 0 && workOrderListItemPOJOs.get(workOrderListItemPOJOs.size() - 1).isLoadMore()) {
                workOrderListItemPOJOs.remove(workOrderListItemPOJOs.size() - 1);
                workOrderAdapter.notifyItemRemoved(workOrderListItemPOJOs.size());
            }
            serviceList = ServiceList.SEARCH_LIST;
            getWorkOrderList();

        } else if (serviceList == ServiceList.SORT) {

            if (workOrderListItemPOJOs.size() > 0 && workOrderListItemPOJOs.get(workOrderListItemPOJOs.size() - 1).isLoadMore()) {
                workOrderListItemPOJOs.remove(workOrderListItemPOJOs.size() - 1);
                workOrderAdapter.notifyItemRemoved(workOrderListItemPOJOs.size());
            }
            serviceList = ServiceList.SORT;
            getWorkOrderList();

        } else {
            // In list mode the tapped row shows its spinner, the flags are refreshed, and the
            // row's side decides which section is paged.
            loadMorePosition = position;
            workOrderListItemPOJOs.get(position).setShowLoading(true);
            workOrderAdapter.notifyItemChanged(position);
            LoadData();
            showLoadMorepPages(workOrderListItemPOJOs.get(position).isMine());
        }
    }

    /**
     * Picks currentProcess from the side and its open/closed flag. If no flag matches, the
     * previous currentProcess is kept, and any other value falls to the closed "all" request
     * below.
     */
    private void showLoadMorepPages(boolean mine) {
        if (mine && myOpenWorkOrderStatus) {
            currentProcess = CurrentProcess.MYOPENWorkOrder;
        } else if (mine && myCloseWorkOrderStatus) {
            currentProcess = CurrentProcess.MYCLOSEWorkOrder;
        } else if (!mine && allOpenWorkOrderStatus) {
            currentProcess = CurrentProcess.ALLOPENWorkOrder;
        } else if (!mine && allCloseWorkOrderStatus) {
            currentProcess = CurrentProcess.ALLCLOSEWorkOrder;
        }
        if (HFDUtils.getInstance().isInternetReachable(getActivity())) {
            progressBar.setVisibility(View.VISIBLE);

            JSONObject requestObject = new JSONObject();
            try {
                requestObject.put("current_user_id", HFDSession.getInstance(getActivity()).getString("current_user_id"));
                requestObject.put("hotel_group_id", HFDSession.getInstance(getActivity()).getString("hotel_group_id"));
                requestObject.put("hotel_id", HFDSession.getInstance(getActivity()).getString("hotel_id"));

                // Each section sends its own page counter, with status "1" for open or "2" for
                // closed.
                if (currentProcess == CurrentProcess.MYOPENWorkOrder) {
                    requestObject.put("page_no", myOpenWorkOrderPageNo);
                    requestObject.put("status", "1");
                } else if (currentProcess == CurrentProcess.MYCLOSEWorkOrder) {
                    requestObject.put("status", "2");
                    requestObject.put("page_no", myCloseWorkOrderPageNo);
                } else if (currentProcess == CurrentProcess.ALLOPENWorkOrder) {
                    requestObject.put("status", "1");
                    requestObject.put("page_no", allOpenWorkOrderPageNo);
                } else {
                    requestObject.put("status", "2");
                    requestObject.put("page_no", allCloseWorkOrderPageno);
                }
                // "my_works" or "all_works" names the side that the server should page.
                requestObject.put("section", mine == true ? "my_works" : "all_works");
                Log.v("request ", requestObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HashMap<String, String> param = new HashMap<>();
            param.put("data", requestObject.toString());
            WebService.getInstance(getActivity()).doMultipartObjectRequestWithPOST(getActivity(),
                    "https://api.service.example/v2/api/work_order/list_load_more/", "https://api.service.example/v2/api/work_order/list_load_more/", param, this, false);
        } else
            Log.v("no internet", "no internet connection");
    }

    /**
     * Reads the part of the reply named by currentProcess. Each section is parsed twice: one copy
     * is shown, and a separate copy is appended to the section cache.
     */
    private void LoadMoreData(JSONObject jsonObject) {
        List<HFDWorkOrderListItemPOJO> myopenworks = new ArrayList<>(), mycloseworks = new ArrayList<>(), allOpenworks = new ArrayList<>(), allCloseworks = new ArrayList<>();
        if (currentProcess == CurrentProcess.MYOPENWorkOrder) {
            try {
                List<HFDWorkOrderListItemPOJO> loadMoreTemp;
                loadMoreTemp = new Gson().fromJson(jsonObject.getJSONObject("my_works").getJSONArray("open").toString(), new TypeToken<List<HFDWorkOrderListItemPOJO>>() {
                }.getType());
                myopenworks.addAll(loadMoreTemp);
                myOpenWorkOrders.addAll(new Gson().fromJson(jsonObject.getJSONObject("my_works").getJSONArray("open").toString(), new TypeToken<List<HFDWorkOrderListItemPOJO>>() {
                }.getType()));

                for (int i = 0; i < loadMoreTemp.size(); i++) {
                    HFDWorkOrderListItemPOJO temp = loadMoreTemp.get(i);
                    temp.setItemType(2);
                    temp.setEnableAdvanceDelete(shouldEnableDelete);
                    myopenworks.set(i, temp);
                }

                // Assumes pages of 10 under a header at index 0. For page 2 the rows go in at (2 -
                // 1) * 10 + 1 = 11, where the load-more row sat, which pushes that row down.
                workOrderListItemPOJOs.addAll((myOpenWorkOrderPageNo - 1) * 10 + 1, myopenworks);
                workOrderAdapter.notifyDataSetChanged();

                myOpenWorkOrderPageNo++;

                // After insertion the load-more row sits at cache size + 1. Example: a total of 15
                // gives header 0, items 1–15 and the load-more row at 16; 15 >= 15 removes it,
                // otherwise it stays as type 9.
                if (myOpenWorkOrders.size() >= my_WorkOrders_open_count) {
                    workOrderListItemPOJOs.remove(myOpenWorkOrders.size() + 1);
                    workOrderAdapter.notifyItemRemoved(myOpenWorkOrders.size() + 1);
                } else {
                    workOrderListItemPOJOs.get(myOpenWorkOrders.size() + 1).setItemType(9);
                    workOrderAdapter.notifyItemChanged(myOpenWorkOrders.size() + 1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (currentProcess == CurrentProcess.MYCLOSEWorkOrder) {
            try {
                List<HFDWorkOrderListItemPOJO> loadMoreTemp;
                loadMoreTemp = new Gson().fromJson(jsonObject.getJSONObject("my_works").getJSONArray("closed").toString(), new TypeToken<List<HFDWorkOrderListItemPOJO>>() {
                }.getType());
                mycloseworks.addAll(loadMoreTemp);
                myClosedWorkOrders.addAll(new Gson().fromJson(jsonObject.getJSONObject("my_works").getJSONArray("closed").toString(), new TypeToken<List<HFDWorkOrderListItemPOJO>>() {
                }.getType()));

                for (int i = 0; i < loadMoreTemp.size(); i++) {
                    HFDWorkOrderListItemPOJO temp = loadMoreTemp.get(i);
                    temp.setItemType(2);
                    temp.setEnableAdvanceDelete(shouldEnableDelete);
                    mycloseworks.set(i, temp);
                }

                // Same index rule as the open "my" section, using the closed page counter.
                workOrderListItemPOJOs.addAll((myCloseWorkOrderPageNo - 1) * 10 + 1, mycloseworks);
                workOrderAdapter.notifyDataSetChanged();

                myCloseWorkOrderPageNo++;

                if (myClosedWorkOrders.size() >= my_WorkOrders_closed_count) {
                    workOrderListItemPOJOs.remove(myClosedWorkOrders.size() + 1);
                    workOrderAdapter.notifyItemRemoved(myClosedWorkOrders.size() + 1);
                } else {
                    workOrderListItemPOJOs.get(myClosedWorkOrders.size() + 1).setItemType(9);
                    workOrderAdapter.notifyItemChanged(myClosedWorkOrders.size() + 1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (currentProcess == CurrentProcess.ALLOPENWorkOrder) {
            try {
                List<HFDWorkOrderListItemPOJO> loadMoreTemp;
                loadMoreTemp = new Gson().fromJson(jsonObject.getJSONObject("all_works").getJSONArray("open").toString(), new TypeToken<List<HFDWorkOrderListItemPOJO>>() {
                }.getType());
                allOpenworks.addAll(loadMoreTemp);
                allOpenWorkOrders.addAll(new Gson().fromJson(jsonObject.getJSONObject("all_works").getJSONArray("open").toString(), new TypeToken<List<HFDWorkOrderListItemPOJO>>() {
                }.getType()));


                for (int i = 0; i < loadMoreTemp.size(); i++) {
                    HFDWorkOrderListItemPOJO temp = loadMoreTemp.get(i);
                    temp.setItemType(5);
                    temp.setEnableAdvanceDelete(shouldEnableDelete);
                    allOpenworks.set(i, temp);
                }

                // The "all" section ends the list, so its load-more row is last and the new rows
                // go in just before it. Example: 20 rows plus 10 new give 30 rows, and the range
                // starts at 30 - 1 - 10 = 19.
                workOrderListItemPOJOs.addAll(workOrderListItemPOJOs.size() - 1, allOpenworks);
                workOrderAdapter.notifyItemRangeInserted(workOrderListItemPOJOs.size() - 1 - allOpenworks.size(), allOpenworks.size());

                allOpenWorkOrderPageNo++;

                // Once the cache reaches the total, the trailing load-more row is removed;
                // otherwise it is kept as type 9.
                if (allOpenWorkOrders.size() >= all_WorkOrders_open_count) {
                    workOrderListItemPOJOs.remove(workOrderListItemPOJOs.size() - 1);
                    workOrderAdapter.notifyItemRemoved(workOrderListItemPOJOs.size());
                } else {
                    workOrderListItemPOJOs.get(workOrderListItemPOJOs.size() - 1).setItemType(9);
                    workOrderAdapter.notifyItemChanged(workOrderListItemPOJOs.size() - 1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                List<HFDWorkOrderListItemPOJO> loadMoreTemp;
                loadMoreTemp = new Gson().fromJson(jsonObject.getJSONObject("all_works").getJSONArray("closed").toString(), new TypeToken<List<HFDWorkOrderListItemPOJO>>() {
                }.getType());
                allCloseworks.addAll(loadMoreTemp);
                allClosedWorkOrders.addAll(new Gson().fromJson(jsonObject.getJSONObject("all_works").getJSONArray("closed").toString(), new TypeToken<List<HFDWorkOrderListItemPOJO>>() {
                }.getType()));


                for (int i = 0; i < loadMoreTemp.size(); i++) {
                    HFDWorkOrderListItemPOJO temp = loadMoreTemp.get(i);
                    temp.setItemType(5);
                    temp.setEnableAdvanceDelete(shouldEnableDelete);
                    allCloseworks.set(i, temp);
                }

                workOrderListItemPOJOs.addAll(workOrderListItemPOJOs.size() - 1, allCloseworks);
                workOrderAdapter.notifyItemRangeInserted(workOrderListItemPOJOs.size() - 1 - allCloseworks.size(), allCloseworks.size());

                allCloseWorkOrderPageno++;

                if (allClosedWorkOrders.size() >= all_WorkOrders_closed_count) {
                    workOrderListItemPOJOs.remove(workOrderListItemPOJOs.size() - 1);
                    workOrderAdapter.notifyItemRemoved(workOrderListItemPOJOs.size());
                } else {
                    workOrderListItemPOJOs.get(workOrderListItemPOJOs.size() - 1).setItemType(9);
                    workOrderAdapter.notifyItemChanged(workOrderListItemPOJOs.size() - 1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onErrorResponse(String serviceType, int statusCode, String response) {
        // Hides the progress bar and empties the search bar for every error reply.
        progressBar.setVisibility(View.GONE);
        EditText search = (EditText) rootView.findViewById(R.id.work_custom_more).findViewById(R.id.searchBar);
        if (!search.getText().toString().equals("")) {
            search.setText("");
        }
        if (serviceType.equals("https://api.service.example/v2/api/work_order/list/")) {
            // Status 202 from the list endpoint is handled by building the empty "my" and "all"
            // placeholder sections instead of reporting an error.
            if (statusCode == 202) {
                LoadData(new ArrayList<HFDWorkOrderListItemPOJO>());
            } else {
                // Other list failures and every search failure are passed to
                // HFDServiceErrorHandler. Errors from other endpoints change only the buttons.
                HFDServiceErrorHandler.getInstance().errorHandler(getActivity(), statusCode, response);
            }
        } else if (serviceType.equals("https://api.service.example/v2/api/work_order/search/")) {
            HFDServiceErrorHandler.getInstance().errorHandler(getActivity(), statusCode, response);
        }
        resetButtonVisibility();
    }

    @Override
    public void AlertButtonClick(ButtonClick click) {

    }

    /**
     * Posts the id of the row at selectedPosition, which onDeleteClick sets just before calling
     * this. The row is removed only when the reply succeeds.
     */
    private void deleteData() {
        if (HFDUtils.getInstance().isInternetReachable(getActivity())) {
            JSONObject requestObject = new JSONObject();
            try {
                requestObject.put("current_user_id", HFDSession.getInstance(getActivity()).getString("current_user_id"));
                requestObject.put("hotel_group_id", HFDSession.getInstance(getActivity()).getString("hotel_group_id"));
                requestObject.put("hotel_id", HFDSession.getInstance(getActivity()).getString("hotel_id"));
                requestObject.put("work_order_id", workOrderListItemPOJOs.get(selectedPosition).getWork_order_id());
                Log.e("LoginrequestData ", requestObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HashMap<String, String> param = new HashMap<>();
            param.put("data", requestObject.toString());
            WebService.getInstance(getActivity()).doMultipartObjectRequestWithPOST(getActivity(), "https://api.service.example/v2/api/work_order/delete/", "https://api.service.example/v2/api/work_order/delete/", param, this, true);
        } else
            HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.no_internet), getActivity(), this);
    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The keyboard is hidden after 300 ms on the main thread for any result.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(rootView.findViewById(R.id.workParent).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 300);
        // Only RESULT_OK is handled, 500 ms later; a cancelled screen leaves the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleIntentBack(requestCode, data);
                }
            }, 500);
        }
    }

    /**
     * Applies the result of the screen opened under requestCode: a new search, a new sort, or a
     * refresh after an add, a view or an export.
     */
    private void handleIntentBack(int requestCode, Intent data) {
        if (requestCode == SEARCH_INTENT) {
            HFDAnalytics.getInstance(getActivity()).screenTracking(getResources().getString(R.string.analytics_filtered_workorderlist));

            selectedTextSearch = "";
            selectedDateSearch = "";
            sortObj = null;

            // The advanced search returns its filter as a JSON string. If parsing fails, searchObj
            // keeps its earlier value and the fetch still runs.
            String searchquery = data.getExtras().getString("searchQuery");

            try {
                searchObj = new JSONObject(searchquery);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            serviceList = ServiceList.SEARCH_LIST;
            pageNo = 1;

            workOrderListItemPOJOs.clear();
            myOpenWorkOrders.clear();
            myClosedWorkOrders.clear();
            allOpenWorkOrders.clear();
            allClosedWorkOrders.clear();
            workOrderAdapter.notifyDataSetChanged();

            workOrderListItemPOJOs = new ArrayList<>();
            workOrderAdapter = new HFDWorkOrderAdapter(getActivity(), workOrderListItemPOJOs, HFDDashBoardListener, this);
            recyclerView.setAdapter(workOrderAdapter);
            getWorkOrderList();
        } else if (requestCode == SORT_INTENT) {
            HFDAnalytics.getInstance(getActivity()).screenTracking(getResources().getString(R.string.analytics_filtered_workorderlist));

            selectedTextSearch = "";
            selectedDateSearch = "";
            searchObj = null;

            // The sort screen returns its choice as a JSON string under "sort". If parsing fails,
            // sortObj keeps its earlier value.
            String sort = data.getExtras().getString("sort");

            try {
                sortObj = new JSONObject(sort);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            pageNo = 1;
            serviceList = ServiceList.SORT;

            workOrderListItemPOJOs.clear();
            myOpenWorkOrders.clear();
            myClosedWorkOrders.clear();
            allOpenWorkOrders.clear();
            allClosedWorkOrders.clear();
            workOrderAdapter.notifyDataSetChanged();

            workOrderListItemPOJOs = new ArrayList<>();
            workOrderAdapter = new HFDWorkOrderAdapter(getActivity(), workOrderListItemPOJOs, HFDDashBoardListener, this);
            recyclerView.setAdapter(workOrderAdapter);
            getWorkOrderList();
        } else if (requestCode == ADD_INTENT) {
            if (data.getExtras().containsKey("refreshData") && data.getExtras().getBoolean("refreshData")) {
                // An advanced search takes precedence over a sort here, while listModeForFilters
                // checks the sort first.
                if (null != searchObj) {
                    serviceList = ServiceList.SEARCH_LIST;
                    HFDAnalytics.getInstance(getActivity()).screenTracking(getResources().getString(R.string.analytics_filtered_workorderlist));
                } else if (null != sortObj) {
                    serviceList = ServiceList.SORT;
                    HFDAnalytics.getInstance(getActivity()).screenTracking(getResources().getString(R.string.analytics_filtered_workorderlist));
                } else
                    serviceList = ServiceList.LIST;

                // refreshPage also puts the section statuses and page counters back, so a later
                // load more asks for the right page.
                refreshPage();
            }
        } else if (requestCode == VIEW_INTENT) {
            // A viewed order that asks for a refresh leads to resetData, which also drops every
            // filter.
            if (data.getExtras().containsKey("refreshData") && data.getExtras().getBoolean("refreshData") == true) {
                resetData();
            }
        } else if (requestCode == EXPORT_INTENT) {
            // Returning from the email chooser hides the keyboard and reloads the list without
            // filters.
            HFDUtils.getInstance().hideKeyBoard(getActivity(), rootView.findViewById(R.id.workParent));
            resetData();
        }
    }

    /**
     * Updates the filter indicators. The more icon is highlighted for a search or sort, and the
     * calendar icon for a date search. The reset button shows for any filter.
     */
    private void resetButtonVisibility() {
        if (searchObj != null || sortObj != null) {
            ((ImageView) rootView.findViewById(R.id.work_custom_more).findViewById(R.id.more)).setImageResource(R.drawable.dot_icon_select);
        } else {
            ((ImageView) rootView.findViewById(R.id.work_custom_more).findViewById(R.id.more)).setImageResource(R.drawable.dot_icon);
        }
        // A null or blank date search both count as no date filter.
        if (null == selectedDateSearch || selectedDateSearch.trim().length() <= 0)
            ((ImageView) rootView.findViewById(R.id.calendar)).setImageResource(R.drawable.calendar);
        else
            ((ImageView) rootView.findViewById(R.id.calendar)).setImageResource(R.drawable.calendar_select);

        // The reset button is also shown when the calendar date view is visible, even before a
        // date is chosen. INVISIBLE keeps its space in the layout.
        if (searchObj != null) {
            rootView.findViewById(R.id.work_custom_more).findViewById(R.id.reset).setVisibility(View.VISIBLE);
        } else if (sortObj != null) {
            rootView.findViewById(R.id.work_custom_more).findViewById(R.id.reset).setVisibility(View.VISIBLE);
        } else {
            if (!selectedTextSearch.equalsIgnoreCase(""))
                rootView.findViewById(R.id.work_custom_more).findViewById(R.id.reset).setVisibility(View.VISIBLE);
            else if (!selectedDateSearch.equalsIgnoreCase("") || rootView.findViewById(R.id.work_custom_more).findViewById(R.id.searchCalendarDate).getVisibility() == View.VISIBLE)
                rootView.findViewById(R.id.work_custom_more).findViewById(R.id.reset).setVisibility(View.VISIBLE);
            else
                rootView.findViewById(R.id.work_custom_more).findViewById(R.id.reset).setVisibility(View.INVISIBLE);

        }
    }
}
