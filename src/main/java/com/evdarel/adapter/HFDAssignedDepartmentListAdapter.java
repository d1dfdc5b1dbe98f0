/*
 * Shows assigned departments in a RecyclerView, one row per department, with its name in sentence
 * case and a check mark when the department is selected. Row views come from the shared
 * HFDCommonListViewHolder, which calls back into ItemClicked. The adapter turns a tap on the row's
 * parent view into an OnItemClick carrying the row position. That position travels through the tag
 * on the row's image, set at bind time, so the listener gets an index into the list passed to the
 * constructor.
 */
package com.evdarel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdarel.R;
import com.evdarel.delegate.ItemClickListener;
import com.evdarel.pojo.setup.HFDDepartmentPojo;
import com.evdarel.session.HFDSession;
import com.evdarel.session.HFDSessionConstants;
import com.evdarel.viewholder.HFDCommonListViewHolder;

import java.util.List;

public class HFDAssignedDepartmentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements HFDCommonListViewHolder.CustomizeListOnItemClick, HFDSessionConstants {
    private final Context context;
    private final List<HFDDepartmentPojo> hfdDepartmentPojoList;
    private ItemClickListener itemClickListener;

    public HFDAssignedDepartmentListAdapter(Context context, List<HFDDepartmentPojo> hfdDepartmentPojoList,
                                            ItemClickListener itemClickListener) {
        this.context = context;
        this.hfdDepartmentPojoList = hfdDepartmentPojoList;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View parentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_recycle_listview_item, parent, false);
        return new HFDCommonListViewHolder(parentView, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HFDDepartmentPojo hfdDepartmentPojo = hfdDepartmentPojoList.get(position);
        HFDCommonListViewHolder hfdCommonListViewHolder = (HFDCommonListViewHolder) holder;
        // The locale is read from the session on every bind. For "es", compared ignoring case, the
        // Spanish name is used when it is non-null and non-empty; otherwise the default name is
        // used.
        String locale = HFDSession.getInstance(context).getString("locale");
        if (locale.equalsIgnoreCase("es")) {
            if (hfdDepartmentPojo.getName_es() != null && !hfdDepartmentPojo.getName_es().isEmpty()) {
                // The first letter is upper-cased and the rest lower-cased, so "rADIOLOGY" becomes
                // "Radiology". The chosen name must have at least one character for substring(0,
                // 1).
                hfdCommonListViewHolder.listText.setText(hfdDepartmentPojo.getName_es().substring(0, 1).toUpperCase() +
                        hfdDepartmentPojo.getName_es().substring(1).toLowerCase());
            } else {
                hfdCommonListViewHolder.listText.setText(hfdDepartmentPojo.getName().substring(0, 1).toUpperCase() +
                        hfdDepartmentPojo.getName().substring(1).toLowerCase());
            }
        } else {
            hfdCommonListViewHolder.listText.setText(hfdDepartmentPojo.getName().substring(0, 1).toUpperCase() +
                    hfdDepartmentPojo.getName().substring(1).toLowerCase());
        }
        if (hfdDepartmentPojo.isDepartmentSelected()) {
            hfdCommonListViewHolder.listImage.setImageResource(R.drawable.check_mark);
            hfdCommonListViewHolder.listImage.setVisibility(View.VISIBLE);
        } else {
            hfdCommonListViewHolder.listImage.setVisibility(View.GONE);
        }
        // Set on every bind because holders are recycled; ItemClicked reads this tag to learn
        // which row was tapped.
        hfdCommonListViewHolder.listImage.setTag(position);
    }

    @Override
    public int getItemCount() {
        return hfdDepartmentPojoList.size();
    }

    @Override
    public void ItemClicked(View view) {
        switch (view.getId()) {
            case R.id.list_parent:
                itemClickListener.OnItemClick(view, (Integer) view.findViewById(R.id.list_image).getTag());
                break;
        }
    }
}
