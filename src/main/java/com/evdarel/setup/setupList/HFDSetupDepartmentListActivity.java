/*
 * Lists departments from the local database and lets the user open one for editing, add one, or
 * delete one by swiping. Swipes go through an ItemTouchHelper whose callback marks the row with
 * view state 2 and sets isSwiped. That flag blocks further swipes until the row is undone or
 * deleted, or the list reloads. A delete sends the department id to the server. On success the
 * local row and the list entry are removed; on failure, or when offline, the row goes back to view
 * state 1. Any return from the add or edit screen, which both use request code 0, reloads the
 * whole list from the database.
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
import com.evdarel.adapter.setupAdapter.HFDSetupDepartmentListAdapter;
import com.evdarel.delegate.HFDAlertDialogInterface;
import com.evdarel.delegate.ItemClickListener;
import com.evdarel.localDatabase.HFDDepartmentDBController;
import com.evdarel.pojo.setup.HFDDepartmentPojo;
import com.evdarel.session.HFDSession;
import com.evdarel.session.HFDSessionConstants;
import com.evdarel.setup.HFDSetupNewDepartments;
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

public class HFDSetupDepartmentListActivity extends HFDMainBaseActivity implements View.OnClickListener, ItemClickListener, RequestListener, HFDAlertDialogInterface, HFDWebserviceRequestKeyTag, WebserviceConstants, HFDSessionConstants {

    private RecyclerView recyclerView;
    List<HFDDepartmentPojo> hfdDepartmentPojoList;
    /**
     * Index of the row whose delete is in flight. The response callbacks read it, so it must still
     * point at the same row when the reply arrives.
     */
    private int selectedPosition;
    HFDSetupDepartmentListAdapter hfdSetupDepartmentListAdapter;
    /**
     * True from a swipe until an undo, a delete tap, a failed delete or a reload. While it is
     * true, getSwipeDirs returns 0 for every row, so only one row can be in the swiped state at a
     * time.
     */
    boolean isSwiped = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HFDAnalytics.getInstance(this).screenTracking(getResources().getString(R.string.analytics_setup_departments));
        setContentView(R.layout.activity_setuplist_common_recyclerview);
        ((TextView) findViewById(R.id.setupListTitle)).setText(getString(R.string.department_list_title));
        findViewById(R.id.setupListBack).setOnClickListener(this);
        findViewById(R.id.setupListAdd).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.CommonSetupRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        hfdDepartmentPojoList = HFDDepartmentDBController.getInstance().getAllDepartments(this);
        hfdSetupDepartmentListAdapter = new HFDSetupDepartmentListAdapter(this, hfdDepartmentPojoList, this);
        recyclerView.setAdapter(hfdSetupDepartmentListAdapter);
        // helper is a field initialised when the activity is constructed, so it already exists at
        // this point.
        helper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.setupListBack){
            finish();
            overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
        } else if (view.getId() == R.id.setupListAdd) {
            startActivityForResult(new Intent(this, HFDSetupNewDepartments.class), 0);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    @Override
    public void OnItemClick(View view, int position) {
        HFDDepartmentPojo hfdDepartmentPojo = hfdDepartmentPojoList.get(position);
        Intent intent = new Intent(this, HFDSetupNewDepartments.class);
        // Passes the row id, not the list index, under the "position" key.
        intent.putExtra("position", hfdDepartmentPojo.getRow_id());
        startActivityForResult(intent, 0);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reload runs for any result code, including a return with no changes.
        if (requestCode == 0) {
            isSwiped = false;
            // Clears the list the current adapter holds and notifies it. A fresh list and adapter
            // are then built from the database, and the helper is attached again to the same
            // RecyclerView.
            hfdDepartmentPojoList.clear();
            hfdSetupDepartmentListAdapter.notifyDataSetChanged();
            hfdDepartmentPojoList = HFDDepartmentDBController.getInstance().getAllDepartments(this);
            hfdSetupDepartmentListAdapter = new HFDSetupDepartmentListAdapter(this, hfdDepartmentPojoList, this);
            recyclerView.setAdapter(hfdSetupDepartmentListAdapter);
            helper.attachToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onUndoClick(View view, int position) {
        isSwiped = false;
        hfdDepartmentPojoList.get(position).setViewState(1);
        hfdSetupDepartmentListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteClick(View view, int position) {
        // The swipe lock is released here, before the server answers.
        isSwiped = false;
        selectedPosition = position;
        deleteData();
    }

    private void deleteData() {
        if (HFDUtils.getInstance().isInternetReachable(this)) {
            JSONObject roomsObject = new JSONObject();
            try {
                roomsObject.put("current_user_id", HFDSession.getInstance(this).getString("current_user_id"));
                roomsObject.put("hotel_group_id", HFDSession.getInstance(this).getString("hotel_group_id"));
                roomsObject.put("hotel_id", HFDSession.getInstance(this).getString("hotel_id"));
                // Reads the row through selectedPosition, which onDeleteClick sets just before
                // calling this method.
                roomsObject.put("department_id", hfdDepartmentPojoList.get(selectedPosition).getDepartment_id());
                Log.v("LoginrequestData ", roomsObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HashMap<String, String> commonParams = new HashMap<>();
            commonParams.put("data", roomsObject.toString());
            WebService.getInstance(this).doMultipartObjectRequestWithPOST(this, "https://api.example/v2/api/department/delete", "https://api.example/v2/api/department/delete", commonParams, this, true);
        } else {
            // When offline, nothing is sent: the row is restored to view state 1 and stays in the
            // list. isSwiped was already cleared by onDeleteClick.
            hfdDepartmentPojoList.get(selectedPosition).setViewState(1);
            hfdSetupDepartmentListAdapter.notifyDataSetChanged();
            HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.no_internet), this, this);
        }

    }

    @Override
    public void onSuccessResponse(String webServiceTag, int statusCode, String response) {
        // deleteData is the only caller of the web service in this class, so any success is
        // treated as the delete's reply. The local row is removed by its row id first. Then,
        // because selectedPosition is an int, List.remove deletes by index, not by object.
        HFDDepartmentDBController.getInstance().deleteDepartment(this, hfdDepartmentPojoList.get(selectedPosition).getRow_id());
        hfdDepartmentPojoList.remove(selectedPosition);
        hfdSetupDepartmentListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onErrorResponse(String webServiceTag, int statusCode, String response) {
        if(selectedPosition != -1) {
            isSwiped = false;
            // Puts the row back to view state 1 and releases the swipe lock so the user can try
            // again.
            hfdDepartmentPojoList.get(selectedPosition).setViewState(1);
            hfdSetupDepartmentListAdapter.notifyDataSetChanged();
        }
        HFDServiceErrorHandler.getInstance().errorHandler(this, statusCode, response);
    }

    @Override
    public void AlertButtonClick(ButtonClick ButtonName) {
    }

    /**
     * Both flags are 12, which is ItemTouchHelper.LEFT (4) | RIGHT (8), so rows can be swiped
     * either way.
     */
    ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(12, 12) {
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return true;
        }

        @Override
        public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Holders of these three types never swipe, and while isSwiped is true no row does.
            // Otherwise the LEFT|RIGHT flags from the constructor apply.
            if (viewHolder instanceof HFDDashBoardTopViewHolder || viewHolder instanceof HFDDashBoardSepratorViewHolder || viewHolder instanceof HFDDashBoardDeleteViewHolder) {
                return 0;
            } else if (isSwiped) {
                return 0;
            }
            return super.getSwipeDirs(recyclerView, viewHolder);
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
            isSwiped = true;
            // getAdapterPosition indexes the current list. State 2 is the value that onUndoClick
            // and the failure paths set back to 1.
            hfdDepartmentPojoList.get(viewHolder.getAdapterPosition()).setViewState(2);
            hfdSetupDepartmentListAdapter.notifyDataSetChanged();
        }
    });

    @Override
    public void onBackPressed() {
        // Finishes without calling setResult.
        finish();
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }
}
