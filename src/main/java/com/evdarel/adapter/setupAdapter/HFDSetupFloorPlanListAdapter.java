/*
 * Lists floor plan records in a RecyclerView as name rows or undo/delete rows chosen by each
 * record's view state, and marks selected floors with a check mark. Binding fills the localized
 * name, sets the check mark from isFloorSelected(), and tags the row's views with its position.
 * Taps on a row and on undo or delete are forwarded with that position to the ItemClickListener
 * given to the constructor.
 */
package com.evdarel.adapter.setupAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdarel.R;
import com.evdarel.delegate.ItemClickListener;
import com.evdarel.pojo.setup.HFDFloorPlanPojo;
import com.evdarel.viewholder.HFDDashBoardDeleteViewHolder;
import com.evdarel.viewholder.HFDSetupListViewHolder;

import java.util.List;
import java.util.Locale;

public class HFDSetupFloorPlanListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {

    /**
     * These are also the values of HFDFloorPlanPojo.getViewState(): 1 means a name row and 2 means
     * an undo/delete row.
     */
    private final static int TYPE_ITEM_VIEW = 1;
    private final static int TYPE_DELETE_VIEW = 2;

    private final Context context;
    private ItemClickListener itemClickListener;
    /**
     * The list is not copied, so selection and state changes made to these records show on the
     * next bind.
     */
    private List<HFDFloorPlanPojo> hfdFloorPlanPojoList;

    public HFDSetupFloorPlanListAdapter(Context context, List<HFDFloorPlanPojo> hfdFloorPlanList, ItemClickListener itemClickListener) {
        this.context = context;
        this.hfdFloorPlanPojoList = hfdFloorPlanList;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.setup_common_list_item, null);
            view.setOnClickListener(this);
            return new HFDSetupListViewHolder(view);
        } else if (viewType == TYPE_DELETE_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.delete_undo, null);
            // Delete rows get undoAndDeleteListener, not this adapter, so their taps reach
            // undoClick or deleteClick.
            return new HFDDashBoardDeleteViewHolder(view, undoAndDeleteListener);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        if (hfdFloorPlanPojoList.get(position).getViewState() == TYPE_ITEM_VIEW) {
            return TYPE_ITEM_VIEW;
        } else if (hfdFloorPlanPojoList.get(position).getViewState() == TYPE_DELETE_VIEW) {
            return TYPE_DELETE_VIEW;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HFDDashBoardDeleteViewHolder) {
            DeleteView((HFDDashBoardDeleteViewHolder) holder, position);
        } else if (holder instanceof HFDSetupListViewHolder) {
            HFDSetupListViewHolder hfdSetupListViewHolder = (HFDSetupListViewHolder) holder;
            dashBoardItemView(hfdSetupListViewHolder, position);
            // Both branches set visibility because holders are recycled; without the else, a row
            // reused for an unselected floor would keep the check mark.
            if (hfdFloorPlanPojoList.get(position).isFloorSelected()) {
                // The background is cleared so only the check mark image shows.
                hfdSetupListViewHolder.arrow_imageView.setBackground(null);
                hfdSetupListViewHolder.arrow_imageView.setImageResource(R.drawable.check_mark);
                hfdSetupListViewHolder.arrow_imageView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the icon's space, so the name layout does not shift when
                // selection changes.
                hfdSetupListViewHolder.arrow_imageView.setVisibility(View.INVISIBLE);
                hfdSetupListViewHolder.arrow_imageView.setBackground(null);
            }
            hfdSetupListViewHolder.arrow_imageView.setTag(position);
        }
    }

    private void dashBoardItemView(HFDSetupListViewHolder viewHolder, int position) {
        HFDFloorPlanPojo floorPlanPojo = hfdFloorPlanPojoList.get(position);
        // Spanish text wins only for language "es" with a non-empty name_es; for example, an
        // English device always shows getName().
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("es") &&
                (floorPlanPojo.getName_es() != null && !floorPlanPojo.getName_es().isEmpty())) {
            viewHolder.setupListName.setText(floorPlanPojo.getName_es());
        } else {
            viewHolder.setupListName.setText(floorPlanPojo.getName());
        }
        // onClick reads this tag, so it has to be refreshed on every bind of a recycled row.
        viewHolder.setupListName.setTag(position);
    }


    private void DeleteView(HFDDashBoardDeleteViewHolder viewHolder, int position) {
        // The undo/delete listener converts these tags through String.valueOf and Integer.valueOf;
        // a tag of 2 comes back as 2.
        viewHolder.undoHFDTextView.setTag(position);
        viewHolder.deleteHFDTextView.setTag(position);
    }


    @Override
    public int getItemCount() {
        return hfdFloorPlanPojoList.size();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.setupCommonListItemParent) {
            // Fires only for the row root id and takes the position from its setupListName tag;
            // itemClickListener must be non-null.
            itemClickListener.OnItemClick(v, (int) v.findViewById(R.id.setupListName).getTag());
        }
    }

    // The row position is carried in the tag of the clicked undo/delete view.
    HFDDashBoardDeleteViewHolder.UndoAndDeleteListener undoAndDeleteListener = new
            HFDDashBoardDeleteViewHolder.UndoAndDeleteListener() {
                @Override
                public void undoClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onUndoClick(view, Integer.valueOf(String.valueOf(view.getTag())));
                    }
                }

                @Override
                public void deleteClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onDeleteClick(view, Integer.valueOf(String.valueOf(view.getTag())));
                    }
                }
            };
}
