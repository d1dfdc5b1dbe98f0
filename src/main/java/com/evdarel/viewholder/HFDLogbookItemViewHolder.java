/*
 * Caches the views of one logbook entry row (task type image, user name fields, date, task area
 * text and message, add, arrow and info icons). Taps on the row or on the info icon go to one
 * ItemListener. Unlike the dashboard item holder, it forces the info icon visible at construction,
 * so every new holder starts with the icon shown.
 */
package com.evdarel.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdarel.R;
import com.evdarel.custom.HFDRoundedImageView;
import com.evdarel.custom.HFDTextView;

public class HFDLogbookItemViewHolder extends RecyclerView.ViewHolder {

    public HFDTextView userHfdTextView, dateHfdTextView;
    public ImageView  addImageView, infoIcon;
    public HFDRoundedImageView taskTypeImg;
    public TextView userName,contentTaskArea, contentTaskAreaMessage;

    public RelativeLayout itemViewParent;
    public View view;
    /**
     * Package-private and read at each tap, so a later change takes effect on the next click.
     */
    ItemListener itemListener;
    public ImageView arrowImageView;

    public HFDLogbookItemViewHolder(View itemView, ItemListener listener) {
        super(itemView);
        itemListener = listener;

        infoIcon = (ImageView) itemView.findViewById(R.id.infoIcon);
        // Overrides whatever visibility the layout declares for the icon, for every new holder.
        infoIcon.setVisibility(View.VISIBLE);
        taskTypeImg = (HFDRoundedImageView) itemView.findViewById(R.id.tasktypeImg);
        userHfdTextView = (HFDTextView) itemView.findViewById(R.id.user_name_textView);
        contentTaskArea = (TextView) itemView.findViewById(R.id.contentTaskArea);
        contentTaskAreaMessage = (TextView) itemView.findViewById(R.id.contentTaskAreaMessage);
        userName = (TextView) itemView.findViewById(R.id.item_userName);
        dateHfdTextView = (HFDTextView) itemView.findViewById(R.id.date_textView);
        itemViewParent = (RelativeLayout) itemView.findViewById(R.id.itemViewParent);
        addImageView = (ImageView) itemView.findViewById(R.id.add_imageView);
        arrowImageView = (ImageView) itemView.findViewById(R.id.arrow_imageView);
        view = itemView;
        // The row and the info icon share the same callback; the listener gets the tapped view and
        // must compare ids to tell them apart.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemListener.itemClick(view);
            }
        });

        infoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemListener.itemClick(view);
            }
        });
    }

    public interface ItemListener {
        void itemClick(View view);
    }
}
