/*
 * Binds one work-order header row: it finds the title, the open-state and closed-state text views
 * and an add image, hides the add image, and routes taps on those three views into a single
 * onClick. onClick picks the listener call by the tapped view's id, so addClick, closeClick and
 * openClick each receive the view that was tapped. The listener passed to the constructor is kept
 * for the holder's lifetime and is used only from onClick.
 */
package com.evdarel.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.evdarel.R;
import com.evdarel.custom.HFDTextView;
import com.evdarel.delegate.HFDOpenAndCloseAndAddListener;

public class HFDWorkOrderHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * HFDTextView for the title
     */
    public HFDTextView titleHfdTextView;
    /**
     * object for HFDOpenAndCloseAndAddListener
     */
    public HFDOpenAndCloseAndAddListener HFDOpenAndCloseAndAddListener;
    /**
     * ImageView for addImageView
     */
    public ImageView addImageView;
    /**
     * HFDTextView for close state
     */
    public HFDTextView closeStateBtn;
    /**
     * HFDTextView for open state
     */
    public HFDTextView openStateBtn;
    /**
     * Constructor
     *
     * @param itemView  view
     * @param HFDOpenAndCloseAndAddListener Listener
     */
    public HFDWorkOrderHeaderViewHolder(View itemView, HFDOpenAndCloseAndAddListener HFDOpenAndCloseAndAddListener) {
        super(itemView);

        this.HFDOpenAndCloseAndAddListener = HFDOpenAndCloseAndAddListener;
        titleHfdTextView = (HFDTextView) itemView.findViewById(R.id.title_textView);
        openStateBtn = (HFDTextView) itemView.findViewById(R.id.open_state_textView);
        closeStateBtn = (HFDTextView) itemView.findViewById(R.id.closed_state_textView);
        addImageView = (ImageView) itemView.findViewById(R.id.add_imageView);
        // The add image starts out GONE, so its click listener below fires only after other code
        // makes it visible.
        addImageView.setVisibility(View.GONE);

        // The holder itself listens to all three views, which is why onClick has to tell them
        // apart by id.
        openStateBtn.setOnClickListener(HFDWorkOrderHeaderViewHolder.this);
        closeStateBtn.setOnClickListener(HFDWorkOrderHeaderViewHolder.this);
        addImageView.setOnClickListener(HFDWorkOrderHeaderViewHolder.this);


    }

    /**
     * View click listener to handle open,close  button clicks, Add imageview
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // A view whose id matches none of these cases calls nothing. The listener is not checked
        // for null, so a holder built with a null listener throws NullPointerException on the
        // first of these taps.
        switch (v.getId()) {
            case R.id.add_imageView:
                HFDOpenAndCloseAndAddListener.addClick(v);
                break;
            case R.id.closed_state_textView:
                HFDOpenAndCloseAndAddListener.closeClick(v);
                break;
            case R.id.open_state_textView:
                HFDOpenAndCloseAndAddListener.openClick(v);
                break;
        }

    }
}
