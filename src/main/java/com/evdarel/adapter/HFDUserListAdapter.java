/*
 * Renders a spinner of strings with custom layouts: getView builds the closed spinner's row from
 * customspinnerlist and getDropDownView builds each open-list row from customspinnerdropdownlist.
 * Both inflate a fresh row on every call rather than reusing convertView, and both read the text
 * from the list passed to the constructor.
 */
package com.evdarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evdarel.R;

import java.util.ArrayList;

public class HFDUserListAdapter extends ArrayAdapter<String> {

    /**
     * Points at the same list handed to the ArrayAdapter superclass, so its edits are visible to
     * both.
     */
    private ArrayList<String> hfdHotelList = new ArrayList<>();

    public HFDUserListAdapter(Context context, int resource, int textViewResourceId, ArrayList<String> objects) {
        super(context, resource, textViewResourceId, objects);
        hfdHotelList = objects;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View row = LayoutInflater.from(getContext()).inflate(R.layout.customspinnerdropdownlist, parent, false);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.hotelName = (TextView) row.findViewById(R.id.spinnerdropdowntext);
        row.setTag(viewHolder);
        // Text is read straight from the list by position; the row is newly inflated on each call,
        // so no stale state carries over.
        viewHolder.hotelName.setText(hfdHotelList.get(position));
        return row;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, parent);
    }

    private View getCustomView(int position, ViewGroup parent) {
        View row = LayoutInflater.from(getContext()).inflate(R.layout.customspinnerlist, parent, false);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.hotelName = (TextView) row.findViewById(R.id.spinnertxt);
        row.setTag(viewHolder);
        viewHolder.hotelName.setText(hfdHotelList.get(position));
        return row;
    }

    /**
     * Holds the row's text view and is stored as the row tag.
     */
    class ViewHolder {
        TextView hotelName;
    }
}
