/*
 * Supplies the rows of a priority Spinner from a list of priority objects. Each name is shown in
 * Spanish when the session locale is es and a Spanish name is present, otherwise the default name
 * is shown. The text is tinted from the priority's comma-separated rgb string. The closed spinner
 * and the open drop-down use separate layouts, and the drop-down hides the first entry.
 */
package com.evdarel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evdarel.R;
import com.evdarel.pojo.setup.HFDPriorityPojo;
import com.evdarel.session.HFDSession;

import java.util.ArrayList;
import java.util.List;

public class HFDPrioritySpinnerAdapter extends ArrayAdapter<String> {

    public class ViewHolder {
        TextView priorityName;
    }

    private Context context;
    /**
     * getCount reads the size of this list because the ArrayAdapter superclass is built without
     * any items of its own.
     */
    private List<HFDPriorityPojo> hfdPrioritySpinner = new ArrayList<>();

    public HFDPrioritySpinnerAdapter(Context context, int resource, List<HFDPriorityPojo> hfdPrioritySpinner) {
        super(context, resource);
        this.context = context;
        this.hfdPrioritySpinner = hfdPrioritySpinner;
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        View row;
        ViewHolder viewHolder = null;
        // Position 0 is returned as an invisible TextView, so the first priority never appears as
        // a choice in the open list, though getView can still show it in the closed spinner.
        if (position == 0) {
            TextView tv = new TextView(getContext());
            tv.setVisibility(View.GONE);
            row = tv;
        } else {
            row = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.priorityName = (TextView) row.findViewById(android.R.id.text1);
            // The code falls back to the default name when the Spanish name is null or empty; for
            // example, a priority named High with an empty name_es shows High.
            if (HFDSession.getInstance(context).getString("locale").equalsIgnoreCase("es")) {
                if (hfdPrioritySpinner.get(position).getName_es() != null &&
                        !hfdPrioritySpinner.get(position).getName_es().isEmpty()) {
                    viewHolder.priorityName.setText(hfdPrioritySpinner.get(position).getName_es());
                } else {
                    viewHolder.priorityName.setText(hfdPrioritySpinner.get(position).getName());
                }
            } else {
                viewHolder.priorityName.setText(hfdPrioritySpinner.get(position).getName());
            }

            row.setTag(viewHolder);

            // For rgb 255,0,0 the split gives three parts and the text turns red; fewer than three
            // parts gives black here, and parts with spaces or non-digits make Integer.parseInt
            // throw NumberFormatException.
            String[] rgb = hfdPrioritySpinner.get(position).getRgb().split(",");
            if (rgb.length >= 3) {
                int r = Integer.parseInt(rgb[0]);
                int g = Integer.parseInt(rgb[1]);
                int b = Integer.parseInt(rgb[2]);
                viewHolder.priorityName.setTextColor(Color.rgb(r, g, b));
            }else{
                viewHolder.priorityName.setTextColor(Color.rgb(0, 0, 0));
            }


        }

        return row;
    }

    @Override
    public int getCount() {
        return hfdPrioritySpinner.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Both the closed view and the drop-down inflate a new row each time, and convertView is
        // never reused.
        return getCustomView(position, parent);
    }

    private View getCustomView(int position, ViewGroup parent) {

        View row;
        ViewHolder viewHolder = null;

        row = LayoutInflater.from(getContext()).inflate(R.layout.spinner_selected_item, parent, false);
        viewHolder = new ViewHolder();
        viewHolder.priorityName = (TextView) row.findViewById(R.id.profileUserNameText);

        if (HFDSession.getInstance(context).getString("locale").equalsIgnoreCase("es")) {
            if (hfdPrioritySpinner.get(position).getName_es() != null &&
                    !hfdPrioritySpinner.get(position).getName_es().isEmpty()) {
                viewHolder.priorityName.setText(hfdPrioritySpinner.get(position).getName_es());
            } else {
                viewHolder.priorityName.setText(hfdPrioritySpinner.get(position).getName());
            }

        } else {
            viewHolder.priorityName.setText(hfdPrioritySpinner.get(position).getName());
        }

        row.setTag(viewHolder);
        // The parsing is the same as in the drop-down, but with fewer than three parts the text
        // keeps the layout's own color instead of turning black.
        String[] rgb = hfdPrioritySpinner.get(position).getRgb().split(",");
        if (rgb.length >= 3) {
            int r = Integer.parseInt(rgb[0]);
            int g = Integer.parseInt(rgb[1]);
            int b = Integer.parseInt(rgb[2]);
            viewHolder.priorityName.setTextColor(Color.rgb(r, g, b));
        }
        return row;
    }

}
