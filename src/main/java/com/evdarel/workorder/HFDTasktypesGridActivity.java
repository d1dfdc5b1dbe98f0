/*
 * Shows every stored task type in a six-column grid and returns the one the user taps to the
 * calling activity. Initilization loads the list from the local database controller and hands it
 * to the adapter together with this activity as the click listener; OnItemClick then builds the
 * result and finishes.
 */
package com.evdarel.workorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdarel.R;
import com.evdarel.adapter.HFDTasktypesGridAdapter;
import com.evdarel.delegate.ItemClickListener;
import com.evdarel.localDatabase.HFDTaskTypeDBController;
import com.evdarel.pojo.setup.HFDTaskTypePojo;
import com.evdarel.slidingMenu.HFDMainBaseActivity;

import java.util.List;

public class HFDTasktypesGridActivity extends HFDMainBaseActivity implements ItemClickListener, View.OnClickListener {

    private List<HFDTaskTypePojo> hfdTaskTypePojoArrayList;
    private HFDTasktypesGridAdapter hfdTasktypesGridAdapter;
    private String taskTypeId, taskTypeName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_type_activity);
        Initilization();
    }

    public void Initilization(){
        RecyclerView cardList = (RecyclerView) findViewById(R.id.cardlistdialog);
        TextView txtlistlefttop = (TextView) findViewById(R.id.txtlistlefttop);
        TextView dialogdone = (TextView) findViewById(R.id.dialogdone);
        TextView dialogclear = (TextView) findViewById(R.id.dialogclear);
        TextView dialogbottomtxtright = (TextView) findViewById(R.id.dialogbottomtxtright);
        RelativeLayout dialogstatusbar = (RelativeLayout) findViewById(R.id.dialogstatusbar);

        // The shared dialog layout is reused, so every control except the top-left text is hidden.
        dialogstatusbar.setVisibility(View.GONE);
        dialogdone.setVisibility(View.GONE);
        dialogbottomtxtright.setVisibility(View.GONE);
        dialogclear.setVisibility(View.GONE);
        txtlistlefttop.setVisibility(View.VISIBLE);

        txtlistlefttop.setOnClickListener(this);

        cardList.setHasFixedSize(true);
        GridLayoutManager llm = new GridLayoutManager(this, 6);
        cardList.setLayoutManager(llm);
        // This list is kept so that OnItemClick can look up the tapped entry.
        hfdTaskTypePojoArrayList = HFDTaskTypeDBController.getInstance().getAllTasktype(this);
        hfdTasktypesGridAdapter = new HFDTasktypesGridAdapter(this, hfdTaskTypePojoArrayList, this);
        cardList.setAdapter(hfdTasktypesGridAdapter);

    }
    @Override
    public void OnItemClick(View v, int position) {
        // The index comes from the tag on the item's taskImage view, not from the position
        // argument, so the adapter must set that tag to the list index.
        taskTypeId = hfdTaskTypePojoArrayList.get((int)v.findViewById(R.id.taskImage).getTag()).getTask_type_id();
        taskTypeName = hfdTaskTypePojoArrayList.get((int)v.findViewById(R.id.taskImage).getTag()).getName();
        String taskTypeNameSp = hfdTaskTypePojoArrayList.get((int)v.findViewById(R.id.taskImage).getTag()).getName_es();
        Intent intent = new Intent();
        intent.putExtra("tasktypeId", taskTypeId);
        intent.putExtra("tasktypeName", taskTypeName);
        intent.putExtra("tasktypeNamesp", taskTypeNameSp);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDeleteClick(View v, int position) {

    }

    @Override
    public void onUndoClick(View v, int position) {

    }

    @Override
    public void onClick(View v) {
        // Finishing without setResult returns RESULT_CANCELED, so the caller receives no task
        // type.
        if(v.getId() == R.id.txtlistlefttop){
            finish();
        }
    }
}
