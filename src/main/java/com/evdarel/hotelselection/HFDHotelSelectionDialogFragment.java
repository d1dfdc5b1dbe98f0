/*
 * Shows a dialog with a spinner of hotels loaded from a server and saves the picked hotel to the
 * session. onActivityCreated logs the screen, then Initialization binds views, calls hitServer and
 * attaches the adapter and selection listener. onSuccessResponse fills the two parallel lists and
 * rebinds the spinner at the stored hotel's index. A user selection then writes name and id to the
 * session, refreshes the host activity and dismisses. When offline, an alert is shown whose button
 * dismisses the dialog.
 */
package com.evdarel.hotelselection;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evdarel.R;
import com.evdarel.adapter.HFDHotelListAdapter;
import com.evdarel.delegate.HFDAlertDialogInterface;
import com.evdarel.pojo.HFDHotelSelectionPojo;
import com.evdarel.session.HFDSession;
import com.evdarel.session.HFDSessionConstants;
import com.evdarel.slidingMenu.HFDMainActivity;
import com.evdarel.utility.HFDAnalytics;
import com.evdarel.utility.HFDUtils;
import com.evdarel.webservice.HFDWebserviceRequestKeyTag;
import com.evdarel.webservice.RequestListener;
import com.evdarel.webservice.WebService;
import com.evdarel.webservice.WebserviceConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HFDHotelSelectionDialogFragment extends DialogFragment implements View.OnClickListener,
        HFDSessionConstants, WebserviceConstants, RequestListener, HFDWebserviceRequestKeyTag, HFDAlertDialogInterface {


    private Spinner hotelSelectSpinner;
    private View rootView;
    /**
     * Names shown in the spinner, appended in the same order as hfdHotelSelectionPojoArrayList, so
     * a spinner position indexes both lists.
     */
    private final ArrayList<String> hotelList = new ArrayList<>();
    private final ArrayList<HFDHotelSelectionPojo> hfdHotelSelectionPojoArrayList = new ArrayList<>();
    private HFDHotelListAdapter hfdHotelListAdapter;
    private LinearLayout spinnerToptxtLayout;
    private TextView spinnerTopText;
    /**
     * Starts false so the first onItemSelected callback only flips it instead of saving a hotel.
     */
    private boolean isSelected = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the DialogFragment adds the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_loginhotelselection, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // google analytics
        HFDAnalytics.getInstance(getActivity()).screenTracking(getResources().getString(R.string.analytics_hotel_selection));
        // Runs here because the session and views need an attached activity, which
        // onActivityCreated guarantees.
        Initialization();
    }

    /**
     * Initialize views and the hotel selection spinner.
     */
    private void Initialization() {
        TextView toptxt = (TextView) rootView.findViewById(R.id.loginas);
        hotelSelectSpinner = (Spinner) rootView.findViewById(R.id.hotelselectspinner);
        spinnerTopText = (TextView) rootView.findViewById(R.id.spinnertoptxt);
        spinnerToptxtLayout = (LinearLayout) rootView.findViewById(R.id.spinnertoptxtlayout);
        // Shows the hotel name stored in the session before the server list arrives.
        spinnerTopText.setText(HFDSession.getInstance(getActivity()).getString("hfd_hotel_name"));
        // The request goes out before the adapter below exists; onSuccessResponse builds its own
        // adapter, so its result does not depend on this one.
        hitServer();
        toptxt.setText(HFDSession.getInstance(getActivity()).getString("hfd_username"));
        // Wraps hotelList, which is still empty at this point.
        hfdHotelListAdapter = new HFDHotelListAdapter(getActivity(), hotelSelectSpinner, R.layout.customspinnerlist_with_scroll, R.id.spinnertxt, hotelList);
        hotelSelectSpinner.setAdapter(hfdHotelListAdapter);
        hotelSelectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // the first callback comes from the initial selection and is skipped
                if (isSelected) {
                    // Guards the name list only; the hotel id is read from the pojo list at the
                    // same index, relying on both lists being filled together.
                    if (hotelList.size() > position) {
                        HFDSession.getInstance(getActivity()).putString("hfd_hotel_name", hotelList.get(position));
                        HFDSession.getInstance(getActivity()).putString("hotel_id", hfdHotelSelectionPojoArrayList.get(position).getHotel_id());
                    }
                    // The cast requires the host activity to be HFDMainActivity.
                    if (getActivity() != null) {
                        ((HFDMainActivity) getActivity()).refreshPageObject.refreshPage();
                    }
                    // Allows dismissal to go through even after the activity's state has been
                    // saved.
                    dismissAllowingStateLoss();
                } else {
                    isSelected = true;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onStart() {
        super.onStart();

        //safety check

        if (getDialog() == null)
            return;

        Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Despite its name, this is the smaller screen side in pixels: on a 1080x1920 display it
        // is 1080, which is at least 720, so the dialog becomes 980 by 1420.
        float dpWidth = Math.min(display.getWidth(), display.getHeight());
        int width, height;
        // Each band subtracts 100 from the width and a band-specific margin from the height; below
        // 320 no layout is set and the dialog keeps its default size.
        if (dpWidth >= 720) {
            width = display.getWidth() - 100;
            height = display.getHeight() - 500;
            getDialog().getWindow().setLayout(width, height);
        } else if (dpWidth >= 600) {
            width = display.getWidth() - 100;
            height = display.getHeight() - 300;
            getDialog().getWindow().setLayout(width, height);
        } else if (dpWidth >= 480) {
            width = display.getWidth() - 100;
            height = display.getHeight() - 400;
            getDialog().getWindow().setLayout(width, height);
        } else if (dpWidth >= 320) {
            width = display.getWidth() - 100;
            height = display.getHeight() - 300;
            getDialog().getWindow().setLayout(width, height);
        }
    }

    /**
     * Requests the hotel list for the selection dropdown.
     */
    private void hitServer() {

        // When offline, the alert's callback is this fragment, so pressing its button reaches
        // AlertButtonClick and dismisses the dialog.
        if (HFDUtils.getInstance().isInternetReachable(getActivity())) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("hotel_group_id", HFDSession.getInstance(getActivity()).getString("hotel_group_id"));
                jsonObject.put("hotel_id", HFDSession.getInstance(getActivity()).getString("hotel_id"));
                jsonObject.put("current_user_id", HFDSession.getInstance(getActivity()).getString("current_user_id"));
                jsonObject.put("timestamp", "0");
                HashMap<String, String> params = new HashMap<>();

                // The whole JSON body is sent as a string in the single form field "data".
                params.put("data", jsonObject.toString());

                // Passing this as the RequestListener routes the reply to onSuccessResponse or
                // onErrorResponse.
                WebService.getInstance(getActivity()).doMultipartObjectRequestWithPOST(getActivity(),
                        "https://backend.example/v2/api/user/settings/",
                        "https://backend.example/v2/api/user/settings/", params, this, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.no_internet), getActivity(), this);
        }

    }

    @Override
    public void onErrorResponse(String requestTag, int requestId, String data) {

    }

    @Override
    public void onSuccessResponse(String requestTag, int requestId, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            hfdHotelSelectionPojoArrayList.clear();
            // The TypeToken supplies the generic List type to Gson, which reads the "hotels" array
            // into hotel objects.
            hfdHotelSelectionPojoArrayList.addAll((Collection<? extends HFDHotelSelectionPojo>) new Gson().fromJson(jsonObject.getJSONArray("hotels").toString(), new TypeToken<List<HFDHotelSelectionPojo>>() {
            }.getType()));
            for (int j = 0; j < hfdHotelSelectionPojoArrayList.size(); j++) {
                hotelList.add(hfdHotelSelectionPojoArrayList.get(j).getHotel_name());
            }
            // indexOf returns -1 when the stored name is not among the received hotels, and that
            // value is passed unchanged to setSelection.
            int hotelPosition = hotelList.indexOf(HFDSession.getInstance(getActivity()).getString("hfd_hotel_name"));

            // Replaces the empty adapter from Initialization with one built over the filled
            // hotelList.
            hfdHotelListAdapter = new HFDHotelListAdapter(getActivity(), hotelSelectSpinner, R.layout.customspinnerlist_with_scroll, R.id.spinnertxt, hotelList);
            hotelSelectSpinner.setAdapter(hfdHotelListAdapter);
            hotelSelectSpinner.setSelection(hotelPosition, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void AlertButtonClick(ButtonClick bC) {
        // Both alert buttons lead here, and each closes the dialog.
        dismiss();
    }
}
