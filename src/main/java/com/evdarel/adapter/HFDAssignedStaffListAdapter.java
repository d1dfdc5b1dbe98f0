/*
 * Shows assigned staff in a RecyclerView through the shared HFDCommonListViewHolder, with each
 * name in sentence case and a check mark on selected staff. Taps on a row's parent view reach
 * ItemClicked. It passes the row position, stored as the image's tag during binding, to the
 * ItemClickListener.
 */
package com.evdarel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdarel.R;
import com.evdarel.delegate.ItemClickListener;
import com.evdarel.pojo.setup.HFDMyStaffPojo;
import com.evdarel.session.HFDSessionConstants;
import com.evdarel.viewholder.HFDCommonListViewHolder;

import java.util.List;

public class HFDAssignedStaffListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
                                        implements HFDCommonListViewHolder.CustomizeListOnItemClick, HFDSessionConstants {
    private final Context context;
    private final List<HFDMyStaffPojo> hfdMyStaffPojoList;
    private ItemClickListener itemClickListener;

    public HFDAssignedStaffListAdapter(Context context, List<HFDMyStaffPojo> hfdMyStaffPojoList
                                        , ItemClickListener itemClickListener) {
        this.context = context;
        this.hfdMyStaffPojoList = hfdMyStaffPojoList;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View parentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_recycle_listview_item, parent, false);
        return new HFDCommonListViewHolder(parentView, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HFDMyStaffPojo hfdMyStaffPojo = hfdMyStaffPojoList.get(position);
        HFDCommonListViewHolder hfdCommonListViewHolder = (HFDCommonListViewHolder) holder;
        // Upper-cases the first letter and lower-cases the rest, so "hEAD NURSE" becomes "Head
        // nurse". getName() must return at least one character.
        hfdCommonListViewHolder.listText.setText(hfdMyStaffPojo.getName().substring(0,1).toUpperCase()
                + hfdMyStaffPojo.getName().substring(1).toLowerCase());
        // Unselected rows hide the image with GONE, which also frees its space in the row layout.
        if (hfdMyStaffPojo.isStaffSelected()) {
            hfdCommonListViewHolder.listImage.setImageResource(R.drawable.check_mark);
            hfdCommonListViewHolder.listImage.setVisibility(View.VISIBLE);
        } else {
            hfdCommonListViewHolder.listImage.setVisibility(View.GONE);
        }
        hfdCommonListViewHolder.listImage.setTag(position);
    }

    @Override
    public int getItemCount() {
        return hfdMyStaffPojoList.size();
    }

    @Override
    public void ItemClicked(View view) {
        switch (view.getId()) {
            // The clicked view must be the row parent holding list_image, whose tag is the
            // position set in onBindViewHolder. Clicks on any other id are ignored.
            case R.id.list_parent:
                itemClickListener.OnItemClick(view, (Integer)view.findViewById(R.id.list_image).getTag());
                break;
        }
    }
}
