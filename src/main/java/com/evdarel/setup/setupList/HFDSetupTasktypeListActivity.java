/*
 * Shows the task types stored in the local database and lets the user open, add or swipe-delete
 * them. The list is read in onCreate and replaced whenever a screen started with request code 0
 * returns. Swiping a row sets view state 2 and the isSwiped flag, which stops every other row from
 * being swiped until undo, delete, a reload or an error response clears it. Deleting records the
 * row index, posts its task type id with the session ids, and removes the row locally only after
 * the server answers with success.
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
import com.evdarel.adapter.setupAdapter.HFDSetupTasktypeListAdapter;
import com.evdarel.delegate.HFDAlertDialogInterface;
import com.evdarel.delegate.ItemClickListener;
import com.evdarel.localDatabase.HFDTaskTypeDBController;
import com.evdarel.pojo.setup.HFDTaskTypePojo;
import com.evdarel.session.HFDSession;
import com.evdarel.session.HFDSessionConstants;
import com.evdarel.setup.HFDSetupNewTaskType;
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

public class HFDSetupTasktypeListActivity extends HFDMainBaseActivity implements View.OnClickListener, ItemClickListener, RequestListener, HFDAlertDialogInterface, HFDWebserviceRequestKeyTag, WebserviceConstants, HFDSessionConstants {

    private RecyclerView recyclerView;
    HFDSetupTasktypeListAdapter hfdSetupTasktypeListAdapter;
    List<HFDTaskTypePojo> hfdTaskTypePojoList;
    /**
     * Index of the row being deleted. onSuccessResponse and onErrorResponse use it on the list as
     * it is when the reply arrives.
     */
    private int selectedPosition;
    /**
     * Gate for swiping. While it is true, getSwipeDirs gives 0 for every row, so only one row can
     * be in view state 2 at a time.
     */
    boolean isSwiped = false;
    /**
     * Left and right are allowed for both drag and swipe. onMove returns true but never touches
     * the list, so the order of task types is unchanged.
     */
    ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
            isSwiped = true;
            // View state 2 marks the swiped row, and undo and the failure paths restore it to 1.
            // The full notifyDataSetChanged lets the adapter redraw that row.
            hfdTaskTypePojoList.get(viewHolder.getAdapterPosition()).setViewState(2);
            hfdSetupTasktypeListAdapter.notifyDataSetChanged();
        }

        @Override
        public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Top, separator and delete view holders always return 0, so they cannot be swiped.
            if (viewHolder instanceof HFDDashBoardTopViewHolder || viewHolder instanceof HFDDashBoardSepratorViewHolder || viewHolder instanceof HFDDashBoardDeleteViewHolder) {
                return 0;
            }
            // Blocks swiping of any other row while one row is already swiped.
            if(isSwiped){
                return 0;
            }
            return super.getSwipeDirs(recyclerView, viewHolder);
        }
    });



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HFDAnalytics.getInstance(HFDSetupTasktypeListActivity.this).screenTracking(getResources().getString(R.string.analytics_setup_tasktypes));
        setContentView(R.layout.activity_setuplist_common_recyclerview);
        TextView txt_setupList_Title = (TextView)findViewById(R.id.setupListTitle);
        txt_setupList_Title.setText(getString(R.string.tasktype_list_tile));
        findViewById(R.id.setupListBack).setOnClickListener(HFDSetupTasktypeListActivity.this);
        findViewById(R.id.setupListAdd).setOnClickListener(HFDSetupTasktypeListActivity.this);
        recyclerView = (RecyclerView) findViewById(R.id.CommonSetupRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(HFDSetupTasktypeListActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter holds this list itself, so edits to hfdTaskTypePojoList appear after
        // notifyDataSetChanged.
        hfdTaskTypePojoList = HFDTaskTypeDBController.getInstance().getAllTasktype(HFDSetupTasktypeListActivity.this);
        hfdSetupTasktypeListAdapter = new HFDSetupTasktypeListAdapter(HFDSetupTasktypeListActivity.this,hfdTaskTypePojoList,HFDSetupTasktypeListActivity.this);
        recyclerView.setAdapter(hfdSetupTasktypeListAdapter);
        helper.attachToRecyclerView(recyclerView);
    }


    @Override
    public void onClick(View v) {
        // Back closes the screen. Add opens the task type editor without an extra, using request
        // code 0 so onActivityResult reloads the list on return.
        if(v.getId() == R.id.setupListBack){
            this.finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }else if(v.getId() == R.id.setupListAdd){
            Intent mIntent = new Intent(HFDSetupTasktypeListActivity.this,HFDSetupNewTaskType.class);
            startActivityForResult(mIntent,0);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    @Override
    public void OnItemClick(View view, int position) {
        HFDTaskTypePojo hfdTasktypePojo = hfdTaskTypePojoList.get(position);
        Intent mIntent = new Intent(HFDSetupTasktypeListActivity.this,HFDSetupNewTaskType.class);
        // The "position" extra carries the database row id of the tapped task type, not the
        // adapter index.
        mIntent.putExtra("position",hfdTasktypePojo.getRow_id());
        startActivityForResult(mIntent,0);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code reloads, since only the request code is compared. isSwiped is cleared
        // because every row in the fresh list starts over.
        if (requestCode == 0) {
            isSwiped = false;

            // The old list is cleared and the adapter notified before both are replaced and the
            // helper is attached to the RecyclerView again.
            hfdTaskTypePojoList.clear();
            hfdSetupTasktypeListAdapter.notifyDataSetChanged();

            hfdTaskTypePojoList = HFDTaskTypeDBController.getInstance().getAllTasktype(HFDSetupTasktypeListActivity.this);
            hfdSetupTasktypeListAdapter = new HFDSetupTasktypeListAdapter(HFDSetupTasktypeListActivity.this,hfdTaskTypePojoList,HFDSetupTasktypeListActivity.this);
            recyclerView.setAdapter(hfdSetupTasktypeListAdapter);
            helper.attachToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onUndoClick(View view, int position) {
        isSwiped = false;
        // Undo restores view state 1 and re-enables swiping.
        hfdTaskTypePojoList.get(position).setViewState(1);
        hfdSetupTasktypeListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteClick(View view, int position) {
        isSwiped = false;
        // The index must be stored before deleteData, which reads it to get the task type id.
        selectedPosition = position;
        deleteData();

    }


    private void deleteData() {

        // Without a connection no request is sent. The row returns to view state 1 and a
        // no-internet alert is shown instead.
        if (HFDUtils.getInstance().isInternetReachable(HFDSetupTasktypeListActivity.this)) {
            JSONObject requestData = new JSONObject();

            try {
                // Session user, hotel group and hotel ids go with the row's task type id. A
                // JSONException is only printed, and the partly built JSON is still sent.
                requestData.put("current_user_id", HFDSession.getInstance(HFDSetupTasktypeListActivity.this).getString("current_user_id"));
                requestData.put("hotel_group_id", HFDSession.getInstance(HFDSetupTasktypeListActivity.this).getString("hotel_group_id"));
                requestData.put("hotel_id", HFDSession.getInstance(HFDSetupTasktypeListActivity.this).getString("hotel_id"));

                requestData.put("task_type_id", hfdTaskTypePojoList.get(selectedPosition).getTask_type_id());


                Log.v("LoginrequestData ", requestData.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }

            HashMap<String, String> dataKey = new HashMap<String, String>();
            // The JSON is sent as text in a single multipart field called "data".
            dataKey.put("data", requestData.toString());


            // Replies come back to this activity's onSuccessResponse or onErrorResponse, since it
            // is passed as the listener.
            WebService.getInstance(HFDSetupTasktypeListActivity.this).doMultipartObjectRequestWithPOST(HFDSetupTasktypeListActivity.this,
                    "https://backend.example/v2/api/task_type/delete/", "https://backend.example/v2/api/task_type/delete/", dataKey, HFDSetupTasktypeListActivity.this, true);
        } else {
            hfdTaskTypePojoList.get(selectedPosition).setViewState(1);
            hfdSetupTasktypeListAdapter.notifyDataSetChanged();
            HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.no_internet), HFDSetupTasktypeListActivity.this, HFDSetupTasktypeListActivity.this);
        }
    }

    /**
     * No action is taken on the alert's button, because the row was already reset before the alert
     * appeared.
     */
    @Override
    public void AlertButtonClick(ButtonClick which) {

    }

    @Override
    public void onSuccessResponse(String requestTag, int responseCode, String responseData) {
        // The row id must be read before remove(selectedPosition), which shifts later rows down.
        // With rows A, B, C and index 2, C's row id is deleted from the database, then C is
        // removed, leaving A, B.
        HFDTaskTypeDBController.getInstance().deleteTasktype(HFDSetupTasktypeListActivity.this,hfdTaskTypePojoList.get(selectedPosition).getRow_id());
        hfdTaskTypePojoList.remove(selectedPosition);
        hfdSetupTasktypeListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onErrorResponse(String requestTag, int responseCode, String errorMessage) {
        // A failed delete puts the row back in view state 1 and allows swipes again, then the
        // shared error handler reports the code and message.
        if(selectedPosition != -1){
            isSwiped = false;
            hfdTaskTypePojoList.get(selectedPosition).setViewState(1);
            hfdSetupTasktypeListAdapter.notifyDataSetChanged();
        }
        HFDServiceErrorHandler.getInstance().errorHandler(HFDSetupTasktypeListActivity.this, responseCode, errorMessage);
    }

    @Override
    public void onBackPressed() {
        // Uses the same left-to-right slide as the back button in onClick.
        this.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
