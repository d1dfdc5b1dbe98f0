/*
 * Caches the single text label of a search selection row so its value can be set; the holder
 * handles no clicks.
 */
package com.evdarel.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evdarel.R;

public class HFDSearchItemSelectionViewHolder extends RecyclerView.ViewHolder {
    public TextView searchItemSelectionValue;

    public HFDSearchItemSelectionViewHolder(View view){
        super(view);

        searchItemSelectionValue=(TextView)view.findViewById(R.id.searchItemSelectionValue);
    }
}
