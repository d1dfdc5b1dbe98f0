/*
 * Lists every floor plan in a vertical RecyclerView and lets the user add, edit or delete them.
 * Adding and editing both open HFDSetupNewEvents with request code 0, and on return
 * onActivityResult reloads the whole list from HFDEventDBController. Deleting takes two steps. A
 * swipe sets a row to view state 2 and, through isSwiped, stops any other row from being swiped.
 * The row's undo or delete callback then restores state 1 or posts a delete request, and the reply
 * handlers act on the index saved in selectedPosition.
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
import com.evdarel.adapter.setupAdapter.HFDSetupEventListAdapter;
import com.evdarel.delegate.HFDAlertDialogInterface;
import com.evdarel.delegate.ItemClickListener;
import com.evdarel.localDatabase.HFDEventDBController;
import com.evdarel.pojo.setup.HFDEventPojo;
import com.evdarel.session.HFDSession;
import com.evdarel.session.HFDSessionConstants;
import com.evdarel.setup.HFDSetupNewEvents;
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
 * The adapter, the web service and the alert dialog all call back into this one instance, since it
 * implements each of their listener interfaces.
 */
public class HFDSetupEventListActivity extends HFDMainBaseActivity implements View.OnClickListener, ItemClickListener, RequestListener, HFDAlertDialogInterface, HFDWebserviceRequestKeyTag, WebserviceConstants, HFDSessionConstants {

    private RecyclerView recyclerView;
    HFDSetupEventListAdapter hfdSetupEventListAdapter;
    /**
     * The same list instance is held by the adapter, so adapter positions are used directly as
     * indexes into it.
     */
    List<HFDEventPojo> hfdEventPojoList;
    /**
     * Set by a swipe and cleared by undo, delete, an error reply or a reload; while it is true,
     * getSwipeDirs returns 0 for every row.
     */
    boolean isSwiped = false;
    /**
     * Holds the index of the row being deleted; onSuccessResponse and onErrorResponse read it
     * later, so it must still point at that row when the reply arrives.
     */
    private int selectedPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        HFDAnalytics.getInstance(this).screenTracking(getResources().getString(R.string.analytics_setup_events));
        setContentView(R.layout.activity_setuplist_common_recyclerview);
        TextView mainTitle = findViewById(R.id.setupListTitle);
        mainTitle.setText(getString(R.string.event_list_title));
        findViewById(R.id.setupListBack).setOnClickListener(this);
        findViewById(R.id.setupListAdd).setOnClickListener(this);
        recyclerView = findViewById(R.id.CommonSetupRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The events are read from the local database synchronously, and the adapter is given this
        // activity as its item listener.
        hfdEventPojoList = HFDEventDBController.getInstance().getAllEvents(this);
        hfdSetupEventListAdapter = new HFDSetupEventListAdapter(this, hfdEventPojoList, this);
        recyclerView.setAdapter(hfdSetupEventListAdapter);
        helper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void OnItemClick(View view, int position) {
        HFDEventPojo hfdEventPojo = hfdEventPojoList.get(position);
        Intent newEvent = new Intent(this, HFDSetupNewEvents.class);
        // The row id is passed under the "position" extra, not the list index.
        newEvent.putExtra("position", hfdEventPojo.getRow_id());
        startActivityForResult(newEvent, 0);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * No handling is needed: the only alert raised here, the offline notice, appears after the row
     * has already been reset.
     */
    @Override
    public void AlertButtonClick(ButtonClick buttonClick) {
    }

    /**
     * The callback reads the list and the adapter through the activity at swipe time, so it keeps
     * working after onActivityResult replaces them.
     */
    ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // The flag is set first so that getSwipeDirs blocks further swipes until this row is
            // resolved.
            isSwiped = true;
            hfdEventPojoList.get(viewHolder.getAdapterPosition()).setViewState(2);
            hfdSetupEventListAdapter.notifyDataSetChanged();
        }


        // Only one row can be swiped at a time; header, separator and delete rows never swipe.
        @Override
        public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Any other holder gets the LEFT|RIGHT directions passed to the SimpleCallback
            // constructor.
            if (viewHolder instanceof HFDDashBoardTopViewHolder || viewHolder instanceof HFDDashBoardSepratorViewHolder || viewHolder instanceof HFDDashBoardDeleteViewHolder)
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
            Intent newEvent = new Intent(this, HFDSetupNewEvents.class);
            startActivityForResult(newEvent, 0);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both add and edit use request code 0, so any return reloads the list, whatever the
        // resultCode.
        if (requestCode == 0) {
            isSwiped = false;
            // The old list is emptied and the old adapter is notified before both are replaced by
            // freshly loaded ones.
            hfdEventPojoList.clear();
            hfdSetupEventListAdapter.notifyDataSetChanged();
            hfdEventPojoList = HFDEventDBController.getInstance().getAllEvents(this);
            hfdSetupEventListAdapter = new HFDSetupEventListAdapter(this, hfdEventPojoList, this);
            recyclerView.setAdapter(hfdSetupEventListAdapter);
            helper.attachToRecyclerView(recyclerView);
        }

    }

    @Override
    public void onUndoClick(View view, int position) {
        isSwiped = false;
        hfdEventPojoList.get(position).setViewState(1);
        hfdSetupEventListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteClick(View view, int position) {
        isSwiped = false;
        // The index is saved because the result arrives asynchronously in a response callback.
        selectedPosition = position;
        deleteData();
    }

    private void deleteData() {

        if (HFDUtils.getInstance().isInternetReachable(this)) {
            // The payload carries the session's user, hotel group and hotel ids plus the event's
            // server id. A JSONException is only printed, and the object is sent with whatever
            // fields were already set.
            JSONObject object = new JSONObject();
            try {
                object.put("current_user_id", HFDSession.getInstance(this).getString("current_user_id"));
                object.put("hotel_group_id", HFDSession.getInstance(this).getString("hotel_group_id"));
                object.put("hotel_id", HFDSession.getInstance(this).getString("hotel_id"));
                object.put("event_id", hfdEventPojoList.get(selectedPosition).getEvent_id());
                Log.v("LoginrequestData ", object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            HashMap<String, String> params = new HashMap<>();
            // The JSON travels as one "data" field of a multipart POST, with this activity as the
            // reply listener.
            params.put("data", object.toString());
            WebService.getInstance(this).doMultipartObjectRequestWithPOST(this, "https://backend.example/v2/api/event/delete/", "https://backend.example/v2/api/event/delete/", params, this, true);

        } else {
            // When offline, the row returns to its normal state, since isSwiped is already false,
            // and the alert appears.
            hfdEventPojoList.get(selectedPosition).setViewState(1);
            hfdSetupEventListAdapter.notifyDataSetChanged();
            HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.no_internet), this, this);
        }
    }

    @Override
    public void onSuccessResponse(String tag, int requestId, String response) {
        // The row id is read before remove() shifts the list. For example, deleting index 2 of 5
        // removes that event from the database, then from the list, leaving four rows.
        HFDEventDBController.getInstance().deleteEvent(this, hfdEventPojoList.get(selectedPosition).getRow_id());
        hfdEventPojoList.remove(selectedPosition);
        hfdSetupEventListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onErrorResponse(String tag, int requestId, String Error) {
        // The swiped row goes back to state 1 and swiping is enabled again before the error is
        // reported.
        if (selectedPosition != -1) {
            isSwiped = false;
            hfdEventPojoList.get(selectedPosition).setViewState(1);
            hfdSetupEventListAdapter.notifyDataSetChanged();
        }
        HFDServiceErrorHandler.getInstance().errorHandler(this, requestId, Error);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
