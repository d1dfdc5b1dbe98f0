/*
 * Shows the priority list read from the local priority table in a RecyclerView and lets the user
 * add, edit or delete entries. The add button and a row click both open HFDSetupNewPriority with
 * request code 0, and onActivityResult then rebuilds the list and adapter from the database. A
 * left or right swipe marks that row with view state 2 and sets isSwiped, which blocks swiping any
 * other row. The delete callback records the row index in selectedPosition and posts a delete
 * request. Only onSuccessResponse removes the row from the local table and the list, while the
 * offline path and onErrorResponse put the row back to state 1.
 */
package com.evdarel.setup.setupList;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.evdarel.R;
import com.evdarel.adapter.setupAdapter.HFDSetupMystaffListAdapter;
import com.evdarel.delegate.HFDAlertDialogInterface;
import com.evdarel.delegate.ItemClickListener;
import com.evdarel.localDatabase.HFDMyStaffDBController;
import com.evdarel.pojo.setup.HFDMyStaffPojo;
import com.evdarel.session.HFDSession;
import com.evdarel.session.HFDSessionConstants;
import com.evdarel.setup.HFDSetupNewMyStaff;
import com.evdarel.slidingMenu.HFDMainBaseActivity;
import com.evdarel.utility.HFDAnalytics;
import com.evdarel.utility.HFDServiceErrorHandler;
import com.evdarel.utility.HFDUtils;
import com.evdarel.viewholder.HFDDashBoardDeleteViewHolder;
import com.evdarel.viewholder.HFDDashBoardSepratorViewHolder;
import com.evdarel.viewholder.HFDDashBoardTopViewHolder;
import com.evdarel.webservice.HFDWebserviceRequestKeyTag;
import com.evdarel.webservice.RequestListener;
import com.evdarel.webservice.WebService;
import com.evdarel.webservice.WebserviceConstants;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *@USAGE- it provides UI and implementation for Mystaff List
 */

public class HFDSetupMystaffListActivity extends HFDMainBaseActivity implements View.OnClickListener,
        ItemClickListener, RequestListener,
        HFDAlertDialogInterface, HFDWebserviceRequestKeyTag, WebserviceConstants, HFDSessionConstants {

    /**
     * Assigned once in onCreate; later reloads only swap the adapter on it.
     */
    private RecyclerView recyclerView;
    HFDSetupMystaffListAdapter hfdSetupMystaffListAdapter;
    /**
     * List and adapter are replaced together on each reload, so indexes given to the callbacks
     * point into the list the current adapter shows.
     */
    List<HFDMyStaffPojo> hfdMyStaffPojoList;
    /**
     * Set by onSwiped and cleared by undo, delete click, error response and reload; while true
     * getSwipeDirs returns 0 for every row, so only one row can wait for a decision at a time.
     */
    boolean isSwiped = false;
    /**
     * Index of the row whose delete was clicked, read by deleteData and both response callbacks;
     * it stays correct only while the list is not reloaded or reordered before the response.
     */
    private int selectedPosition;

    @Override
    public void onCreate(Bundle SavedInstanceState) {
        super.onCreate(SavedInstanceState);
        HFDAnalytics.getInstance(HFDSetupMystaffListActivity.this).screenTracking(getResources().getString(R.string.analytics_setup_mystaff));
        setContentView(R.layout.activity_setuplist_common_recyclerview);
        ((TextView) findViewById(R.id.setupListTitle)).setText(getString(R.string.mystaff_list_title));
        findViewById(R.id.setupListBack).setOnClickListener(this);
        findViewById(R.id.setupListAdd).setOnClickListener(this);
        recyclerView = findViewById(R.id.CommonSetupRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Rows come from the local staff table; the server is contacted only when deleting.
        hfdMyStaffPojoList = HFDMyStaffDBController.getInstance().getAllMyStaff(this);
        hfdSetupMystaffListAdapter = new HFDSetupMystaffListAdapter(this, hfdMyStaffPojoList, this);
        recyclerView.setAdapter(hfdSetupMystaffListAdapter);
        // helper is initialised as a field when the activity object is constructed, so it already
        // exists when onCreate attaches it.
        helper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.setupListBack) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else if (view.getId() == R.id.setupListAdd) {
            // Request code 0 is also used by the edit path in OnItemClick, so onActivityResult
            // reloads after either one.
            startActivityForResult(new Intent(this, HFDSetupNewMyStaff.class), 0);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    @Override
    public void OnItemClick(View view, int position) {
        HFDMyStaffPojo hfdMyStaffPojo = hfdMyStaffPojoList.get(position);
        Intent intent = new Intent(this, HFDSetupNewMyStaff.class);
        // The extra named "position" holds the database row id, not the list index.
        intent.putExtra("position",hfdMyStaffPojo.getRow_id());
        startActivityForResult(intent, 0);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so the list reloads even when the child screen returns
        // without saving.
        if (requestCode == 0) {
            isSwiped = false;
            // The old list is emptied and its adapter notified before a fresh list and adapter
            // replace them; any row left in state 2 disappears with the old objects, matching the
            // reset of isSwiped.
            hfdMyStaffPojoList.clear();
            hfdSetupMystaffListAdapter.notifyDataSetChanged();
            hfdMyStaffPojoList = HFDMyStaffDBController.getInstance().getAllMyStaff(this);
            hfdSetupMystaffListAdapter = new HFDSetupMystaffListAdapter(this, hfdMyStaffPojoList, this);
            recyclerView.setAdapter(hfdSetupMystaffListAdapter);
            helper.attachToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onUndoClick(View view, int position) {
        isSwiped = false;
        // State 1 is the value every cancel path writes back, undoing the 2 set in onSwiped.
        hfdMyStaffPojoList.get(position).setViewState(1);
        hfdSetupMystaffListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteClick(View view, int position) {
        isSwiped = false;
        // Stored here because the network callbacks receive no position of their own.
        selectedPosition = position;
        //Delete user from server and then update local DB
        deleteData();
    }

    private void deleteData() {
        // When offline no request is sent: the row returns to state 1 and the no-internet alert
        // opens instead.
        if (HFDUtils.getInstance().isInternetReachable(this)) {
            // The session's current user, hotel group and hotel ids plus the staff member's
            // user_id go into one JSON object, sent as the single form field "data".
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("current_user_id", HFDSession.getInstance(this).getString("current_user_id"));
                jsonObject.put("hotel_group_id", HFDSession.getInstance(this).getString("hotel_group_id"));
                jsonObject.put("hotel_id", HFDSession.getInstance(this).getString("hotel_id"));
                jsonObject.put("user_id", hfdMyStaffPojoList.get(selectedPosition).getUser_id());
                Log.v("LoginrequestData ", "" + jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("data", jsonObject.toString());
            // The activity is the RequestListener, so the result arrives in onSuccessResponse or
            // onErrorResponse.
            WebService.getInstance(HFDSetupMystaffListActivity.this).doMultipartObjectRequestWithPOST(this, "https://service.example/v2/api/user/delete/", "https://service.example/v2/api/user/delete/", hashMap, HFDSetupMystaffListActivity.this, true);
        } else {
            hfdMyStaffPojoList.get(selectedPosition).setViewState(1);
            hfdSetupMystaffListAdapter.notifyDataSetChanged();
            HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.no_internet), this, this);
        }
    }

    @Override
    public void onSuccessResponse(String requestTag, int statusCode, String response) {
        // The row id is read before remove(), because removing first shifts the next row into that
        // index; e.g. with 5 rows and index 2, the DB row of item 2 is deleted, then the list
        // drops to 4 and the old item 3 becomes item 2.
        HFDMyStaffDBController.getInstance().deleteMyStaff(this, hfdMyStaffPojoList.get(selectedPosition).getRow_id());
        hfdMyStaffPojoList.remove(selectedPosition);
        hfdSetupMystaffListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onErrorResponse(String requestTag, int eCode, String eMessage) {
        // The swiped row goes back to state 1 and stays in the list, then the shared handler
        // reports eCode and eMessage.
        if(selectedPosition!=-1){
            isSwiped = false;
            hfdMyStaffPojoList.get(selectedPosition).setViewState(1);
            hfdSetupMystaffListAdapter.notifyDataSetChanged();
        }
        HFDServiceErrorHandler.getInstance().errorHandler(this, eCode, eMessage);
    }

    @Override
    public void AlertButtonClick(ButtonClick status) {

    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Left and right are given as both drag and swipe directions; getSwipeDirs below narrows
     * swiping per row.
     */
    ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            isSwiped = true;
            // The row is only marked with state 2 and the list redrawn; it stays in the data until
            // the server confirms the delete.
            hfdMyStaffPojoList.get(viewHolder.getAdapterPosition()).setViewState(2);
            hfdSetupMystaffListAdapter.notifyDataSetChanged();
        }

        public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Header, separator and delete-style holders return 0 so they never swipe; for other
            // rows a pending swipe blocks the rest, e.g. after row 3 is swiped, swiping row 5
            // returns 0 until row 3 is undone or deleted.
            if (viewHolder instanceof HFDDashBoardTopViewHolder || viewHolder instanceof HFDDashBoardSepratorViewHolder || viewHolder instanceof HFDDashBoardDeleteViewHolder) {
                return 0;
            } else if (isSwiped) {
                return 0;
            } else {
                // SimpleCallback returns the left and right swipe directions passed to its
                // constructor.
                return super.getSwipeDirs(recyclerView, viewHolder);
            }
        }
    });
}
