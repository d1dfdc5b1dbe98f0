/*
 * Shows the users who have read one item, identified by an id and type, fetching the list from the
 * server once the host activity is ready. onCreateView only inflates the layout and finds the
 * views. onActivityCreated reads the id and type from the arguments, sets up a vertical list and
 * posts the request. The reply comes back through the RequestListener callbacks, which fill
 * readByUsers, attach a new adapter and show or hide the empty-state text.
 */
package com.evdarel.staffnotes;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evdarel.R;
import com.evdarel.adapter.HFDReadByUsersAdapter;
import com.evdarel.pojo.HFDStaffNotes.HFDReadByUserItemPojo;
import com.evdarel.pojo.HFDStaffNotes.HFDReadByUserPojo;
import com.evdarel.session.HFDSession;
import com.evdarel.slidingMenu.HFDBaseFragment;
import com.evdarel.utility.HFDServiceErrorHandler;
import com.evdarel.webservice.RequestListener;
import com.evdarel.webservice.WebService;
import com.bralanex.recycleView.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HFDReadByFragment extends HFDBaseFragment implements RequestListener{

    private View rootView;
    private ProgressBar progressbar;
    private TextView noUsers;
    private LoadMoreListView readByRecyclerView;
    /**
     * Backing list handed to the adapter; it is cleared and refilled on each successful reply.
     */
    private List<HFDReadByUserItemPojo> readByUsers = new ArrayList<>();
    private HFDReadByUsersAdapter adapter;
    private String commonId;
    private String commonType;
    private HFDReadByUserPojo readUserPojo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView=layoutInflater.inflate(R.layout.read_by,viewGroup,false);
        initializeViews();
        return rootView;
    }

    private void initializeViews() {
        readByRecyclerView = (LoadMoreListView) rootView.findViewById(R.id.readby_recyclerView);
        progressbar= (ProgressBar) rootView.findViewById(R.id.progressbar);
        noUsers = (TextView) rootView.findViewById(R.id.noUsers);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment must be created with arguments holding "commonId" and "commonType";
        // otherwise getArguments() returns null and these calls throw.
        commonId=getArguments().getString("commonId");
        commonType=getArguments().getString("commonType");
        LinearLayoutManager llm=new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
        readByRecyclerView.setLayoutManager(llm);

        loadReadedUsersData();
    }

    private void loadReadedUsersData(){
        JSONObject object = new JSONObject();
        try {
            // User, hotel group and hotel ids come from the session, and the whole object is sent
            // as one JSON string in the "data" form field.
            object.put("current_user_id", HFDSession.getInstance(getActivity()).getString("current_user_id"));
            object.put("hotel_group_id", HFDSession.getInstance(getActivity()).getString("hotel_group_id"));
            object.put("hotel_id", HFDSession.getInstance(getActivity()).getString("hotel_id"));
            object.put("common_id", commonId);
            object.put("common_type", commonType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("data",object.toString());
        // The endpoint string is also passed as the request type, which onSuccessResponse matches
        // to choose how to parse the reply.
        WebService.getInstance(getActivity()).doMultipartObjectRequestWithPOST(getActivity(), "https://frontdesk-api.example/v2/api/user/readbyusers", "https://frontdesk-api.example/v2/api/user/readbyusers", paramsMap, this, false);
    }

    @Override
    public void onSuccessResponse(String webServiceType, int statusCode, String result) {
        // A reply with any other status or type leaves the list and progress bar unchanged, but
        // the empty-state text below is still updated.
        if (statusCode == 200) {
            switch (webServiceType) {
                case "https://frontdesk-api.example/v2/api/user/readbyusers": {
                    progressbar.setVisibility(View.GONE);
                    readByUsers.clear();
                    Gson mGson = new GsonBuilder().create();
                    // Gson maps the reply body onto HFDReadByUserPojo, and the image base URL and
                    // default image path taken from it go to the adapter.
                    readUserPojo=mGson.fromJson(result, HFDReadByUserPojo.class);
                    readByUsers.addAll(readUserPojo.getReadby_users());
                    // A new adapter is built and attached on every reply rather than notifying the
                    // old one.
                    adapter = new HFDReadByUsersAdapter(getActivity(), readByUsers,readUserPojo.getUser_image_url(), readUserPojo.getDefault_user_image_path());
                    readByRecyclerView.setAdapter(adapter);
                    break;
                }
            }
        }
        if (readByUsers.size() == 0) {
            noUsers.setVisibility(View.VISIBLE);
        } else {
            noUsers.setVisibility(View.GONE);
        }
    }

    @Override
    public void onErrorResponse(String webServiceType, int statusCode, String result) {
        // On failure the list and empty-state text stay unchanged; showing the error is left to
        // the shared error handler.
        progressbar.setVisibility(View.GONE);
        HFDServiceErrorHandler.getInstance().errorHandler(getActivity(), statusCode, result);
    }
}
