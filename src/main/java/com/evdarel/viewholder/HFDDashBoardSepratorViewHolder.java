/*
 * Binds a section separator row of the dashboard list: a title label, open and closed state
 * labels, and an add icon. The holder itself handles clicks for the three controls. It forwards
 * each one to the matching method of the HFDOpenAndCloseAndAddListener given at construction,
 * passing along the tapped view.
 */
package com.evdarel.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.evdarel.R;
import com.evdarel.custom.HFDTextView;
import com.evdarel.delegate.HFDOpenAndCloseAndAddListener;

public class HFDDashBoardSepratorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public HFDTextView titleHfdTextView, openStateBtn, closeStateBtn;
    public ImageView addImageView;
    /**
     * Public and read on each click, so the listener can be swapped on a recycled holder and the
     * next tap uses the new one.
     */
    public HFDOpenAndCloseAndAddListener HFDOpenAndCloseAndAddListener;

    public HFDDashBoardSepratorViewHolder(View view, HFDOpenAndCloseAndAddListener listener) {
        super(view);
        HFDOpenAndCloseAndAddListener = listener;
        titleHfdTextView = (HFDTextView) view.findViewById(R.id.title_textView);
        openStateBtn = (HFDTextView) view.findViewById(R.id.open_state_textView);
        closeStateBtn = (HFDTextView) view.findViewById(R.id.closed_state_textView);
        // itemView is the same view passed to super, so this lookup finds the same child as the
        // others.
        addImageView = (ImageView) itemView.findViewById(R.id.add_imageView);
        openStateBtn.setOnClickListener(this);
        closeStateBtn.setOnClickListener(this);
        addImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A tap on the title label or any other view matches no case and is ignored.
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
