/*
 * Shows task types in a RecyclerView, with each item drawn either as a name row or as an
 * undo/delete row according to its view state. getItemViewType picks the row type,
 * onCreateViewHolder inflates the layout for that type, and onBindViewHolder fills it in. Name
 * rows display name_es for Spanish locales when it is non-empty and name otherwise. The position
 * stored in view tags at bind time is what the click handlers later pass to the ItemClickListener.
 */
package com.evdarel.adapter.setupAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdarel.R;
import com.evdarel.delegate.ItemClickListener;
import com.evdarel.pojo.setup.HFDTaskTypePojo;
import com.evdarel.viewholder.HFDDashBoardDeleteViewHolder;
import com.evdarel.viewholder.HFDSetupListViewHolder;

import java.util.List;
import java.util.Locale;

public class HFDSetupTasktypeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {

    /**
     * View types, numbered to match the item view states 1 and 2 tested in getItemViewType.
     */
    private static final int TYPE_ITEM_VIEW = 1;
    private static final int TYPE_DELETE_VIEW = 2;

    private final Context context;
    /**
     * The caller's list itself is held, not a copy, so setting an item's view state to 2 switches
     * its row to the undo/delete layout on the next bind.
     */
    private List<HFDTaskTypePojo> hfdTaskTypePojoList;
    private ItemClickListener itemClickListener;

    public HFDSetupTasktypeListAdapter(Context context, List<HFDTaskTypePojo> hfdTaskTypePojoList, ItemClickListener itemClickListener) {
        this.context = context;
        this.hfdTaskTypePojoList = hfdTaskTypePojoList;
        this.itemClickListener = itemClickListener;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_ITEM_VIEW:
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.setup_common_list_item, null);
                // The adapter acts as the row click listener; onClick finds the position through
                // the tag set in dashBoardItemView.
                itemView.setOnClickListener((View.OnClickListener) this);
                viewHolder = new HFDSetupListViewHolder(itemView);
                break;
            case TYPE_DELETE_VIEW:
                View deleteView = LayoutInflater.from(parent.getContext()).inflate(R.layout.delete_undo, null);
                // The delete holder receives undoAndDeleteListener, which forwards undo and delete
                // clicks back to the ItemClickListener.
                viewHolder = new HFDDashBoardDeleteViewHolder(deleteView, undoAndDeleteListener);
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // View state 1 gives the name row; for example, an item just marked for deletion with
        // state 2 gets the undo/delete row.
        if (hfdTaskTypePojoList.get(position).getViewState() == 1) {
            return TYPE_ITEM_VIEW;
        } else if (hfdTaskTypePojoList.get(position).getViewState() == 2) {
            return TYPE_DELETE_VIEW;
        }
        return 0;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // Binding is chosen by the holder's class, so each holder kind gets its own fill method.
        if (viewHolder instanceof HFDDashBoardDeleteViewHolder) {
            DeleteView((HFDDashBoardDeleteViewHolder) viewHolder, position);
        } else if (viewHolder instanceof HFDSetupListViewHolder) {
            HFDSetupListViewHolder holder = (HFDSetupListViewHolder) viewHolder;
            dashBoardItemView(holder, position);
        }
    }

    private void dashBoardItemView(HFDSetupListViewHolder holder, int index) {

        HFDTaskTypePojo pojo = hfdTaskTypePojoList.get(index);

        // The language code alone is compared, so Spanish under any region takes this branch.
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("es")) {
            // With name_es null or "", the row shows name instead, so it never ends up blank when
            // name is set.
            if (pojo.getName_es() != null && !pojo.getName_es().isEmpty()) {
                holder.setupListName.setText(pojo.getName_es());
            } else {
                holder.setupListName.setText(pojo.getName());
            }
        } else {
            holder.setupListName.setText(pojo.getName());
        }

        // The stored position, e.g. 0 for the first row, is read back by onClick.
        holder.setupListName.setTag(index);
    }

    private void DeleteView(HFDDashBoardDeleteViewHolder holder, int index) {
        // Undo and delete both carry the row's position so either click names the same item.
        holder.undoHFDTextView.setTag(index);
        holder.deleteHFDTextView.setTag(index);
    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Includes rows in the undo/delete state, since they still count as list entries.
        return hfdTaskTypePojoList.size();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.setupCommonListItemParent) {
            // The clicked view is the row root, and the tag is read from its name child, where
            // binding stored an Integer.
            itemClickListener.OnItemClick(view, Integer.class.cast(view.findViewById(R.id.setupListName).getTag()));
        }
    }

    /* Listener to handle undo and delete clicks */

    HFDDashBoardDeleteViewHolder.UndoAndDeleteListener undoAndDeleteListener = new HFDDashBoardDeleteViewHolder.UndoAndDeleteListener() {
        @Override
        public void undoClick(View deleteUndoView) {
            if (itemClickListener != null) {
                // The tag goes through String.valueOf and Integer.valueOf, so a tag of 1 becomes 1
                // again; without a listener nothing is called.
                itemClickListener.onUndoClick(deleteUndoView, Integer.valueOf(String.valueOf(deleteUndoView.getTag())));
            }
        }

        @Override
        public void deleteClick(View deleteUndoView) {
            if (itemClickListener != null) {
                // Passes the bound position on to onDeleteClick in the same way as undo.
                itemClickListener.onDeleteClick(deleteUndoView, Integer.valueOf(String.valueOf(deleteUndoView.getTag())));
            }
        }
    };

}
