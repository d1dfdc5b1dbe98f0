/*
 * Holds the image, text and clickable parent layout of one common list row, and forwards taps on
 * that parent layout to the CustomizeListOnItemClick callback given at construction, leaving the
 * adapter to fill listImage and listText.
 */
package com.evdarel.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdarel.R;

public class HFDCommonListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ImageView listImage;
    public final TextView listText;
    public RelativeLayout relativeList;
    private final CustomizeListOnItemClick listOnItemClickListner;

    public HFDCommonListViewHolder(View view, CustomizeListOnItemClick listOnItemClickListner) {
        super(view);
        listImage = (ImageView) view.findViewById(R.id.list_image);
        listText = (TextView) view.findViewById(R.id.listtxt);
        relativeList= (RelativeLayout) view.findViewById(R.id.list_parent);
        this.listOnItemClickListner = listOnItemClickListner;
        relativeList.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // Passes the tapped parent layout, not the row root, to the callback; a null callback
        // fails here on the first tap rather than at construction.
        listOnItemClickListner.ItemClicked(v);
    }

    public interface CustomizeListOnItemClick {
        public void ItemClicked(View view);
    }
}
