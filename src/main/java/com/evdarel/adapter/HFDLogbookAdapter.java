/*
 * Feeds a RecyclerView with a logbook list that mixes section headers, entry rows, empty-state
 * rows, a load-more row and undo/delete rows, all held in one list of HFDLogbookListItem.
 * getItemViewType returns each item's own itemType unless the item is null or flagged for
 * deletion, and onCreateViewHolder maps that type to a layout and holder. Binding stores the row
 * position as a tag on each clickable view. The three shared listeners read the tag back, look up
 * the item and forward the click, with the position and usually the item type, to the dashboard
 * listener. setBaseUrl must be called before entry rows with a photo are bound.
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
import com.evdarel.delegate.HFDDashBoardListener;
import com.evdarel.delegate.HFDLoadMoreListener;
import com.evdarel.delegate.HFDOpenAndCloseAndAddListener;
import com.evdarel.pojo.logbook.HFDLogbookListItem;
import com.evdarel.session.HFDSession;
import com.evdarel.session.HFDSessionConstants;
import com.evdarel.utility.HFDUtils;
import com.evdarel.viewholder.HFDDashBoardDeleteViewHolder;
import com.evdarel.viewholder.HFDDashBoardNoDataFoundViewHolder;
import com.evdarel.viewholder.HFDLoadMoreViewHolder;
import com.evdarel.viewholder.HFDLogbookHeaderViewHolder;
import com.evdarel.viewholder.HFDLogbookItemViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HFDLogbookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements HFDSessionConstants {
    /**
     * View type codes. getItemViewType returns an item's itemType unchanged, so the list builder
     * must use these numbers; TYPE_DELETE_VIEW is the only one the adapter chooses itself.
     */
    public static final int TYPE_LOAD_MORE = 9;
    public static final int TYPE_MYLOG_HEADER_VIEW = 0;
    public static final int TYPE_MYLOG_FIRST_ITEM_VIEW = 1;
    public static final int TYPE_MYLOG_ITEM_VIEW = 2;
    public static final int TYPE_ALLLOG_HEADER_VIEW = 3;
    public static final int TYPE_ALLLOG_FIRST_ITEM_VIEW = 4;
    public static final int TYPE_ALLLOG_ITEM_VIEW = 5;
    public static final int TYPE_MYLOG_NO_ITEM_VIEW = 6;
    public static final int TYPE_ALLLOG_NO_ITEM_VIEW = 7;
    public static final int TYPE_DELETE_VIEW = 8;
    /**
     * Held by reference, not copied, and read on every call, so changes made through the caller's
     * list show after the adapter is notified.
     */
    private List<HFDLogbookListItem> logbookModels;
    Context context;
    private ImageLoader imageLoader;
    /**
     * Prefix for user photo paths; it stays null until setBaseUrl is called.
     */
    private String baseUrl;
    private HFDLoadMoreListener loadMoreListener;

    public HFDLogbookAdapter(Context context, List<HFDLogbookListItem> logbookModels, HFDDashBoardListener HFDDashBoardListener, HFDLoadMoreListener loadMoreListener) {
        this.context = context;
        this.logbookModels = logbookModels;
        this.HFDDashBoardListener = HFDDashBoardListener;
        this.loadMoreListener = loadMoreListener;
        // Only the singleton is fetched here; Universal Image Loader must already be initialised
        // before displayImage runs during binding.
        this.imageLoader = ImageLoader.getInstance();
    }

    /**
     * The field shares its type's name, and inside the listeners below that name resolves to this
     * field. When it is null, every click is ignored.
     */
    HFDDashBoardListener HFDDashBoardListener;


    /**
     * Both header types share the separator layout and listener, and each first-item type uses the
     * same layout as its plain item type. The two empty-state holders get no binding later. An
     * unrecognised type, such as 10, falls back to an all-log entry row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_MYLOG_HEADER_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dash_board_seperator_view, null);
            return new HFDLogbookHeaderViewHolder(view, sepratorHFDOpenAndCloseAndAddListener);

        } else if (viewType == TYPE_MYLOG_FIRST_ITEM_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_log_item, null);
            return new HFDLogbookItemViewHolder(view, itemListener);

        } else if (viewType == TYPE_MYLOG_ITEM_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_log_item, null);
            return new HFDLogbookItemViewHolder(view, itemListener);

        } else if(viewType == TYPE_ALLLOG_HEADER_VIEW){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dash_board_seperator_view, null);
            return new HFDLogbookHeaderViewHolder(view, sepratorHFDOpenAndCloseAndAddListener);

        } else if (viewType == TYPE_ALLLOG_FIRST_ITEM_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_log_item, null);
            return new HFDLogbookItemViewHolder(view, itemListener);

        } else if (viewType == TYPE_ALLLOG_ITEM_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_log_item, null);
            return new HFDLogbookItemViewHolder(view, itemListener);

        } else if (viewType == TYPE_DELETE_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.delete_undo, null);
            return new HFDDashBoardDeleteViewHolder(view, undoAndDeleteListener);

        }else if(viewType == TYPE_MYLOG_NO_ITEM_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_empty_list, null);
            return new HFDDashBoardNoDataFoundViewHolder(view);

        }else if(viewType == TYPE_ALLLOG_NO_ITEM_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_empty_list, null);
            return new HFDDashBoardNoDataFoundViewHolder(view);

        } else if (viewType == TYPE_LOAD_MORE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_row, null);
            return new HFDLoadMoreViewHolder(view,loadMoreListener);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_log_item, null);
            return new HFDLogbookItemViewHolder(view, itemListener);

        }

    }

    /**
     * Dispatch is by holder class rather than view type. The delete check comes first and never
     * reads the item, so a null list entry, which maps to TYPE_DELETE_VIEW, binds without being
     * read. No-data holders match no branch and are left as inflated.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HFDDashBoardDeleteViewHolder) {
            dashBoardDeleteView((HFDDashBoardDeleteViewHolder) holder, position);
        }

        else if (holder instanceof HFDLogbookHeaderViewHolder) {
            headerView((HFDLogbookHeaderViewHolder) holder, position);

        } else if (holder instanceof HFDLogbookItemViewHolder) {
            itemView((HFDLogbookItemViewHolder) holder, position);

        } else if (holder instanceof HFDLoadMoreViewHolder) {
            LoadMoreView((HFDLoadMoreViewHolder) holder, position);
        }
    }

    /**
     * While the item's showLoading flag is set, the button gives way to a progress view. The tag
     * tells the load-more handler which row was tapped.
     */
    private void LoadMoreView(HFDLoadMoreViewHolder holder, int position) {
        holder.loadMoreBtn.setTag(position);
        //set visibility of items
        if (logbookModels.get(position).isShowLoading()) {
            holder.loadMoreBtn.setVisibility(View.GONE);
            holder.loadMoreProgress.setVisibility(View.VISIBLE);
        } else {
            holder.loadMoreBtn.setVisibility(View.VISIBLE);
            holder.loadMoreProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Fills an entry row. getIs_new_notify is called without a null check, so every entry item
     * needs it set. "1", in any case, gives a white background and any other value gives light
     * gray.
     */
    private void itemView(final HFDLogbookItemViewHolder holder, final int position) {
        if (logbookModels.get(position).getIs_new_notify().equalsIgnoreCase("1"))
            holder.itemViewParent.setBackgroundColor(context.getResources().getColor(R.color.white));
        else
            holder.itemViewParent.setBackgroundColor(context.getResources().getColor(R.color.light_gray));

        // A non-blank photo path is appended to baseUrl. A null or whitespace-only path uses the
        // default image URL stored in the session instead.
        if (logbookModels.get(position).getUser_photo() != null
                && logbookModels.get(position).getUser_photo().trim().length() > 0) {
            imageLoader.displayImage(getBaseUrl() + logbookModels.get(position).getUser_photo(), holder.taskTypeImg);
        } else {
            imageLoader.displayImage(HFDSession.getInstance(context).getString("hfd_default_image_url"), holder.taskTypeImg);
        }
        // priority_color is "r,g,b" in decimal, e.g. "255,0,0" gives red. Fewer than three parts
        // or non-numeric parts throw. When it is null, the text is black.
        if (logbookModels.get(position).getPriority_color() != null) {
            String[] rgb = logbookModels.get(position).getPriority_color().split(",");
            int r = Integer.parseInt(rgb[0]);
            int g = Integer.parseInt(rgb[1]);
            int b = Integer.parseInt(rgb[2]);
            holder.contentTaskArea.setTextColor(Color.rgb(r, g, b));
        } else {
            holder.contentTaskArea.setTextColor(context.getResources().getColor(R.color.black));
        }

        holder.contentTaskArea.setText(logbookModels.get(position).getEvent_name());
        holder.contentTaskAreaMessage.setText(logbookModels.get(position).getMessage());
        holder.dateHfdTextView.setText(HFDUtils.getInstance().getMothDateYearFormat(logbookModels.get(position).getDate_entered()));

        if (logbookModels.get(position).getIs_new_notify().equalsIgnoreCase("1"))
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
        else
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.light_gray));

        // The tags hold the bind-time position, which itemListener reads back. After inserts or
        // removals the list must be rebound so the tags stay in step with logbookModels.
        holder.view.setTag(position);
        holder.infoIcon.setTag(position);
    }


    /**
     * Fills a section header. Only itemType 0 or 3 sets a title, so any other type keeps the text
     * from a previous bind. getArchived must be non-null.
     */
    private void headerView(HFDLogbookHeaderViewHolder holder, final int position) {

        if (logbookModels.get(position).getItemType() == 0) {
            holder.titleHfdTextView.setText(context.getString(R.string.my_entries));

        } else if (logbookModels.get(position).getItemType() == 3) {
            holder.titleHfdTextView.setText(context.getString(R.string.all_log_entries));
        }

        // Archived "0" is the open state: the open button is bold and disabled, so only the other
        // state can be picked. Any other value, such as "1", reverses this and enables open.
        if (logbookModels.get(position).getArchived().equalsIgnoreCase("0")) {
            holder.openStateBtn.setTypeface(null, Typeface.BOLD);
            holder.closeStateBtn.setTypeface(null, Typeface.NORMAL);
            holder.openStateBtn.setEnabled(false);
            holder.closeStateBtn.setEnabled(true);
        } else {
            holder.closeStateBtn.setTypeface(null, Typeface.BOLD);
            holder.openStateBtn.setTypeface(null, Typeface.NORMAL);
            holder.openStateBtn.setEnabled(true);
            holder.closeStateBtn.setEnabled(false);

        }
        holder.openStateBtn.setTag(position);
        holder.closeStateBtn.setTag(position);
        holder.addImageView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return logbookModels.size();
    }

    /**
     * A null item, or one with enabledDelete set, becomes the undo/delete row; otherwise the
     * item's own itemType is used. For example, an item with itemType 3 yields
     * TYPE_ALLLOG_HEADER_VIEW.
     */
    @Override
    public int getItemViewType(int position) {
        if (logbookModels.get(position) != null
                && !logbookModels.get(position).isEnabledDelete()) {
            return logbookModels.get(position).getItemType();
        } else {
            return TYPE_DELETE_VIEW;
        }
    }

    /**
     * Only tags are set here; undoAndDeleteListener passes the tagged position on without looking
     * up the item.
     */
    private void dashBoardDeleteView(HFDDashBoardDeleteViewHolder holder, final int position) {
        holder.undoHFDTextView.setTag(position);
        holder.deleteHFDTextView.setTag(position);
    }


    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Shared by all header holders. Each callback parses the tag set in headerView and forwards it
     * with the item's type, so the receiver can tell the my-log header (0) from the all-log header
     * (3).
     */
    HFDOpenAndCloseAndAddListener sepratorHFDOpenAndCloseAndAddListener = new HFDOpenAndCloseAndAddListener() {
        @Override
        public void openClick(View v) {
            if (HFDDashBoardListener != null) {
                int position = Integer.valueOf(String.valueOf(v.getTag()));
                HFDDashBoardListener.onOpenClick(v, position, logbookModels.get(position).getItemType());
            }
        }

        @Override
        public void closeClick(View v) {
            if (HFDDashBoardListener != null) {
                int position = Integer.valueOf(String.valueOf(v.getTag()));
                HFDDashBoardListener.onCloseClick(v, position, logbookModels.get(position).getItemType());
            }
        }

        @Override
        public void addClick(View v) {
            if (HFDDashBoardListener != null) {
                int position = Integer.valueOf(String.valueOf(v.getTag()));
                HFDDashBoardListener.onAddClick(v, position, logbookModels.get(position).getItemType());
            }
        }
    };

    /**
     * Shared by all entry rows. A click on the info icon, matched by view id, goes to
     * onInfoClicked; any other tagged view in the row goes to onItemClick.
     */
    HFDLogbookItemViewHolder.ItemListener itemListener=new HFDLogbookItemViewHolder.ItemListener() {
        @Override
        public void itemClick(View v) {
            if (HFDDashBoardListener != null) {
                int position = Integer.valueOf(String.valueOf(v.getTag()));
                if (v.getId() == R.id.infoIcon) {
                    HFDDashBoardListener.onInfoClicked(v, position, logbookModels.get(position).getItemType());
                } else {
                    HFDDashBoardListener.onItemClick(v, position, logbookModels.get(position).getItemType());
                }
            }
        }
    };

    /**
     * Undo and delete send only the position, so the receiver must look up or remove the item
     * itself.
     */
    HFDDashBoardDeleteViewHolder.UndoAndDeleteListener undoAndDeleteListener = new HFDDashBoardDeleteViewHolder.UndoAndDeleteListener() {

        @Override
        public void undoClick(View v) {
            if (HFDDashBoardListener != null) {
                HFDDashBoardListener.onUndoClick(v, Integer.valueOf(String.valueOf(v.getTag())));
            }
        }

        @Override
        public void deleteClick(View v) {
            if (HFDDashBoardListener != null) {
                HFDDashBoardListener.onDeleteClick(v, Integer.valueOf(String.valueOf(v.getTag())));
            }
        }
    };


}
