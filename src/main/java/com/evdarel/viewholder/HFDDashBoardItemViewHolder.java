/*
 * Caches the views of one dashboard task row (task type icon, user picture and name, date, time,
 * add icon and info icon) so they can be bound without repeated lookups. Taps on the whole row and
 * on the info icon both go to the single ItemListener given at construction. The listener receives
 * the tapped view and tells the two apart by that view or its id.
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

public class HFDDashBoardItemViewHolder extends RecyclerView.ViewHolder {
    public HFDTextView userHfdTextView, dashboardDate, dashboardTime;
    public ImageView dashboardTasktypeImg, addImageView, infoIcon;
    /**
     * Package-private and read only when a tap happens, so replacing it later changes where
     * subsequent taps go.
     */
    ItemListener itemListener;
    public HFDRoundedImageView dashboardItemUserImg;
    public TextView userName;
    public RelativeLayout itemViewParent;
    public View view;

    public HFDDashBoardItemViewHolder(View itemView, ItemListener listener) {
        super(itemView);
        itemListener = listener;
        dashboardTasktypeImg = (ImageView) itemView.findViewById(R.id.dashboardTasktypeImg);
        infoIcon = (ImageView) itemView.findViewById(R.id.infoIcon);
        dashboardItemUserImg = (HFDRoundedImageView) itemView.findViewById(R.id.dashboardItemUserImg);
        userHfdTextView = (HFDTextView) itemView.findViewById(R.id.user_name_textView);
        userName = (TextView) itemView.findViewById(R.id.item_userName);
        dashboardDate = (HFDTextView) itemView.findViewById(R.id.dashboardDate);
        dashboardTime = (HFDTextView) itemView.findViewById(R.id.dashboardTime);
        addImageView = (ImageView) itemView.findViewById(R.id.add_imageView);
        itemViewParent = (RelativeLayout) itemView.findViewById(R.id.itemViewParent);
        // Same object as itemView, exposed under a second public name.
        view = itemView;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemListener.itemClick(view);
            }
        });

        // The info icon gets its own listener, so a tap on it is delivered with the icon, not the
        // row, as the view.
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
