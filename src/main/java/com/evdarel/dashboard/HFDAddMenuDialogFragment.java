/*
 * A full-screen, untitled dialog with a transparent background that shows an add menu anchored to
 * the bottom-right. Its three entries each dismiss the dialog and then start an activity through
 * the host activity, for a work order, logbook or staff note. Tapping the backdrop or the hide
 * button only dismisses it. On dismissal the host is cast to HFDMainActivity and its
 * tabaddbtnLayout is deselected, so the fragment depends on being shown from that activity.
 */
package com.evdarel.dashboard;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.evdarel.R;
import com.evdarel.logbook.HFDNewLogbookActivity;
import com.evdarel.slidingMenu.HFDMainActivity;
import com.evdarel.staffnotes.HFDNewStaffnotesActivity;
import com.evdarel.workorder.HFDNewWorkorderActivity;

public class HFDAddMenuDialogFragment extends DialogFragment {

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.addmenu, container, false);
        Window window = getDialog().getWindow();
        // Gravity places the window at the bottom-right corner.
        window.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        WindowManager.LayoutParams wlp = window.getAttributes();
        // The attributes object is set back unchanged after being fetched.
        window.setAttributes(wlp);
        // The title feature is turned off and the background is made transparent so only the
        // inflated layout is drawn.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Window size is applied in onStart, after the dialog exists, so MATCH_PARENT on both
            // axes makes the window cover the screen and addMenuRootParent acts as a tap-to-close
            // backdrop.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached here, after onCreateView has assigned rootView.
        rootView.findViewById(R.id.addMenuRootParent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //Add work order
        rootView.findViewById(R.id.addWorkorder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(getActivity(), HFDNewWorkorderActivity.class);
                // Request codes 0, 1 and 2 are passed to the host activity, so the results reach
                // the activity's onActivityResult rather than this fragment; dismiss() runs first,
                // while getActivity() is still used right after.
                getActivity().startActivityForResult(intent, 0);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        //Add logbook
        rootView.findViewById(R.id.addLogbook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(getActivity(), HFDNewLogbookActivity.class);
                getActivity().startActivityForResult(intent, 1);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        //Add staffnotes
        rootView.findViewById(R.id.addStaffnotes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(getActivity(), HFDNewStaffnotesActivity.class);
                getActivity().startActivityForResult(intent, 2);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // The empty listener makes linearParent clickable, so taps on it are consumed there
        // instead of reaching the backdrop and closing the menu.
        rootView.findViewById(R.id.linearParent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        rootView.findViewById(R.id.addMenuHidebtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The null check covers dismissal after the fragment has already detached; the cast throws
        // ClassCastException if the host is any other activity.
        if (getActivity() != null) {
            HFDMainActivity activity = (HFDMainActivity) getActivity();
            activity.tabaddbtnLayout.setSelected(false);
        }
    }
}
