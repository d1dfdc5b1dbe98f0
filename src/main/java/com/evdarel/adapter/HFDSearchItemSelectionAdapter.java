/*
 * Shows a list of member names with a check mark on those whose task-type selection flag is set,
 * and reports each tap to the hosting screen through HFDSearchItemSelector. The adapter only reads
 * the flag from each item and never changes it, so the check marks reflect whatever state the
 * items hold when rows are bound.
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
import com.evdarel.pojo.HFDMemersPojo;
import com.evdarel.viewholder.HFDSearchItemSelectionViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HFDSearchItemSelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        View.OnClickListener {

    private Context context;
    private HFDSearchItemSelector itemSelector;
    private List<HFDMemersPojo> searchItemListPOJOs = new ArrayList<>();
    private int selectedPosition = -1;//Selection
    private Drawable drawableImg;
    private boolean multiSelection;
    private String multiSelectedItems = "";

    public HFDSearchItemSelectionAdapter(Context context, List<HFDMemersPojo> searchItemListPOJOs) {
        this.context = context;
        // Construction throws ClassCastException unless the context implements
        // HFDSearchItemSelector.
        this.itemSelector = (HFDSearchItemSelector) context;
        this.searchItemListPOJOs = searchItemListPOJOs;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item_selection_list_row, parent, false);
        convertView.setOnClickListener(this);
        return new HFDSearchItemSelectionViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        HFDSearchItemSelectionViewHolder searchListItemViewHolder = (HFDSearchItemSelectionViewHolder) holder;
        // check mark icon
        drawableImg = context.getResources().getDrawable(R.drawable.check_mark);
        if (drawableImg != null) {
            // The bounds are required because setCompoundDrawables uses the drawable's own bounds
            // rather than its intrinsic size.
            drawableImg.setBounds(0, 0, 30, 30);
        }
        // Both branches set the drawables, so a recycled row never keeps a check mark from its
        // previous item.
        if (searchItemListPOJOs.get(position).isTaskTypeSelected()) {
            searchListItemViewHolder.searchItemSelectionValue.setCompoundDrawables(null, null, drawableImg, null);
        } else {
            searchListItemViewHolder.searchItemSelectionValue.setCompoundDrawables(null, null, null, null);
        }
        searchListItemViewHolder.searchItemSelectionValue.setText(searchItemListPOJOs.get(position).getName());
        // onClick reads this tag to learn the tapped position, so the tag is refreshed on every
        // bind.
        searchListItemViewHolder.searchItemSelectionValue.setTag(position);
    }

    @Override
    public int getItemCount() {
        return searchItemListPOJOs.size();
    }

    @Override
    public void onClick(View v) {

        selectedPosition =
                (int) v.findViewById(R.id.searchItemSelectionValue).getTag();

        // This rebinds all rows so the check marks follow the current flags on the items, and the
        // tapped index then goes to onValueItemClicked.
        notifyDataSetChanged();

        itemSelector.onValueItemClicked(selectedPosition);
    }
}
