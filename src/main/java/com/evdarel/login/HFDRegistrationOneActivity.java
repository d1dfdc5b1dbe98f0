/*
 * Collects the first step of a hotel registration (a hotel name, a group name, a city and state
 * chosen with autocomplete, and acceptance of the terms), then hands the three text values in a
 * Bundle to HFDRegistrationTwoActivity. A ViewFlipper holds the form at index 0 and a WebView
 * showing the terms page at index 1. Tapping the link span in the checkbox label flips forward,
 * and the on-screen back control or the device back button flips back. onCreate wires views and
 * listeners and fires a GET for the city list. onSuccessResponse parses the list and installs it
 * as the autocomplete adapter, while Next runs validation field by field.
 */
package com.evdarel.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evdarel.R;
import com.evdarel.utility.HFDUtils;
import com.evdarel.webservice.RequestListener;
import com.evdarel.webservice.WebService;
import com.evdarel.webservice.WebserviceConstants;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the Next, back and terms-back controls, and as the
 * RequestListener passed to WebService, so the city-list result comes back to this instance's
 * onSuccessResponse or onErrorResponse.
 */
public class HFDRegistrationOneActivity extends Activity implements View.OnClickListener, WebserviceConstants, RequestListener {

        private EditText hotelName,hotelGroupName;
        private AutoCompleteTextView cityState;
        private CheckBox regTermsCheckbox;
        private LinearLayout regOneRootParent;

        /**
         * Validation switches these labels between VISIBLE and INVISIBLE, never GONE, so their
         * layout space stays reserved and the form does not jump when a message appears.
         */
        private TextView regHotelNameErrorMsg,regHotelGroupNameErrorMsg,regCityStateErrorMsg,regTermsCheckErrorMsg,checkboxTxt;
        private ViewFlipper viewFlipper;
        private WebView webView;
        private ProgressBar progressBar;
        private String selectedCity = "";
        /**
         * Starts empty and is replaced wholesale by the parsed server list. That same list then
         * backs the autocomplete adapter.
         */
        private List<String> cityList = new ArrayList<String>();


        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // Must run before any findViewById call below, or every lookup returns null.
                setContentView(R.layout.registration_page_one_activity);

                viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);

                hotelName = (EditText) findViewById(R.id.hotelNameEdittext);
                hotelGroupName = (EditText) findViewById(R.id.hotelGroupnameEdittext);

                cityState = (AutoCompleteTextView) findViewById(R.id.cityAndStateEdittext);
                regTermsCheckbox  = (CheckBox) findViewById(R.id.regTermcheck);
                regOneRootParent  = (LinearLayout) findViewById(R.id.regOneRootParent);

                regHotelNameErrorMsg = (TextView) findViewById(R.id.regHotelNameErrorMsg);
                regHotelGroupNameErrorMsg = (TextView) findViewById(R.id.regHotelGroupNameErrorMsg);
                regCityStateErrorMsg = (TextView) findViewById(R.id.regCityStateErrorMsg);
                regTermsCheckErrorMsg = (TextView) findViewById(R.id.regTermsCheckErrorMsg);

                findViewById(R.id.webviewBack).setOnClickListener(this);
                findViewById(R.id.nextBtn).setOnClickListener(this);
                findViewById(R.id.reg1BackText).setOnClickListener(this);
                checkboxTxt = (TextView)findViewById(R.id.regTermsTxt);
                
                // Character range of the terms link inside the localized text
                Spannable spannable = new SpannableString(getResources().getString(R.string.reg_switch));
                // Only the default locale's language is checked: Spanish gets one range, and every
                // other language uses the second range.
                if (Locale.getDefault().getLanguage().equalsIgnoreCase("es")) {
                        // The end index is exclusive, so this span covers characters 48 through
                        // 55, eight characters. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at
                        // either edge out of the span.
                        spannable.setSpan(clickableSpan, 48, 56,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                } else {
                        // Covers characters 52 through 61, ten characters.
                        spannable.setSpan(clickableSpan, 52, 62,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                checkboxTxt.setText(spannable);
                // Without LinkMovementMethod the span is drawn in its link style, but taps never
                // reach its onClick, so the terms page could not be opened.
                checkboxTxt.setMovementMethod(LinkMovementMethod.getInstance());

                webView = (WebView) findViewById(R.id.webview);
                // The terms page starts loading at creation, so it is usually ready by the time
                // the user flips to it.
                webView.loadUrl("http://innportal.example/app-terms-of-use");
                webView.getSettings().setJavaScriptEnabled(true);

                progressBar = (ProgressBar) findViewById(R.id.progressbar);
                // Stays visible until webChromeClient reports progress above 80.
                progressBar.setVisibility(View.VISIBLE);
                webView.setWebViewClient(webViewClient);
                webView.setWebChromeClient(webChromeClient);
                regOneRootParent.setOnClickListener(this);

                // Gives immediate feedback on each toggle with the same message validation uses,
                // so unchecking shows the alert without pressing Next.
                regTermsCheckbox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                hideSoftKeyboard();

                                if (regTermsCheckbox.isChecked()) {
                                        regTermsCheckErrorMsg.setVisibility(View.INVISIBLE);
                                } else {
                                        regTermsCheckErrorMsg.setVisibility(View.VISIBLE);
                                        regTermsCheckErrorMsg.setText(getResources()
                                                        .getString(R.string.alert_terms));
                                }
                        }
                });
                
                cityState.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    				@Override
    				public void onItemClick(AdapterView<?> parent, View itemView, int position,
    						long id) {

    					// position is the index of the tapped suggestion, used to read from
    					// cityList.
    					selectedCity = cityList.get(position);

    				}
    			});
                // Both URL arguments are the same string. onSuccessResponse recognizes the reply
                // by comparing against this URL.
                WebService.getInstance(this).doRequestwithGET(this, "https://innportal.example/v2/api/user/city_state", "https://innportal.example/v2/api/user/city_state", this,true);

        }

        @Override
        public void onClick(View view) {
                // Runs for every click, including taps on the root layout, which have no branch
                // below, so tapping empty space only dismisses the keyboard.
                hideSoftKeyboard();
                if (view.getId() == R.id.nextBtn) {
                        regOneValidation();

                } else  if(view.getId() == R.id.reg1BackText){
                        finish();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }else if (view.getId() == R.id.webviewBack) {
                        // Flips back only while the terms page is showing, so a stray click on the
                        // form does nothing here.
                        if(viewFlipper.getDisplayedChild()==1){
                                viewFlipper.setInAnimation(this, R.anim.slide_in_left);
                                viewFlipper.setOutAnimation(this, R.anim.slide_out_right);
                                viewFlipper.showPrevious();
                                // Resets the scroll position so the next visit to the terms starts
                                // at the top.
                                webView.scrollTo(0, 0);
                        }

                }
        }

        /**
         * Checks run in a fixed order: hotel name, group name, city and state, then terms. Each
         * failing check shows its message and returns, so one tap flags at most one field. Each
         * passing field hides its own label, but labels of later fields keep their previous state
         * until they are reached. Text is trimmed first: "  ab " becomes "ab", length 2, which
         * passes the empty test and fails the under-3 test.
         */
        private void regOneValidation() {

                if(hotelName.getText().toString().trim().length()==0){
                        regHotelNameErrorMsg.setText(getResources().getString(R.string.alert_hotelname));
                        regHotelNameErrorMsg.setVisibility(View.VISIBLE);
                        return;
                }else{
                        regHotelNameErrorMsg.setVisibility(View.INVISIBLE);
                }

                if(hotelName.getText().toString().trim().length()<3){
                        regHotelNameErrorMsg.setText(getResources().getString(R.string.alert_hotelnamelength));
                        regHotelNameErrorMsg.setVisibility(View.VISIBLE);
                        return;
                }else{
                        regHotelNameErrorMsg.setVisibility(View.INVISIBLE);
                }

                if(hotelGroupName.getText().toString().trim().length()==0){
                        regHotelGroupNameErrorMsg.setText(getResources().getString(R.string.alert_hotelgroupname));
                        regHotelGroupNameErrorMsg.setVisibility(View.VISIBLE);
                        return;
                }else{
                        regHotelGroupNameErrorMsg.setVisibility(View.INVISIBLE);
                }
                if(hotelGroupName.getText().toString().trim().length()<3){
                        regHotelGroupNameErrorMsg.setText(getResources().getString(R.string.alert_hotelgroupnamelength));
                        regHotelGroupNameErrorMsg.setVisibility(View.VISIBLE);
                        return;
                }else{
                        regHotelGroupNameErrorMsg.setVisibility(View.INVISIBLE);
                }

                // Only the typed length is checked, so a city that matches no suggestion still
                // passes once it has three characters.
                if(cityState.getText().toString().trim().length()==0){
                        regCityStateErrorMsg.setText(getResources().getString(R.string.alert_citystate));
                        regCityStateErrorMsg.setVisibility(View.VISIBLE);
                        return;
                }else{
                        regCityStateErrorMsg.setVisibility(View.INVISIBLE);
                }

                if(cityState.getText().toString().trim().length()<3){
                        regCityStateErrorMsg.setText(getResources().getString(R.string.alert_citystatelength));
                        regCityStateErrorMsg.setVisibility(View.VISIBLE);
                        return;
                }else{
                        regCityStateErrorMsg.setVisibility(View.INVISIBLE);
                }


                // Reached only after all three text fields pass. passData runs only when the box
                // is checked.
                if(regTermsCheckbox.isChecked()){
                        regTermsCheckErrorMsg.setVisibility(View.INVISIBLE);
                        passData();
                }else{
                        regTermsCheckErrorMsg.setVisibility(View.VISIBLE);
                        regTermsCheckErrorMsg.setText(getResources().getString(R.string.alert_terms));
                }
        }
        

        /**
         * The hotel and group names go into the Bundle untrimmed while the city and state is
         * trimmed, so leading or trailing spaces in the first two reach the next screen.
         */
        private void passData() {
                Intent intent = new Intent(this,HFDRegistrationTwoActivity.class);
                String hotelNames = hotelName.getText().toString();
                String hotelGroups = hotelGroupName.getText().toString();
                Bundle bundle = new Bundle();
                bundle.putString("hotelName",hotelNames);
                bundle.putString("hotelGroupName",hotelGroups);
                bundle.putString("cityStateName", cityState.getText().toString().trim());
                intent.putExtras(bundle);
                startActivity(intent);
                Log.e("Passed Value",String.valueOf(bundle));
                // This activity is not finished, so pressing back on the next screen returns here
                // with the fields still filled.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

        @Override
        public void onBackPressed() {
                // Back first closes the terms page. From the form, it hides the keyboard and
                // finishes with the reverse slide. super is not called, so the default back
                // handling never runs.
                if(viewFlipper.getDisplayedChild()==1){
                        // WebView Back
                        viewFlipper.setInAnimation(this, R.anim.slide_in_left);
                        viewFlipper.setOutAnimation(this, R.anim.slide_out_right);
                        viewFlipper.showPrevious();
                        webView.scrollTo(0, 0);
                }else if(viewFlipper.getDisplayedChild()==0){
                        HFDUtils.getInstance().hideKeyBoard(this, regOneRootParent);

                        finish();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

                }
        }

        private void hideSoftKeyboard() {
                // Passes each of the three inputs to the helper in turn.
                HFDUtils.getInstance().hideKeyBoard(this,hotelGroupName);
                HFDUtils.getInstance().hideKeyBoard(this,hotelName);
                HFDUtils.getInstance().hideKeyBoard(this,cityState);
        }

        /**
         * A field initializer runs during construction, before onCreate. That is why it already
         * exists when onCreate attaches it to the span, and why it reads checkboxTxt and
         * viewFlipper only at click time, after onCreate has set them.
         */
        ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View textView) {

                        checkboxTxt.clearFocus();
                        HFDUtils.getInstance().hideKeyBoard(HFDRegistrationOneActivity.this,regOneRootParent);
                        viewFlipper.setInAnimation(HFDRegistrationOneActivity.this,R.anim.slide_in_right);
                        viewFlipper.setOutAnimation(HFDRegistrationOneActivity.this, R.anim.slide_out_left);
                        viewFlipper.showNext();
                        // A transparent highlight stops the tapped link from showing a colored
                        // selection block.
                        checkboxTxt.setHighlightColor(getResources()
                                        .getColor(android.R.color.transparent));

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                        // Replaces the default link look with orange text and no underline.
                        ds.setColor(getResources().getColor(R.color.orange));
                        ds.setUnderlineText(false);

                }



        };
        

        /**
         * http and https links return false, so the WebView loads them itself. tel links open the
         * dialer, and mailto links open a send intent addressed to the link's recipient. Every
         * other scheme returns true, meaning the WebView does not load it.
         */
        WebViewClient webViewClient = new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                        /**
                         * Web links load inside the WebView
                         */
                        if (url.startsWith("http:") || url.startsWith("https:")) {
                                return false;
                        }
                        /* To invoke dial pad */
                        if (url.startsWith("tel:")) {
                                Intent intent = new Intent(Intent.ACTION_DIAL,
                                                Uri.parse(url));
                                startActivity(intent);
                                return true;
                        }
                        /* To open mailer */
                        if (url.startsWith("mailto:")) {
                                String emailID = url.replace("mailto:", "");
                                Intent emailIntent = new Intent(
                                                android.content.Intent.ACTION_SEND);
                                emailIntent
                                                .setType("application/octet-stream");
                                String emailAddress[] = { emailID };
                                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                                                emailAddress);
                                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                                                "");
                                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                                                "");
                                startActivity(emailIntent);
                        }
                        // Reached for mailto and for any unmatched scheme. True tells the WebView
                        // the URL was handled.
                        return true;
                }
        };

        WebChromeClient webChromeClient = new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int progress) {
                        // Progress runs from 0 to 100: 85 hides the bar and 80 keeps it shown.
                        if (progress > 80) {
                                progressBar.setVisibility(View.GONE);
                        } else {
                                progressBar.setVisibility(View.VISIBLE);
                        }
                }
        };

	@Override
	public void onSuccessResponse(String url, int id, String response) {
		// Responses for any other URL fall through untouched.
		if (url.equalsIgnoreCase("https://innportal.example/v2/api/user/city_state")) {
			Log.v("HFDActivitysuccess", response);

			JSONObject jsonObject = null;
			JSONArray jsonarray = null;
			try {
				jsonObject = new JSONObject(response);
				// Expects a JSON object with a "data" array. If parsing fails, the trace is
				// printed and cityList and the adapter keep whatever they held before.
				jsonarray = jsonObject.getJSONArray("data");
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}

			// The anonymous TypeToken subclass captures the full List<String> type, which generic
			// erasure would otherwise lose, so Gson builds a list of strings from the array.
			Type listType = new TypeToken<List<String>>() {
			}.getType();
			cityList = new Gson().fromJson(String.valueOf(jsonarray), listType);

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					HFDRegistrationOneActivity.this,
					android.R.layout.simple_list_item_1, cityList);
			
			// Suggestions appear only after this point. AutoCompleteTextView starts filtering once
			// the default threshold of two typed characters is reached.
			cityState.setAdapter(adapter);
		}
	}

	/**
	 * With an empty error handler, a failed request leaves the field with no adapter. The user can
	 * still type a city, since validation checks only its length.
	 */
	@Override
	public void onErrorResponse(String url, int id, String errorString) {
	}
}
