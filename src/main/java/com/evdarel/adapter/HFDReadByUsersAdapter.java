/*
 * Lists the users who have read an item, binding each row's photo, name, and read date and time
 * from a list of read-by records. Photos are loaded asynchronously through Universal Image Loader,
 * either from a base URL plus the user's photo file or from a default image path.
 */
package com.evdarel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdarel.R;
import com.evdarel.pojo.HFDStaffNotes.HFDReadByUserItemPojo;
import com.evdarel.utility.HFDUtils;
import com.evdarel.viewholder.HFDReadByItemViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HFDReadByUsersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<HFDReadByUserItemPojo> userItemPojos = new ArrayList<>();
    private ImageLoader imageLoader;
    /**
     * This prefix is joined to each user's photo file name with no separator added.
     */
    private String user_image_url = "";
    private String default_user_image_path = "";
    private Context context;

    public HFDReadByUsersAdapter(Context context, List<HFDReadByUserItemPojo> userItemPojos
            , String user_image_url, String default_user_image_path) {
        this.context = context;
        this.userItemPojos = userItemPojos;
        this.user_image_url = user_image_url;
        this.default_user_image_path = default_user_image_path;
        this.imageLoader = ImageLoader.getInstance();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The row is inflated with no parent, so the row root's layout_ attributes are not
        // applied.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.read_by_row, null);
        return new HFDReadByItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final HFDReadByUserItemPojo itemPojo = userItemPojos.get(position);
        HFDReadByItemViewHolder viewHolder = (HFDReadByItemViewHolder) holder;

        // A photo name that is null, empty or only spaces falls back to the default image path.
        if (itemPojo.getUser_photo() != null && itemPojo.getUser_photo().trim().length() > 0) {
            imageLoader.displayImage(user_image_url + itemPojo.getUser_photo()
                    , viewHolder.readByUserImage);
        } else {
            imageLoader.displayImage(default_user_image_path
                    , viewHolder.readByUserImage);
        }

        viewHolder.readByUserName.setText(itemPojo.getName());
        // The date label and the time label both come from the same readby_date value, which
        // HFDUtils splits into its date and time parts.
        viewHolder.calendarTextView.setText(HFDUtils.getInstance().getMDateOnly(itemPojo.getReadby_date()));
        viewHolder.clockTextView.setText(HFDUtils.getInstance().getTimeOnly(itemPojo.getReadby_date()));
        viewHolder.readByUserName.setText(itemPojo.getName());
    }

    @Override
    public int getItemCount() {
        return userItemPojos.size();
    }
}
