/*
 * Shows the vendors stored in the local database as a vertical list and manages them. Tapping a
 * row or the add button opens HFDSetupNewVendors for a result, and the list is rebuilt from the
 * database when that screen returns. Swiping a row switches it into the delete/undo state, and the
 * other rows stay locked until that row is undone or deleted. A delete posts the session ids and
 * the vendor id to the server, and a success response removes the vendor from the database and
 * from the list. selectedPosition carries the chosen row from the delete tap to the asynchronous
 * response callbacks.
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
import com.evdarel.adapter.setupAdapter.HFDSetupVendorListAdapter;
import com.evdarel.delegate.HFDAlertDialogInterface;
import com.evdarel.delegate.ItemClickListener;
import com.evdarel.localDatabase.HFDVendorDBController;
import com.evdarel.pojo.setup.HFDVendorPojo;
import com.evdarel.session.HFDSession;
import com.evdarel.session.HFDSessionConstants;
import com.evdarel.setup.HFDSetupNewVendors;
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

public class HFDSetupVendorListActivity extends HFDMainBaseActivity implements View.OnClickListener,
        ItemClickListener,RequestListener,HFDAlertDialogInterface,HFDWebserviceRequestKeyTag,
        WebserviceConstants,HFDSessionConstants {
    private RecyclerView recyclerView;
    /**
     * The adapter holds this same list instance, so changing it and then calling
     * notifyDataSetChanged updates the screen; it is replaced as a whole in onActivityResult.
     */
    List<HFDVendorPojo> hfdVendorPojoList;
    HFDSetupVendorListAdapter hfdSetupVendorListAdapter;
    /**
     * List index of the row whose delete is pending. It is set in onDeleteClick and read by
     * deleteData, onSuccessResponse and onErrorResponse.
     */
    private int selectedPosition;
    /**
     * True while one row shows its swiped state. getSwipeDirs then returns 0 for every row, so
     * only one row can be in the delete/undo state at a time.
     */
    boolean isSwiped = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HFDAnalytics.getInstance(this).screenTracking(getResources().getString(R.string.analytics_setup_vendors));
        setContentView(R.layout.activity_setuplist_common_recyclerview);
        ((TextView) findViewById(R.id.setupListTitle)).setText(getString(R.string.vendor_list_title));
        findViewById(R.id.setupListBack).setOnClickListener(this);
        findViewById(R.id.setupListAdd).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.CommonSetupRecyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        // The list comes straight from the local vendor table and is not fetched from the server
        // here.
        hfdVendorPojoList = HFDVendorDBController.getInstance().getAllVendors(this);
        hfdSetupVendorListAdapter = new HFDSetupVendorListAdapter(this, hfdVendorPojoList,this);
        recyclerView.setAdapter(hfdSetupVendorListAdapter);
        // helper is a field initializer, so it already exists when onCreate runs.
        helper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.setupListBack) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else if (view.getId() == R.id.setupListAdd) {
            // Request code 0 is the value onActivityResult checks before reloading the list.
            startActivityForResult(new Intent(this, HFDSetupNewVendors.class), 0);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    @Override
    public void OnItemClick(View view, int position) {
        HFDVendorPojo hfdVendorPojo = hfdVendorPojoList.get(position);
        Intent intent=new Intent(this, HFDSetupNewVendors.class);
        // The extra named "position" carries the vendor's row id, not its index in this list.
        intent.putExtra("position",hfdVendorPojo.getRow_id());
        startActivityForResult(intent, 0);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any return from the editor, including a cancel, reloads
        // the list and clears the swipe lock.
        if (requestCode == 0 ) {
            isSwiped = false;
            // The old list is emptied and the old adapter notified before both are replaced by a
            // fresh read.
            hfdVendorPojoList.clear();
            hfdSetupVendorListAdapter.notifyDataSetChanged();
            hfdVendorPojoList = HFDVendorDBController.getInstance().getAllVendors(this);
            // A new adapter over the new list; the swipe and delete callbacks read the fields, so
            // they use the new list from here on.
            hfdSetupVendorListAdapter = new HFDSetupVendorListAdapter(this, hfdVendorPojoList,this);
            recyclerView.setAdapter(hfdSetupVendorListAdapter);
            helper.attachToRecyclerView(recyclerView);
        }
    }

    /**
     * Left and right are allowed both as drag and as swipe directions.
     */
    ItemTouchHelper helper = new ItemTouchHelper(
            new ItemTouchHelper.SimpleCallback(ItemTouchHelper.LEFT |
                    ItemTouchHelper.RIGHT, ItemTouchHelper.LEFT |
                    ItemTouchHelper.RIGHT) {

                @Override
                public boolean onMove(RecyclerView recyclerView,
                                      RecyclerView.ViewHolder viewHolder,
                                      RecyclerView.ViewHolder target) {
                    // Every move is reported as accepted, and the list order is left unchanged.
                    return true;
                }
                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                    // The lock is set before the rebind so that getSwipeDirs already disables
                    // swiping on the other rows.
                    isSwiped = true;
                    // 2 = swiped (delete/undo) view state
                    hfdVendorPojoList.get(viewHolder.getAdapterPosition()).setViewState(2);
                    hfdSetupVendorListAdapter.notifyDataSetChanged();
                }

                @Override
                public int getSwipeDirs(RecyclerView recyclerView,RecyclerView.ViewHolder viewHolder) {
                        // Header, separator and delete-state rows are never swipeable; a return of
                        // 0 turns swiping off for that holder.
                        if (viewHolder instanceof HFDDashBoardTopViewHolder || viewHolder instanceof HFDDashBoardSepratorViewHolder || viewHolder instanceof HFDDashBoardDeleteViewHolder) {
                            return 0;
                        }else {
                            // While a row is in the swiped state, every other row is locked too.
                            if(isSwiped)
                                return 0;
                            else
                                return super.getSwipeDirs(recyclerView, viewHolder);
                        }
                    }

            });

    @Override
    public void onUndoClick(View v, int position) {
        // Undo unlocks swiping and puts the row back to normal.
        isSwiped = false;
        // 1 = normal view state
        hfdVendorPojoList.get(position).setViewState(1);
        hfdSetupVendorListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteClick(View vendor, int position) {
        isSwiped = false;
        // Stored because the server answers asynchronously and the callbacks receive no position.
        selectedPosition = position;
        deleteData();
    }

    /**
     * Button clicks from the offline alert shown in deleteData arrive here and are ignored.
     */
    @Override
    public void AlertButtonClick(ButtonClick buttonClick) {

    }

    private void deleteData() {
        // Without a connection no request is sent. The row goes back to normal state and a
        // no-internet alert is shown.
        if (HFDUtils.getInstance().isInternetReachable(this)) {
            JSONObject requestData=new JSONObject();
            try {
                // The payload identifies the user, hotel group and hotel from the session, plus
                // the vendor being deleted.
                requestData.put("current_user_id", HFDSession.getInstance(this).getString("current_user_id"));
                requestData.put("hotel_group_id", HFDSession.getInstance(this).getString("hotel_group_id"));
                requestData.put("hotel_id", HFDSession.getInstance(this).getString("hotel_id"));
                requestData.put("vendor_id", hfdVendorPojoList.get(selectedPosition).getVendor_id());
                Log.v("LoginrequestData ", requestData.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HashMap<String, String> params = new HashMap<String, String>();
            // The whole JSON object travels as the single form field "data" of a multipart POST.
            params.put("data", requestData.toString());
            WebService.getInstance(this).doMultipartObjectRequestWithPOST(this,
                    "https://service.example/v2/api/vendor/delete/", "https://service.example/v2/api/vendor/delete/", params, this,true);
        } else {
            hfdVendorPojoList.get(selectedPosition).setViewState(1);
            hfdSetupVendorListAdapter.notifyDataSetChanged();
            HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok)
                    , getResources().getString(R.string.no_internet), this, this);
        }
    }

    @Override
    public void onSuccessResponse(String requestTag, int successCode, String response) {
        // The local row is deleted by row_id before the list entry at the same index is removed.
        // requestTag is not checked, so any success response for this activity is handled as the
        // delete.
        HFDVendorDBController.getInstance().deleteVendor(this, hfdVendorPojoList.get(selectedPosition).getRow_id());
        hfdVendorPojoList.remove(selectedPosition);
        hfdSetupVendorListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onErrorResponse(String requestTag, int errorCode, String response) {
        // On failure the pending row is put back to normal state and unlocked, and the error is
        // then passed to the shared handler.
        if (selectedPosition!=-1){
            isSwiped = false;
            hfdVendorPojoList.get(selectedPosition).setViewState(1);
            hfdSetupVendorListAdapter.notifyDataSetChanged();
        }
        HFDServiceErrorHandler.getInstance().errorHandler(this, errorCode, response);
    }
    @Override
    public void onBackPressed() {
        // The back slide animation mirrors the one used when the vendor editor opens.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
