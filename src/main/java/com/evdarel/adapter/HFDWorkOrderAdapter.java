/*
 * Renders one flat list of work-order rows in a RecyclerView, where each item's itemType picks its
 * row: section headers for "my" and "all" work orders, work-order rows, empty-list placeholders, a
 * load-more row, and an undo/delete row for items flagged for deletion. onCreateViewHolder
 * inflates a layout per type and wires one shared listener object per row kind; onBindViewHolder
 * dispatches on the holder's class and stores the adapter position as a tag on every clickable
 * view. The listeners read that tag back as an int, look up the item's type and forward the click
 * to HFDDashBoardListener. The list is kept by reference, so changes made by the caller show up
 * only after the usual notify calls.
 */
package com.evdarel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdarel.R;
import com.evdarel.app.HFDApplication;
import com.evdarel.delegate.HFDDashBoardListener;
import com.evdarel.delegate.HFDLoadMoreListener;
import com.evdarel.delegate.HFDOpenAndCloseAndAddListener;
import com.evdarel.pojo.workorder.HFDWorkOrderListItemPOJO;
import com.evdarel.session.HFDSession;
import com.evdarel.session.HFDSessionConstants;
import com.evdarel.utility.HFDLog;
import com.evdarel.utility.HFDUtils;
import com.evdarel.viewholder.HFDDashBoardDeleteViewHolder;
import com.evdarel.viewholder.HFDDashBoardNoDataFoundViewHolder;
import com.evdarel.viewholder.HFDLoadMoreViewHolder;
import com.evdarel.viewholder.HFDWorkOrderHeaderViewHolder;
import com.evdarel.viewholder.HFDWorkOrderItemViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HFDWorkOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements HFDSessionConstants {

	/**
	 * These values double as the itemType stored in each list item, because getItemViewType
	 * returns getItemType unchanged; only TYPE_DELETE_VIEW is chosen by the adapter itself, from
	 * the item's delete flag.
	 */
	public static final int TYPE_MYWORKORDER_HEADER_VIEW = 0;
	public static final int TYPE_MYWORKORDER_FIRST_ITEM_VIEW = 1;
	public static final int TYPE_MYWORKORDER_ITEM_VIEW = 2;
	public static final int TYPE_ALLWORKORDER_HEADER_VIEW = 3;
	public static final int TYPE_ALLWORKORDER_FIRST_ITEM_VIEW = 4;
	public static final int TYPE_ALLWORKORDER_ITEM_VIEW = 5;
	public static final int TYPE_MYWORKORDER_NO_VIEW = 6;
	public static final int TYPE_ALLWORKORDER_NO_VIEW = 7;
	public static final int TYPE_DELETE_VIEW = 8;
	public static final int TYPE_LOAD_MORE = 9;
	/**
	 * Positions passed to every listener callback index into this same list, so it must not be
	 * reordered between a bind and the click that follows.
	 */
	private List<HFDWorkOrderListItemPOJO> workOrderListItems;
	private Context context;
	private HFDDashBoardListener hfdDashBoardListener;
	private HFDLoadMoreListener loadMoreListener;
	private ImageLoader imageLoader;
	private String TAG="HFDWorkOrderAdapter";

	public HFDWorkOrderAdapter(Context context,List<HFDWorkOrderListItemPOJO> workOrderListItems,HFDDashBoardListener hfdDashBoardListener,HFDLoadMoreListener loadMoreListener){
		this.context=context;
		this.workOrderListItems=workOrderListItems;
		this.hfdDashBoardListener=hfdDashBoardListener;
		this.loadMoreListener=loadMoreListener;
		// Used only for the user photo in "all" rows; the task-type image uses the loader from
		// HFDApplication instead.
		imageLoader=ImageLoader.getInstance();
	}

	@Override 
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_MYWORKORDER_HEADER_VIEW) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dash_board_seperator_view,null);
			return new HFDWorkOrderHeaderViewHolder(view,sepratorHFDOpenAndCloseAndAddListener);
		}else if(viewType == TYPE_MYWORKORDER_FIRST_ITEM_VIEW){
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_log_item_log,null);
			return new HFDWorkOrderItemViewHolder(view,itemListener);
		}else if(viewType == TYPE_MYWORKORDER_ITEM_VIEW){
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_log_item_log,null);
			return new HFDWorkOrderItemViewHolder(view,itemListener);
		}else if(viewType == TYPE_ALLWORKORDER_HEADER_VIEW){
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dash_board_seperator_view,null);
			return new HFDWorkOrderHeaderViewHolder(view,sepratorHFDOpenAndCloseAndAddListener);
		}else if(viewType == TYPE_ALLWORKORDER_FIRST_ITEM_VIEW){
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_log_item_log,null);
			return new HFDWorkOrderItemViewHolder(view,itemListener);
		}else if(viewType == TYPE_ALLWORKORDER_ITEM_VIEW){
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_log_item_log,null);
			return new HFDWorkOrderItemViewHolder(view,itemListener);
		}else if(viewType == TYPE_DELETE_VIEW){
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.delete_undo,null);
			return new HFDDashBoardDeleteViewHolder(view,undoAndDeleteListener);
		}else if(viewType == TYPE_MYWORKORDER_NO_VIEW){
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_empty_list,null);
			return new HFDDashBoardNoDataFoundViewHolder(view);
		}else if(viewType == TYPE_ALLWORKORDER_NO_VIEW){
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_empty_list,null);
			return new HFDDashBoardNoDataFoundViewHolder(view);
		}else if(viewType==TYPE_LOAD_MORE){
			View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_row,null);
			return new HFDLoadMoreViewHolder(view,loadMoreListener);
		}else{
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_log_item_log,null);
			return new HFDWorkOrderItemViewHolder(view,itemListener);
		}
	}

	/**
	 * Shared by every header row; each click finds its row through the position tag that
	 * headerView stored on the clicked button.
	 */
	HFDOpenAndCloseAndAddListener sepratorHFDOpenAndCloseAndAddListener=new HFDOpenAndCloseAndAddListener() {

		@Override
		public void openClick(View v) {
			if(hfdDashBoardListener!=null){
				// The tag is converted through its string form, so a view that was never tagged
				// yields "null" and throws NumberFormatException.
				int position=Integer.valueOf(String.valueOf(v.getTag()));
				hfdDashBoardListener.onOpenClick(v,position, workOrderListItems.get(position).getItemType());
			}
		}

		@Override
		public void closeClick(View v) {
			if(hfdDashBoardListener!=null){
				int position=Integer.valueOf(String.valueOf(v.getTag()));
				hfdDashBoardListener.onCloseClick(v,position, workOrderListItems.get(position).getItemType());
			}
		}

		@Override
		public void addClick(View v) {
			if(hfdDashBoardListener!=null){
				int position=Integer.valueOf(String.valueOf(v.getTag()));
				hfdDashBoardListener.onAddClick(v,position, workOrderListItems.get(position).getItemType());
			}
		}
	};

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Placeholder holders match none of these checks and so get no binding; their layout needs
		// no item data.
		if(holder instanceof HFDDashBoardDeleteViewHolder){
			dashBoardDeleteView((HFDDashBoardDeleteViewHolder)holder,position);
		}else if(holder instanceof HFDWorkOrderHeaderViewHolder){
			headerView((HFDWorkOrderHeaderViewHolder)holder, position);
		}else if(holder instanceof HFDWorkOrderItemViewHolder){
			itemView((HFDWorkOrderItemViewHolder)holder, position);
		}else if (holder instanceof HFDLoadMoreViewHolder) {
			LoadMoreView((HFDLoadMoreViewHolder) holder, position);
		}
	}

	/**
	 * Only tags the button with its position; isShowLoading merely picks which debug line is
	 * logged and changes no view.
	 */
	private void LoadMoreView(HFDLoadMoreViewHolder holder, int position) {
		holder.loadMoreBtn.setTag(position);
		if(workOrderListItems.get(position).isShowLoading()){
			HFDLog.d(TAG,"IF" );
		}else{
			HFDLog.d(TAG,"else" );
		}

	}

	/**
	 * Shared by every work-order row: a click on the info icon goes to onInfoClicked, and a click
	 * anywhere else on the row goes to onItemClick.
	 */
	HFDWorkOrderItemViewHolder.ItemListener itemListener=new HFDWorkOrderItemViewHolder.ItemListener() {

		@Override
		public void itemClick(View v) {
			if(hfdDashBoardListener!=null){
				int position=Integer.valueOf(String.valueOf(v.getTag()));
				if(v.getId()==R.id.infoIcon){
					hfdDashBoardListener.onInfoClicked(v,position,workOrderListItems.get(position).getItemType());
				}else{
					hfdDashBoardListener.onItemClick(v,position,workOrderListItems.get(position).getItemType());
				}
			}
		}
	};

	private void itemView(HFDWorkOrderItemViewHolder holder, int position) {
		// The image URL is the session's prefix followed by the item's file name; a null or
		// whitespace-only name falls back to the default image URL.
		if(workOrderListItems.get(position).getTaskType_image()!=null&&workOrderListItems.get(position).getTaskType_image().trim().length()>0){
			holder.taskTypeImg.setImageUrl(HFDSession.getInstance(context).getString("hfd_task_type_image_url")+workOrderListItems.get(position).getTaskType_image(), HFDApplication.getInstance().getImageLoader());
		}else{
			holder.taskTypeImg.setImageUrl(HFDSession.getInstance(context).getString("hfd_default_image_url"), HFDApplication.getInstance().getImageLoader());
		}
		holder.taskTypeImg.setVisibility(View.VISIBLE);
		// The title is the task type name, then " - " and the hotel area, or the room number when
		// the area is empty; for example, name "Plumbing", empty area and room "204" give
		// "Plumbing - 204", while an empty name with area "Lobby" gives " - Lobby".
		String userNameData="";
		if(workOrderListItems.get(position).getTask_type_name()!=null&&!workOrderListItems.get(position).getTask_type_name().equalsIgnoreCase("")){
			userNameData+=workOrderListItems.get(position).getTask_type_name(); 
		}

		if(workOrderListItems.get(position).getHotel_area()!=null&&!workOrderListItems.get(position).getHotel_area().equalsIgnoreCase("")){
			userNameData+=" - "+workOrderListItems.get(position).getHotel_area();
		}else if(workOrderListItems.get(position).getRoom_number()!=null&&!workOrderListItems.get(position).getRoom_number().equalsIgnoreCase("")){
			userNameData+=" - "+workOrderListItems.get(position).getRoom_number();
		}
		
		holder.userName.setText(userNameData);  
		holder.message.setText(workOrderListItems.get(position).getMessage());

		// Priority colour is stored as "r,g,b"
		if(workOrderListItems.get(position).getPriority_color()!=null){
			// For example, "255,0,0" splits into three parts and gives Color.rgb(255, 0, 0); a
			// value with fewer than three parts or a non-numeric part throws here.
			String[] parts = workOrderListItems.get(position).getPriority_color().split(",");
			int r = Integer.parseInt(parts[0]);
			int g = Integer.parseInt(parts[1]);
			int b = Integer.parseInt(parts[2]);
			holder.userName.setTextColor(Color.rgb(r, g, b));
		}else{
			// Resetting to black in the else branch stops a recycled view from keeping the
			// previous row's priority colour.
			holder.userName.setTextColor(context.getResources().getColor(R.color.black));
		}

		// Rows in the "my" section hide the photo with INVISIBLE, which keeps its space in the
		// layout; "all" rows load the user's photo or the default image.
		if(workOrderListItems.get(position).getItemType()==TYPE_MYWORKORDER_FIRST_ITEM_VIEW||workOrderListItems.get(position).getItemType()==TYPE_MYWORKORDER_HEADER_VIEW||workOrderListItems.get(position).getItemType()==TYPE_MYWORKORDER_ITEM_VIEW){
			holder.addImageView.setVisibility(View.INVISIBLE);
		}else{
			if(workOrderListItems.get(position).getUser_photo()!=null&&workOrderListItems.get(position).getUser_photo().trim().length()>0){
				imageLoader.displayImage(HFDSession.getInstance(context).getString("hfd_base_image_url")+workOrderListItems.get(position).getUser_photo(), holder.addImageView);
			}else{
				imageLoader.displayImage(HFDSession.getInstance(context).getString("hfd_default_image_url"),holder.addImageView);
			}
			holder.addImageView.setVisibility(View.VISIBLE);
		}
		holder.dateHfdTextView.setText(HFDUtils.getInstance().getMothDateFormat(workOrderListItems.get(position).getUpdate_date()));
		// A flag of "1" gives a white background and anything else light gray; a null flag throws
		// here.
		if(workOrderListItems.get(position).getIs_new_notify().equalsIgnoreCase("1")){
			holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
		}else{
			holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
		}
		// Both tags are read by itemListener, which picks its callback from the view id.
		holder.view.setTag(position);
		holder.infoIcon.setTag(position);
	}

	private void headerView(HFDWorkOrderHeaderViewHolder holder, int position) {
		if(workOrderListItems.get(position).getItemType()==TYPE_MYWORKORDER_HEADER_VIEW){
			holder.titleHfdTextView.setText(context.getString(R.string.my_work_order));
		}else if(workOrderListItems.get(position).getItemType()==TYPE_ALLWORKORDER_HEADER_VIEW){
			holder.titleHfdTextView.setText(context.getString(R.string.all_work_order));
		}
		// An archived value of "0" is shown as the open state, so the open button is bold and
		// disabled while close stays clickable; any other value does the reverse.
		if(workOrderListItems.get(position).getArchived().equalsIgnoreCase("0")){
			holder.openStateBtn.setTypeface(null, Typeface.BOLD);
			holder.closeStateBtn.setTypeface(null,Typeface.NORMAL);
			holder.openStateBtn.setEnabled(false);
			holder.closeStateBtn.setEnabled(true);
		}else{
			holder.closeStateBtn.setTypeface(null, Typeface.BOLD);
			holder.openStateBtn.setTypeface(null,Typeface.NORMAL);
			holder.openStateBtn.setEnabled(true);
			holder.closeStateBtn.setEnabled(false);
		}
		// Bound headers get fresh tags on every bind, so a recycled header never reports the
		// position of the row it showed before.
		holder.openStateBtn.setTag(position);
		holder.closeStateBtn.setTag(position);
		// Read back by the header listener's addClick to find this header's position.
		holder.addImageView.setTag(position);
	}

	@Override 
	public int getItemCount() {
		return workOrderListItems.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Item type doubles as view type; rows marked for deletion show the undo/delete row
		if(workOrderListItems.get(position)!=null&&!workOrderListItems.get(position).isEnabledDelete()){
			return workOrderListItems.get(position).getItemType();
		}else{
			return TYPE_DELETE_VIEW;
		}
	}

	/**
	 * Unlike the other listeners, this one passes only the position and no item type.
	 */
	HFDDashBoardDeleteViewHolder.UndoAndDeleteListener undoAndDeleteListener=new HFDDashBoardDeleteViewHolder.UndoAndDeleteListener() {

		@Override
		public void undoClick(View v) {
			if(hfdDashBoardListener!=null){
				hfdDashBoardListener.onUndoClick(v,Integer.valueOf(String.valueOf(v.getTag())));
			}
		}

		@Override
		public void deleteClick(View v) {
			if(hfdDashBoardListener!=null){
				hfdDashBoardListener.onDeleteClick(v,Integer.valueOf(String.valueOf(v.getTag())));;
			}
		}
	};


	/**
	 * Only the two buttons are tagged; the undo/delete row shows no data from the item.
	 */
	private void dashBoardDeleteView(HFDDashBoardDeleteViewHolder holder,int position) {
		holder.undoHFDTextView.setTag(position);
		holder.deleteHFDTextView.setTag(position);
	}
}
