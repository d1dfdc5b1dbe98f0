/*
 * Inflates the advanced-search calendar layout as the content of a dialog. It then styles the
 * dialog window so it sits at the bottom-right corner, has no title bar and shows a transparent
 * background around the layout.
 */
package com.evdarel.search;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.evdarel.R;

/*
* This fragment is used to show the calendar view
*
* */

public class HFDCalendarViewDialogFragment  extends DialogFragment {

    private View rootView;

    public HFDCalendarViewDialogFragment(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        // attachToRoot is false because the dialog framework adds the returned view to its window
        // itself.
        rootView = inflater.inflate(R.layout.advance_search_calendarview, container, false);
        Window window = getDialog().getWindow();

        // Below code to change the background transparency
        window.setGravity(Gravity.BOTTOM| Gravity.RIGHT);
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setAttributes(wlp);
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return rootView;

    }



}
