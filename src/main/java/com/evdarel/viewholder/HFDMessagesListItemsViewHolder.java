/*
 * Caches the views of one message or comment row (author image and name, date, comment text,
 * attachment notice, separator, edit button and arrow) for the adapter to bind. It sets no
 * listeners itself, so a tap on canEditbtn or on the row does nothing unless a listener is
 * attached to it outside this class.
 */
package com.evdarel.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdarel.R;
import com.evdarel.custom.HFDRoundedImageView;

public class HFDMessagesListItemsViewHolder extends RecyclerView.ViewHolder {
    public TextView comment, commentUsername, commentDate, attachmentNotifier;
    public View userNameLayout;
    public HFDRoundedImageView commentImage;
    public View sepearator;
    public ImageView canEditbtn, arrow_imageView;


    public HFDMessagesListItemsViewHolder(View itemView) {
        super(itemView);
        commentImage = (HFDRoundedImageView) itemView.findViewById(R.id.commentImage);
        comment = (TextView) itemView.findViewById(R.id.msg_item_comment);
        commentUsername = (TextView) itemView.findViewById(R.id.msg_item_username);
        commentDate = (TextView) itemView.findViewById(R.id.msg_item_date);
        attachmentNotifier = (TextView) itemView.findViewById(R.id.attachmentNotifier);
        sepearator = itemView.findViewById(R.id.sepearator);
        canEditbtn = (ImageView) itemView.findViewById(R.id.canEditbtn);
        arrow_imageView = (ImageView) itemView.findViewById(R.id.arrow_imageView);
        // userNameLayout is held as a plain View, so any layout type with this id works without a
        // cast.
        userNameLayout = itemView.findViewById(R.id.userNameLayout);
    }
}
