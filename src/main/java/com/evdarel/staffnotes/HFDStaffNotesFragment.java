/*
 * Shows a hotel's staff notes in a two-column grid, pages them in from a web service, and supports
 * delete, search, date and sort filters, and export by email. The user's choice is stored as a
 * ServiceList value, and getNotesList sends the matching POST request. onSuccessResponse then
 * routes the reply by the URL that was called. List replies pass through LoadData, which groups
 * notes under date headers and adds filler and loading rows for the grid. listPojo, pageNo, the
 * filter fields and the adapter are shared state: every reset clears the list, sets pageNo back to
 * 1 and requests page 1 again.
 */
package com.evdarel.staffnotes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evdarel.R;
import com.evdarel.adapter.HFDStaffNotesAdapter;
import com.evdarel.custom.HFDCustomMoreActionLayout;
import com.evdarel.delegate.EnableDone;
import com.evdarel.delegate.HFDAlertDialogInterface;
import com.evdarel.delegate.HFDCustomMoreActionLayoutListener;
import com.evdarel.delegate.HFDLoadMoreListener;
import com.evdarel.delegate.HFDPageRefreshlistener;
import com.evdarel.delegate.NotesItemClickListener;
import com.evdarel.delegate.RoleName;
import com.evdarel.pojo.HFDStaffNotes.HFDStaffNotes;
import com.evdarel.pojo.HFDStaffNotesItemPOJO;
import com.evdarel.search.HFDAdvanceSearch;
import com.evdarel.session.HFDSession;
import com.evdarel.slidingMenu.HFDBaseFragment;
import com.evdarel.slidingMenu.HFDMainActivity;
import com.evdarel.sort.HFDSortActivity;
import com.evdarel.utility.HFDAnalytics;
import com.evdarel.utility.HFDServiceErrorHandler;
import com.evdarel.utility.HFDUtils;
import com.evdarel.webservice.RequestListener;
import com.evdarel.webservice.WebService;
import com.bralanex.recycleView.LoadMoreListView;
import com.bralanex.recycleView.interfaces.LoadMoreListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to show all the staff notes messages.
 */

public class HFDStaffNotesFragment extends HFDBaseFragment  implements HFDCustomMoreActionLayoutListener, NotesItemClickListener, RequestListener, HFDAlertDialogInterface, LoadMoreListener, HFDPageRefreshlistener, HFDLoadMoreListener, EnableDone {

    /**
     * Request codes passed to startActivityForResult; handleIntentBack compares the returned code
     * against them to pick a reaction.
     */
    private final int SEARCH_INTENT = 0;
    private final int SORT_INTENT = 1;
    private final int ADD_INTENT = 2;
    public static final int EDIT_INTENT = 3;
    private final int EXPORT_INTENT = 4;
    /**
     * Static, so the role read from the session in onCreateView is shared by every instance. It
     * decides in OnDeleteItemClick whether any note can be deleted.
     */
    public static RoleName role;
    private View rootView;
    /**
     * The adapter holds this exact list object. Whenever the field is reassigned, a new adapter
     * must be built around it, or the grid keeps showing the old list.
     */
    private List<HFDStaffNotesItemPOJO> listPojo = new ArrayList<>();


    private HFDStaffNotesAdapter adapter;
    private LoadMoreListView notesList;
    private HFDCustomMoreActionLayout moreLayout;
    /**
     * Selects which request getNotesList sends; it must be set before every call.
     */
    private ServiceList serviceList;
    /**
     * Next page to request. It starts at 1 and only advances when a list reply contains at least
     * one note.
     */
    private int pageNo = 1;
    /**
     * Sent unchanged as "status" in every list request.
     */
    private int status = 1;
    /**
     * total_records from the latest list reply. LoadData and onLoadMoreStarted compare
     * totalRecordsShown against it to decide whether more pages exist.
     */
    private int totalRecords = 0;
    /**
     * Counts only real notes added by LoadData, not headers or filler rows. It is reset when page
     * 1 is requested.
     */
    private int totalRecordsShown = 0;
    /**
     * Image base URL taken from each list reply and passed to the adapter.
     */
    private String baseUrl;
    /**
     * Advanced-search and sort criteria from the child activities, sent as "search" and "sort". A
     * null value means the criterion is not applied.
     */
    JSONObject searchObj = null, sortObj = null;
    /**
     * Free-text and date filters. An empty or blank value means the filter is off, and setting one
     * of them clears the other.
     */
    private String selectedTextSearch = "", selectedDateSearch = "";
    /**
     * Id of the note chosen for deletion, read by the DELETE request after the user confirms.
     */
    private String selectedStaffNotesID = "";
    private ProgressBar progressBar;
    /**
     * Records which alert is open, so AlertButtonClick knows what a button press means.
     */
    private AlertEnum alertEnum;
    private RelativeLayout noDataFoundParent;
    /**
     * Path of the exported file from the export reply. Its last "/" segment also names the local
     * copy.
     */
    private String fileURL = "";
    /**
     * Counts the headers and filler rows added by LoadData; it is reset when page 1 is requested.
     */
    private int emptyViews = 0;
    /**
     * When true, notes loaded later are also marked deletable, so delete mode carries over to new
     * pages.
     */
    private boolean shouldEnableDelete;

    /**
     * Called through the main activity's refresh hook; it drops all filters and reloads page 1.
     */
    @Override
    public void refreshPage() {
        resetData();
    }

    @Override
    public void onLoadMore(int page) {

        // If the last row is the loading placeholder, turn on its spinner before asking for the
        // next page. This assumes listPojo is not empty here.
        if(listPojo.get(listPojo.size() -1).isProgress()){
            listPojo.get(listPojo.size() -1).setShowLoading(true);
            adapter.notifyItemChanged(listPojo.size()-1);
        }
        // Force LIST, since the last request may have been a delete or an export.
        serviceList = ServiceList.LIST;
        getNotesList();
    }


    @Override
    public void enableDone() {
        moreLayout.setIsDoneEnabled(true);
    }


    /**
     * The three request kinds getNotesList can send.
     */
    private enum ServiceList {

        LIST, DELETE, EXPORT
    }

    /**
     * Which confirmation or info alert is currently showing.
     */
    private enum AlertEnum {

        DELETE_CONFIRMATION, NO_INTERNET
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once and kept. Later calls reuse rootView and skip
        // initialization and the role lookup.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.staffnotes_list, container, false);
            initialization();
            // Maps the session's role_id to a role: "2" is admin, "3" manager, "4" staff, "5"
            // act-as-manager. Any other value leaves role unchanged.
            if (HFDSession.getInstance(getActivity()).getString("role_id") != null) {
                if (HFDSession.getInstance(getActivity()).getString("role_id").equals("2")) {

                    role = RoleName.ADMIN;
                } else if (HFDSession.getInstance(getActivity()).getString("role_id").equals("3")) {

                    role = RoleName.MANAGER;
                } else if (HFDSession.getInstance(getActivity()).getString("role_id").equals("4")) {

                    role = RoleName.STAFF;
                } else  if (HFDSession.getInstance(getActivity()).getString("role_id").equalsIgnoreCase("5")){
                    role = RoleName.ACTASMANAGER;
				}
            }
        }
        // Resets the more-action bar each time the view is handed out, including when the kept
        // view is reused.
        moreLayout.resetData();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        HFDAnalytics.getInstance(getActivity()).screenTracking(getResources().getString(R.string.analytics_open_staffnotes));
        moreLayout.resetData();
		// Registers this fragment as the main activity's receiver for hfdCommunicator callbacks.
		mActivity.hfdCommunicator = this;
        // A new adapter is built on the current listPojo each time the activity is created, then
        // attached below.
        adapter =  new HFDStaffNotesAdapter(getActivity(), listPojo, this, this, this);
		GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        // The grid has two spans. The span lookup reads listPojo at call time, so it follows the
        // field even after the list is replaced.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // date headers (0) and the loading row (3) span the full width
                if(listPojo.get(position).getItemType() == 0 || listPojo.get(position).getItemType() == 3)
                {

                    return 2;

                }
                return 1;
            }
        });
        notesList.setLayoutManager(layoutManager);
        notesList.setAdapter(adapter);

		moreLayout.resetData();
        // An export left in serviceList is turned back into a list request before reloading.
        if(serviceList == ServiceList.EXPORT){
            serviceList = ServiceList.LIST;
        }
        // Empty list: start clean with no filters and fetch page 1.
        if(listPojo.size()== 0){

            serviceList = ServiceList.LIST;
            searchObj = null;
            sortObj = null;
            selectedDateSearch = "";
            selectedTextSearch = "";
            moreLayout.invalidateViews();
            getNotesList();
        } else{
            // Existing data with an active filter: keep the filters, but drop the rows and reload
            // from page 1. totalRecords is zeroed until the reply arrives.
            if(selectedDateSearch.trim().length() >0 || selectedTextSearch.trim().length()  >0 || searchObj != null || sortObj != null){
                listPojo.clear();
                adapter.notifyDataSetChanged();
                pageNo = 1;
                totalRecords = 0;
                resetButtonVisibility();
                serviceList = ServiceList.LIST;
                getNotesList();

            } else {
                // Existing data without filters: clear everything, rebuild the adapter and reload
                // page 1.
                listPojo.clear();
                adapter.notifyDataSetChanged();
                pageNo = 1;
                searchObj = null;
                sortObj = null;
                selectedDateSearch = "";
                selectedTextSearch = "";
                adapter =  new HFDStaffNotesAdapter(getActivity(), listPojo, this, this, this);
                notesList.setAdapter(adapter);
                serviceList = ServiceList.LIST;
                getNotesList();
                resetButtonVisibility();
            }
        }
	}

    /**
     * Method to get notes list from service
     */

	private void getNotesList() {
		// Builds and sends the request selected by serviceList. Every request carries the user,
		// hotel-group and hotel ids from the session as a JSON string under the "data" key. The
		// reply arrives in onSuccessResponse or onErrorResponse.
		if (HFDUtils.getInstance().isInternetReachable(getActivity())) {
         if(serviceList == ServiceList.LIST){
            		// Page 1 shows the full-screen progress bar and restarts the counters LoadData
            		// uses. Later pages rely on the loading row at the end of the grid.
            		if(pageNo == 1){
                		progressBar.setVisibility(View.VISIBLE);
                        emptyViews = 0;
                        totalRecordsShown = 0;
                    }
                     else {
                        progressBar.setVisibility(View.GONE);
                    }
                     JSONObject obj = new JSONObject();
                	try {
						obj.put("current_user_id", HFDSession.getInstance(getActivity()).getString("current_user_id"));
						obj.put("hotel_group_id", HFDSession.getInstance(getActivity()).getString("hotel_group_id"));
						obj.put("hotel_id", HFDSession.getInstance(getActivity()).getString("hotel_id"));
						obj.put("page_no", pageNo);
		           		obj.put("status", status);
                        // Filters are added only when set. Blank text or date values are left out
                        // of the request entirely.
                        if(selectedTextSearch.trim().length()>0)
                        obj.put("text_search",selectedTextSearch);
                        if(selectedDateSearch.trim().length() >0){
                            obj.put("date_search", selectedDateSearch);
                        }
                        if(searchObj != null){
                            obj.put("search", searchObj);
                        }
                        if(sortObj != null){
                            obj.put("sort", sortObj);
                        }

	           			Log.v("request ", obj.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
	           		HashMap<String, String> map = new HashMap<String, String>();
	           		map.put("data", obj.toString());
				// Both the first page and later pages go to the list endpoint with the same map;
				// only the progress handling above differs.
				if(pageNo == 1) {
					WebService.getInstance(getActivity()).doMultipartObjectRequestWithPOST(getActivity(),
                            "https://api.example/v2/api/staff_notes/list/",
                            "https://api.example/v2/api/staff_notes/list/", map,
										this, false);
				} else {
					WebService.getInstance(getActivity()).doMultipartObjectRequestWithPOST(getActivity(),
                            "https://api.example/v2/api/staff_notes/list/",
                            "https://api.example/v2/api/staff_notes/list/", map,
										this, false);
				}
                } else if(serviceList == ServiceList.DELETE){
                     // Delete request for the note id stored by OnDeleteItemClick. Its success
                     // reply reloads the list from page 1.
                     JSONObject deleteObj = new JSONObject();
                     try {
						deleteObj.put("current_user_id", HFDSession.getInstance(getActivity()).getString("current_user_id"));
						deleteObj.put("hotel_group_id", HFDSession.getInstance(getActivity()).getString("hotel_group_id"));
						deleteObj.put("hotel_id", HFDSession.getInstance(getActivity()).getString("hotel_id"));
						deleteObj.put("staff_notes_id", selectedStaffNotesID);
			           	Log.v("request ", deleteObj.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
			           HashMap<String, String> deleteMap = new HashMap<String, String>();
			           deleteMap.put("data", deleteObj.toString());
			           WebService.getInstance(getActivity()).doMultipartObjectRequestWithPOST(getActivity(), "https://api.example/v2/api/staff_notes/delete/",
                           "https://api.example/v2/api/staff_notes/delete/", deleteMap, this, true);
                }
                else if(serviceList == ServiceList.EXPORT){
                    // The export request sends the same filters as the list but no page number or
                    // status, along with the device's default time-zone id.
                    JSONObject obj = new JSONObject();
                	try {
						obj.put("current_user_id", HFDSession.getInstance(getActivity()).getString("current_user_id"));
						obj.put("hotel_group_id", HFDSession.getInstance(getActivity()).getString("hotel_group_id"));
						obj.put("hotel_id", HFDSession.getInstance(getActivity()).getString("hotel_id"));
                        // An empty string is sent as the time zone if no default zone or id is
                        // available.
                        TimeZone tz = TimeZone.getDefault();
                        if(tz != null && tz.getID() !=null){
                            obj.put("timezone",tz.getID());
                        } else{
                            obj.put("timezone","");
                        }
                        if(!selectedTextSearch.equalsIgnoreCase(""))
                            obj.put("text_search", selectedTextSearch);
                        if(!selectedDateSearch.equalsIgnoreCase("")){
                            obj.put("date_search", selectedDateSearch);
                        }
                        if(searchObj != null){
                            obj.put("search", searchObj);
                        }
                        if(sortObj != null){
                            obj.put("sort", sortObj);
                        }

	           			Log.v("request ", obj.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
	           		HashMap<String, String> map = new HashMap<String, String>();
	           		map.put("data", obj.toString());

					WebService.getInstance(getActivity()).doMultipartObjectRequestWithPOST(getActivity(),
                            "https://api.example/v2/api/staff_notes/export/",
                            "https://api.example/v2/api/staff_notes/export/", map,
										this, true);

                }
                } else {
                    // Without a connection nothing is sent. An OK-only alert is shown, reported
                    // back to this fragment through AlertButtonClick.
                    HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.no_internet), getActivity(), this);
                }
	}

    /**
     * Common reply handler for all three requests. It always hides the progress bar and refreshes
     * the filter icons, but only acts on a 200 code. The branch is chosen by comparing callingUrl
     * with each endpoint.
     */
    @Override
    public void onSuccessResponse(String callingUrl, int requestCode,String response) {
        progressBar.setVisibility(View.GONE);
        resetButtonVisibility();
        if(requestCode == 200){
        if(callingUrl.equals("https://api.example/v2/api/staff_notes/list/")){
        Gson gson = new GsonBuilder().create();
		HFDStaffNotes staffNotesListPojo = gson.fromJson(response, HFDStaffNotes.class);
        // total_records is read from every page. It is compared with totalRecordsShown to decide
        // whether to add a loading row.
        baseUrl = staffNotesListPojo.getUser_image_url();
           totalRecords = staffNotesListPojo.getTotal_records();
           if(staffNotesListPojo.getData().size() > 0){
                // pageNo advances only when the page had notes. An empty page leaves it unchanged
                // and adds nothing to the grid.
                pageNo++;
                LoadData(staffNotesListPojo.getData());
           }
        } else if(callingUrl.equalsIgnoreCase("https://api.example/v2/api/staff_notes/delete/")){
             // After a delete, the grid is rebuilt and page 1 reloaded. Delete mode and the Done
             // state are each flipped once, just as the toggle in onMoreAction does.
             listPojo.clear();
             adapter.notifyDataSetChanged();
             pageNo = 1;
             adapter =  new HFDStaffNotesAdapter(getActivity(), listPojo, this, this, this);
             notesList.setAdapter(adapter);
             moreLayout.setIsDoneEnabled(!moreLayout.isDoneEnabled());
             shouldEnableDelete = !shouldEnableDelete;
             serviceList = ServiceList.LIST;
             getNotesList();
             } else if(callingUrl.equalsIgnoreCase("https://api.example/v2/api/staff_notes/export/")){
            // The export reply is used only while serviceList is still EXPORT. Its "file" field is
            // then downloaded on a background task.
            if(serviceList == ServiceList.EXPORT) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    fileURL = jsonObject.getString("file");
                    new exportStaffNotes() .execute();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
        }
        // After any reply, the no-data view shows exactly when the grid has no rows.
        if(listPojo.size() == 0) {

            noDataFoundParent.setVisibility(View.VISIBLE);
        } else {

            noDataFoundParent.setVisibility(View.GONE);
        }
    }

    /**
     * Downloads the exported file off the main thread, then offers it as an email attachment.
     */
    private class exportStaffNotes extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Runs on a background thread; a failed download leaves no file, which onPostExecute
            // reports.
            writeToSDFile(fileURL);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The send intent has an empty recipient and body. Only the subject and the attached
            // file carry content.
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");

            i.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
            i.putExtra(Intent.EXTRA_SUBJECT, "Exported Staff Notes from Sample App");
            i.putExtra(Intent.EXTRA_TEXT, "");
            File root = Environment.getExternalStorageDirectory();
            // The file name must be derived exactly as in writeToSDFile: the last "/" segment of
            // fileURL inside the download folder.
            File file = new File(root.getAbsolutePath() + "/download",  fileURL.split("/")[fileURL.split("/").length -1]);
            // A missing or unreadable file, for example after a failed download, shows a toast,
            // and the share sheet is not opened.
            if (!file.exists() || !file.canRead()) {
                Toast.makeText(getActivity(), "Attachment Error", Toast.LENGTH_SHORT).show();
                return;
            }
            // Shared through the app's file provider: a file:// URI may not leave the app.
            i.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", file));
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The chooser's result returns as EXPORT_INTENT, and handleIntentBack then resets the
            // list.
            startActivityForResult(Intent.createChooser(i, "Send email..."), EXPORT_INTENT);
        }

    }

    /**
     * Copies the resource at serverUrl into the external "download" folder. The local name comes
     * from fileURL, not from serverUrl.
     */
    private void writeToSDFile(String serverUrl){

        // find the Dir to save the exported file to
        File dir = new File (Environment.getExternalStorageDirectory().getAbsolutePath() + "/download");
        dir.mkdirs();
        // A URL ending in "/" yields an empty last segment, so the file would point at the folder
        // itself.
        File file = new File(dir, fileURL.split("/")[fileURL.split("/").length -1]);

        InputStream input = null;
        OutputStream output = null;
        try {
            // The connection opened here is separate from the stream that is read. url.openStream
            // below opens its own connection.
            URL url = new URL(serverUrl);
            URLConnection conection = url.openConnection();
            conection.connect();
            conection.getContentLength();

            // input stream to read file - with 8k buffer
            input = new BufferedInputStream(url.openStream(), 8192);

            // Output stream to write file
            output = new FileOutputStream(file);

            // Copies in 1 KB chunks until read returns -1 at end of stream.
            byte data[] = new byte[1024];
            int count;

            while ((count = input.read(data)) != -1) {
                // writing data to file
                output.write(data, 0, count);
            }

            // flushing output
            output.flush();

            // closing streams
            output.close();
            input.close();

        } catch (Exception e) {
            // Any failure removes the partly written file, so the later existence check in
            // onPostExecute fails.
            file.delete();
            Log.e("Error: ", e.getMessage());
        } finally {
            // Closes the streams on the error path too. Closing these stream types a second time
            // has no effect after the normal close above.
            try { if (output != null) output.close(); } catch (Exception ignored) { }
            try { if (input != null) input.close(); } catch (Exception ignored) { }
        }
    }

    /**
     * Appends one page of notes to listPojo in grid order. Item types: 0 is a date header spanning
     * both columns, 1 is a note, 2 is an empty filler cell, 3 is the loading row. count tracks how
     * many notes sit in the current date group, so a group can be padded to an even number before
     * the next header.
     */
    private void LoadData(List<HFDStaffNotesItemPOJO> data) {
        try {
            String lastDate = "";
            // The loading row from the previous page is removed first, so new rows continue right
            // after the last note.
            if(listPojo.size() > 0 && listPojo.get(listPojo.size() -1).isProgress()){
                listPojo.remove(listPojo.size() -1);
                adapter.notifyItemRemoved(listPojo.size() -1);
            }
            int count = 0;
            // When appending, count is rebuilt by walking back from the end until a header or a
            // different date. The next page then continues the open group without adding a second
            // header.
            if (listPojo.size() > 0) {
                lastDate = listPojo.get(listPojo.size() - 1).getUpdate_date();
                // Only the part of update_date before the first space is compared, so notes from
                // the same day fall into one group.
                for (int i = listPojo.size() - 1; i >= 0 && lastDate.split(" ")[0].trim().equalsIgnoreCase(listPojo.get(i).getUpdate_date().split(" ")[0].trim()) && listPojo.get(i).getItemType() != 0; i--) {
                    count++;
                }
            }

            // item types: 0 = date header, 1 = note, 2 = empty filler cell, 3 = loading row
            for (int i = 0; i < data.size(); i++) {
                HFDStaffNotesItemPOJO staffNotes = data.get(i);
                // First note on an empty list: it opens a group with a header and counts as the
                // group's first note.
                if (count == 0) {

                    HFDStaffNotesItemPOJO titleObj = new HFDStaffNotesItemPOJO();
                    titleObj.setDate_entered(staffNotes.getDate_entered());
                    titleObj.setUpdate_date(staffNotes.getUpdate_date());

                    titleObj.setItemType(0);
                    emptyViews++;
                    listPojo.add(titleObj);
                    staffNotes.setItemType(1);
                    count++;
                    totalRecordsShown++;

                    } else if (lastDate.split(" ")[0].trim().equalsIgnoreCase(HFDUtils.getInstance().getUpdatedTime(staffNotes.getUpdate_date()).split(" ")[0].trim())) {
                    // Same day as the previous note, so it joins the current group with no header.
                    staffNotes.setItemType(1);
                    count++;
                    totalRecordsShown++;

                    } else {

                        // A new day after an odd-sized group needs one filler cell so the next
                        // full-width header starts a clean row. Example: dates A, A, A, then B
                        // gives count 3 at B, so the rows are header, note, note, note, filler,
                        // header, note.
                        if(count % 2 != 0 ){
                            HFDStaffNotesItemPOJO extraPojo = new HFDStaffNotesItemPOJO();

                        extraPojo.setItemType(2);
                        listPojo.add(extraPojo);
                        emptyViews++;
                        }
                        HFDStaffNotesItemPOJO titleObj = new HFDStaffNotesItemPOJO();
                        titleObj.setDate_entered(staffNotes.getDate_entered());
                        titleObj.setUpdate_date(staffNotes.getUpdate_date());

                        titleObj.setItemType(0);
                        emptyViews++;
                        listPojo.add(titleObj);
                        staffNotes.setItemType(1);
                        totalRecordsShown++;
                        // The new group starts with this note, so count is 1, not 0.
                        count = 1;

                    }
                    // lastDate is kept in the form produced by getUpdatedTime, the same form the
                    // comparison above uses.
                    lastDate = HFDUtils.getInstance().getUpdatedTime(staffNotes.getUpdate_date());

                    // While delete mode is on, newly loaded notes show their delete control like
                    // the rows already shown.
                    if(shouldEnableDelete){
                        staffNotes.setIsDelete(true);
                    }
                    listPojo.add(staffNotes);

            }

            // The loading row is added only while fewer notes are shown than the server's total.
            // It copies the dates of the last row.
            if(totalRecordsShown < totalRecords) {
                HFDStaffNotesItemPOJO dummyObj = new HFDStaffNotesItemPOJO();
                dummyObj.setItemType(3);
                // Fails on an empty list. The catch below then skips the rest, but the adapter is
                // still refreshed.
                dummyObj.setDate_entered(listPojo.get(listPojo.size() -1).getDate_entered());
                dummyObj.setUpdate_date(listPojo.get(listPojo.size() -1).getUpdate_date());
                dummyObj.setIsProgress(true);
                dummyObj.setShowLoading(false);
                listPojo.add(dummyObj);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The adapter is refreshed even if an exception cut the loop short, showing whatever rows
        // were already added.
        adapter.setBaseUrl(baseUrl);
        adapter.notifyDataSetChanged();
    }

    /**
     * Method to initialise all the views and initilise variables
     */
    private void initialization() {

        ((HFDMainActivity) getActivity()).setRefreshPageObject(this);
        // The list is replaced before any adapter exists; the first adapter is built in
        // onActivityCreated.
        listPojo = new ArrayList<HFDStaffNotesItemPOJO>();
        moreLayout = (HFDCustomMoreActionLayout)rootView.findViewById(R.id.staff_custom_more);
        progressBar = (ProgressBar)rootView.findViewById(R.id.progressbar);
        moreLayout.setIsStaffnotes(true);
        // This fragment receives the bar's callbacks: more actions, search, date, reset and the
        // Done state.
        moreLayout.setonActionListener(this,getActivity().getFragmentManager(), getActivity());
        notesList = (LoadMoreListView)rootView.findViewById(R.id.notesGrid);
        noDataFoundParent = (RelativeLayout)rootView.findViewById(R.id.noDataFoundParent);

        // The no-data view stays hidden until a reply or error shows the list is empty.
        noDataFoundParent.setVisibility(View.GONE);

        resetButtonVisibility();
        moreLayout.resetData();

    }

    /**
     * Date search replaces any text, advanced or sort filter, and restarts from page 1 with a new
     * list and adapter.
     */
    @Override
    public void onDateSelected(Calendar calender){
        selectedTextSearch ="";
        searchObj = null;
        sortObj = null;
        pageNo = 1;
        listPojo.clear();
        listPojo = new ArrayList<HFDStaffNotesItemPOJO>();
        adapter =  new HFDStaffNotesAdapter(getActivity(), listPojo, this, this, this);
        notesList.setAdapter(adapter);
        // The month is shifted from Calendar's zero-based index, and no part is zero-padded. A
        // month index of 2 with day 5 becomes "<year>-3-5".
        selectedDateSearch = ""+calender.get(Calendar.YEAR)+"-"+(calender.get(Calendar.MONTH)+1)+"-"+calender.get(Calendar.DAY_OF_MONTH);
        serviceList = ServiceList.LIST;
        getNotesList();
    }

    /**
     * Text search clears the date, advanced and sort filters, then reloads page 1 with the query.
     */
    @Override
    public void onSearched(String qry){

        selectedDateSearch ="";
        searchObj = null;
        sortObj = null;
        pageNo = 1;
        listPojo.clear();
        listPojo = new ArrayList<HFDStaffNotesItemPOJO>();
        adapter =  new HFDStaffNotesAdapter(getActivity(), listPojo, this, this, this);
        notesList.setAdapter(adapter);
        selectedTextSearch = qry;
        serviceList = ServiceList.LIST;
        getNotesList();

    }

    /**
     * Action codes from the more-action bar: 0 toggles delete mode, 1 opens sort, 2 opens advanced
     * search, 3 starts an export.
     */
    @Override
    public void onMoreAction(int type) {

        // Flips both the Done state and delete mode, then inverts each row's delete flag. Rows
        // loaded later follow shouldEnableDelete in LoadData.
        if (type == 0) {
            moreLayout.setIsDoneEnabled(!moreLayout.isDoneEnabled());
            shouldEnableDelete = !shouldEnableDelete;
            // Each row is inverted rather than set, so rows already marked by a long press switch
            // off together.
            for(HFDStaffNotesItemPOJO pojo : listPojo){
                pojo.setIsDelete(!pojo.isDelete());
            }
            adapter.notifyDataSetChanged();

        } else if (type == 1) {
            Intent intent = new Intent(getActivity(), HFDSortActivity.class);
            // The "from" and "type" values of 3 are passed to the child activities as given.
            intent.putExtra("from", 3);
            startActivityForResult(intent, SORT_INTENT);
            getActivity().overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
        } else if(type == 2){
            Intent intent = new Intent(getActivity(), HFDAdvanceSearch.class);
            intent.putExtra("type", 3);
            startActivityForResult(intent, SEARCH_INTENT);
            getActivity().overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
        }  else if(type ==3){

            // The export uses the filters that are currently active; its reply triggers the
            // download.
            serviceList = ServiceList.EXPORT;
            getNotesList();

        }
    }

    @Override
    public void onReset() {

        resetData();
    }

    /**
     * Clears every filter and the list, builds a new adapter, and reloads page 1. Used by refresh,
     * reset, edit and export results.
     */
    private void resetData(){

        searchObj = null;
        sortObj = null;
        selectedDateSearch = "";
        selectedTextSearch = "";
        // The old list is cleared before being replaced, so any adapter still holding it shows no
        // rows.
        listPojo.clear();
        pageNo = 1;
        listPojo = new ArrayList<HFDStaffNotesItemPOJO>();
        adapter =  new HFDStaffNotesAdapter(getActivity(), listPojo, this, this, this);
        notesList.setAdapter(adapter);
        // After an export serviceList still says EXPORT; a reset asks for the list.
        serviceList = ServiceList.LIST;
        getNotesList();
        resetButtonVisibility();
    }

    @Override
    public void onButtonLeftClick() {
        // The left button switches the host activity to its first tab.
        mActivity.tabHost.setCurrentTab(0);
    }
    @Override
    public void onButtonRightClick() {
        // A new note is created in a child activity. If it reports refreshData, handleIntentBack
        // reloads page 1.
        Intent intent = new Intent(getActivity(), HFDNewStaffnotesActivity.class);
        startActivityForResult(intent, ADD_INTENT);
        getActivity().overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_left);

    }

    @Override
    public void OnNotesItemClick(View v) {
        // The view's tag holds the row's position in listPojo. The dialog receives that note's id
        // and whether it is flagged as newly notified.
        HFDViewStaffDialogFragment dialogFragment = new HFDViewStaffDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("notesId", listPojo.get((Integer) v.getTag())
                .getStaff_notes_id());
        // reloadData is true only when is_new_notify equals "1", ignoring case.
        bundle.putBoolean("reloadData", listPojo.get((Integer) v.getTag())
                .getIs_new_notify().equalsIgnoreCase("1"));
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getFragmentManager(), "ViewStaffDialogFragment");
    }

    @Override
    public void OnNotesItemLongClick(View v) {
        // A long press always turns delete mode on and marks every row, including headers and
        // filler rows.
        shouldEnableDelete = true;
        for (int i = 0; i < listPojo.size(); i++) {
            listPojo.get(i).setIsDelete(true);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void OnDeleteItemClick(View v) {
        // Admins, managers and act-as-managers may delete any note and are asked to confirm
        // straight away.
        if (role == RoleName.ADMIN || role == RoleName.MANAGER || role == RoleName.ACTASMANAGER) {
            selectedStaffNotesID = String.valueOf(listPojo.get((Integer) v.getTag()).getStaff_notes_id());
            alertEnum = AlertEnum.DELETE_CONFIRMATION;
            HFDUtils.getInstance().showAlertDialog(false, getResources().getString(R.string.yes), getResources().getString(R.string.alert_confirm_delete), getActivity(), HFDStaffNotesFragment.this);

        } else {
            // Other roles may delete only notes whose user_id matches the session's
            // current_user_id. Anything else shows an OK-only refusal.
            if (listPojo.get((Integer) v.getTag()).getUser_id().equalsIgnoreCase(HFDSession.getInstance(getActivity()).getString("current_user_id"))) {
                selectedStaffNotesID = String.valueOf(listPojo.get((Integer) v.getTag()).getStaff_notes_id());
                alertEnum = AlertEnum.DELETE_CONFIRMATION;
                HFDUtils.getInstance().showAlertDialog(false, getResources().getString(R.string.yes), getResources().getString(R.string.alert_confirm_delete), getActivity(), HFDStaffNotesFragment.this);
            } else {

                // alertEnum is not set for this alert, so pressing its button does not start a
                // delete.
                HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.alert_cannot_delete), getActivity(), this);
            }

        }

        }

    /**
     * Passes the note id, tagged as "note", to the main activity's read-by list.
     */
    @Override
    public void onInfoItemClicked(View v) {
        ((HFDMainActivity) getActivity()).showReadByUsers(String.valueOf(listPojo.get((Integer) v.getTag()).getStaff_notes_id()), "note");
    }
    /**
     * Builds a three-button dialog whose buttons all share one listener with an empty onClick.
     */
    private void deleteConfirmation() {

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };

        new AlertDialog.Builder(getActivity()).setMessage(getResources().getString(R.string.alert_notes_confirm))
                .setPositiveButton(R.string.alert_notes_close, dialogClickListener)
                .setNegativeButton(R.string.alert_notes_delete, dialogClickListener)
                .setNeutralButton(getResources().getString(R.string.cancel), dialogClickListener).show();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The keyboard is hidden 300 ms after any result, whatever the result code.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(rootView.findViewById(R.id.staffParent).getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 300);

        // Cancelled or failed results end here, after scheduling the keyboard hide.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        final int _requestCode = requestCode;
        final Intent _data = data;

        // The result is handled 500 ms later, on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                handleIntentBack(_requestCode, _data);
            }
        }, 500);

    }

    /**
     * Applies a child activity's result. Search and sort each replace the other filters and reload
     * page 1. Add and edit reload only when the child sets refreshData, and a finished export
     * resets the list.
     */
    private void handleIntentBack(int requestCode, Intent data) {
        if (requestCode == SEARCH_INTENT) {

            HFDAnalytics.getInstance(getActivity()).screenTracking(getResources().getString(R.string.analytics_filter_staffnotes));
            selectedTextSearch = "";
            selectedDateSearch = "";
            sortObj = null;
            // searchQuery arrives as JSON text. If it does not parse, searchObj keeps its previous
            // value.
            String Query = data.getExtras().getString("searchQuery");
            try {
                searchObj = new JSONObject(Query);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The old list is cleared before being replaced, and a new adapter is built on the new
            // list.
            pageNo = 1;
            listPojo.clear();
            adapter.notifyDataSetChanged();
            listPojo = new ArrayList<HFDStaffNotesItemPOJO>();
            adapter =  new HFDStaffNotesAdapter(getActivity(), listPojo, this, this, this);
            notesList.setAdapter(adapter);
            serviceList = ServiceList.LIST;
            getNotesList();

        } else if(requestCode == SORT_INTENT){
            selectedTextSearch = "";
            selectedDateSearch = "";
            searchObj = null;
            HFDAnalytics.getInstance(getActivity()).screenTracking(getResources().getString(R.string.analytics_filter_staffnotes));
            String sortQuery = data.getExtras().getString("sort");
            try {

                sortObj =  new JSONObject(sortQuery);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            pageNo = 1;
            listPojo.clear();
            adapter.notifyDataSetChanged();
            listPojo = new ArrayList<HFDStaffNotesItemPOJO>();
            adapter =  new HFDStaffNotesAdapter(getActivity(), listPojo, this, this, this);
            notesList.setAdapter(adapter);
            serviceList = ServiceList.LIST;
            getNotesList();
        }
        else if(requestCode == ADD_INTENT){
            // containsKey is checked first, so a missing flag counts as no change.
            if(data.getExtras().containsKey("refreshData") && data.getExtras().getBoolean("refreshData")) {
                pageNo = 1;
                listPojo.clear();
                adapter.notifyDataSetChanged();
                listPojo = new ArrayList<HFDStaffNotesItemPOJO>();
                adapter =  new HFDStaffNotesAdapter(getActivity(), listPojo, this, this, this);
                notesList.setAdapter(adapter);
                serviceList = ServiceList.LIST;
                getNotesList();
            }
        }
       else if(requestCode == EDIT_INTENT){
            // An edit that asks for a refresh uses resetData, which also drops any active filters.
            if(data.getExtras().containsKey("refreshData") && data.getExtras().getBoolean("refreshData")) {
                resetData();
            }
        } else if(requestCode == EXPORT_INTENT){

            // After the email chooser returns, the keyboard is hidden and the list is reloaded
            // without filters.
            HFDUtils.getInstance().hideKeyBoard(getActivity(), rootView.findViewById(R.id.staffParent));
            resetData();

        }
  }

    @Override
    public void onErrorResponse(String callingUrl, int errorcode, String strErrorMsg) {
        // Shared failure handler for all three requests: it hides the progress bar, clears the
        // search bar and hands the error code and message to the shared error handler.
        progressBar.setVisibility(View.GONE);
        // The search bar lives inside the more-action bar, so it is looked up through that view.
        EditText searchEditText = (EditText)rootView.findViewById(R.id.staff_custom_more).findViewById(R.id.searchBar);
        if(!searchEditText.getText().toString().equals("")){
            searchEditText.setText("");
        }
        HFDServiceErrorHandler.getInstance().errorHandler(getActivity(), errorcode, strErrorMsg);
        resetButtonVisibility();
        // As after a successful reply, the no-data view shows exactly when listPojo is empty.
        if(listPojo.size() == 0) {
            noDataFoundParent.setVisibility(View.VISIBLE);
        } else {

            noDataFoundParent.setVisibility(View.GONE);
        }

    }

    /**
     * Unlike onLoadMore, this callback checks the shown count against the total itself before
     * asking for the next page.
     */
    @Override
    public void onLoadMoreStarted() {

        // More pages are requested only while fewer notes are shown than total_records.
        if(totalRecordsShown < totalRecords){
            serviceList = ServiceList.LIST;
            getNotesList();

        }
    }

    /**
     * Called when an alert button is pressed; only a positive press on the delete confirmation
     * sends the delete request.
     */
    @Override
    public void AlertButtonClick(ButtonClick buttonClick) {
        // alertEnum is read once and cleared, so one alert's button can act only once, and later
        // alerts without a type do nothing.
        AlertEnum shownAlert = alertEnum;
        alertEnum = null;
        if (shownAlert == AlertEnum.DELETE_CONFIRMATION && buttonClick.equals(ButtonClick.POSITIVEBUTTON)) {
            serviceList = ServiceList.DELETE;
            getNotesList();

        }
    }

    /**
     * Always reports that the bar may be shown.
     */
    @Override
    public boolean canShow() {
        return true;
    }

    @Override
    public void showMoreAlert() {

    }

    /**
     * Syncs the bar's icons with the filter state. The more icon is highlighted while advanced
     * search or sort is set, and the calendar icon while a date filter is active.
     */
    private void resetButtonVisibility() {
        if(searchObj == null && sortObj == null){
            ((ImageView)rootView.findViewById(R.id.staff_custom_more).findViewById(R.id.more)).setImageResource(R.drawable.dot_icon);
        }
        else{

            ((ImageView)rootView.findViewById(R.id.staff_custom_more).findViewById(R.id.more)).setImageResource(R.drawable.dot_icon_select);
        }
        // selectedDateSearch is checked for null here, but the other filter checks below assume it
        // is not null.
        if(selectedDateSearch != null && selectedDateSearch.trim().length() >0){
            ((ImageView)rootView.findViewById(R.id.calendar)).setImageResource(R.drawable.calendar_select);
        }
        else{

            ((ImageView)rootView.findViewById(R.id.calendar)).setImageResource(R.drawable.calendar);
        }
        // The reset button shows if any filter is set, or if the bar's calendar date view is
        // visible.
        if(searchObj != null)
        {
            rootView.findViewById(R.id.staff_custom_more).findViewById(R.id.reset).setVisibility(View.VISIBLE);

        } else if(sortObj != null){

            rootView.findViewById(R.id.staff_custom_more).findViewById(R.id.reset).setVisibility(View.VISIBLE);


        } else if(!selectedTextSearch.equalsIgnoreCase("")){
            rootView.findViewById(R.id.staff_custom_more).findViewById(R.id.reset).setVisibility(View.VISIBLE);

        }
        else if(!selectedDateSearch.equalsIgnoreCase("") || rootView.findViewById(R.id.staff_custom_more).findViewById(R.id.searchCalendarDate).getVisibility() == View.VISIBLE){
            rootView.findViewById(R.id.staff_custom_more).findViewById(R.id.reset).setVisibility(View.VISIBLE);

        }

        else{
            // INVISIBLE rather than GONE, so the button still takes up its space in the bar.
            rootView.findViewById(R.id.staff_custom_more).findViewById(R.id.reset).setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Hides the keyboard whenever the fragment returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(rootView != null){
            HFDUtils.getInstance().hideKeyBoard(getActivity(), rootView.findViewById(R.id.staffParent));
            }
        // The search bar is emptied only when no text search is active, so an applied query stays
        // visible.
        if(rootView != null &&  selectedTextSearch.trim().length() == 0){
            ((EditText) rootView.findViewById(R.id.searchBar)).setText("");
        }

    }

}
