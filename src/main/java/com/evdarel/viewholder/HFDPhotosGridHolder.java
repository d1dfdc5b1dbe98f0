/*
 * Sizes a photo grid cell from the width passed in.
 */
package com.evdarel.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evdarel.R;

public class HFDPhotosGridHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    private int width;

    public HFDPhotosGridHolder(View itemView, int width) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.gridImageItem);
        this.width = width;
        // For width 900 this gives 900 / 3 - 20 = 280 wide and 900 / 3 = 300 tall; integer
        // division drops any remainder, so a width of 901 gives the same size.
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(this.width / 3 - 20, this.width / 3));
    }
}
