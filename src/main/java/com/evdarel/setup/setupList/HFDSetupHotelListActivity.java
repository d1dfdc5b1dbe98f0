/*
 * Shows the hotels stored in the local database, opens one in HFDSetupNewHotel on tap, and deletes
 * one after its row is swiped. The add button is hidden, so hotels can't be added from this
 * screen. Swiping sets a row's view state to 2 and raises isSwiped, which stops all further swipes
 * until undo, delete, reload or an error clears it. The delete is a multipart POST whose response
 * handlers reuse selectedPosition to remove the row from the database and the list. Any return
 * from the edit screen under request code 0 reloads the list from the database.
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
import com.evdarel.adapter.setupAdapter.HFDSetupHotelListAdapter;
import com.evdarel.delegate.HFDAlertDialogInterface;
import com.evdarel.delegate.ItemClickListener;
import com.evdarel.localDatabase.HFDHotelDBController;
import com.evdarel.pojo.setup.HFDHotelPojo;
import com.evdarel.session.HFDSession;
import com.evdarel.session.HFDSessionConstants;
import com.evdarel.setup.HFDSetupNewHotel;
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

public class HFDSetupHotelListActivity extends HFDMainBaseActivity implements View.OnClickListener, ItemClickListener, HFDAlertDialogInterface, RequestListener,HFDWebserviceRequestKeyTag,WebserviceConstants,HFDSessionConstants {
    private RecyclerView recyclerView;
    /**
     * Set by onSwiped and cleared by undo, delete, reload and a failed delete; while it is true,
     * getSwipeDirs blocks swiping on every row.
     */
    boolean isSwiped=false;
    /**
     * List index of the row being deleted; the success and error callbacks index the list with it,
     * so the list must not change between the request and its answer.
     */
    private int selectedPosition;
    private List<HFDHotelPojo> hfdHotelPojoList;
    HFDSetupHotelListAdapter hfdSetupHotelListAdapter;
    /**
     * Left and right are given for both drag and swipe; onMove reports success but leaves
     * hfdHotelPojoList untouched.
     */
    ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.LEFT |ItemTouchHelper.RIGHT  , ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return true;
        }
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            isSwiped=true;
            // The adapter position doubles as the index into hfdHotelPojoList.
            hfdHotelPojoList.get(viewHolder.getAdapterPosition()).setViewState(2);
            hfdSetupHotelListAdapter.notifyDataSetChanged();
        }
        @Override
        public int getSwipeDirs(RecyclerView recyclerView,RecyclerView.ViewHolder viewHolder) {
            // Rows shown through these holder types are never swipeable.
            if (viewHolder instanceof HFDDashBoardTopViewHolder ||viewHolder instanceof HFDDashBoardSepratorViewHolder || viewHolder instanceof HFDDashBoardDeleteViewHolder) {
                return 0;
            }
            if (isSwiped) {
                return 0;
            }
            // Falls back to the left and right directions passed to the constructor.
            return super.getSwipeDirs(recyclerView, viewHolder);
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HFDAnalytics.getInstance(this).screenTracking(getResources().getString(R.string.analytics_setup_hotels));
        setContentView(R.layout.activity_setuplist_common_recyclerview);
        ((TextView) findViewById(R.id.setupListTitle)).setText(getString(R.string.hotel_list_title));
        View backButton = findViewById(R.id.setupListBack);
        backButton.setOnClickListener(this);
        View addButton = findViewById(R.id.setupListAdd);
        // Hidden, so only the back button gets this activity as its click listener.
        addButton.setVisibility(View.GONE);
        recyclerView = (RecyclerView) findViewById(R.id.CommonSetupRecyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        // The adapter wraps this same list object, so removing from it and notifying the adapter
        // updates the screen.
        hfdHotelPojoList= HFDHotelDBController.getInstance().getAllContacts(this);
        hfdSetupHotelListAdapter = new HFDSetupHotelListAdapter(this, hfdHotelPojoList,this);
        recyclerView.setAdapter(hfdSetupHotelListAdapter);
        helper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.setupListBack) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        else if (v.getId() == R.id.setupListAdd) {
            Intent intent = new Intent(this, HFDSetupNewHotel.class);
            startActivityForResult(intent, 0);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        }
    }

    @Override
    public void OnItemClick(View v, int position) {
        HFDHotelPojo hfdHotelPojo= hfdHotelPojoList.get(position);
        Intent intent = new Intent(this, HFDSetupNewHotel.class);
        // Sends the database row id, not the list index, under the extra named "position".
        intent.putExtra("position", hfdHotelPojo.getRow_id());
        startActivityForResult(intent, 0);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // There is no resultCode check here, so returning with RESULT_CANCELED also clears and
        // reloads the list; isSwiped is cleared either way.
        if (requestCode == 0) {
            isSwiped = false;
            hfdHotelPojoList.clear();
            hfdSetupHotelListAdapter.notifyDataSetChanged();
            hfdHotelPojoList= HFDHotelDBController.getInstance().getAllContacts(this);
            hfdSetupHotelListAdapter = new HFDSetupHotelListAdapter(this, hfdHotelPojoList,this);
            recyclerView.setAdapter(hfdSetupHotelListAdapter);
            helper.attachToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onUndoClick(View v, int pos) {
        isSwiped = false;
        // Back to view state 1, the value that onSwiped's 2 replaced, and swiping is unlocked for
        // all rows.
        hfdHotelPojoList.get(pos).setViewState(1);
        hfdSetupHotelListAdapter.notifyDataSetChanged();

    }

    @Override
    public void onDeleteClick(View v, int pos) {
        isSwiped = false;
        // Unlike undo, the row keeps state 2 while the request is pending; only isSwiped is
        // cleared, so another row can be swiped in the meantime.
        selectedPosition=pos;
        deleteData();
    }
    private void deleteData() {
        // When offline, the row goes back to view state 1 with no request sent.
        if (HFDUtils.getInstance().isInternetReachable(this)) {
            JSONObject request = new JSONObject();
            try {
                // The hotel id comes from the selected row, while the user and group ids come from
                // the session; a JSONException is printed and the partly built request is still
                // sent.
                request.put("current_user_id", HFDSession.getInstance(this).getString("current_user_id"));
                request.put("hotel_group_id", HFDSession.getInstance(this).getString("hotel_group_id"));
                request.put("hotel_id", hfdHotelPojoList.get(selectedPosition).getHotel_id());
                Log.v("LoginrequestData ", request.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HashMap<String, String> paramPart = new HashMap<>();
            // The whole JSON text is sent as the one multipart field "data".
            paramPart.put("data", request.toString());
            // the URL doubles as the request key
            WebService.getInstance(this).doMultipartObjectRequestWithPOST(this, "https://backend.example/v2/api/hotel/delete/", "https://backend.example/v2/api/hotel/delete/", paramPart, this, true);
        } else{
            hfdHotelPojoList.get(selectedPosition).setViewState(1);
            hfdSetupHotelListAdapter.notifyDataSetChanged();
            HFDUtils.getInstance().showAlertDialog(true,getResources().getString(R.string.ok),getResources().getString(R.string.no_internet),this,this);
        }
    }

    /**
     * No action on the dialog button, since deleteData has already restored the row before showing
     * the no-internet alert.
     */
    @Override
    public void AlertButtonClick(ButtonClick buttonTag) {

    }

    @Override
    public void onSuccessResponse(String key, int statusCode, String response) {
        // Deleting from the database first reads the row id while selectedPosition still refers to
        // this row; removing from the list first would take the next row's id or go out of range.
        // Neither key nor statusCode is checked.
        HFDHotelDBController.getInstance().deleteHotel(this,hfdHotelPojoList.get(selectedPosition).getRow_id());
        hfdHotelPojoList.remove(selectedPosition);
        hfdSetupHotelListAdapter.notifyDataSetChanged();

    }

    @Override
    public void onErrorResponse(String key, int statusCode, String response) {
        // The row is restored and swiping unlocked before HFDServiceErrorHandler handles the
        // status code and body.
        if (selectedPosition != -1) {
            isSwiped = false;
            hfdHotelPojoList.get(selectedPosition).setViewState(1);
            hfdSetupHotelListAdapter.notifyDataSetChanged();
        }
        HFDServiceErrorHandler.getInstance().errorHandler(this,statusCode,response);
    }

    @Override
    public void onBackPressed() {
        // Same exit animation as the back button in onClick.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
