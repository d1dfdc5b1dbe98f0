/*
 * Caches the user image, user name, date and time labels of one read-by row so they can be filled
 * without repeated lookups. No click handling is set, and the date and time go to the fields named
 * calendarTextView and clockTextView.
 */
package com.evdarel.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evdarel.R;
import com.evdarel.custom.HFDRoundedImageView;
import com.evdarel.custom.HFDTextView;

public class HFDReadByItemViewHolder extends RecyclerView.ViewHolder {

    public HFDRoundedImageView readByUserImage;
    public HFDTextView readByUserName, calendarTextView, clockTextView;

    public HFDReadByItemViewHolder(View itemView) {
        super(itemView);
        readByUserImage = (HFDRoundedImageView) itemView.findViewById(R.id.readByUserImage);
        readByUserName = (HFDTextView) itemView.findViewById(R.id.readby_userName);
        calendarTextView = (HFDTextView) itemView.findViewById(R.id.date_textView);
        clockTextView = (HFDTextView) itemView.findViewById(R.id.time_textView);

    }
}
