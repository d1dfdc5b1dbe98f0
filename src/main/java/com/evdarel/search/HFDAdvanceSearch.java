/*
 * Lets the user build an advanced search filter and returns it as JSON to the activity that
 * started it. The intent extra "type" (1, 2 or 3) picks which string arrays fill the left list of
 * search items, and each item pairs a display key with a server key. Tapping an item goes through
 * onItemClicked to a per-type show method, which sets viewType and listName and then lets
 * showExtendedView swap the right pane between a selectable value list, a text box and a from/to
 * date panel. The add button copies the pane's choice into the selected item. The search button
 * turns every non-blank item into a JSON field and finishes with RESULT_OK.
 */
package com.evdarel.search;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdarel.R;
import com.evdarel.adapter.HFDSearchItemListAdapter;
import com.evdarel.adapter.HFDSearchItemSelectionAdapter;
import com.evdarel.delegate.HFDAssignedToEnum;
import com.evdarel.delegate.HFDSearchItemSelector;
import com.evdarel.localDatabase.HFDDepartmentDBController;
import com.evdarel.localDatabase.HFDEventDBController;
import com.evdarel.localDatabase.HFDHotelAreaDBController;
import com.evdarel.localDatabase.HFDMyStaffDBController;
import com.evdarel.localDatabase.HFDPriorityDBController;
import com.evdarel.localDatabase.HFDStatusDBController;
import com.evdarel.localDatabase.HFDTaskTypeDBController;
import com.evdarel.pojo.HFDMemersPojo;
import com.evdarel.pojo.HFDSearchItemListPOJO;
import com.evdarel.pojo.setup.HFDDepartmentPojo;
import com.evdarel.pojo.setup.HFDEventPojo;
import com.evdarel.pojo.setup.HFDHotelAreaPojo;
import com.evdarel.pojo.setup.HFDMyStaffPojo;
import com.evdarel.pojo.setup.HFDPriorityPojo;
import com.evdarel.pojo.setup.HFDStatusPojo;
import com.evdarel.pojo.setup.HFDTaskTypePojo;
import com.evdarel.session.HFDSession;
import com.evdarel.slidingMenu.HFDMainBaseActivity;
import com.evdarel.utility.HFDUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * this class holds the views of advance search
 */
public class HFDAdvanceSearch extends HFDMainBaseActivity implements HFDSearchItemSelector, View.OnClickListener, DatePickerDialog
        .OnDateSetListener {

    /**
     * Right-hand list of selectable values. It is hidden while searchContentHolder shows the text
     * or date panel, and the reverse holds too.
     */
    private RecyclerView searchContentListView;
    private RecyclerView advanceSearchSelectionListView;
    /**
     * One entry per search item, built from the display and server-key arrays. selectedPosition
     * indexes into it, and the search button serializes its values.
     */
    private List<HFDSearchItemListPOJO> searchItemListPOJOList = new ArrayList<>();
    /**
     * Index of the search item being edited. Every add, prefill and date store writes to this
     * entry.
     */
    private int selectedPosition;
    private int selectedListValuePosition;
    private RelativeLayout searchContentHolder;
    private Button searchBtn;
    private Button changeList;
    private Button addListContent;
    private EditText inputContentEditText;
    /**
     * Rows of the lookup list now shown. showListSelection or showListItems rebuilds it each time
     * a list item is opened, so checks last only until the next switch.
     */
    private List<HFDMemersPojo> selectedValueHfdMemersPojoList;
    /**
     * adapter drives the left list of search items. hfdSearchItemSelectionAdapter drives the right
     * list and is replaced whenever the value list is rebuilt.
     */
    private HFDSearchItemListAdapter adapter;
    private HFDSearchItemSelectionAdapter hfdSearchItemSelectionAdapter;


    //special views
    private TextView searchYes, searchNo, searchBoth;
    private RelativeLayout advanceSearchRootParent;
    /**
     * Both dates must be chosen before addCalendarDate stores a range. showDatePicker resets both
     * to null each time the date panel opens.
     */
    private Calendar fromCalendar;
    private Calendar toCalendar;
    TextView fromDate, toDate;

    private ViewType viewType;
    private DatePoint selectedDatePoint = DatePoint.FROM_DATE;
    /**
     * Starts on the staff list. The changeList button toggles it, and showListItems reads it to
     * choose staff or departments.
     */
    private HFDAssignedToEnum assignedToEnum = HFDAssignedToEnum.STAFFLIST;


    private int lastSelected = -1;
    /**
     * Read once in initializeViews. onItemClicked and onValueItemClicked both branch on it.
     */
    private int Type;
    private Drawable drawableImg;
    /**
     * assignedType tracks the list now shown: "2" for staff and "1" for departments. assignToType
     * takes that value only when an assign_to item is added, and the search sends that copy.
     */
    private String assignedType = "", archieveSelection;
    private String assignToType = "";

    /**
     * Chooses which right-hand panel showExtendedView builds, and which branch the add button uses
     * to read a value.
     */
    private enum ViewType {
        LIST,
        INPUT_ENTRY,
        DATE_SELECTION
    }

    /**
     * Chooses which of the two date labels and calendars the next onDateSet result fills.
     */
    private enum DatePoint {
        FROM_DATE,
        TO_DATE
    }

    /**
     * Lookup source for showListSelection. MYSTAFF is served by showListItems, which can show
     * staff or departments.
     */
    private enum ListName {
        TASK_TYPE,
        HOTEL_AREA,
        PRIORITY,
        STATUS,
        MYSTAFF,
        EVENT
    }

    /**
     * Set by the work order and staff notes paths when they open a list. onValueItemClicked reads
     * it to choose between multi and single selection.
     */
    private ListName listName = ListName.TASK_TYPE;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advance_search);
        initializeViews();
    }

    private void initializeViews() {
        advanceSearchRootParent = (RelativeLayout) findViewById(R.id.advanceSearchRootParent);
        RecyclerView searchItemListView = (RecyclerView) findViewById(R.id.searchItems);
        searchContentListView = (RecyclerView) findViewById(R.id.searchItemContent);
        searchContentHolder = (RelativeLayout) findViewById(R.id.otherSearchContainer);
        searchBtn = (Button) findViewById(R.id.search);
        changeList = (Button) findViewById(R.id.changeList);
        searchBtn.setOnClickListener(this);
        changeList.setOnClickListener(this);
        addListContent = (Button) findViewById(R.id.addListContent);
        addListContent.setOnClickListener(this);
        addListContent.setVisibility(View.VISIBLE);
        findViewById(R.id.advanceSearchClear).setOnClickListener(this);
        findViewById(R.id.advanceSearchBack).setOnClickListener(this);
        findViewById(R.id.addListContent).setOnClickListener(this);
        // Each RecyclerView needs its own layout manager instance, and both lists scroll
        // vertically.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(HFDAdvanceSearch.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        searchItemListView.setLayoutManager(linearLayoutManager);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(HFDAdvanceSearch.this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        searchContentListView.setLayoutManager(linearLayoutManager2);
        drawableImg = getResources().getDrawable(R.drawable.check_mark);
        if (drawableImg != null) {
            drawableImg.setBounds(0, 0, 30, 30);
        }


        // 1 = work order, 2 = logbook, 3 = staff notes
        Type = getIntent().getIntExtra("type", 0);

        // Any other type, including the default 0 when the extra is missing, leaves both arrays
        // empty. The left list is then empty and onItemClicked(0) shows no pane.
        String[] searchItemsArray = new String[0];
        String[] serverKeyArray = new String[0];
        if (Type == 1) {
            searchItemsArray = getResources().getStringArray(R.array.workorder_search_items);
            serverKeyArray = getResources().getStringArray(R.array.workorder_search_serverkeys);
        } else if (Type == 2) {
            searchItemsArray = getResources().getStringArray(R.array.logbook_search_items);
            serverKeyArray = getResources().getStringArray(R.array.logbook_search_serverkeys);
        } else if (Type == 3) {
            searchItemsArray = getResources().getStringArray(R.array.notes_search_items);
            serverKeyArray = getResources().getStringArray(R.array.notes_search_serverkeys);
        }

        // Arrays are paired by index: item i gets display key i and server key i. Each server-key
        // array must therefore be at least as long as its display array, or this loop throws.
        for (int i = 0; i < searchItemsArray.length; i++) {
            HFDSearchItemListPOJO hfdSearchItemListPOJO = new HFDSearchItemListPOJO();
            hfdSearchItemListPOJO.setKey(searchItemsArray[i]);
            hfdSearchItemListPOJO.setServerkey(serverKeyArray[i]);
            searchItemListPOJOList.add(hfdSearchItemListPOJO);
        }

        adapter = new HFDSearchItemListAdapter(HFDAdvanceSearch.this, searchItemListPOJOList);
        searchItemListView.setAdapter(adapter);
        // The first item is selected and opened at start, so a pane is already showing when the
        // screen appears.
        adapter.setSelectedPosition(0);
        onItemClicked(0);
        // Tapping the empty background hides the soft keyboard through onClick.
        advanceSearchRootParent.setOnClickListener(HFDAdvanceSearch.this);

    }

    /**
     * Called by the left list adapter with the tapped item's index. changeList is hidden first and
     * only showListItems makes it visible again, so the staff/department toggle appears only while
     * that list is open. The date point resets, so the from date is filled first.
     */
    @Override
    public void onItemClicked(int position) {
        changeList.setVisibility(View.GONE);
        selectedPosition = position;
        selectedDatePoint = DatePoint.FROM_DATE;


        if (Type == 1) {
            showWorkOrderContent(position);
        } else if (Type == 2) {
            showLogbookContent(position);
        } else if (Type == 3) {
            showStaffNotesContent(position);
        }


    }

    /**
     * Called by the value list adapter. Work order task types and staff notes staff allow several
     * picks, so only the tapped row is toggled. Every other list is single choice: if row 0 is
     * checked and row 2 is tapped, 0 is unchecked and 2 checked. Tapping a checked row unchecks it
     * and leaves nothing chosen.
     */
    @Override
    public void onValueItemClicked(int position) {
        if (Type == 1 && listName == ListName.TASK_TYPE) {
            selectedListValuePosition = position;
            selectedValueHfdMemersPojoList.get(position).setIsTaskTypeSelected(!selectedValueHfdMemersPojoList.get(position)
                    .isTaskTypeSelected());
        } else if (Type == 3 && listName == ListName.MYSTAFF) {
            selectedListValuePosition = position;
            selectedValueHfdMemersPojoList.get(position).setIsTaskTypeSelected(!selectedValueHfdMemersPojoList.get(position)
                    .isTaskTypeSelected());
        } else {
            // single selection: clear every other entry
            for (int i = 0; i < selectedValueHfdMemersPojoList.size(); i++) {
                if (i != position) {
                    selectedValueHfdMemersPojoList.get(i).setIsTaskTypeSelected(false);
                }
            }
            selectedValueHfdMemersPojoList.get(position).setIsTaskTypeSelected(!selectedValueHfdMemersPojoList.get(position)
                    .isTaskTypeSelected());
            selectedListValuePosition = position;
        }
        // Only the tapped row is redrawn here.
        hfdSearchItemSelectionAdapter.notifyItemChanged(position);
    }

    /**
     * showing workorder list content
     *
     * @param position
     */
    private void showWorkOrderContent(int position) {
        // Maps each work order index to a pane. List items also set listName so the selection mode
        // follows it. Indexes 2 and 5 are free text, and 6 and 8 both open the staff/department
        // list. Indexes 7 and 9 are date ranges and hide the add button, because dates are stored
        // by the date panel's own button. Indexes past 9 keep the previous viewType.
        addListContent.setVisibility(View.VISIBLE);

        if (position == 0) {
            viewType = ViewType.LIST;
            listName = ListName.TASK_TYPE;
            showListSelection(ListName.TASK_TYPE);
            findViewById(R.id.addListContent).setVisibility(View.VISIBLE);
        } else if (position == 1) {
            viewType = ViewType.LIST;
            listName = ListName.HOTEL_AREA;
            showListSelection(ListName.HOTEL_AREA);
            findViewById(R.id.addListContent).setVisibility(View.VISIBLE);
        } else if (position == 2) {
            viewType = ViewType.INPUT_ENTRY;
            findViewById(R.id.addListContent).setVisibility(View.VISIBLE);
        } else if (position == 3) {
            viewType = ViewType.LIST;
            listName = ListName.PRIORITY;
            showListSelection(ListName.PRIORITY);
            findViewById(R.id.addListContent).setVisibility(View.VISIBLE);
        } else if (position == 4) {
            viewType = ViewType.LIST;
            listName = ListName.STATUS;
            showListSelection(ListName.STATUS);
            findViewById(R.id.addListContent).setVisibility(View.VISIBLE);
        } else if (position == 5) {
            viewType = ViewType.INPUT_ENTRY;
            findViewById(R.id.addListContent).setVisibility(View.VISIBLE);
        } else if (position == 6) {
            viewType = ViewType.LIST;
            listName = ListName.MYSTAFF;
            showListSelection(ListName.MYSTAFF);
            findViewById(R.id.addListContent).setVisibility(View.VISIBLE);
        } else if (position == 7) {
            viewType = ViewType.DATE_SELECTION;
            findViewById(R.id.addListContent).setVisibility(View.INVISIBLE);
        } else if (position == 8) {
            viewType = ViewType.LIST;
            listName = ListName.MYSTAFF;
            showListSelection(ListName.MYSTAFF);
            findViewById(R.id.addListContent).setVisibility(View.VISIBLE);
        } else if (position == 9) {
            viewType = ViewType.DATE_SELECTION;
            findViewById(R.id.addListContent).setVisibility(View.INVISIBLE);
        }
        // Runs after every branch, so the pane always matches the viewType set above.
        showExtendedView();
    }

    /**
     * showing the logbook list content
     *
     * @param position
     */
    private void showLogbookContent(int position) {
        // Logbook indexes: 0, 4 and 5 are text, 1 to 3 are the event, priority and status lists,
        // and 6 is a date range. Because Type is 2, onValueItemClicked treats every logbook list
        // as single choice.
        if (position == 0) {
            viewType = ViewType.INPUT_ENTRY;
        } else if (position == 1) {
            viewType = ViewType.LIST;
            showListSelection(ListName.EVENT);
        } else if (position == 2) {
            viewType = ViewType.LIST;
            showListSelection(ListName.PRIORITY);
        } else if (position == 3) {
            viewType = ViewType.LIST;
            showListSelection(ListName.STATUS);
        } else if (position == 4) {
            viewType = ViewType.INPUT_ENTRY;
        } else if (position == 5) {
            viewType = ViewType.INPUT_ENTRY;
        } else if (position == 6) {
            viewType = ViewType.DATE_SELECTION;
        }
        showExtendedView();
    }

    /**
     * for showing the staff notes content
     *
     * @param position
     */
    private void showStaffNotesContent(int position) {
        // Index 0 opens the staff/department list with listName MYSTAFF, so staff picks are
        // multi-select. Indexes 1 to 3 are text and 4 is a date range.
        if (position == 0) {
            viewType = ViewType.LIST;
            listName = ListName.MYSTAFF;
            showListSelection(ListName.MYSTAFF);
            findViewById(R.id.addListContent).setVisibility(View.VISIBLE);
        } else if (position == 1) {
            viewType = ViewType.INPUT_ENTRY;
        } else if (position == 2) {
            viewType = ViewType.INPUT_ENTRY;
        }

        else if (position == 3) {
            viewType = ViewType.INPUT_ENTRY;
        }
        else if (position == 4) {
            viewType = ViewType.DATE_SELECTION;
        }
        showExtendedView();
    }


    /**
     * for showing the extended view of the search items.
     */
    private void showExtendedView() {
        // Old pane content is removed first, so the holder only ever contains one text or date
        // panel.
        searchContentHolder.removeAllViews();
        if (viewType == ViewType.DATE_SELECTION) {
            showDatePicker();
        } else if (viewType == ViewType.INPUT_ENTRY) {
            showInputEntrySelection();
        } else {
            searchContentHolder.removeAllViews();
            searchContentHolder.setVisibility(View.GONE);
            searchContentListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * to show the date picker
     */
    private void showDatePicker() {
        // Clearing both calendars keeps a range from an earlier visit from mixing with a new pick.
        // The item's stored value is kept until addCalendarDate replaces it.
        addListContent.setVisibility(View.INVISIBLE);
        fromCalendar = null;
        toCalendar = null;
        View datePickerContent = getLayoutInflater().inflate(R.layout.advance_search_calendar_type, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // All three buttons route to onClick in this activity. The date labels that onDateSet
        // finds by id belong to this inflated layout.
        datePickerContent.findViewById(R.id.searchFromDate).setOnClickListener(this);
        datePickerContent.findViewById(R.id.searchToDate).setOnClickListener(this);
        datePickerContent.findViewById(R.id.addCalendarDate).setOnClickListener(this);
        searchContentHolder.addView(datePickerContent, layoutParams);
        searchContentHolder.setVisibility(View.VISIBLE);
        searchContentListView.setVisibility(View.GONE);
    }

    /**
     * showing the input type selection.
     */
    private void showInputEntrySelection() {
        // A fresh EditText is inflated each time and prefilled with the item's stored value, so
        // reopening an item shows what was added before. inputContentEditText always points at the
        // latest one.
        View inputEntryContent = getLayoutInflater().inflate(R.layout.advance_search_input_type, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        inputContentEditText = (EditText) inputEntryContent.findViewById(R.id.inputContentEditText);
        if (searchItemListPOJOList != null) {
            inputContentEditText.setText(searchItemListPOJOList.get(selectedPosition).getValue());
        }
        addListContent.setVisibility(View.VISIBLE);
        searchContentHolder.addView(inputEntryContent, layoutParams);
        searchContentHolder.setVisibility(View.VISIBLE);
        searchContentListView.setVisibility(View.GONE);
    }

    /**
     * to show the list selection
     *
     * @param listName
     */
    private void showListSelection(ListName listName) {
        // Builds the value list for the given source from the local database. Each row becomes an
        // id and display-name pair, using the Spanish name when the session locale is es.
        addListContent.setVisibility(View.VISIBLE);
        // A new list object each time, so the adapter made below never shares rows with an older
        // adapter.
        selectedValueHfdMemersPojoList = new ArrayList<HFDMemersPojo>();
        if (listName == ListName.TASK_TYPE) {
            List<HFDTaskTypePojo> hfdTaskTypePojoList = HFDTaskTypeDBController.getInstance().getAllTasktype(HFDAdvanceSearch
                    .this);
            for (int i = 0; i < hfdTaskTypePojoList.size(); i++) {
                HFDMemersPojo hFDMemersPojo=null;
                if(HFDSession.getInstance(this).getString("locale").equalsIgnoreCase("es"))
                { hFDMemersPojo = new HFDMemersPojo(hfdTaskTypePojoList.get
                        (i).getTask_type_id(), hfdTaskTypePojoList.get(i).getName_es());}
                else {
                      hFDMemersPojo = new HFDMemersPojo(hfdTaskTypePojoList.get
                            (i).getTask_type_id(), hfdTaskTypePojoList.get(i).getName());

                }
                selectedValueHfdMemersPojoList.add(hFDMemersPojo);
            }
        } else if (listName == ListName.HOTEL_AREA) {
            List<HFDHotelAreaPojo> hotelAreaPojoList = HFDHotelAreaDBController.getInstance().getAllHotelArea(HFDAdvanceSearch.this);
            for (int i = 0; i < hotelAreaPojoList.size(); i++) {
                HFDMemersPojo hFDMemersPojo;
                if(HFDSession.getInstance(this).getString("locale").equalsIgnoreCase("es"))
                {
                    hFDMemersPojo = new HFDMemersPojo(hotelAreaPojoList.get
                            (i).getHotel_area_id(), hotelAreaPojoList.get
                            (i).getName_es());

                } else {
                    hFDMemersPojo = new HFDMemersPojo(hotelAreaPojoList.get
                            (i).getHotel_area_id(), hotelAreaPojoList.get
                            (i).getName());
                }
                selectedValueHfdMemersPojoList.add(hFDMemersPojo);
            }
        } else if (listName == ListName.PRIORITY) {
            List<HFDPriorityPojo> priorityPojoList = HFDPriorityDBController.getInstance().getAllPriority(HFDAdvanceSearch.this);
            for (int i = 0; i < priorityPojoList.size(); i++) {
                HFDMemersPojo hFDMemersPojo;
                if(HFDSession.getInstance(this).getString("locale").equalsIgnoreCase("es"))
                { hFDMemersPojo = new HFDMemersPojo(priorityPojoList.get
                        (i).getPriority_id(), priorityPojoList.get(i).getName_es());
}
else
{ hFDMemersPojo = new HFDMemersPojo(priorityPojoList.get
        (i).getPriority_id(), priorityPojoList.get(i).getName());

}
                selectedValueHfdMemersPojoList.add(hFDMemersPojo);
            }
        } else if (listName == ListName.STATUS) {
            List<HFDStatusPojo> statusPojoList = HFDStatusDBController.getInstance().getAllStatus(HFDAdvanceSearch.this);
            for (int i = 0; i < statusPojoList.size(); i++) {
                HFDMemersPojo hFDMemersPojo;
                if(HFDSession.getInstance(this).getString("locale").equalsIgnoreCase("es"))
                {      hFDMemersPojo = new HFDMemersPojo(statusPojoList.get
                        (i).getStatus_id(), statusPojoList.get(i).getName_es());}
                else
                {      hFDMemersPojo = new HFDMemersPojo(statusPojoList.get
                        (i).getStatus_id(), statusPojoList.get(i).getName());
}

                selectedValueHfdMemersPojoList.add(hFDMemersPojo);
            }
        } else if (listName == ListName.EVENT) {
            List<HFDEventPojo> eventPojoList = HFDEventDBController.getInstance().getAllEvents(HFDAdvanceSearch.this);
            for (int i = 0; i < eventPojoList.size(); i++) {
                HFDMemersPojo hFDMemersPojo;
                if(HFDSession.getInstance(this).getString("locale").equalsIgnoreCase("es"))
                {      hFDMemersPojo = new HFDMemersPojo(eventPojoList.get
                        (i).getEvent_id(), eventPojoList.get(i).getName_es());

                }
                else
                {
                      hFDMemersPojo = new HFDMemersPojo(eventPojoList.get
                        (i).getEvent_id(), eventPojoList.get(i).getName());


                }
                selectedValueHfdMemersPojoList.add(hFDMemersPojo);
            }
        } else if (listName == ListName.MYSTAFF) {
            // Staff and departments are built by showListItems, which sets up its own adapter. The
            // shared adapter setup and preselection below are therefore skipped.
            showListItems();
            searchContentHolder.setVisibility(View.GONE);
            searchContentListView.setVisibility(View.VISIBLE);
            return;
        }


        hfdSearchItemSelectionAdapter = new HFDSearchItemSelectionAdapter(HFDAdvanceSearch.this, selectedValueHfdMemersPojoList);
        searchContentListView.setAdapter(hfdSearchItemSelectionAdapter);
        /*
        to handle already selected task types.
         */
        List<String> serchListItem = Arrays.asList(searchItemListPOJOList.get(selectedPosition).getValue().split(","));
        // The stored value holds display names joined by commas, so rows are rechecked by name. A
        // stored value of "Low,High" checks the rows named Low and High and unchecks the rest.
        for (int i = 0; i < selectedValueHfdMemersPojoList.size(); i++) {
            if (serchListItem.contains(selectedValueHfdMemersPojoList.get(i).getName())) {
                selectedValueHfdMemersPojoList.get(i).setIsTaskTypeSelected(true);
            } else {
                selectedValueHfdMemersPojoList.get(i).setIsTaskTypeSelected(false);
            }
        }

        hfdSearchItemSelectionAdapter.notifyDataSetChanged();
        searchContentHolder.setVisibility(View.GONE);
        searchContentListView.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the value list with staff for STAFFLIST or departments for DEPARTMENTLIST, records the
     * matching assignedType and labels changeList with the other choice. Unlike showListSelection,
     * it clears and refills the existing list after notifying the old adapter. Staff names are not
     * localized, while department names follow the es locale rule. No rows are prechecked from the
     * stored value.
     */
    private void showListItems() {
        changeList.setVisibility(View.VISIBLE);
        if (selectedValueHfdMemersPojoList != null) {
            selectedValueHfdMemersPojoList.clear();
        }
        if (hfdSearchItemSelectionAdapter != null) {
            hfdSearchItemSelectionAdapter.notifyDataSetChanged();
        }
        if (assignedToEnum == HFDAssignedToEnum.STAFFLIST) {
            assignedType = "2";
            changeList.setText(getResources().getString(R.string
                    .showdepartment));
            List<HFDMyStaffPojo> hfdMySTaffList = HFDMyStaffDBController.getInstance().getAllMyStaff(HFDAdvanceSearch.this);
            for (int i = 0; i < hfdMySTaffList.size(); i++) {
                HFDMemersPojo hFDMemersPojo = new HFDMemersPojo(hfdMySTaffList.get
                        (i).getUser_id(), hfdMySTaffList.get(i).getName());
                selectedValueHfdMemersPojoList.add(hFDMemersPojo);
            }

        } else if (assignedToEnum == HFDAssignedToEnum.DEPARTMENTLIST) {
            assignedType = "1";
            changeList.setText(getResources().getString(R.string
                    .showpeople));
            List<HFDDepartmentPojo> hfdDepartment = HFDDepartmentDBController.getInstance().getAllDepartments(HFDAdvanceSearch.this);
            for (int i = 0; i < hfdDepartment.size(); i++) {
                HFDMemersPojo hFDMemersPojo;
                if(HFDSession.getInstance(this).getString("locale").equalsIgnoreCase("es"))
                { hFDMemersPojo = new HFDMemersPojo(hfdDepartment.get
                        (i).getDepartment_id(), hfdDepartment.get(i).getName_es());}
                else
                {     hFDMemersPojo = new HFDMemersPojo(hfdDepartment.get
                        (i).getDepartment_id(), hfdDepartment.get(i).getName());

}
                selectedValueHfdMemersPojoList.add(hFDMemersPojo);
            }
        }

        // A new adapter is attached after refilling, so the right list shows the rebuilt rows.
        hfdSearchItemSelectionAdapter = new HFDSearchItemSelectionAdapter(HFDAdvanceSearch.this, selectedValueHfdMemersPojoList);
        searchContentListView.setAdapter(hfdSearchItemSelectionAdapter);
    }

    @Override
    public void onClick(View v) {
        // Single handler for every button on the screen and in the inflated panels, dispatched by
        // view id.
        if (v.getId() == R.id.advanceSearchRootParent) {
            HFDUtils.getInstance().hideKeyBoard(HFDAdvanceSearch.this, advanceSearchRootParent);
        } else if (v.getId() == R.id.searchFromDate) {
            selectedDatePoint = DatePoint.FROM_DATE;
            showDatePickerDialog();
        } else if (v.getId() == R.id.searchToDate) {
            selectedDatePoint = DatePoint.TO_DATE;
            showDatePickerDialog();
        } else if (v.getId() == R.id.addCalendarDate) {
            // Nothing is stored unless both ends are picked. Each end is formatted year-month-day
            // and the two are joined by " to ". The month is shifted from Calendar's 0-based
            // index, and month and day are padded to two digits, so month index 0 and day 5 give
            // 01 and 05.
            if (fromCalendar != null && toCalendar != null) {
                String selectedDate = fromCalendar.get(Calendar.YEAR) + "-" + String.format("%02d", fromCalendar.get(Calendar.MONTH) +
                        1) + "-" + String.format("%02d", fromCalendar.get(Calendar.DAY_OF_MONTH)) + " to " + toCalendar.get(Calendar
                        .YEAR) + "-" + String.format("%02d", toCalendar.get(Calendar.MONTH) + 1) + "-" + String.format("%02d", toCalendar
                        .get(Calendar.DAY_OF_MONTH));
                searchItemListPOJOList.get(selectedPosition).setValue(selectedDate);
                adapter.notifyDataSetChanged();
            }
        }

        else if (v.getId() == R.id.addListContent) {
            String value = "", id = "";
            // Checked rows are joined in list order. If rows with ids 4 and 9 are checked, id
            // becomes "4,9" and value holds their names joined the same way. With nothing checked
            // both are empty, which clears the item.
            if (viewType == ViewType.LIST) {
                for (int i = 0; i < selectedValueHfdMemersPojoList.size(); i++) {
                    if (selectedValueHfdMemersPojoList.get(i).isTaskTypeSelected()) {
                        if (value.equals("")) {
                            value = selectedValueHfdMemersPojoList.get(i).getName();
                            id = selectedValueHfdMemersPojoList.get(i).getId();
                        } else {
                            value = value + "," + selectedValueHfdMemersPojoList.get(i).getName();
                            id = id + "," + selectedValueHfdMemersPojoList.get(i).getId();
                        }
                    }
                }
                // Marking the item as needing an id makes the search send the ids rather than the
                // display names.
                searchItemListPOJOList.get(selectedPosition).setIsNeedID(true);
                searchItemListPOJOList.get(selectedPosition).setID(id);
                searchItemListPOJOList.get(selectedPosition).setValue(value);
                // The assign_to item also records which list its ids came from, because staff and
                // department ids are sent with a separate assign_type.
                if (searchItemListPOJOList.get(selectedPosition).getServerkey().equalsIgnoreCase("assign_to")) {
                    assignToType = assignedType;
                }
            } else if (viewType == ViewType.INPUT_ENTRY) {
                // Trimmed text is stored as typed. Date ranges match neither branch, because
                // addCalendarDate stores them.
                String inputContent = inputContentEditText.getText().toString().trim();
                searchItemListPOJOList.get(selectedPosition).setValue(inputContent);
            }
            adapter.notifyDataSetChanged();
        }

        /*
        to clear all the things in the list
         */

        else if (v.getId() == R.id.advanceSearchClear) {
            // Every item's value and id are emptied, while the isNeedID flag stays set. Either the
            // open text box or the adapter's held row text is blanked as well.
            for (int i = 0; i < searchItemListPOJOList.size(); i++) {
                if (searchItemListPOJOList.get(i).isNeedID() && inputContentEditText != null) {
                    inputContentEditText.setText("");
                } else {
                    adapter.searchListItemViewHolder.searchValue.setText("");
                }
                searchItemListPOJOList.get(i).setValue("");
                searchItemListPOJOList.get(i).setID("");
            }
            adapter.notifyDataSetChanged();
        }

        /*
        for switching between the staff list and the department list
         */
        else if (v.getId() == R.id.changeList) {
            // Toggling rebuilds the list, so checks made in the other list are lost unless they
            // were added first.
            if (assignedToEnum == HFDAssignedToEnum.STAFFLIST) {
                assignedToEnum = HFDAssignedToEnum.DEPARTMENTLIST;
                showListItems();
            } else if (assignedToEnum == HFDAssignedToEnum.DEPARTMENTLIST) {
                assignedToEnum = HFDAssignedToEnum.STAFFLIST;
                showListItems();
            }
        } else if (v.getId() == R.id.advanceSearchBack) {
            // Leaving without setResult returns RESULT_CANCELED to the caller, and the slide
            // animation plays on exit.
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else if (v.getId() == R.id.search) {
            Intent intent = new Intent();
            JSONObject jsonObject = new JSONObject();
            List<HFDSearchItemListPOJO> filtersPojo = new ArrayList<HFDSearchItemListPOJO>();
            boolean checkSearch = false;
            // At least one item must have non-blank text. Otherwise a toast asks for a search item
            // and the screen stays open.
            for (int i =0; i < searchItemListPOJOList.size(); i++) {
                if (searchItemListPOJOList.get(i).getValue().trim().length() > 0) {
                    checkSearch = true;
                    break;
                }
            }

            if (checkSearch) {

                // Blank items are skipped and server keys are compared without regard to case.
                // Date items split their range into two keys, assign_to also adds assign_type,
                // other list items send ids and text items send the stored text.
                for (HFDSearchItemListPOJO hfdSearchItemListPOJO : searchItemListPOJOList) {
                    try {
                        if (hfdSearchItemListPOJO.getValue().trim().length() > 0) {
                            if (hfdSearchItemListPOJO.getServerkey().equalsIgnoreCase("Deadline")) {
                                // For a value built by addCalendarDate, splitting on "to" leaves
                                // the two dates with surrounding spaces, which trim removes.
                                String dateRequest[] = hfdSearchItemListPOJO.getValue().split("to");
                                jsonObject.put("deadline_from", dateRequest[0].trim());
                                jsonObject.put("deadline_to", dateRequest[1].trim());
                            } else if (hfdSearchItemListPOJO.getServerkey().equalsIgnoreCase("assign_to")) {
                                jsonObject.put(hfdSearchItemListPOJO.getServerkey(), hfdSearchItemListPOJO.getID());
                                // assign_type is "2" for staff and "1" for departments. It holds
                                // the list that was showing when the assign-to item was last added.
                                jsonObject.put("assign_type", assignToType);

                            } else if (hfdSearchItemListPOJO.getServerkey().equalsIgnoreCase("date_entered")) {
                                String dateRequest[] = hfdSearchItemListPOJO.getValue().split("to");
                                jsonObject.put("date_entered_from", dateRequest[0].trim());
                                jsonObject.put("date_entered_to", dateRequest[1].trim());

                            }
                            else if (hfdSearchItemListPOJO.isNeedID()) {
                                // Items filled from a list send their comma-joined ids. Text items
                                // reach the last branch and send their stored text.
                                jsonObject.put(hfdSearchItemListPOJO.getServerkey(), hfdSearchItemListPOJO.getID());
                            } else {
                                jsonObject.put(hfdSearchItemListPOJO.getServerkey(), hfdSearchItemListPOJO.getValue());
                            }
                        }
                    } catch (JSONException e) {
                        // A JSON error on one item is printed, and the loop goes on with the rest.
                        e.printStackTrace();
                    }
                }
                Log.v("searchQuery", jsonObject.toString());
                // The caller reads the JSON text from the searchQuery extra.
                intent.putExtra("searchQuery", jsonObject.toString());
                setResult(RESULT_OK, intent);
                finish();
            }
            else {
                Toast.makeText(HFDAdvanceSearch.this, getString(R.string.add_search_item), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Show date picker dialog.
     */
    private void showDatePickerDialog() {
        // The dialog opens on today's date each time, whichever end is being picked. The chosen
        // date comes back through onDateSet.
        final Calendar calendar = Calendar.getInstance();
        final DatePickerDialog datePickerDialog = new DatePickerDialog(HFDAdvanceSearch.this, this, calendar.get(Calendar
                .YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Starts from the current instant and replaces only the day, month and year, so the time
        // of day is kept.
        Calendar selectedCal = Calendar.getInstance();
        selectedCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        selectedCal.set(Calendar.MONTH, monthOfYear);
        selectedCal.set(Calendar.YEAR, year);
        //check the date is from or to
        if (selectedDatePoint == DatePoint.FROM_DATE) {
            // Update the Calendar.
            fromCalendar = selectedCal;
            // The label shows the month as 1 to 12, then day and year, unlike the year-first
            // stored value, so month index 0 shows as 1.
            TextView fromDate = (TextView) findViewById(R.id.searchFromDate);
            fromDate.setText(getString(R.string.from_date) + "\n" + (monthOfYear + 1) + " - " + dayOfMonth  + " - " +
                    year);
        } else if (selectedDatePoint == DatePoint.TO_DATE) {
            // Update the Calendar.
            toCalendar = selectedCal;
            TextView toDate = (TextView) findViewById(R.id.searchToDate);
            toDate.setText(getString(R.string.to_date) + "\n" + (monthOfYear + 1) + " - " + dayOfMonth  + " - " +
                    year);
        }
    }
}
