/*
 * Shows the statuses stored in the local database and lets the user open, add or swipe-delete
 * them. The list is read in onCreate and read again whenever a screen started with request code 0
 * returns. A swipe puts a row in view state 2 and sets isSwiped, which blocks all further swipes
 * until undo, delete or an error response clears it. A delete stores the row index in
 * selectedPosition, posts that row's status id with the session ids, and only a success response
 * removes the row from the database and the list.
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
import com.evdarel.adapter.setupAdapter.HFDSetupStatusListAdapter;
import com.evdarel.delegate.HFDAlertDialogInterface;
import com.evdarel.delegate.ItemClickListener;
import com.evdarel.localDatabase.HFDStatusDBController;
import com.evdarel.pojo.setup.HFDStatusPojo;
import com.evdarel.session.HFDSession;
import com.evdarel.session.HFDSessionConstants;
import com.evdarel.setup.HFDSetupNewStatus;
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

public class HFDSetupStatusListActivity extends HFDMainBaseActivity implements View.OnClickListener, ItemClickListener, RequestListener, HFDAlertDialogInterface, HFDWebserviceRequestKeyTag, WebserviceConstants, HFDSessionConstants {

    private RecyclerView recyclerView;
    HFDSetupStatusListAdapter hfdSetupStatusListAdapter;
    List<HFDStatusPojo> hfdStatusPojoList;
    /**
     * Index of the row whose delete is in flight. It is read again in the response callbacks
     * against the current list, so if the list is refilled between request and response, a
     * different row can be removed.
     */
    private int selectedPosition;
    /**
     * True from a swipe until undo, delete or an error response. While it is true, getSwipeDirs
     * returns 0 for every row, so only one row can be swiped at a time.
     */
    boolean isSwiped = false;
    /**
     * Drag and swipe directions are both left and right. onMove returns true without changing the
     * list, so a drag never reorders the data.
     */
    ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
            isSwiped = true;
            // The swiped row gets view state 2, and onUndoClick and the failure paths set it back
            // to 1. notifyDataSetChanged redraws every row so the adapter can show the new state.
            hfdStatusPojoList.get(viewHolder.getAdapterPosition()).setViewState(2);
            hfdSetupStatusListAdapter.notifyDataSetChanged();
        }

        @Override
        public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Header, separator and delete rows report no swipe directions, so the helper never
            // lets them be swiped.
            if (viewHolder instanceof HFDDashBoardTopViewHolder || viewHolder instanceof HFDDashBoardSepratorViewHolder || viewHolder instanceof HFDDashBoardDeleteViewHolder) {
                return 0;
            }
            // Once one row is swiped, the other rows report 0 too until isSwiped is cleared.
            if(isSwiped){
                return 0;
            }
            return super.getSwipeDirs(recyclerView, viewHolder);
        }
    });



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HFDAnalytics.getInstance(HFDSetupStatusListActivity.this).screenTracking(getResources().getString(R.string.analytics_setup_statuses));
        setContentView(R.layout.activity_setuplist_common_recyclerview);
        TextView txt_setupList_Title = (TextView)findViewById(R.id.setupListTitle);
        txt_setupList_Title.setText(getString(R.string.status_list_title));
        findViewById(R.id.setupListBack).setOnClickListener(HFDSetupStatusListActivity.this);
        findViewById(R.id.setupListAdd).setOnClickListener(HFDSetupStatusListActivity.this);
        recyclerView = (RecyclerView) findViewById(R.id.CommonSetupRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(HFDSetupStatusListActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is built on this same list object, so later removals and view-state changes
        // on it show up after notifyDataSetChanged.
        hfdStatusPojoList = HFDStatusDBController.getInstance().getAllStatus(HFDSetupStatusListActivity.this);
        hfdSetupStatusListAdapter = new HFDSetupStatusListAdapter(HFDSetupStatusListActivity.this,hfdStatusPojoList,HFDSetupStatusListActivity.this);
        recyclerView.setAdapter(hfdSetupStatusListAdapter);
        helper.attachToRecyclerView(recyclerView);
    }


    @Override
    public void onClick(View v) {
        // Only the back and add ids are handled. Add opens the status editor with no extra, and
        // request code 0 makes onActivityResult reload the list when the editor returns.
        if(v.getId() == R.id.setupListBack){
            this.finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }else if(v.getId() == R.id.setupListAdd){
            Intent mIntent = new Intent(HFDSetupStatusListActivity.this,HFDSetupNewStatus.class);
            startActivityForResult(mIntent,0);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    @Override
    public void OnItemClick(View view, int position) {
        HFDStatusPojo hfdStatusPojo = hfdStatusPojoList.get(position);
        Intent mIntent = new Intent(HFDSetupStatusListActivity.this,HFDSetupNewStatus.class);
        // The extra named "position" holds the row's database row id, not its index in the list.
        mIntent.putExtra("position",hfdStatusPojo.getRow_id());
        startActivityForResult(mIntent,0);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked, so any result code, including a cancel, reloads the
        // list.
        if (requestCode == 0) {

            // The old list is emptied and the adapter notified first. A fresh list and adapter
            // then replace them, and the helper is attached to the RecyclerView again.
            hfdStatusPojoList.clear();
            hfdSetupStatusListAdapter.notifyDataSetChanged();

            hfdStatusPojoList = HFDStatusDBController.getInstance().getAllStatus(HFDSetupStatusListActivity.this);
            hfdSetupStatusListAdapter = new HFDSetupStatusListAdapter(HFDSetupStatusListActivity.this,hfdStatusPojoList,HFDSetupStatusListActivity.this);
            recyclerView.setAdapter(hfdSetupStatusListAdapter);
            helper.attachToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onUndoClick(View view, int position) {
        isSwiped = false;
        // Puts the row back in view state 1 and clears isSwiped so rows can be swiped again.
        hfdStatusPojoList.get(position).setViewState(1);
        hfdSetupStatusListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteClick(View view, int position) {
        isSwiped = false;
        // deleteData reads selectedPosition to pick the status id, so the index must be stored
        // before the call.
        selectedPosition = position;
        deleteData();

    }


    private void deleteData() {

        // Without a connection the row returns to its normal view state, an alert is shown and no
        // request is sent.
        if (HFDUtils.getInstance().isInternetReachable(HFDSetupStatusListActivity.this)) {
            // The JSON carries the current user, hotel group and hotel ids from the session plus
            // the row's status id. A JSONException is only printed, and the request is still sent
            // with whatever keys were already put.
            JSONObject requestData = new JSONObject();

            try {
                requestData.put("current_user_id", HFDSession.getInstance(HFDSetupStatusListActivity.this).getString("current_user_id"));
                requestData.put("hotel_group_id", HFDSession.getInstance(HFDSetupStatusListActivity.this).getString("hotel_group_id"));
                requestData.put("hotel_id", HFDSession.getInstance(HFDSetupStatusListActivity.this).getString("hotel_id"));


                requestData.put("status_id", hfdStatusPojoList.get(selectedPosition).getStatus_id());


                Log.v("LoginrequestData ", requestData.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }

            HashMap<String, String> dataKey = new HashMap<String, String>();
            // The whole JSON text travels as one multipart field named "data".
            dataKey.put("data", requestData.toString());


            // This activity is passed as the listener, so the reply lands in onSuccessResponse or
            // onErrorResponse below.
            WebService.getInstance(HFDSetupStatusListActivity.this).doMultipartObjectRequestWithPOST(HFDSetupStatusListActivity.this,
                    "https://backend.example/v2/api/statuses/delete/", "https://backend.example/v2/api/statuses/delete/", dataKey, HFDSetupStatusListActivity.this, true);
        } else {
            hfdStatusPojoList.get(selectedPosition).setViewState(1);
            hfdSetupStatusListAdapter.notifyDataSetChanged();
            HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.no_internet), HFDSetupStatusListActivity.this, HFDSetupStatusListActivity.this);
        }
    }

    /**
     * Nothing happens on the alert's button, because the row was already put back in view state 1
     * before the alert was shown.
     */
    @Override
    public void AlertButtonClick(ButtonClick which) {

    }

    @Override
    public void onSuccessResponse(String requestTag, int responseCode, String responseData) {
        // The row id is read before remove(selectedPosition) because afterwards the index points
        // at the next row. With rows A, B, C and selectedPosition 1, B's row id is deleted from
        // the database, then B is removed, leaving A, C.
        HFDStatusDBController.getInstance().deleteStatus(HFDSetupStatusListActivity.this,hfdStatusPojoList.get(selectedPosition).getRow_id());
        hfdStatusPojoList.remove(selectedPosition);
        hfdSetupStatusListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onErrorResponse(String requestTag, int responseCode, String errorMessage) {
        // On failure the pending row returns to view state 1 and swiping is enabled again. The
        // shared handler then reports responseCode and errorMessage.
        if(selectedPosition != -1){
            isSwiped = false;
            hfdStatusPojoList.get(selectedPosition).setViewState(1);
            hfdSetupStatusListAdapter.notifyDataSetChanged();
        }
        HFDServiceErrorHandler.getInstance().errorHandler(HFDSetupStatusListActivity.this, responseCode, errorMessage);
    }

    @Override
    public void onBackPressed() {
        // Closes with the same reverse slide animation as the back button in onClick.
        this.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
