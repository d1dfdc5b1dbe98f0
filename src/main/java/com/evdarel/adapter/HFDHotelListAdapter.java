/*
 * Supplies the rows of a Spinner from a list of strings, inflating a new view on every call. The
 * closed spinner shows its text inside a horizontal scroll view, so long text can be scrolled
 * sideways. A touch listener on that scroll view turns a tap, meaning down then up with no move in
 * between, into spinner.performClick calls. Dragging only scrolls the text.
 */
package com.evdarel.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evdarel.R;

import java.util.ArrayList;

public class HFDHotelListAdapter extends ArrayAdapter<String> {

    private Spinner spinner;
    private ArrayList<String> hfdHotelList = new ArrayList<String>();
    private Handler handler;

    /**
     * The list goes both to ArrayAdapter and to hfdHotelList, which getView and getDropDownView
     * index directly. The Handler is bound to the thread that builds the adapter.
     */
    public HFDHotelListAdapter(Context context, Spinner sp, int layout, int textviewId, ArrayList<String> list) {
        super(context, layout, textviewId, list);
        this.hfdHotelList = list;
        spinner = sp;
        handler = new Handler();
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // convertView is replaced rather than reused, so each dropdown row gets a new view.
        convertView = LayoutInflater.from(getContext()).inflate(R.layout.customspinnerdropdownlist, parent, false);
        ViewHolder holder = new ViewHolder();
        holder.hotelName = (TextView) convertView.findViewById(R.id.spinnerdropdowntext);
        convertView.setTag(holder);

        holder.hotelName.setText(hfdHotelList.get(position));

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return getCustomView(position, parent);
    }

    private View getCustomView(int position, ViewGroup parent) {
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.customspinnerlist_with_scroll, parent, false);
        ViewHolder holder = new ViewHolder();
        holder.hotelName = (TextView) convertView.findViewById(R.id.spinnertxt);
        convertView.setTag(holder);

        holder.hotelName.setText(hfdHotelList.get(position));
        holder.hotelName.setSingleLine(true);
        HorizontalScrollView horizontalScrollView = (HorizontalScrollView) convertView.findViewById(R.id.customScroll);
        // the scroll view swallows taps, so forward them to the spinner
        horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            // Tracks whether the current gesture has moved. ACTION_DOWN clears it, ACTION_MOVE
            // sets it, and ACTION_UP clears it after any click.
            boolean isMove = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && !isMove) {
                    spinner.performClick();
                    // The first performClick runs at once. A background thread then posts a second
                    // one through the handler, so it runs 200 ms later on the handler's thread.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    spinner.performClick();
                                }
                            }, 200);
                        }
                    });
                    thread.start();
                    isMove = false;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    isMove = true;
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isMove = false;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    isMove = false;
                }
                // Returning false leaves the events to the scroll view as well, so horizontal
                // scrolling keeps working.
                return false;
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView hotelName;
    }

}
