/*
 * Caches the name label and arrow icon of one setup list row for binding; the holder sets no click
 * handling, so the row responds to taps only if a listener is set on it outside this class.
 */
package com.evdarel.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdarel.R;

public class HFDSetupListViewHolder extends RecyclerView.ViewHolder {
    public TextView setupListName;
    public ImageView arrow_imageView;

    public HFDSetupListViewHolder(View view) {
        super(view);
        setupListName = (TextView) view.findViewById(R.id.setupListName);
        arrow_imageView = (ImageView) view.findViewById(R.id.arrow_imageView);
    }
}
