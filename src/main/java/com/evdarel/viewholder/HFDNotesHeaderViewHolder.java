/*
 * Caches the todayDate label of a notes list header row so its text can be set; the holder handles
 * no clicks.
 */
package com.evdarel.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evdarel.R;

public class HFDNotesHeaderViewHolder extends RecyclerView.ViewHolder {
    public TextView todayDate;
    public HFDNotesHeaderViewHolder(View itemView) {
        super(itemView);
        todayDate = (TextView) itemView.findViewById(R.id.todayDate);
    }
}
