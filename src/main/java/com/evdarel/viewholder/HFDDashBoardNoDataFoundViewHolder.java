/*
 * Caches the noDataFoundParent layout of a placeholder row so the adapter can reach it without
 * another lookup; the holder registers no listeners.
 */
package com.evdarel.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.evdarel.R;

public class HFDDashBoardNoDataFoundViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout noDataFoundParent;

    public HFDDashBoardNoDataFoundViewHolder(View itemView) {
        super(itemView);
        noDataFoundParent = (RelativeLayout) itemView.findViewById(R.id.noDataFoundParent);
    }
}
