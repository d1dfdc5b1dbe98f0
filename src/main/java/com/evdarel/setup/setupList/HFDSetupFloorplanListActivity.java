/*
 * Shows the stored floor plans in a vertical RecyclerView, with add, edit and swipe-to-delete
 * actions. HFDSetupNewFloorPlans opens for both new and existing plans under request code 0, and
 * every return reloads the list from HFDFloorPlanDBController. A swipe sets one row to view state
 * 2 and raises isSwiped so no other row can be swiped. The undo callback restores state 1, while
 * the delete callback saves the index and sends a server request. Only a successful reply removes
 * the plan locally; an error reply resets the row.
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
import com.evdarel.adapter.setupAdapter.HFDSetupFloorPlanListAdapter;
import com.evdarel.delegate.HFDAlertDialogInterface;
import com.evdarel.delegate.ItemClickListener;
import com.evdarel.localDatabase.HFDFloorPlanDBController;
import com.evdarel.pojo.setup.HFDFloorPlanPojo;
import com.evdarel.session.HFDSession;
import com.evdarel.session.HFDSessionConstants;
import com.evdarel.setup.HFDSetupNewFloorPlans;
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
 * The activity itself is the listener for its buttons, adapter rows, network replies and alert
 * dialog.
 */
public class HFDSetupFloorplanListActivity extends HFDMainBaseActivity implements View.OnClickListener, ItemClickListener, RequestListener, HFDAlertDialogInterface, HFDWebserviceRequestKeyTag, WebserviceConstants, HFDSessionConstants {

    private RecyclerView recyclerView;
    HFDSetupFloorPlanListAdapter hfdSetupFloorPlanListAdapter;
    /**
     * The adapter shares this list, so any position it reports indexes straight into it.
     */
    List<HFDFloorPlanPojo> hfdFloorPlanPojoList;
    /**
     * While this is true, swiping is disabled on every row; undo, delete, an error reply or a
     * reload clears it.
     */
    boolean isSwiped = false;
    /**
     * The row targeted by the pending delete; it is read again when the server replies.
     */
    private int selectedPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        HFDAnalytics.getInstance(this).screenTracking(getResources().getString(R.string.analytics_setup_floorplans));
        setContentView(R.layout.activity_setuplist_common_recyclerview);
        TextView mainTitle = findViewById(R.id.setupListTitle);
        mainTitle.setText(getString(R.string.floorplan_lsit_title));
        findViewById(R.id.setupListBack).setOnClickListener(this);
        findViewById(R.id.setupListAdd).setOnClickListener(this);
        recyclerView = findViewById(R.id.CommonSetupRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The floor plans are loaded synchronously from the local database before the adapter is
        // built around the same list.
        hfdFloorPlanPojoList = HFDFloorPlanDBController.getInstance().getAllFloorPlans(this);
        hfdSetupFloorPlanListAdapter = new HFDSetupFloorPlanListAdapter(this, hfdFloorPlanPojoList, this);
        recyclerView.setAdapter(hfdSetupFloorPlanListAdapter);
        // helper is initialised as a field before onCreate runs, so it can be attached here.
        helper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void OnItemClick(View view, int position) {
        HFDFloorPlanPojo hfdFloorPlanPojo = hfdFloorPlanPojoList.get(position);
        Intent newEvent = new Intent(this, HFDSetupNewFloorPlans.class);
        // The extra named "position" actually carries the plan's row id.
        newEvent.putExtra("position", hfdFloorPlanPojo.getRow_id());
        startActivityForResult(newEvent, 0);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }

    @Override
    public void AlertButtonClick(ButtonClick buttonClick) {
    }

    /**
     * The callback looks up hfdFloorPlanPojoList and the adapter when each swipe happens, so the
     * replacements made in onActivityResult are used.
     */
    ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.LEFT|ItemTouchHelper.RIGHT, ItemTouchHelper.LEFT|ItemTouchHelper.RIGHT) {
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Reports every move as accepted but leaves the list order unchanged.
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            isSwiped = true;
            // State 2 is stored on the model; notifyDataSetChanged rebinds the rows so the change
            // can show.
            hfdFloorPlanPojoList.get(viewHolder.getAdapterPosition()).setViewState(2);
            hfdSetupFloorPlanListAdapter.notifyDataSetChanged();
        }


        // Only one row can be swiped at a time; header, separator and delete rows never swipe.
        @Override
        public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // A row that is not a header, separator or delete holder can swipe LEFT or RIGHT
            // through super, unless isSwiped blocks it.
            if (viewHolder instanceof HFDDashBoardTopViewHolder || viewHolder instanceof HFDDashBoardSepratorViewHolder|| viewHolder instanceof HFDDashBoardDeleteViewHolder)
                return 0;
            else {
                if (isSwiped)
                    return 0;
                else
                    return super.getSwipeDirs(recyclerView, viewHolder);
            }
        }
    });

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.setupListBack) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else if (view.getId() == R.id.setupListAdd) {

            // Unlike OnItemClick, no row id extra is attached here.
            Intent newEvent = new Intent(this, HFDSetupNewFloorPlans.class);
            startActivityForResult(newEvent, 0);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every screen started from here uses code 0, so the list is rebuilt whatever resultCode
        // or data come back.
        if (requestCode == 0) {
            isSwiped = false;
            hfdFloorPlanPojoList.clear();
            hfdSetupFloorPlanListAdapter.notifyDataSetChanged();
            hfdFloorPlanPojoList = HFDFloorPlanDBController.getInstance().getAllFloorPlans(this);
            hfdSetupFloorPlanListAdapter = new HFDSetupFloorPlanListAdapter(this, hfdFloorPlanPojoList, this);
            recyclerView.setAdapter(hfdSetupFloorPlanListAdapter);
            helper.attachToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onUndoClick(View view, int position) {
        isSwiped = false;
        // Back to state 1; clearing the flag lets any row be swiped again.
        hfdFloorPlanPojoList.get(position).setViewState(1);
        hfdSetupFloorPlanListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteClick(View view, int position) {
        isSwiped = false;
        // The index is saved for the asynchronous reply handlers.
        selectedPosition = position;
        deleteData();
    }

    private void deleteData() {

        if (HFDUtils.getInstance().isInternetReachable(this)) {
            JSONObject object = new JSONObject();
            try {
                object.put("current_user_id", HFDSession.getInstance(this).getString("current_user_id"));
                object.put("hotel_group_id", HFDSession.getInstance(this).getString("hotel_group_id"));
                object.put("hotel_id", HFDSession.getInstance(this).getString("hotel_id"));
                // The plan is identified to the server by its floor_plan_id, alongside the user,
                // hotel group and hotel ids from the session.
                object.put("floor_plan_id", hfdFloorPlanPojoList.get(selectedPosition).getFloor_plan_id());
                Log.v("LoginrequestData ", object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            HashMap<String, String> params = new HashMap<>();
            params.put("data", object.toString());
            // The JSON is sent as the single "data" parameter of a multipart POST, and the reply
            // returns to this activity.
            WebService.getInstance(this).doMultipartObjectRequestWithPOST(this, "https://backend.example/v2/api/floor_plan/delete/", "https://backend.example/v2/api/floor_plan/delete/", params, this, true);

        } else {
            // Offline, the row goes back to state 1, as isSwiped is already false, and the alert
            // appears.
            hfdFloorPlanPojoList.get(selectedPosition).setViewState(1);
            hfdSetupFloorPlanListAdapter.notifyDataSetChanged();
            HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.no_internet), this, this);
        }
    }

    @Override
    public void onSuccessResponse(String tag, int requestId, String response) {
        // The local row is deleted by row_id before remove() shifts the indexes, so both steps act
        // on the same plan.
        HFDFloorPlanDBController.getInstance().deleteFloorPlan(this,hfdFloorPlanPojoList.get(selectedPosition).getRow_id());
        hfdFloorPlanPojoList.remove(selectedPosition);
        hfdSetupFloorPlanListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onErrorResponse(String tag, int requestId, String Error) {
        // When a row is pending, it is returned to state 1 and swiping is re-enabled; the error is
        // then passed to HFDServiceErrorHandler.
        if (selectedPosition != -1){
            isSwiped = false;
            hfdFloorPlanPojoList.get(selectedPosition).setViewState(1);
            hfdSetupFloorPlanListAdapter.notifyDataSetChanged();
        }
        HFDServiceErrorHandler.getInstance().errorHandler(this, requestId, Error);
    }
    @Override
    public void onBackPressed() {
        // Leaves the same way as the back button in onClick, with the reverse slide.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
