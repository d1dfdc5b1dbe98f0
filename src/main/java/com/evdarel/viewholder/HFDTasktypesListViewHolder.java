/*
 * Caches the network-loaded task type image of one cell and forwards a tap anywhere on the cell to
 * the CustomizeListOnItemClick callback given at construction.
 */
package com.evdarel.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.toolbox.NetworkImageView;
import com.evdarel.R;

public class HFDTasktypesListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final NetworkImageView taskImage;
    private final CustomizeListOnItemClick listOnItemClickListner;

    public HFDTasktypesListViewHolder(View view, CustomizeListOnItemClick listOnItemClickListner, int tasktypessize) {
        super(view);
        taskImage = (NetworkImageView) view.findViewById(R.id.taskImage);
        this.listOnItemClickListner = listOnItemClickListner;
        // The whole cell view is made clickable, unlike the common list holder where only the
        // parent layout is, so the callback receives the root view.
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        this.listOnItemClickListner.ItemClicked(v);
    }


    public interface CustomizeListOnItemClick {
        public void ItemClicked(View view);
    }
}
