/*
 * Caches the title and value labels of one search result row; the searchContent field holds the
 * view with id searchTitle, and no clicks are handled.
 */
package com.evdarel.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evdarel.R;

public class HFDSearchListItemViewHolder extends RecyclerView.ViewHolder {
    public TextView  searchContent,searchValue;
    public HFDSearchListItemViewHolder(View view) {
        super(view);
        searchContent = (TextView) view.findViewById(R.id.searchTitle);
        searchValue=(TextView)view.findViewById(R.id.searchValue);
    }


}
