/*
 * Caches a header row's title, open-state, closed-state and add controls, and makes the holder the
 * click handler for the last three. onClick maps the tapped view id to openClick, closeClick or
 * addClick on the HFDOpenAndCloseAndAddListener supplied in the constructor. The title label gets
 * no click listener here.
 */
package com.evdarel.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.evdarel.R;
import com.evdarel.custom.HFDTextView;
import com.evdarel.delegate.HFDOpenAndCloseAndAddListener;

public class HFDDashBoardTopViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public HFDTextView titleHfdTextView, openStateHfdTextView;
    public HFDTextView closeStateHfdTextView;
    public ImageView addImageView;

    public HFDOpenAndCloseAndAddListener HFDOpenAndCloseAndAddListener;

    public HFDDashBoardTopViewHolder(View view,HFDOpenAndCloseAndAddListener listener) {
        super(view);
        // Stored before the click listeners are attached, but only read when a tap arrives; a null
        // listener fails on the first tap, not here.
        HFDOpenAndCloseAndAddListener=listener;
        openStateHfdTextView = (HFDTextView) view.findViewById(R.id.open_state_textView);
        closeStateHfdTextView = (HFDTextView) view.findViewById(R.id.closed_state_textView);
        titleHfdTextView = (HFDTextView) view.findViewById(R.id.title_textView);
        addImageView = (ImageView) view.findViewById(R.id.add_imageView);
        openStateHfdTextView.setOnClickListener(this);
        closeStateHfdTextView.setOnClickListener(this);
        addImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // Ids from any other view match no case and are ignored.
        switch (view.getId()) {
            case R.id.open_state_textView:
                HFDOpenAndCloseAndAddListener.openClick(view);
                break;
            case R.id.closed_state_textView:
                HFDOpenAndCloseAndAddListener.closeClick(view);
                break;
            case R.id.add_imageView:
                HFDOpenAndCloseAndAddListener.addClick(view);

                break;
        }

    }

}
