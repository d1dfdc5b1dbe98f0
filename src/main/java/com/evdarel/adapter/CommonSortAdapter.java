/*
 * Feeds a list of sort options to a ListView, drawing header rows and key rows from the same list.
 * Each key row shows its key text and, when ascending order is allowed for it, an up or down
 * arrow. Tapping the arrow passes the row's position to the SortCommunicator, which owns any
 * change to the sort direction. The adapter only reads the list it is given and never edits it, so
 * whoever changes the list must call notifyDataSetChanged.
 */
package com.evdarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdarel.R;
import com.evdarel.delegate.SortCommunicator;
import com.evdarel.pojo.HFDSortPojo;

import java.util.List;

public class CommonSortAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final List<HFDSortPojo> sortItems;
    private final SortCommunicator communicator;

    public CommonSortAdapter(Context context, List<HFDSortPojo> sortItems, SortCommunicator communicator) {
        mInflater = LayoutInflater.from(context);
        this.sortItems = sortItems;
        this.communicator = communicator;
    }

    @Override
    public int getCount() {
        return sortItems.size();
    }

    @Override
    public Object getItem(int position) {
        return sortItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids follow the current list order rather than the
        // item.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //check data is for Item or Header
        if (sortItems.get(position).isHeader()) {
            // Each call inflates a new view instead of reusing convertView, so a header layout is
            // never handed to an item row or the other way round.
            convertView = mInflater.inflate(R.layout.sort_header, parent, false);
        } else {
            convertView = mInflater.inflate(R.layout.drag_drop_list_item, parent, false);

            ImageView ascending = (ImageView) convertView.findViewById(R.id.ascImg);
            TextView list_text = (TextView) convertView.findViewById(R.id.listtxt);

            HFDSortPojo sortItem = sortItems.get(position);
            list_text.setText(sortItem.getKey());

            if (sortItem.isAscEnabled()) {
                if (sortItem.isAsc()) {
                    ascending.setImageResource(R.drawable.up_arrow);
                } else {
                    ascending.setImageResource(R.drawable.down_arrow);
                }
            } else {
                ascending.setVisibility(View.GONE);
            }

            // The position is stored on the arrow so the click listener can report which row was
            // tapped.
            ascending.setTag(position);
            ascending.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    communicator.onItemAscOrderChange((Integer) v.getTag());
                }
            });
        }
        return convertView;
    }
}
