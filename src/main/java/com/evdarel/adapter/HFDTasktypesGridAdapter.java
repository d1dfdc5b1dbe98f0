/*
 * Shows task types as a grid of images and reports which one was tapped. The constructor reads the
 * screen width once and hands it to each view holder. Binding loads the image through the
 * application's Volley ImageLoader and tags the image view with its position, which ItemClicked
 * reads back to tell the listener which task type was chosen.
 */
package com.evdarel.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.android.volley.toolbox.ImageLoader;
import com.evdarel.R;
import com.evdarel.app.HFDApplication;
import com.evdarel.delegate.ItemClickListener;
import com.evdarel.pojo.setup.HFDTaskTypePojo;
import com.evdarel.viewholder.HFDTasktypesListViewHolder;

import java.util.List;

public class HFDTasktypesGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements HFDTasktypesListViewHolder.CustomizeListOnItemClick {
    /**
     * Read once at construction; rows created later keep this width even if the display changes.
     */
    private final int screenWidth;
    public String baseUrl;
    private Context context;
    private List<HFDTaskTypePojo> hfdTaskTypePojoList;
    private ItemClickListener itemClickListener;
    private ImageLoader imageLoader;

    public HFDTasktypesGridAdapter(Context context, List<HFDTaskTypePojo> itemPOJOs, ItemClickListener itemClickListener) {
        this.context = context;
        this.hfdTaskTypePojoList = itemPOJOs;
        this.itemClickListener = itemClickListener;
        // The cast needs an Activity context; any other Context type throws ClassCastException
        // here.
        WindowManager wm = (WindowManager) ((Activity) context).getWindowManager();
        Display display = wm.getDefaultDisplay();
        screenWidth = display.getWidth();
        imageLoader = HFDApplication.getInstance().getImageLoader();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tasktypeitems, parent, false);
        RecyclerView.ViewHolder viewtestHolder = new HFDTasktypesListViewHolder(view, this, screenWidth);
        return viewtestHolder;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        HFDTaskTypePojo totalItemPojo = hfdTaskTypePojoList.get(position);
        ((HFDTasktypesListViewHolder) holder).taskImage.setImageUrl(totalItemPojo.getImage(), imageLoader);
        ((HFDTasktypesListViewHolder) holder).taskImage.setTag(Integer.valueOf(position));
    }

    @Override
    public int getItemCount() {
        return this.hfdTaskTypePojoList.size();
    }

    @Override
    public void ItemClicked(View v) {
        if (v.getId() == R.id.card_view) {
            // The position comes from the tag on the image view inside the tapped card, set during
            // binding.
            this.itemClickListener.OnItemClick(v, (Integer) v.findViewById(R.id.taskImage).getTag());
        }
    }
}
