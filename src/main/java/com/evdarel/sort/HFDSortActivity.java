/*
 * Lets the user choose and order the sort keys for a notes, logbook or work-order list, then hands
 * the choice back to the calling screen as JSON. The caller's "from" extra picks which string
 * arrays fill the list. onCreate sets up the views and drag controller first, then builds the rows
 * and attaches the adapter. A divider row splits the list: rows above it are active keys, rows
 * below it are off. Drops and direction toggles edit the shared sortItems list in place, and Apply
 * turns its final order into the result.
 */
package com.evdarel.sort;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdarel.R;
import com.evdarel.adapter.CommonSortAdapter;
import com.evdarel.delegate.SortCommunicator;
import com.evdarel.pojo.HFDSortPojo;
import com.evdarel.session.HFDSessionConstants;
import com.evdarel.slidingMenu.HFDMainBaseActivity;
import com.evdarel.utility.HFDUtils;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HFDSortActivity extends HFDMainBaseActivity implements SortCommunicator, View.OnClickListener, HFDSessionConstants
{
	private DragSortListView dslv;
	/**
	 * Row model shared with the adapter: one divider row plus one row per sort option, where list
	 * order is sort priority.
	 */
	private final List<HFDSortPojo> sortItems = new ArrayList<HFDSortPojo>();
	private CommonSortAdapter adapter;
	private TextView sortCancel;
	private TextView sortApply;
	private TextView sortTitle;
	private TextView sortTxtName;
	/**
	 * Comma-joined server keys of the active rows, built by saveValues.
	 */
	private String sortKeys;
	/**
	 * Index of the divider row in sortItems; rows before it are active. Only the drop listener
	 * updates it.
	 */
	private int headerPosition = 0;
	
	public enum CommonSearchSort {
		FROMNOTES, FROMLOGBOOK, FROMWORKORDER;
	}
	
	/**
	 * Kept when there are no extras or when "from" is not 1, 2 or 3.
	 */
	private CommonSearchSort fromWhere = CommonSearchSort.FROMNOTES;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_drag_and_drop_listview);
		Initilization();
		setUpValueForListView();
	}
	
	/**
	 * Flips the direction of the row at this sortItems index; the adapter calls it through
	 * SortCommunicator and reads the new flag on redraw.
	 */
	@Override
	public void onItemAscOrderChange(int position)
	{
		sortItems.get(position).setAsc(!sortItems.get(position).isAsc());
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Initialization of the variables
	 */
	private void Initilization()
	{
		sortCancel = (TextView)findViewById(R.id.sortCancel);
		sortTitle = (TextView)findViewById(R.id.sortTitle);
		sortTxtName = (TextView)findViewById(R.id.sort_txt_name);
		sortApply = (TextView)findViewById(R.id.sortApply);
		findViewById(R.id.sort_clearall).setOnClickListener(this);
		sortApply.setOnClickListener(this);
		sortCancel.setOnClickListener(this);
		
		// getInt returns 0 when "from" is absent, which leaves the default FROMNOTES.
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			int source = bundle.getInt("from");
			if (source == 1)
				fromWhere = CommonSearchSort.FROMWORKORDER;
			else if(source == 2)
				fromWhere = CommonSearchSort.FROMLOGBOOK;
			else if(source  == 3)
				fromWhere = CommonSearchSort.FROMNOTES;
		}
		
		if(fromWhere == CommonSearchSort.FROMLOGBOOK){
			sortTitle.setText(getResources().getString(R.string.actionsortlogbook));
			sortTxtName.setText(getResources().getString(R.string.sort_logbook_title));
		} else if(fromWhere == CommonSearchSort.FROMNOTES){
			sortTxtName.setText(getResources().getString(R.string.sort_staff_notes_title));
			sortTitle.setText(getResources().getString(R.string.actionsortstaffnotes));
		} else if(fromWhere == CommonSearchSort.FROMWORKORDER){
			sortTxtName.setText(getResources().getString(R.string.sort_workorder_title));
			sortTitle.setText(getResources().getString(R.string.actionsortworkorder));
		}
		
		dslv = (DragSortListView)findViewById(R.id.dragdroplistview);
		
		// The same controller serves as float-view manager and touch listener, and drags start
		// only from the row view with id listimg.
		DragSortController controller = buildController(dslv);
		dslv.setFloatViewManager(controller);
		dslv.setOnTouchListener(controller);
		dslv.setDragEnabled(true);
	}
	
	
	/**
	 * Handles clicks on cancel, apply and clear all
	 * 
	 * @param view
	 *            clicked view
	 */
	@Override
	public void onClick(View view) {
		// Cancel closes with the slide animation and sets no result; sort_clearall closes without
		// an animation and also sets no result.
		if (view.getId() == R.id.sortCancel) {
			HFDUtils.getInstance().hideKeyBoard(this, sortCancel);
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		} else if (view.getId() == R.id.sortApply) {
			HFDUtils.getInstance().hideKeyBoard(this, sortApply);
			saveValues();
		} else if (view.getId() == R.id.sort_clearall) {
			finish();
		}
	}
	
	private DragSortController buildController(DragSortListView dslv)
	{
		DragSortController controller = new DragSortController(dslv);
		controller.setDragHandleId(R.id.listimg);
		controller.setSortEnabled(true);
		controller.setDragInitMode(0);
		return controller;
	}
	
	private void setUpValueForListView()
	{
		if(fromWhere == CommonSearchSort.FROMNOTES){
			String[] array = getResources().getStringArray(R.array.notes_sort_items);
			String[] serverKeys = getResources().getStringArray(R.array.notes_sort_items_server_key);
			int count = array.length;
			// The empty divider row goes first, so every option starts below it as inactive. The
			// two arrays pair by index, so serverKeys must be at least as long as array.
			HFDSortPojo pojo = new HFDSortPojo("","", true, true, false);
			sortItems.add(pojo);
			for (int i = 0; i < count; i++)
			{
				HFDSortPojo sortPojo = new HFDSortPojo(array[i], serverKeys[i],true, false, false);
				sortItems.add(sortPojo);
			}
		} else if(fromWhere == CommonSearchSort.FROMLOGBOOK){
			String[] array = getResources().getStringArray(R.array.logbook_sort_items);
			String[] serverKeys = getResources().getStringArray(R.array.logbook_sort_server_keys);
			int count = array.length;
			HFDSortPojo pojo = new HFDSortPojo("","", true, true, false);
			sortItems.add(pojo);
			for (int i = 0; i < count; i++)
			{
				HFDSortPojo sortPojo = new HFDSortPojo(array[i], serverKeys[i],true, false, false);
				sortItems.add(sortPojo);
			}
		} else if(fromWhere == CommonSearchSort.FROMWORKORDER){
			String[] array = getResources().getStringArray(R.array.workorder_sort_items);
			String[] serverKeys = getResources().getStringArray(R.array.workorder_sort_serverkeys);
			int count = array.length;
			HFDSortPojo pojo = new HFDSortPojo("","", true, true, false);
			sortItems.add(pojo);
			for (int i = 0; i < count; i++)
			{
				HFDSortPojo sortPojo = new HFDSortPojo(array[i], serverKeys[i], true, false,false);
				sortItems.add(sortPojo);
			}
		}
		// Apply stays off until a drop puts at least one option above the divider.
		sortApply.setEnabled(false);
		adapter = new CommonSortAdapter(this, sortItems, this);
		dslv.setAdapter(adapter);
		dslv.setDragEnabled(true);
		dslv.setDropListener(onDrop);
	}
	
	/**
	 * Moves the dragged row, then re-derives the divider index and each row's state from the new
	 * order.
	 */
	private final DragSortListView.DropListener onDrop = new DragSortListView.DropListener()
	{
		
		@Override
		public void drop(int from, int to)
		{
			// Caps the active keys at three. With the divider at index 3 (keys at 0 to 2), a drag
			// starting at or below the divider is ignored, as is moving the divider below index 3.
			if((headerPosition >= 3 && from >= headerPosition) || (from == headerPosition && to > 3)) {
				return;
			}
			if(from != to)
			{
				HFDSortPojo item = (HFDSortPojo)adapter.getItem(from);
				sortItems.remove(item);
				// The move is made on sortItems, which backs the adapter, so the
				// notifyDataSetChanged call below displays it.
				sortItems.add(to, item);
				for(int i = 0; i < sortItems.size(); i++){
					if(sortItems.get(i).isHeader()){
						headerPosition = i;
						break;
					}
				}
				// Active rows may toggle direction. Rows below the divider are reset to ascending
				// and locked, so a key moved out and back in starts ascending.
				for(int i = 0; i < sortItems.size(); i++){
					if(!sortItems.get(i).isHeader()){
						if(i < headerPosition){
							sortItems.get(i).setAscEnabled(true);
						}else{
							sortItems.get(i).setAscEnabled(false);
							sortItems.get(i).setAsc(true);
						}
					}
				}
				// A divider at index 0 means no active key, so Apply is disabled.
				if(headerPosition == 0) {
					sortApply.setEnabled(false);
				}else{
					sortApply.setEnabled(true);
				}
				adapter.notifyDataSetChanged();
			}
		}
	};
	
	/**
	 * Builds the result JSON. Each active key maps to "asc" or "desc", each inactive key maps to
	 * an empty string, and "sortkeys" lists the active keys in priority order.
	 */
	private void saveValues(){
		JSONObject sortJson = new JSONObject();
		int count = 0;
		int enabledPositionLast = 0;
		
		// Finds the divider index; rows before it are the active keys.
		for(int ii = 0; ii < sortItems.size(); ii++){
			if(sortItems.get(ii).isHeader()){
				enabledPositionLast = ii;
				break;
			}
		}
		for(HFDSortPojo pojo : sortItems){
			if(!pojo.isHeader()){
				try
				{
					// count is the row's index in sortItems, since it increments for every row,
					// the divider included. Example: order [A, B, divider, C] puts the divider at
					// 2, so A and B are active, sortKeys becomes "A,B" and C maps to "".
					if(enabledPositionLast > count){
						sortJson.accumulate(pojo.getServerKey(), pojo.isAsc() ? "asc" : "desc");
						// Active rows fill indices 0 up to the divider, so the row at index 0
						// starts the list and later rows append.
						if(count == 0){
							sortKeys = pojo.getServerKey();
						}else{
							sortKeys = sortKeys + "," + pojo.getServerKey();
						}
					}else{
						sortJson.accumulate(pojo.getServerKey(),"");
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			count++;
		}
		try
		{
			sortJson.accumulate("sortkeys",sortKeys);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		// The caller gets the JSON as a string under the "sort" extra, with RESULT_OK.
		Intent intent = new Intent();
		intent.putExtra("sort", sortJson.toString());
		setResult(Activity.RESULT_OK, intent);
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		
	}
}
