/*
 * Lists the hotel areas stored in the local database and lets the user add one, open one for
 * editing, or delete one by swiping its row. A swipe sets the row's view state to 2 and raises
 * isSwiped, which blocks all further swipes until undo, delete, reload or a failed delete clears
 * it. Delete sends a multipart POST, and both response callbacks use selectedPosition to find the
 * row, so the list must not change while a request is in flight. Coming back from the edit screen
 * with RESULT_OK under request code 0 reloads the list from the database and rebuilds the adapter.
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
import com.evdarel.adapter.setupAdapter.HFDSetupHotelAreaListAdapter;
import com.evdarel.delegate.HFDAlertDialogInterface;
import com.evdarel.delegate.ItemClickListener;
import com.evdarel.localDatabase.HFDHotelAreaDBController;
import com.evdarel.pojo.setup.HFDHotelAreaPojo;
import com.evdarel.session.HFDSession;
import com.evdarel.session.HFDSessionConstants;
import com.evdarel.setup.HFDSetupNewHotelAreas;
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

public class HFDSetupHotelAreaListActivity  extends HFDMainBaseActivity implements View.OnClickListener, ItemClickListener, RequestListener, HFDAlertDialogInterface,HFDWebserviceRequestKeyTag,WebserviceConstants,HFDSessionConstants {
    private RecyclerView recyclerView;
    /**
     * True while one row is in the swiped state; getSwipeDirs returns 0 for every row while it is
     * set, so only one row can be swiped at a time.
     */
    boolean isSwiped=false;
    /**
     * Index into hfdHotelAreaPojoList of the row being deleted, set in onDeleteClick and read
     * again when the server answers, so it must still point to that row then.
     */
    private int selectedPosition;
    List<HFDHotelAreaPojo> hfdHotelAreaPojoList;
    HFDSetupHotelAreaListAdapter hfdSetupHotelAreaListAdapter;
    /**
     * Left and right are allowed for both drag and swipe; onMove reports success but never changes
     * the list order.
     */
    ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return true;
        }
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            isSwiped = true;
            // The adapter position is used directly as the list index, so adapter rows and
            // hfdHotelAreaPojoList entries must line up one to one.
            hfdHotelAreaPojoList.get(viewHolder.getAdapterPosition()).setViewState(2);
            hfdSetupHotelAreaListAdapter.notifyDataSetChanged();
        }
        @Override
        public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

            // Rows shown through these holder types can't be swiped, since returning 0 turns
            // swiping off for that holder.
            if (viewHolder instanceof HFDDashBoardTopViewHolder ||viewHolder instanceof HFDDashBoardSepratorViewHolder || viewHolder instanceof HFDDashBoardDeleteViewHolder) {
                return 0;
            }
            if (isSwiped) {
                return 0;
            }
            // Otherwise the left and right directions passed to the constructor apply.
            return super.getSwipeDirs(recyclerView, viewHolder);
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HFDAnalytics.getInstance(this).screenTracking(getResources().getString(R.string.analytics_setup_hotelareas));
        setContentView(R.layout.activity_setuplist_common_recyclerview);
        ((TextView) findViewById(R.id.setupListTitle)).setText(getString(R.string.hotel_area_list_title));
        View backButton = findViewById(R.id.setupListBack);
        backButton.setOnClickListener(this);
        View addButton = findViewById(R.id.setupListAdd);
        addButton.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.CommonSetupRecyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        // The adapter wraps this same list object, so removing from it and then calling
        // notifyDataSetChanged updates the screen.
        hfdHotelAreaPojoList = HFDHotelAreaDBController.getInstance().getAllHotelArea(this);
        hfdSetupHotelAreaListAdapter = new HFDSetupHotelAreaListAdapter(this, hfdHotelAreaPojoList, this);
        recyclerView.setAdapter(hfdSetupHotelAreaListAdapter);
        helper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.setupListBack) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        else if (v.getId() == R.id.setupListAdd) {
            // Request code 0 is shared with OnItemClick, so onActivityResult reloads after either
            // adding or editing.
            Intent intent = new Intent(this, HFDSetupNewHotelAreas.class);
            startActivityForResult(intent, 0);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        }
    }

    @Override
    public void OnItemClick(View v, int position) {
        HFDHotelAreaPojo hfdHotelAreaPojo= hfdHotelAreaPojoList.get(position);
        Intent intent = new Intent(this, HFDSetupNewHotelAreas.class);
        // The extra named "position" carries the database row id, not the list index; for example,
        // the third row with row id 17 sends 17.
        intent.putExtra("position", hfdHotelAreaPojo.getRow_id());
        startActivityForResult(intent, 0);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling, or any result other than RESULT_OK, leaves the list and any swiped row as
        // they are.
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == 0) {
            // The old list is cleared and the adapter told before the fresh list and a new adapter
            // replace them; isSwiped is reset so swiping works again on the reloaded rows.
            hfdHotelAreaPojoList.clear();
            isSwiped = false;
            hfdSetupHotelAreaListAdapter.notifyDataSetChanged();
            hfdHotelAreaPojoList = HFDHotelAreaDBController.getInstance().getAllHotelArea(this);
            hfdSetupHotelAreaListAdapter = new HFDSetupHotelAreaListAdapter(this, hfdHotelAreaPojoList, this);
            recyclerView.setAdapter(hfdSetupHotelAreaListAdapter);
            helper.attachToRecyclerView(recyclerView);
        }
    }
    @Override
    public void onUndoClick(View v, int pos) {
        isSwiped = false;
        // Puts back view state 1, the value onSwiped replaced with 2, and clearing isSwiped lets
        // any row be swiped again.
        hfdHotelAreaPojoList.get(pos).setViewState(1);
        hfdSetupHotelAreaListAdapter.notifyDataSetChanged();

    }
    @Override
    public void onDeleteClick(View v, int pos) {
        isSwiped = false;
        // isSwiped is cleared before the request goes out, so other rows can be swiped while it is
        // pending; selectedPosition keeps the row for the response.
        selectedPosition=pos;
        deleteData();
    }

    private void deleteData() {
        // When offline, no request is sent and the row goes back to view state 1, as isSwiped is
        // already false.
        if (HFDUtils.getInstance().isInternetReachable(this)) {
            // The session supplies the user, group and hotel ids and the selected row supplies the
            // area id; a JSONException is only printed, so the request still goes out with the
            // fields put so far.
            JSONObject request = new JSONObject();
            try {
                request.put("current_user_id", HFDSession.getInstance(this).getString("current_user_id"));
                request.put("hotel_group_id", HFDSession.getInstance(this).getString("hotel_group_id"));
                request.put("hotel_id", HFDSession.getInstance(this).getString("hotel_id"));
                request.put("hotel_area_id", hfdHotelAreaPojoList.get(selectedPosition).getHotel_area_id());
                Log.v("LoginrequestData ", request.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HashMap<String, String> paramPart = new HashMap<>();
            // The JSON text travels as a single multipart field named "data".
            paramPart.put("data", request.toString());
            // the URL doubles as the request key
            WebService.getInstance(this).doMultipartObjectRequestWithPOST(this, "https://backend.example/v2/api/hotel_area/delete/", "https://backend.example/v2/api/hotel_area/delete/", paramPart, this, true);
        } else{
            hfdHotelAreaPojoList.get(selectedPosition).setViewState(1);
            hfdSetupHotelAreaListAdapter.notifyDataSetChanged();
            HFDUtils.getInstance().showAlertDialog(true,getResources().getString(R.string.ok),getResources().getString(R.string.no_internet),this,this);
        }
    }

    @Override
    public void onSuccessResponse(String key, int statusCode, String response) {
        // The row id is read before remove, because after removal selectedPosition would point at
        // the next row or past the end. Neither key nor statusCode is checked, so any success
        // answer is handled as this delete.
        HFDHotelAreaDBController.getInstance().deleteHotelArea(this,hfdHotelAreaPojoList.get(selectedPosition).getRow_id());
        hfdHotelAreaPojoList.remove(selectedPosition);
        hfdSetupHotelAreaListAdapter.notifyDataSetChanged();

    }

    @Override
    public void onErrorResponse(String key, int statusCode, String response) {
        // On failure the row goes back to view state 1 and swiping is unlocked, then the shared
        // handler reports the error.
        if (selectedPosition != -1) {
            isSwiped = false;
            hfdHotelAreaPojoList.get(selectedPosition).setViewState(1);
            hfdSetupHotelAreaListAdapter.notifyDataSetChanged();
        }
        HFDServiceErrorHandler.getInstance().errorHandler(this,statusCode,response);

    }

    /**
     * Nothing happens on the dialog button, since deleteData already reset the row before showing
     * the no-internet alert.
     */
    @Override
    public void AlertButtonClick(ButtonClick buttonTag) {

    }
    @Override
    public void onBackPressed() {
        // The slide animations match the back button in onClick and reverse the ones used when
        // opening the edit screen.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
