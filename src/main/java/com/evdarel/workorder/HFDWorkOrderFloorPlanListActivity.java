/*
 * Lists every floor plan from the local database, flags the one whose id matches the session's
 * "selectedFloorPlanId", and opens HFDFloorPlanActivity for a tapped plan so a marker can be
 * placed. When that screen returns RESULT_OK, its marker data and location are paired with the
 * tapped plan's id and name, handed back to the caller, and this screen closes. selectedPosition
 * links the tap to the result, because the result handler reads the plan at that index.
 */
package com.evdarel.workorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evdarel.R;
import com.evdarel.adapter.setupAdapter.HFDSetupFloorPlanListAdapter;
import com.evdarel.delegate.ItemClickListener;
import com.evdarel.localDatabase.HFDFloorPlanDBController;
import com.evdarel.pojo.setup.HFDFloorPlanPojo;
import com.evdarel.session.HFDSession;
import com.evdarel.session.HFDSessionConstants;

import java.util.List;

public class HFDWorkOrderFloorPlanListActivity extends Activity implements View.OnClickListener, ItemClickListener, HFDSessionConstants {
    /**
     * Request code for the marker screen; onActivityResult only acts on this code.
     */
    private final int SELECT_MARKER = 0;
    HFDSetupFloorPlanListAdapter hfdSetupFloorPlanListAdapter;
    /**
     * Index into hfdFloorPlanPojoList: set to the session's plan in onCreate, replaced on each
     * tap, and read when the marker result comes back.
     */
    private int selectedPosition;
    private String selectedMarkerPosition;
    List<HFDFloorPlanPojo> hfdFloorPlanPojoList;
    private String floorplanLocation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setuplist_common_recyclerview);
        ((TextView) findViewById(R.id.setupListTitle)).setText(getString(R.string.floorplan_lsit_title));
        findViewById(R.id.setupListBack).setOnClickListener(this);
        findViewById(R.id.setupListAdd).setVisibility(View.GONE);

        RecyclerView commonRV = (RecyclerView) findViewById(R.id.CommonSetupRecyclerView);
        commonRV.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The launching intent must carry extras holding "floorplan_location", the marker data
        // that is reused only when the session's selected plan is tapped.
        Bundle bundle = getIntent().getExtras();
        floorplanLocation = bundle.getString("floorplan_location");

        hfdFloorPlanPojoList = HFDFloorPlanDBController.getInstance().getAllFloorPlans(this);
        for (int i = 0; i < hfdFloorPlanPojoList.size(); i++) {
            // Each plan's flag is rewritten so only id matches, compared ignoring case, are
            // marked; if none match, selectedPosition stays 0, and with several matches it ends on
            // the last.
            if (hfdFloorPlanPojoList.get(i).getFloor_plan_id().equalsIgnoreCase(HFDSession.getInstance(this).getString("selectedFloorPlanId"))) {
                hfdFloorPlanPojoList.get(i).setIsFloorSelected(true);
                selectedPosition = i;
            } else {
                hfdFloorPlanPojoList.get(i).setIsFloorSelected(false);
            }
        }

        // Passing this as the ItemClickListener routes row taps to OnItemClick.
        hfdSetupFloorPlanListAdapter = new HFDSetupFloorPlanListAdapter(HFDWorkOrderFloorPlanListActivity.this, hfdFloorPlanPojoList, this);
        commonRV.setAdapter(hfdSetupFloorPlanListAdapter);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setupListBack:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
        }
    }


    @Override
    public void OnItemClick(View view, int position) {
        selectedPosition = position;
        // Starts empty so only the selected plan reopens with its saved marker: tapping it sends
        // floorplanLocation, while any other plan sends "" as MarkerData.
        selectedMarkerPosition = "";
        if (hfdFloorPlanPojoList.get(position).isFloorSelected()) {
            selectedMarkerPosition = floorplanLocation;
        }

        HFDFloorPlanPojo hfdFloorPlanPojo = hfdFloorPlanPojoList.get(position);
        Intent intent = new Intent(HFDWorkOrderFloorPlanListActivity.this, HFDFloorPlanActivity.class);
        intent.putExtra("floorPlanURL", hfdFloorPlanPojo.getImage());
        intent.putExtra("floorPlanName", hfdFloorPlanPojo.getName());
        intent.putExtra("MarkerData", selectedMarkerPosition);
        startActivityForResult(intent, SELECT_MARKER);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled marker screen leaves this list open so another plan can be picked.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case SELECT_MARKER:
                selectedMarkerPosition = intent.getExtras().getString("MarkerData");
                Intent resultIntent = new Intent();
                resultIntent.putExtra("MarkerData", selectedMarkerPosition);
                // Id and name come from the last tapped row, while marker data and location come
                // from the marker screen's result.
                resultIntent.putExtra("floorPlanId", hfdFloorPlanPojoList.get(selectedPosition).getFloor_plan_id());
                resultIntent.putExtra("location", intent.getExtras().getString("location"));
                resultIntent.putExtra("floorPlanName", hfdFloorPlanPojoList.get(selectedPosition).getName());

                setResult(RESULT_OK, resultIntent);
                finish();
                break;
        }

    }

    @Override
    public void onUndoClick(View view, int position) {

    }

    @Override
    public void onDeleteClick(View view, int position) {

    }
}
