/*
 * Binds the logbook list's header row: a title, open and closed state labels, and an add icon. It
 * uses the same three-way open/close/add click routing as the dashboard header holders, but hides
 * the add icon at construction. As long as the icon stays hidden, only the two state labels reach
 * the HFDOpenAndCloseAndAddListener.
 */
package com.evdarel.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.evdarel.R;
import com.evdarel.custom.HFDTextView;
import com.evdarel.delegate.HFDOpenAndCloseAndAddListener;

public class HFDLogbookHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public HFDTextView titleHfdTextView, openStateBtn, closeStateBtn;
    public ImageView addImageView;
    public HFDOpenAndCloseAndAddListener HFDOpenAndCloseAndAddListener;

    public HFDLogbookHeaderViewHolder(View view, HFDOpenAndCloseAndAddListener listener) {
        super(view);
        HFDOpenAndCloseAndAddListener = listener;
        titleHfdTextView = (HFDTextView) view.findViewById(R.id.title_textView);
        openStateBtn = (HFDTextView) view.findViewById(R.id.open_state_textView);
        closeStateBtn = (HFDTextView) view.findViewById(R.id.closed_state_textView);
        addImageView = (ImageView) itemView.findViewById(R.id.add_imageView);
        // GONE removes the icon from layout and from touch; if it is made visible again, the click
        // listener attached below is still in place and addClick fires.
        addImageView.setVisibility(View.GONE);
        openStateBtn.setOnClickListener(this);
        closeStateBtn.setOnClickListener(this);
        addImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Taps from views other than the three registered ones match no case and are dropped.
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
