/*
 * Caches two rounded image views of a user avatar cell, the avatar image and a separate background
 * image view, for the adapter to fill; no clicks are handled.
 */
package com.evdarel.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evdarel.R;
import com.evdarel.custom.HFDRoundedImageView;

public class HFDInThisNoteUserViewHolder extends RecyclerView.ViewHolder{
    public HFDRoundedImageView imageView;
    public HFDRoundedImageView imageViewBg;
    public HFDInThisNoteUserViewHolder(View view) {
        super(view);
        imageView = (HFDRoundedImageView) view.findViewById(R.id.inNoteUserImage);
        imageViewBg = (HFDRoundedImageView) view.findViewById(R.id.inNoteUserImageBG);
    }
}
