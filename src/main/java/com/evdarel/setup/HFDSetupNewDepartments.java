/*
 * Lets the user create a department, or edit one when the starting intent carries extras, by
 * entering English and Spanish names and picking members from the locally stored staff. On the
 * right action the input is validated, and a JSON body built from session ids, the names and the
 * member ids is posted to the add or update endpoint. A successful response is stored in the local
 * department table and its message is shown; dismissing that alert ends the screen. Whether the
 * field hfdDepartmentPojo is null decides add versus edit throughout.
 */
package com.evdarel.setup;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evdarel.R;
import com.evdarel.custom.HFDMultiSelectionSpinner;
import com.evdarel.delegate.HFDAlertDialogInterface;
import com.evdarel.localDatabase.HFDDepartmentDBController;
import com.evdarel.localDatabase.HFDMyStaffDBController;
import com.evdarel.pojo.setup.HFDDepartmentPojo;
import com.evdarel.pojo.setup.HFDMyStaffPojo;
import com.evdarel.session.HFDSession;
import com.evdarel.session.HFDSessionConstants;
import com.evdarel.slidingMenu.HFDMainBaseActivity;
import com.evdarel.utility.HFDAnalytics;
import com.evdarel.utility.HFDServiceErrorHandler;
import com.evdarel.utility.HFDUtils;
import com.evdarel.webservice.HFDWebserviceRequestKeyTag;
import com.evdarel.webservice.RequestListener;
import com.evdarel.webservice.WebService;
import com.evdarel.webservice.WebserviceConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used to display the new department creation screen
 */
public class HFDSetupNewDepartments extends HFDMainBaseActivity implements
		View.OnClickListener, HFDAlertDialogInterface, HFDSessionConstants, WebserviceConstants, RequestListener, HFDWebserviceRequestKeyTag {
	private LinearLayout newDepartmentsRootParent;
	private HFDMultiSelectionSpinner multiSelectionSpinner;
	/**
	 * Set only in edit mode; when non-null, loadData sends department_id and uses the update
	 * endpoint.
	 */
	private HFDDepartmentPojo hfdDepartmentPojo;
	private EditText newDepartmentNameEditText,newDepartmentNameEditTextSpanish;
	/**
	 * All staff, loaded once in Initialization; its order sets both the spinner items and the
	 * order of ids sent as department_members.
	 */
	private List<HFDMyStaffPojo> hfdMyStaffPojoList;
	/**
	 * Set to 0 only by a success response, so AlertButtonClick closes the screen for the success
	 * alert but not for validation, no-internet or parse-failure cases, which leave it at -1.
	 */
	private int requestCode = -1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activtity_setup_newdepartment);
		HFDAnalytics.getInstance(this).screenTracking(getResources().getString(R.string.analytics_setup_new_department));
		Initialization();
	}

	/**
	 * Initialize variables and UI components.
	 */
	private void Initialization() {
		newDepartmentsRootParent = (LinearLayout) findViewById(R.id.setupNewDepartmentRootParent);
		findViewById(R.id.setupActionLeft).setOnClickListener(this);
		findViewById(R.id.setupActionRight).setOnClickListener(this);
		newDepartmentNameEditText = (EditText) findViewById(R.id.setupNewDepartmentEditName);
		newDepartmentNameEditTextSpanish = (EditText) findViewById(R.id.setupNewDepartmentEditNameSpanish);
		multiSelectionSpinner = (HFDMultiSelectionSpinner) findViewById(R.id.setupNewDepartment);
		TextView Name = (TextView)findViewById(R.id.name);
		TextView NameSpanish = (TextView)findViewById(R.id.nameSpanish);

		// Both labels come from fixed English and Spanish resources, so they do not follow the
		// device locale.
		String strName = HFDUtils.getLocalizedResources(HFDSetupNewDepartments.this, new Locale("en")).getString(R.string.name);

		String strNameSpanish = HFDUtils.getLocalizedResources(HFDSetupNewDepartments.this, new Locale("es")).getString(R.string.name);

		Name.setText(strName);
		NameSpanish.setText(strNameSpanish);

		
		/** Add click listener for parent layout */
		newDepartmentsRootParent.setOnClickListener(this);
		hfdMyStaffPojoList = HFDMyStaffDBController.getInstance().getAllMyStaff(this);

		List<String> items = new ArrayList<String>();

		for(int i=0;i<hfdMyStaffPojoList.size();i++){
			items.add(hfdMyStaffPojoList.get(i).getName());
		}

		multiSelectionSpinner.setItems(items);

		int[] selectedItemsIndex = new int[0];
		multiSelectionSpinner.setSelection(selectedItemsIndex);

		Intent department = getIntent();
		if(getIntent().getExtras() != null){
			// The position extra defaults to 0 when absent and is passed to the department lookup
			// as is.
			int position = department.getIntExtra("position",0);


			// Screen tracking event
			HFDAnalytics.getInstance(this).screenTracking(getResources().getString(R.string.analytics_setup_new_department));
			hfdDepartmentPojo = HFDDepartmentDBController.getInstance().getDepartment(this,position);
			newDepartmentNameEditText.setText(hfdDepartmentPojo.getName());
			newDepartmentNameEditTextSpanish.setText(hfdDepartmentPojo.getName_es());
			// Places the cursor after the trimmed name, so with "Spa " the cursor lands at 3,
			// before the trailing space.
			newDepartmentNameEditText.setSelection(newDepartmentNameEditText.getText().toString().trim().length());


			// The department's member ids are resolved to staff records, and their names are used
			// to preselect the spinner.
			List<HFDMyStaffPojo> hfdMyStaffIds = HFDMyStaffDBController.getInstance().getMyStaffMembers(this,hfdDepartmentPojo.getMy_staff_id());


			List<String> items1 = new ArrayList<String>();

			for(int i=0;i<hfdMyStaffIds.size();i++){
				items1.add(hfdMyStaffIds.get(i).getName());
			}
			multiSelectionSpinner.setSelection(items1);
			TextView textView = (TextView) findViewById(R.id.setupActionTitle);
			textView.setText(getResources().getString(R.string.edit_department_title));
		}else{
			// Screen tracking event
			HFDAnalytics.getInstance(this).screenTracking(getResources().getString(R.string.analytics_setup_view_department));
			TextView textView = (TextView) findViewById(R.id.setupActionTitle);
			textView.setText(getResources().getString(R.string.add_department_title));
		}
	}

	@Override
	public void onClick(View v) {
		// Runs for every click, including taps on the root layout, which has no case below, so a
		// tap on the background only hides the keyboard.
		hideKeyboard();
		switch (v.getId()) {
		case R.id.setupActionLeft:
			/** Finishing the current screen */
			Intent intent = new Intent();
			// RESULT_OK with an empty intent is returned here, on back press and after a saved
			// department, so the result code alone does not show whether anything was saved.
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
			break;

		case R.id.setupActionRight:
			/** Validation for new department creation */
			setupNewDepartmentValidation();
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			break;
		}
	}

	/**
	 * Setup New Department Validation Method
	 */
	private void setupNewDepartmentValidation() {
		// Only the English name is required; the Spanish name may be empty and is sent as typed.
		// The name is trimmed only for this check, not when it is sent.
		if (newDepartmentNameEditText.getText().toString().trim().length() <= 0) {
			HFDUtils
					.getInstance()
					.showAlertDialog(
							true,
							getResources().getString(R.string.ok),
							getResources().getString(R.string.alert_newdepartment),
							this, this);
		} else if (multiSelectionSpinner.getSelectedStrings().size() == 0) {
			HFDUtils
					.getInstance()
					.showAlertDialog(
							true,
							getResources().getString(R.string.ok),
							getResources().getString(
									R.string.alert_newdepartment_member), this,
							HFDSetupNewDepartments.this);
		}
		else {
			loadData();
		}
	}

	/**
	 * On alert button click listener
	 */
	@Override
	public void AlertButtonClick(HFDAlertDialogInterface.ButtonClick clickValue) {
		// Ignored unless a success response set requestCode to 0; it is reset first so that later
		// alerts do not close the screen again.
		if(requestCode == 0){
			requestCode = -1;

			/** Finishing the current screen */
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
		}
	}

	/**
	 * Json values passed on service call
	 */
	private void loadData() {
		// With no connection nothing is sent and only an alert is shown, leaving requestCode
		// unchanged.
		if (HFDUtils.getInstance().isInternetReachable(this)) {

			JSONObject newDepartmentParam = new JSONObject();
			try {
				newDepartmentParam.put("hotel_id",
						HFDSession.getInstance(HFDSetupNewDepartments.this).getString(HFDSessionConstants.HFD_HOTELID));
				newDepartmentParam.put("hotel_group_id",
						HFDSession.getInstance(HFDSetupNewDepartments.this).getString(HFDSessionConstants.HFD_HOTELGROUPID));
				newDepartmentParam.put("current_user_id",
						HFDSession.getInstance(HFDSetupNewDepartments.this).getString(HFDSessionConstants.HFD_CURRENTUSERID));
				newDepartmentParam.put("department_name",
						newDepartmentNameEditText.getText().toString());
				newDepartmentParam.put("department_name_es",
						newDepartmentNameEditTextSpanish.getText().toString());
				if(hfdDepartmentPojo != null) {
					newDepartmentParam.put("department_id",hfdDepartmentPojo.getDepartment_id());
				}
				List<String> selectedStrings = multiSelectionSpinner.getSelectedStrings();
				// Builds a comma-and-space separated id list by comparing every staff name with
				// every selected name, ignoring case. The order follows hfdMyStaffPojoList, not
				// the selection: with staff Ann(u1), Bob(u2), Cy(u3) and Cy and Ann selected, the
				// result is "u1, u3". Every staff member whose name matches is included, so two
				// staff with the same name both add their ids.
				String ids = "";
				for(int i=0;i<hfdMyStaffPojoList.size();i++){
					for(int j=0;j<selectedStrings.size();j++) {
						if (hfdMyStaffPojoList.get(i).getName().equalsIgnoreCase(selectedStrings.get(j))) {
							if (ids.equals("")) {
								ids = hfdMyStaffPojoList.get(i).getUser_id();
							} else {
								ids = ids + ", " + hfdMyStaffPojoList.get(i).getUser_id();
							}
						}
					}
				}
				newDepartmentParam.put("department_members",ids);

				Log.v("newStatusRequest " , newDepartmentParam.toString());

			} catch (JSONException e) {
				// A JSONException is only logged; the request is still sent with whatever fields
				// were put before it.
				e.printStackTrace();
			}
			HashMap<String, String> requestParams = new HashMap<String, String>();
			// The whole JSON body travels as the single multipart field "data".
			requestParams.put("data",newDepartmentParam.toString());
			// Edit mode picks the update endpoint and add mode the add endpoint; in each call the
			// same endpoint string is given for both of the first two string arguments.
			if(hfdDepartmentPojo != null) {
				WebService.getInstance(this).doMultipartObjectRequestWithPOST(this,
						"https://service.example/v2/api/department/update/",
						"https://service.example/v2/api/department/update/",
						requestParams, this, true);
			}else{
				WebService.getInstance(this).doMultipartObjectRequestWithPOST(this,
						"https://service.example/v2/api/department/add",
						"https://service.example/v2/api/department/add",
						requestParams, this, true);
			}
		} else {
			HFDUtils
					.getInstance()
					.showAlertDialog(true,
							getResources().getString(R.string.ok),
							getResources().getString(R.string.no_internet),
							this, this);
		}
	}


	@Override
	public void onSuccessResponse(String requestedTag, int responseCode,
			String response) {
		// Set before parsing so the success alert can close the screen; the catch below resets it.
		requestCode = 0;
		try{
			Log.e("NewDeptResponse>>",""+response);
			JSONObject jsonObject = new JSONObject(response);
			JSONObject newDepartmentData = jsonObject.getJSONObject("data");
			Gson gson = new Gson();
			// This local hfdDepartmentPojo shadows the field, so the response does not change the
			// screen's edit or add state.
			HFDDepartmentPojo hfdDepartmentPojo = gson.fromJson(String.valueOf(newDepartmentData),HFDDepartmentPojo.class);
			// Upserts by department_id: an existing local row is updated, and addDepartment is
			// called only when no local row with that id exists.
			HFDDepartmentPojo hfdDepartmentPojoDB = HFDDepartmentDBController.getInstance().getDepartmentByDepartmentId(this, hfdDepartmentPojo.getDepartment_id());
			if(hfdDepartmentPojoDB != null){
				// Department is already in db so update it
				HFDDepartmentDBController.getInstance().updateDepartmentByDepartmentId(this, hfdDepartmentPojo);
			}else{
				// Add department in department table
				HFDDepartmentDBController.getInstance().addDepartment(this, hfdDepartmentPojo);
			}
			HFDUtils
					.getInstance()
					.showAlertDialog(
							true,
							getResources().getString(R.string.ok),
							jsonObject.getString("msg"),
							this, HFDSetupNewDepartments.this);
		}catch (JSONException e){
			e.printStackTrace();
			// Every step after the failing call is skipped, including the alert, and requestCode
			// returns to -1 so the screen stays open.
			requestCode = -1;
		}
		Log.v("AddDepartmentresponse", response);
	}

	@Override
	public void onErrorResponse(String requestedTag, int responseCode,
			String response) {
		Log.v("newDepartmentError", response + "::" + responseCode);
		// Error display is left to the shared handler, and requestCode is left unchanged, so this
		// path does not close the screen.
		HFDServiceErrorHandler.getInstance().errorHandler(
				this, responseCode, response);
	}


	@Override
	public void onBackPressed() {
		/** Finishing the current screen */
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		finish();
		overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
	}

	/**
	 * Method to hide keyboard.
	 */
	public void hideKeyboard() {
		HFDUtils.getInstance().hideKeyBoard(HFDSetupNewDepartments.this, newDepartmentNameEditText);
	}
}
