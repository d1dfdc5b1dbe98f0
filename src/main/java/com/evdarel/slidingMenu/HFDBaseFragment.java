/*
 * Base fragment that gives subclasses a typed reference to the hosting HFDMainActivity, opens the
 * hotel-selection dialog on the left header button, and clears the support Fragment's private
 * child fragment manager through reflection on detach. The field is looked up once in the static
 * initializer. If the lookup fails, the field stays null and onDetach skips the reset.
 */
package com.evdarel.slidingMenu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.evdarel.delegate.HFDCommunicator;
import com.evdarel.hotelselection.HFDHotelSelectionDialogFragment;
import com.evdarel.session.HFDSessionConstants;
import com.evdarel.webservice.HFDWebserviceRequestKeyTag;
import com.evdarel.webservice.WebserviceConstants;

import java.lang.reflect.Field;

public class HFDBaseFragment extends Fragment implements HFDCommunicator,
        HFDWebserviceRequestKeyTag, HFDSessionConstants, WebserviceConstants {

    /**
     * Stays null if the host is not an HFDMainActivity, because the failed cast is swallowed in
     * onAttach.
     */
    protected HFDMainActivity mActivity;

    @Override
    public void onDetach() {
        super.onDetach();
        // Reset the support library's child fragment manager so it is recreated on re-attach
        final Field field = sChildFragmentManagerField;
        if (field != null) {
            try {
                // Any reflection failure is ignored so that detaching never throws.
                field.set(this, null);
            } catch (Exception e) {
            }
        }
    }

    /**
     * The empty override discards results; a subclass must override it to receive any.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Resolved once when the class loads, and null when Fragment has no field with that name.
     */
    private static final Field sChildFragmentManagerField;

    static {
        Field f = null;
        try {
            f = Fragment.class.getDeclaredField("mChildFragmentManager");
            f.setAccessible(true);
        } catch (NoSuchFieldException e) {

        }
        sChildFragmentManagerField = f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mActivity = (HFDMainActivity) activity;
        } catch (ClassCastException e) {

        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onButtonLeftClick() {
        HFDHotelSelectionDialogFragment dialogFragment = new HFDHotelSelectionDialogFragment();
        // Shown through this fragment's own FragmentManager under the tag
        // "ViewStaffDialogFragment".
        dialogFragment.show(getFragmentManager(), "ViewStaffDialogFragment");

    }

    @Override
    public void onButtonRightClick() {

    }
}
