/*
 * Shows search criteria as key and value rows, highlights the row last tapped, and tells the
 * hosting screen which row was tapped through HFDSearchItemSelector. A row with an empty value
 * hides the value text and shows a right arrow next to the key instead. The selection index lives
 * in the adapter and can be set or read from outside.
 */
package com.evdarel.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdarel.R;
import com.evdarel.delegate.HFDSearchItemSelector;
import com.evdarel.pojo.HFDSearchItemListPOJO;
import com.evdarel.viewholder.HFDSearchListItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HFDSearchItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        View.OnClickListener {

    private Context context;
    private HFDSearchItemSelector itemSelector;
    private List<HFDSearchItemListPOJO> searchItemListPOJOs = new ArrayList<>();
    /**
     * A value of -1 means no row is highlighted, and any index that matches no position has the
     * same effect.
     */
    private int selectedPosition = -1;//Selection
    private Drawable drawableImg;
    /**
     * This field is overwritten on every bind, so it ends up pointing at whichever holder was
     * bound last.
     */
    public HFDSearchListItemViewHolder searchListItemViewHolder; //ViewHolder

    public HFDSearchItemListAdapter(Context context, List<HFDSearchItemListPOJO> searchItemListPOJOs) {
        this.context = context;
        // The context must implement HFDSearchItemSelector, otherwise construction throws
        // ClassCastException.
        this.itemSelector = (HFDSearchItemSelector) context;
        this.searchItemListPOJOs = searchItemListPOJOs;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item_list_row, parent, false);
        convertView.setOnClickListener(this);
        return new HFDSearchListItemViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // local view holder objects
        searchListItemViewHolder = (HFDSearchListItemViewHolder) holder;
        // arrow icon >
        drawableImg = context.getResources().getDrawable(R.drawable.arrow_right);
        if (drawableImg != null) {
            // setCompoundDrawables draws using the drawable's own bounds, so the arrow needs an
            // explicit 30 by 30 pixel box to be visible.
            drawableImg.setBounds(0, 0, 30, 30);
        }

        String searchTitleStr = searchItemListPOJOs.get(position).getKey();
        String searchValueStr = searchItemListPOJOs.get(position).getValue();

        searchListItemViewHolder.searchContent.setText(searchTitleStr);
        searchListItemViewHolder.searchValue.setText(searchValueStr);

        // Only the row at selectedPosition gets the highlight color, and every other row is reset
        // to gray, which matters because holders are recycled.
        if (selectedPosition == position) {
            searchListItemViewHolder.searchContent.setTextColor(context.getResources().getColor(R.color.actionbar_profilebg));
        } else {
            searchListItemViewHolder.searchContent.setTextColor(context.getResources().getColor(R.color.gray));
        }

        // For example, a row with key Status and an empty value hides the value and shows the
        // arrow; once the value is non-empty, the arrow is removed and the value is shown.
        if (searchItemListPOJOs.get(position).getValue().length() > 0) {
            searchListItemViewHolder.searchValue.setVisibility(View.VISIBLE);
            searchListItemViewHolder.searchContent.setCompoundDrawables(null, null, null, null);
        } else {
            searchListItemViewHolder.searchValue.setVisibility(View.GONE);
            searchListItemViewHolder.searchContent.setCompoundDrawables(null, null, drawableImg, null);
        }

        // onClick reads this tag back through the searchTitle view to find the tapped position.
        searchListItemViewHolder.searchContent.setTag(position);
    }

    @Override
    public int getItemCount() {
        return searchItemListPOJOs.size();
    }

    @Override
    public void onClick(View v) {

        selectedPosition =
                (int) v.findViewById(R.id.searchTitle).getTag();

        // This redraws every row so that the old highlight is cleared and the new one is applied
        // before the host is told of the tap.
        notifyDataSetChanged();

        itemSelector.onItemClicked(selectedPosition);
    }
}
