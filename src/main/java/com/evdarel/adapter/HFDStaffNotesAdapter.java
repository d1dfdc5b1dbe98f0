/*
 * Feeds a RecyclerView of staff notes from a list the caller passes in, where each item's flags
 * pick one of three row kinds: date header, note row or load-more footer. getItemViewType picks
 * the kind and onCreateViewHolder inflates the matching layout, wiring clicks on note rows back to
 * this adapter. onBindViewHolder fills the row and stores its position as a view tag. The click
 * handlers read that tag back to find the item and pass the event to NotesItemClickListener; a
 * long press on a row also calls EnableDone. The list is held by reference, so the caller's edits
 * show up once the adapter is notified.
 */
package com.evdarel.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdarel.R;
import com.evdarel.delegate.EnableDone;
import com.evdarel.delegate.HFDLoadMoreListener;
import com.evdarel.delegate.NotesItemClickListener;
import com.evdarel.pojo.HFDStaffNotesItemPOJO;
import com.evdarel.session.HFDSession;
import com.evdarel.session.HFDSessionConstants;
import com.evdarel.utility.HFDLog;
import com.evdarel.utility.HFDUtils;
import com.evdarel.viewholder.HFDLoadMoreViewHolder;
import com.evdarel.viewholder.HFDNotesHeaderViewHolder;
import com.evdarel.viewholder.HFDNotesViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HFDStaffNotesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, HFDSessionConstants, View.OnLongClickListener {
    /**
     * View type codes. Items carry 0, 1 or 2 as their own item type, while 3 is only produced by
     * getItemViewType for items flagged as progress.
     */
    public static final int GRID_HEADER_ITEM = 0;
    public static final int GRID_CONTENT_ITEM = 1;
    public static final int GRID_EMPTY_ITEM = 2;
    public static final int GRID_LOADMORE_ITEM = 3;
    /**
     * Shared across all bindings and overwritten on every note-row bind, so it only ever points at
     * the most recently bound holder.
     */
    HFDNotesViewHolder hfdNotesHolder;
    private Context context;
    private ImageLoader imageLoader;
    private List<HFDStaffNotesItemPOJO> notesItemPOJOs = new ArrayList<HFDStaffNotesItemPOJO>();
    private String TAG = "HFDWorkOrderAdapter";
    private String baseUrl;
    private NotesItemClickListener notesItemClickListener;
    private HFDLoadMoreListener loadMoreListener;
    private EnableDone enableDone;

    /**
     * The list is kept as given, not copied, so getItemCount and every lookup see the caller's
     * current contents.
     */
    public HFDStaffNotesAdapter(Context context, List<HFDStaffNotesItemPOJO> itemPOJOs, NotesItemClickListener notesItemClickListener, HFDLoadMoreListener loadMoreListener, EnableDone enableDone) {
        this.notesItemPOJOs = itemPOJOs;
        this.notesItemClickListener = notesItemClickListener;
        this.context = context;
        this.loadMoreListener = loadMoreListener;
        imageLoader = ImageLoader.getInstance();
        this.enableDone = enableDone;
    }

    // Depending upon the view type, the corresponding view holders are
// instantiated.
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == GRID_LOADMORE_ITEM) {
            View loadMoreView = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_row, null);
            return new HFDLoadMoreViewHolder(loadMoreView, this.loadMoreListener);
        } else if (viewType == GRID_HEADER_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notes_header_item, parent, false);
            RecyclerView.ViewHolder viewtestHolder = new HFDNotesHeaderViewHolder(view);
            return viewtestHolder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notes_item, parent, false);
            // Row, delete icon and long press all route to this adapter's onClick and onLongClick,
            // which tell them apart by view id.
            view.setOnClickListener(this);
            view.setLongClickable(true);
            view.findViewById(R.id.deleteIcon).setOnClickListener(this);
            view.setOnLongClickListener(this);
            RecyclerView.ViewHolder viewtestHolder = new HFDNotesViewHolder(view);
            return viewtestHolder;
        }
    }


    // Based on the view type, the view holders helps to bind the data to the views.
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HFDNotesViewHolder) {
            hfdNotesHolder = ((HFDNotesViewHolder) holder);
            this.hfdNotesHolder.parent.setTag(Integer.valueOf(position));
            // Placeholder items keep their slot in the grid but are hidden and disabled, so the
            // layout stays aligned without showing content.
            if (this.notesItemPOJOs.get(position).getItemType() == HFDStaffNotesAdapter.GRID_EMPTY_ITEM) {
                this.hfdNotesHolder.parent.setVisibility(View.INVISIBLE);
                this.hfdNotesHolder.parent.setEnabled(false);
            } else {
                HFDStaffNotesItemPOJO itemPOJO = this.notesItemPOJOs.get(position);
                this.hfdNotesHolder.parent.setVisibility(View.VISIBLE);
                this.hfdNotesHolder.parent.setEnabled(true);
                // An empty or blank photo path falls back to the session's default image URL
                // instead of joining an empty path onto the base URL.
                if (itemPOJO.getUser_photo() != null && itemPOJO.getUser_photo().trim().length() > 0) {
                    this.imageLoader.displayImage(HFDSession.getInstance(context).getString("hfd_base_image_url") + itemPOJO.getUser_photo(), ((HFDNotesViewHolder) hfdNotesHolder).userImage1);
                } else {
                    this.imageLoader.displayImage(HFDSession.getInstance(context).getString("hfd_default_image_url"), ((HFDNotesViewHolder) hfdNotesHolder).userImage1);
                }
                this.hfdNotesHolder.time1.setText(HFDUtils.getInstance().getTimeFormat(itemPOJO.getUpdate_date()));
                // Capitalises the first letter of the subject; this needs a subject of at least
                // one character.
                this.hfdNotesHolder.userName1.setText(itemPOJO.getSubject().substring(0, 1).toUpperCase() + itemPOJO.getSubject().substring(1));

                SpannableStringBuilder str = new SpannableStringBuilder(itemPOJO.getAssigned_to_name() + " - " + itemPOJO.getMessage());
                // The bold span runs over the name plus two characters, covering the space and
                // hyphen: for the name "Ana", indexes 0 to 5 make "Ana -" bold.
                str.setSpan(new StyleSpan(Typeface.BOLD), 0, itemPOJO.getAssigned_to_name().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                this.hfdNotesHolder.note1.setText(str);
                if (this.notesItemPOJOs.get(position).isDelete()) {
                    this.hfdNotesHolder.deleteIcon.setVisibility(View.VISIBLE);
                } else {
                    this.hfdNotesHolder.deleteIcon.setVisibility(View.GONE);
                }
                // An is_new_notify value of "0", compared ignoring case, gets the unread
                // background; any other value gets the viewed one.
                if (notesItemPOJOs.get(position).getIs_new_notify().equalsIgnoreCase("0")) {
                    this.hfdNotesHolder.notesSelectorParent.setBackgroundResource(R.drawable.bg_unread);
                } else {
                    this.hfdNotesHolder.notesSelectorParent.setBackgroundResource(R.drawable.bg_viewed);
                }
            }
            // Position tags are set on parent, info and delete views alike, so each click handler
            // can map its view back to the list item.
            this.hfdNotesHolder.parent.setTag(Integer.valueOf(position));
            this.hfdNotesHolder.infoIcon.setTag(Integer.valueOf(position));
            this.hfdNotesHolder.deleteIcon.setTag(Integer.valueOf(position));

            ((HFDNotesViewHolder) holder).infoIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    HFDStaffNotesAdapter.this.notesItemClickListener.onInfoItemClicked(v);
                }
            });
        } else if (holder instanceof HFDNotesHeaderViewHolder) {
            ((HFDNotesHeaderViewHolder) holder).todayDate.setText(HFDUtils.getInstance().getMothDateYearFormat(this.notesItemPOJOs.get(position).getUpdate_date()));
        } else if (holder instanceof HFDLoadMoreViewHolder) {
            LoadMoreView((HFDLoadMoreViewHolder) holder, position);
        }
    }

    private void LoadMoreView(HFDLoadMoreViewHolder holder, int position) {

        holder.loadMoreBtn.setTag(Integer.valueOf(position));
        // While loading, the button is hidden and the progress indicator shown, so the footer
        // can't be tapped twice during a load.
        if (notesItemPOJOs.get(position).isShowLoading()) {
            HFDLog.d(TAG, "IF");
            holder.loadMoreBtn.setVisibility(View.GONE);
            holder.loadMoreProgress.setVisibility(View.VISIBLE);
        } else {
            HFDLog.d(TAG, "else");
            holder.loadMoreBtn.setVisibility(View.VISIBLE);
            holder.loadMoreProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The progress flag wins over the item type: an item flagged as progress becomes a
        // load-more row whatever type it stores.
        return notesItemPOJOs.get(position).isProgress() ? GRID_LOADMORE_ITEM : notesItemPOJOs.get(position).getItemType();
    }

    @Override
    public int getItemCount() {
        return this.notesItemPOJOs.size();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.notesItemparent) {
            // The tag holds the position stored in onBindViewHolder; taps on placeholder rows are
            // ignored.
            if (this.notesItemPOJOs.get(((Integer) v.getTag()).intValue()).getItemType() != HFDStaffNotesAdapter.GRID_EMPTY_ITEM) {
                this.notesItemClickListener.OnNotesItemClick(v);
            }
        } else if (v.getId() == R.id.deleteIcon) {
            // The delete icon's tag carries the row position, which the listener can use to find
            // the item.
            this.notesItemClickListener.OnDeleteItemClick(v);
        } else if (v.getId() == R.id.infoIcon) {
            this.notesItemClickListener.onInfoItemClicked(v);
        }
    }


    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.notesItemparent) {
            // Same tag lookup as onClick; the long-click callback is skipped for placeholder rows.
            if (this.notesItemPOJOs.get((Integer) v.getTag()).getItemType() != HFDStaffNotesAdapter.GRID_EMPTY_ITEM) {
                this.notesItemClickListener.OnNotesItemLongClick(v);
            }
            // Runs for any long press on a note row, placeholder or not.
            enableDone.enableDone();
        }
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
