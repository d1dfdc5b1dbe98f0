/*
 * Shows one avatar per user attached to a note, with a tick-mark overlay. The tick is tinted green
 * when the user's new-notify flag is "1" and dark gray otherwise. Photos load through the shared
 * ImageLoader from the session's base image URL, falling back to the session's default image URL
 * when a user has no photo.
 */
package com.evdarel.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdarel.R;
import com.evdarel.pojo.HFDStaffNotes.HFDInNoteUsers;
import com.evdarel.session.HFDSession;
import com.evdarel.session.HFDSessionConstants;
import com.evdarel.viewholder.HFDInThisNoteUserViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HFDInThisNoteUsersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements HFDSessionConstants {

    private List<HFDInNoteUsers> userImageUrls = new ArrayList<HFDInNoteUsers>();
    private Context context;
    private ImageLoader imageLoader;

    public HFDInThisNoteUsersAdapter(List<HFDInNoteUsers> urls, Context con) {
        this.userImageUrls = urls;
        this.context = con;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.in_this_note_user_image, parent, false);
        return new HFDInThisNoteUserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds only this holder type.
        HFDInThisNoteUserViewHolder userViewHolder = (HFDInThisNoteUserViewHolder) holder;
        // A null or empty photo name shows the default image. Otherwise the name is appended to
        // the base URL.
        if (userImageUrls.get(position).getUser_photo() != null && userImageUrls.get(position).getUser_photo().length() > 0) {
            imageLoader.displayImage(HFDSession.getInstance(context).getString("hfd_base_image_url")
                    + userImageUrls.get(position).getUser_photo(), userViewHolder.imageView);
        } else {
            imageLoader.displayImage(HFDSession.getInstance(context).getString("hfd_default_image_url"), userViewHolder.imageView);
        }
        // mutate() gives this row its own drawable state, so the color filter does not tint tick
        // marks on other rows that load the same resource.
        Drawable drawableTickMark = context.getResources().getDrawable(R.drawable.check_mark).mutate();
        // The flag must be non-null. Any value other than "1", compared ignoring case, gets the
        // dark gray tint.
        if (userImageUrls.get(position).getIs_new_notify().equalsIgnoreCase("1"))
            drawableTickMark.setColorFilter(context.getResources().getColor(R.color.green), PorterDuff.Mode.MULTIPLY);
        else
            drawableTickMark.setColorFilter(context.getResources().getColor(R.color.dark_gray), PorterDuff.Mode.MULTIPLY);
        userViewHolder.imageViewBg.setImageDrawable(drawableTickMark);
    }

    @Override
    public int getItemCount() {
        return userImageUrls.size();
    }

}
