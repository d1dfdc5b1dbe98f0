/*
 * Caches the views of one note row (author image and name, time, note text, info and delete icons,
 * and two container layouts) for the adapter to bind and attach listeners to. The holder itself
 * registers no click handling.
 */
package com.evdarel.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdarel.R;
import com.evdarel.custom.HFDRoundedImageView;

public class HFDNotesViewHolder extends RecyclerView.ViewHolder {
    public HFDRoundedImageView userImage1;
    public TextView userName1, time1, note1;
    public ImageView infoIcon, deleteIcon;
    public RelativeLayout notesSelectorParent;
    public LinearLayout parent;

    public HFDNotesViewHolder(View itemView) {
        super(itemView);
        userImage1 = (HFDRoundedImageView) itemView.findViewById(R.id.userImage1);
        userName1 = (TextView) itemView.findViewById(R.id.userName1);
        time1 = (TextView) itemView.findViewById(R.id.time1);
        note1 = (TextView) itemView.findViewById(R.id.note);
        infoIcon = (ImageView) itemView.findViewById(R.id.infoIcon);
        // Each new holder starts with the info icon shown whatever the layout declares; the delete
        // icon keeps its layout visibility.
        infoIcon.setVisibility(View.VISIBLE);
        deleteIcon = (ImageView) itemView.findViewById(R.id.deleteIcon);
        parent = (LinearLayout) itemView.findViewById(R.id.notesItemparent);
        notesSelectorParent = (RelativeLayout) itemView.findViewById(R.id.notesSelectorParent);
    }
}
