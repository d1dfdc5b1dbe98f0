/*
 * Drives a RecyclerView dashboard from a list of view-state records. Each record chooses one of
 * four row kinds: a section header with open, close and add controls, a delete/undo row, a content
 * item, or an empty-list placeholder. getItemViewType maps a record to a layout code, and
 * onCreateViewHolder inflates that layout and gives it one of three shared click listeners.
 * onBindViewHolder fills the row and stores the row's adapter position as the tag of each
 * clickable view. The listeners read that tag back, look up the record at that position and
 * forward the event to the HFDDashBoardListener given to the constructor.
 */
package com.evdarel.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdarel.R;
import com.evdarel.delegate.HFDDashBoardListener;
import com.evdarel.delegate.HFDOpenAndCloseAndAddListener;
import com.evdarel.pojo.HFDViewStatePojo;
import com.evdarel.pojo.dashboard.HFDLogbookPojo;
import com.evdarel.pojo.dashboard.HFDStaffnotesPojo;
import com.evdarel.pojo.dashboard.HFDWorkOrderPojo;
import com.evdarel.session.HFDSession;
import com.evdarel.session.HFDSessionConstants;
import com.evdarel.utility.HFDUtils;
import com.evdarel.viewholder.HFDDashBoardDeleteViewHolder;
import com.evdarel.viewholder.HFDDashBoardItemViewHolder;
import com.evdarel.viewholder.HFDDashBoardNoDataFoundViewHolder;
import com.evdarel.viewholder.HFDDashBoardSepratorViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HFDDashBoardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements HFDSessionConstants {
    /**
     * Holds the caller's list itself, not a copy, so getItemCount and every bind read its current
     * contents.
     */
    private ArrayList<HFDViewStatePojo> hfdViewStatePojoArrayList;
    /**
     * These codes are compared against each record's getViewState value, except
     * TYPE_ITEM_VIEW_WORK_ORDER (6), which getItemViewType derives from the content type of an
     * item row.
     */
    private static final int TYPE_SEPERATOR_VIEW = 2;
    private static final int TYPE_DELETE_VIEW = 4;
    private static final int TYPE_ITEM_VIEW = 3;
    private static final int TYPE_NO_DATA_FOUND_VIEW = 5;
    private static final int TYPE_ITEM_VIEW_WORK_ORDER = 6;
    private Activity activity;
    private Context context;
    /**
     * Shared by every item row, whatever its layout. The position comes from the tag that
     * dashBoardItemView sets on the row view and on its info icon. A click on the info icon goes
     * to onInfoClicked, and any other tagged view goes to onItemClick.
     */
    HFDDashBoardItemViewHolder.ItemListener itemListener = new HFDDashBoardItemViewHolder.ItemListener() {
        @Override
        public void itemClick(View view) {
            // With no listener registered, a click does nothing.
            if (HFDDashBoardListener != null) {
                // The tag holds the boxed int given to setTag(position), so the string round trip
                // returns the same number, for example tag 4 gives "4" and then 4.
                int position = Integer.valueOf(String.valueOf(view.getTag()));
                if (view.getId() == R.id.infoIcon) {
                    HFDDashBoardListener.onInfoClicked(view, position, hfdViewStatePojoArrayList.get(position).getItemType());
                } else {
                    HFDDashBoardListener.onItemClick(view, position, hfdViewStatePojoArrayList.get(position).getItemType());
                }
            }
        }
    };
    /**
     * Shared by every section header. Each of the three callbacks passes on the header's position
     * and its item type, and dashBoardSepratorView uses that same item type (1, 2 or 3) to pick
     * the header's title.
     */
    HFDOpenAndCloseAndAddListener seperatorHFDOpenAndCloseAndAddListener = new HFDOpenAndCloseAndAddListener() {
        @Override
        public void openClick(View view) {
            if (HFDDashBoardListener != null) {
                int position = Integer.valueOf(String.valueOf(view.getTag()));
                HFDDashBoardListener.onOpenClick(view, position, hfdViewStatePojoArrayList.get(position).getItemType());
            }
        }

        @Override
        public void closeClick(View view) {
            if (HFDDashBoardListener != null) {
                int position = Integer.valueOf(String.valueOf(view.getTag()));
                HFDDashBoardListener.onCloseClick(view, position, hfdViewStatePojoArrayList.get(position).getItemType());
            }
        }

        @Override
        public void addClick(View view) {
            if (HFDDashBoardListener != null) {
                int position = Integer.valueOf(String.valueOf(view.getTag()));
                HFDDashBoardListener.onAddClick(view, position, hfdViewStatePojoArrayList.get(position).getItemType());
            }

        }
    };
    /**
     * Delete/undo rows pass on only the position. No item type is looked up for them.
     */
    HFDDashBoardDeleteViewHolder.UndoAndDeleteListener undoAndDeleteListener = new HFDDashBoardDeleteViewHolder.UndoAndDeleteListener() {
        @Override
        public void undoClick(View view) {
            if (HFDDashBoardListener != null) {
                HFDDashBoardListener.onUndoClick(view, Integer.valueOf(String.valueOf(view.getTag())));
            }
        }

        @Override
        public void deleteClick(View view) {
            if (HFDDashBoardListener != null) {
                HFDDashBoardListener.onDeleteClick(view, Integer.valueOf(String.valueOf(view.getTag())));
            }
        }
    };
    /**
     * The receiver of every row event. It may be null, and the listeners above check for that
     * before each call.
     */
    HFDDashBoardListener HFDDashBoardListener;
    ImageLoader imageLoader;

    /**
     * The same Activity is stored as both activity and context, and both are used for resource and
     * session lookups.
     */
    public HFDDashBoardAdapter(Activity context, ArrayList<HFDViewStatePojo> hfdViewStatePojoArrayList,
                               HFDDashBoardListener hfdDashBoardListener) {
        this.activity = context;
        this.context = context;
        this.hfdViewStatePojoArrayList = hfdViewStatePojoArrayList;
        this.HFDDashBoardListener = hfdDashBoardListener;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The two item layouts share HFDDashBoardItemViewHolder and itemListener. Only the
        // inflated layout differs between them.
        if (viewType == TYPE_SEPERATOR_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dash_board_seperator_view, null);
            return new HFDDashBoardSepratorViewHolder(view, seperatorHFDOpenAndCloseAndAddListener);
        } else if (viewType == TYPE_DELETE_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.delete_undo, null);
            return new HFDDashBoardDeleteViewHolder(view, undoAndDeleteListener);
        } else if (viewType == TYPE_ITEM_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dash_board_item_view, null);
            return new HFDDashBoardItemViewHolder(view, itemListener);
        } else if (viewType == TYPE_ITEM_VIEW_WORK_ORDER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.workorder_dash_board_item_view, null);
            return new HFDDashBoardItemViewHolder(view, itemListener);
        } else if (viewType == TYPE_NO_DATA_FOUND_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_empty_list, null);
            return new HFDDashBoardNoDataFoundViewHolder(view);
        }

        // Any other code reaches this null return, including the 0 that getItemViewType gives for
        // an unrecognised view state. So every record's view state must be 2, 3, 4 or 5.
        return null;
    }

    /**
     * Dispatch is by holder class, not by view type. Both item layouts therefore land in
     * dashBoardItemView, which branches again on the content type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HFDDashBoardDeleteViewHolder) {
            dashBoardDeleteView((HFDDashBoardDeleteViewHolder) holder, position);
        } else if (holder instanceof HFDDashBoardSepratorViewHolder) {
            dashBoardSepratorView((HFDDashBoardSepratorViewHolder) holder, position);
        } else if (holder instanceof HFDDashBoardItemViewHolder) {
            dashBoardItemView((HFDDashBoardItemViewHolder) holder, position);
        } else if (holder instanceof HFDDashBoardNoDataFoundViewHolder) {
            dashBoardNoDataFoundView((HFDDashBoardNoDataFoundViewHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return hfdViewStatePojoArrayList.size();
    }

    /**
     * For example, a record with view state 3 and content type 1 maps to 6 and gets the work-order
     * layout. With view state 3 and content type 2, it maps to 3.
     */
    @Override
    public int getItemViewType(int position) {
        if (hfdViewStatePojoArrayList.get(position).getViewState() == TYPE_SEPERATOR_VIEW) {
            return TYPE_SEPERATOR_VIEW;
        } else if (hfdViewStatePojoArrayList.get(position).getViewState() == TYPE_DELETE_VIEW) {
            return TYPE_DELETE_VIEW;
        } else if (hfdViewStatePojoArrayList.get(position).getViewState() == TYPE_ITEM_VIEW) {
            // work orders (content type 1) use their own item layout
            if (hfdViewStatePojoArrayList.get(position).getContentType() == 1) {
                return TYPE_ITEM_VIEW_WORK_ORDER;
            } else {
                return TYPE_ITEM_VIEW;
            }
        } else if (hfdViewStatePojoArrayList.get(position).getViewState() == TYPE_NO_DATA_FOUND_VIEW) {
            return TYPE_NO_DATA_FOUND_VIEW;
        }
        return 0;
    }


    /**
     * Branches on the record's content type: 1 reads the work-order pojo, 2 the logbook pojo and 3
     * the staff-note pojo. Holders are recycled between rows, so each branch sets image
     * visibility, text color and background itself. A content type outside 1 to 3 leaves whatever
     * the holder showed before and only refreshes the tags.
     */
    private void dashBoardItemView(final HFDDashBoardItemViewHolder holder, int position) {
        HFDViewStatePojo viewStatePojo = hfdViewStatePojoArrayList.get(position);
        if (viewStatePojo.getContentType() == 1) {
            HFDWorkOrderPojo hfdWorkOrderPojo = viewStatePojo.getHfdWorkOrderPojo();
            holder.dashboardItemUserImg.setVisibility(View.INVISIBLE);
            holder.dashboardTasktypeImg.setVisibility(View.VISIBLE);
            // A null or empty task-type image name falls back to the default image URL held in the
            // session.
            if (hfdWorkOrderPojo.getTaskType_image() != null && !hfdWorkOrderPojo.getTaskType_image().equalsIgnoreCase("")) {
                imageLoader.displayImage(taskTypeImgURL + hfdWorkOrderPojo.getTaskType_image(),
                        holder.dashboardTasktypeImg);
            } else {
                imageLoader.displayImage(HFDSession.getInstance(activity).getString("hfd_default_image_url"),
                        holder.dashboardTasktypeImg);
            }
            // The title starts as the task type name. It then gains " - " and the hotel area, or
            // the room number when there is no area. For example, "Plumbing" with area "Lobby"
            // gives "Plumbing - Lobby". An empty name with room "204" gives " - 204".
            String task_name = "";
            if (hfdWorkOrderPojo.getTask_type_name() != null && !hfdWorkOrderPojo.getTask_type_name().equalsIgnoreCase("")) {
                task_name = hfdWorkOrderPojo.getTask_type_name();
            }
            if (hfdWorkOrderPojo.getHotel_area() != null && !hfdWorkOrderPojo.getHotel_area().equalsIgnoreCase("")) {
                task_name += " - " + hfdWorkOrderPojo.getHotel_area();
            } else if (hfdWorkOrderPojo.getRoom_number() != null && !hfdWorkOrderPojo.getRoom_number().equalsIgnoreCase("")) {
                task_name += " - " + hfdWorkOrderPojo.getRoom_number();
            }
            // Both date and time are filled, but the time view is then hidden.
            holder.dashboardDate.setText(HFDUtils.getInstance().getDashBoardDate(hfdWorkOrderPojo.getCreatedOn()));
            holder.dashboardTime.setText(HFDUtils.getInstance().getDashBoardTime(hfdWorkOrderPojo.getCreatedOn()));
            holder.dashboardTime.setVisibility(View.GONE);
            // priority color is given as "r,g,b"
            if (hfdWorkOrderPojo.getPriority_color() != null) {
                // Expects "r,g,b" decimal parts. For example, "255,0,0" gives pure red, and any
                // split that is not exactly three parts falls back to black. A part that is not a
                // plain integer, such as " 0" with a space, makes parseInt throw
                // NumberFormatException.
                String[] rgb = hfdWorkOrderPojo.getPriority_color().split(",");
                if (rgb.length == 3) {
                    int red = Integer.parseInt(rgb[0]);
                    int green = Integer.parseInt(rgb[1]);
                    int blue = Integer.parseInt(rgb[2]);
                    holder.userName.setTextColor(Color.rgb(red, green, blue));
                } else {
                    holder.userName.setTextColor(activity.getResources().getColor(R.color.black));
                }
            } else {
                holder.userName.setTextColor(activity.getResources().getColor(R.color.black));
            }
            // A flag of "1" gives a white background, and any other value gives light gray. The
            // flag must not be null.
            if (hfdWorkOrderPojo.getIs_new_notify().equalsIgnoreCase("1")) {
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
            } else {
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
            }
            holder.userName.setText(task_name);
        } else if (viewStatePojo.getContentType() == 2) {
            HFDLogbookPojo hfdLogbookPojo = viewStatePojo.getHfdLogbookPojo();
            holder.dashboardTasktypeImg.setVisibility(View.GONE);
            // Applies the same "r,g,b" parsing and black fallback as for work orders.
            if (hfdLogbookPojo.getPriority_color() != null) {
                String[] rgb = hfdLogbookPojo.getPriority_color().split(",");
                if (rgb.length == 3) {
                    int red = Integer.parseInt(rgb[0]);
                    int green = Integer.parseInt(rgb[1]);
                    int blue = Integer.parseInt(rgb[2]);
                    holder.userName.setTextColor(Color.rgb(red, green, blue));
                } else {
                    holder.userName.setTextColor(activity.getResources().getColor(R.color.black));
                }
            } else {
                holder.userName.setTextColor(activity.getResources().getColor(R.color.black));
            }
            holder.userName.setText(hfdLogbookPojo.getEvent_name());
            holder.userName.setVisibility(View.VISIBLE);
            holder.dashboardItemUserImg.setVisibility(View.VISIBLE);
            // A non-empty photo name is appended to userImgURL. Otherwise the session's default
            // image is shown.
            if (hfdLogbookPojo.getUser_photo() != null && !hfdLogbookPojo.getUser_photo().equalsIgnoreCase("")) {
                imageLoader.displayImage(userImgURL + hfdLogbookPojo.getUser_photo(),
                        holder.dashboardItemUserImg);
            } else {
                imageLoader.displayImage(HFDSession.getInstance(activity).getString("hfd_default_image_url"),
                        holder.dashboardItemUserImg);
            }

            if (hfdLogbookPojo.getIs_new_notify().equalsIgnoreCase("1")) {
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
            } else {
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
            }
            holder.dashboardDate.setText(HFDUtils.getInstance().getDashBoardDate(hfdLogbookPojo.getCreatedOn()));
            holder.dashboardTime.setText(HFDUtils.getInstance().getDashBoardTime(hfdLogbookPojo.getCreatedOn()));
            holder.dashboardTime.setVisibility(View.GONE);

        } else if (viewStatePojo.getContentType() == 3) {
            holder.dashboardItemUserImg.setVisibility(View.VISIBLE);
            holder.dashboardTasktypeImg.setVisibility(View.GONE);
            HFDStaffnotesPojo hfdStaffnotesPojo = viewStatePojo.getHfdStaffnotesPojo();
            // Staff notes have no priority color, so their text is always black.
            holder.userName.setTextColor(activity.getResources().getColor(R.color.black));
            if (hfdStaffnotesPojo.getUser_photo() != null && !hfdStaffnotesPojo.getUser_photo().equalsIgnoreCase("")) {
                imageLoader.displayImage(userImgURL + hfdStaffnotesPojo.getUser_photo(),
                        holder.dashboardItemUserImg);
            } else {
                imageLoader.displayImage(HFDSession.getInstance(activity).getString("hfd_default_image_url"),
                        holder.dashboardItemUserImg);
            }
            // Combines the subject and the assignee name with " - ". For example, "Linen" and
            // "Front desk" give "Linen - Front desk". A subject that is only spaces counts as
            // absent, so the result is just "Front desk".
            String staffNoteMassage = "";
            if (hfdStaffnotesPojo.getSubject() != null && hfdStaffnotesPojo.getSubject().trim().length() > 0) {
                staffNoteMassage = hfdStaffnotesPojo.getSubject();
            }
            if (hfdStaffnotesPojo.getAssigned_to_name() != null && !hfdStaffnotesPojo.getAssigned_to_name().equalsIgnoreCase("")) {
                if (staffNoteMassage.trim().length() == 0) {
                    staffNoteMassage = hfdStaffnotesPojo.getAssigned_to_name();
                } else {
                    staffNoteMassage += " - " + hfdStaffnotesPojo.getAssigned_to_name();
                }
            }
            // As for the other content types, the flag must be non-null, and "1" selects white.
            if (hfdStaffnotesPojo.getIs_new_notify().equalsIgnoreCase("1")) {
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
            } else {
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
            }
            holder.dashboardDate.setText(HFDUtils.getInstance().getDashBoardDate(hfdStaffnotesPojo.getCreatedOn()));
            holder.dashboardTime.setText(HFDUtils.getInstance().getDashBoardTime(hfdStaffnotesPojo.getCreatedOn()));
            holder.dashboardTime.setVisibility(View.GONE);
            holder.userName.setText(staffNoteMassage);
        }
        // These tags are the positions that itemListener parses back on a click.
        holder.view.setTag(position);
        holder.infoIcon.setTag(position);
    }


    /**
     * Item type 1, 2 or 3 picks the title string. A content status of 0 makes the open button bold
     * and the close button normal, and any other status reverses them. An item type outside 1 to 3
     * keeps the previous title and typefaces but still refreshes the tags.
     */
    private void dashBoardSepratorView(HFDDashBoardSepratorViewHolder holder, int position) {
        if (hfdViewStatePojoArrayList.get(position).getItemType() == 1) {
            if (hfdViewStatePojoArrayList.get(position).getContentStatus() == 0) {
                holder.openStateBtn.setTypeface(null, Typeface.BOLD);
                holder.closeStateBtn.setTypeface(null, Typeface.NORMAL);
            } else {
                holder.closeStateBtn.setTypeface(null, Typeface.BOLD);
                holder.openStateBtn.setTypeface(null, Typeface.NORMAL);
            }
            holder.titleHfdTextView.setText(activity.getResources().getString(R.string.my_work));
        } else if (hfdViewStatePojoArrayList.get(position).getItemType() == 2) {
            if (hfdViewStatePojoArrayList.get(position).getContentStatus() == 0) {
                holder.openStateBtn.setTypeface(null, Typeface.BOLD);
                holder.closeStateBtn.setTypeface(null, Typeface.NORMAL);
            } else {
                holder.closeStateBtn.setTypeface(null, Typeface.BOLD);
                holder.openStateBtn.setTypeface(null, Typeface.NORMAL);
            }
            holder.titleHfdTextView.setText(activity.getResources().getString(R.string.logs));
        } else if (hfdViewStatePojoArrayList.get(position).getItemType() == 3) {
            if (hfdViewStatePojoArrayList.get(position).getContentStatus() == 0) {
                holder.openStateBtn.setTypeface(null, Typeface.BOLD);
                holder.closeStateBtn.setTypeface(null, Typeface.NORMAL);
            } else {
                holder.closeStateBtn.setTypeface(null, Typeface.BOLD);
                holder.openStateBtn.setTypeface(null, Typeface.NORMAL);
            }
            holder.titleHfdTextView.setText(activity.getResources().getString(R.string.notes));
        }
        // All three header controls carry the position that the header listener reads back.
        holder.openStateBtn.setTag(position);
        holder.closeStateBtn.setTag(position);
        holder.addImageView.setTag(position);
    }


    /**
     * Delete/undo rows hold no content of their own. Binding only refreshes the positions that
     * undoAndDeleteListener reads.
     */
    private void dashBoardDeleteView(HFDDashBoardDeleteViewHolder holder, int position) {
        holder.undoHFDTextView.setTag(position);
        holder.deleteHFDTextView.setTag(position);
    }

    private void dashBoardNoDataFoundView(HFDDashBoardNoDataFoundViewHolder holder, int position) {
        holder.noDataFoundParent.setVisibility(View.VISIBLE);
    }

    /**
     * Prefixes for user photo and task-type image names. They are read at every item bind, so a
     * change affects only rows bound after it.
     */
    public String userImgURL;
    public String taskTypeImgURL;
}
