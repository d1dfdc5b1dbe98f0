package com.evdarel.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evdarel.R;
import com.evdarel.custom.HFDTextView;

/**
 * @brief used for show the workorder details for each item with title and date and
 * comments count.
 */
public class HFDWorkOrderItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Set once in the constructor. Both the row and the info icon report to it.
     */
    ItemListener itemListener;
    /**
     * button control - info img button view.
     */
    public ImageView infoIcon;
    /**
     * networkimageview object - TaskTypeImg view.
     */
    public NetworkImageView taskTypeImg;
    /**
     * textview object - User Name view.
     */
    public TextView userName;
    /**
     * HFDTextView object - date view.
     */
    public HFDTextView dateHfdTextView;
    /**
     * textview object - message count view.
     */
    public TextView message;
    /**
     * imageview object - add imageview  view.
     */
    public ImageView addImageView;
    /**
     * imageview object - arrow imageview  view.
     */
    public ImageView arrowImageView;
    /**
     * View object.
     */
    public View view;

    /**
     * Constructor
     *
     * @param itemView  view
     * @param itemListener Listener
     */
    public HFDWorkOrderItemViewHolder(View itemView, ItemListener itemListener) {
        super(itemView);
        this.itemListener = itemListener;
        infoIcon = (ImageView) itemView.findViewById(R.id.infoIcon);
        // Every new holder makes the info icon visible, whatever the layout sets.
        infoIcon.setVisibility(View.VISIBLE);
        taskTypeImg = (NetworkImageView) itemView.findViewById(R.id.tasktypeImg);
        userName = (TextView) itemView.findViewById(R.id.user_name_textView);
        dateHfdTextView = (HFDTextView) itemView.findViewById(R.id.date_textView);
        // The field is typed TextView, but the view is cast to HFDTextView, so the layout must
        // give an HFDTextView for this id.
        message = (HFDTextView) itemView.findViewById(R.id.message_text_view);
        addImageView = (ImageView) itemView.findViewById(R.id.add_imageView);
        arrowImageView = (ImageView) itemView.findViewById(R.id.arrow_imageView);

        // Keeps the row's root view so callers can reach it directly.
        view = itemView;

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                itemListener.itemClick(v);

            }
        });
        // The info icon sends the same itemClick as the whole row. The receiver tells them apart
        // by the view passed in.
        infoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemListener.itemClick(view);
            }
        });
    }

    /**
     * Callback for item clicks.
     */

    public interface ItemListener {
        /**
         * Receives the clicked view, which is either the row root or the info icon.
         */
        void itemClick(View view);
    }


}
