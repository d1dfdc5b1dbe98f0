/*
 * Adapts a list of strings for a Spinner, treating the first entry as a header that shows in the
 * closed spinner but not in the drop-down.
 */
package com.evdarel.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class HFDCommonSpinnerAdapter extends ArrayAdapter<String> {
    private Context context;

    public HFDCommonSpinnerAdapter(Context context, List<String> hfdEmailPojoList) {
        super(context, android.R.layout.simple_spinner_dropdown_item, hfdEmailPojoList);
        this.context = context;
    }

    /**
     * The first option is a header, so it is hidden in the drop-down.
     * */
    @Override public View getDropDownView(final int position, final View convertView, @NonNull final ViewGroup parent) {
        final View view;
        // Position 0 gets a new TextView set to GONE, so the header row takes no space in the
        // drop-down.
        if (0 == position) {
            final TextView text = new TextView(getContext());
            text.setVisibility(View.GONE);
            view = text;
        } else {
            // Passing null instead of convertView forces a fresh row, so the hidden header view is
            // never reused for a real option.
            view = super.getDropDownView(position, null, parent);
        }
        return view;
    }

    @NonNull @Override public View getView(final int position, final View convertView, @NonNull final ViewGroup parent) {
        // The closed spinner always shows a new plain TextView at 12 sp, including the header when
        // position 0 is selected.
        TextView textView = new TextView(getContext());
        textView.setTextSize(12.0F);
        textView.setText(getItem(position));
        return textView;
    }

    private View initView(final int position, final View convertView) {
        final View view;
        if (convertView == null) {
            view = View.inflate(getContext(), android.R.layout.simple_spinner_dropdown_item, null);
        } else {
            view = convertView;
        }

        final TextView textView = (TextView) view.findViewById(android.R.id.text1);
        textView.setText(getItem(position));
        return view;
    }
}
