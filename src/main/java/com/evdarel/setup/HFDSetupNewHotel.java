/*
 * Adds or edits a hotel, with a name and an optional logo taken with the camera or picked from the
 * gallery. A "position" extra switches the screen to edit mode by loading that hotel from the
 * local database, and a non-null hfdHotelPojo then selects the update endpoint and adds hotel_id
 * to the request. onActivityResult records the chosen image in mImageCaptureUri, mImagepath and
 * photoFile, and hitServer reads those fields to build the multipart upload. A successful response
 * is upserted into the local database and shown in an alert. requestCode is set to 0 by that
 * response so that dismissing the alert closes the screen.
 */
package com.evdarel.setup;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evdarel.R;
import com.evdarel.custom.HFDRoundedImageView;
import com.evdarel.delegate.HFDAlertDialogInterface;
import com.evdarel.localDatabase.HFDHotelDBController;
import com.evdarel.pojo.HFDPhotosPojo;
import com.evdarel.pojo.setup.HFDHotelPojo;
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
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HFDSetupNewHotel extends HFDMainBaseActivity implements View.OnClickListener, WebserviceConstants, RequestListener, HFDWebserviceRequestKeyTag, HFDAlertDialogInterface, HFDSessionConstants
{
    /**
     * Uri of the image from the last successful camera or gallery result; hitServer attaches a
     * file only when this is non-null.
     */
    private Uri mImageCaptureUri;
    private EditText newHotelEditName;
    private HFDRoundedImageView newHotelImageView;
    /**
     * Filesystem path resolved from mImageCaptureUri by HFDUtils.getPath; it can be null if the
     * Uri cannot be resolved.
     */
    private String mImagepath;

    /**
     * Replaced by a new empty list on every hitServer call, so it holds at most one file, sent
     * under the "image" part.
     */
    private List<File> imageList = new ArrayList<>();
    private LinearLayout newHotelRootParent;
    /**
     * Non-null only in edit mode; null means a new hotel is being added.
     */
    private HFDHotelPojo hfdHotelPojo;
    private ImageLoader imageLoader;
    /**
     * 0 while the success alert is showing, -1 otherwise; AlertButtonClick closes the screen only
     * when it is 0.
     */
    private int requestCode = -1;
    /**
     * Camera capture file; set to null after a gallery pick so that hitServer on Android N and
     * later falls back to mImagepath.
     */
    private File photoFile = null;
/**
 * Carries the captured content Uri and file path from dispatchTakePictureIntent to
 * onActivityResult and addPhotoToGallery.
 */
private HFDPhotosPojo hfdPhotosPojo;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_newhotel);
        imageLoader = ImageLoader.getInstance();
        Initialization();
    }

    /**
     * Hides the soft keyboard for both the name field and the root layout, whichever holds focus.
     */
    public void hideKeyboard() {
        HFDUtils.getInstance().hideKeyBoard(this, newHotelEditName);
        HFDUtils.getInstance().hideKeyBoard(this, newHotelRootParent);
    }

    private void Initialization()
    {
        hfdPhotosPojo = new HFDPhotosPojo();
        newHotelRootParent = (LinearLayout) findViewById(R.id.setupNewHotelRootParent);
        findViewById(R.id.setupActionLeft).setOnClickListener(this);
        findViewById(R.id.newHotelCameraText).setOnClickListener(this);
        findViewById(R.id.newhotelUploadPhotoTxt).setOnClickListener(this);
        findViewById(R.id.setupActionRight).setOnClickListener(this);
        newHotelImageView = (HFDRoundedImageView) findViewById(R.id.setupNewHotelImage);
        newHotelEditName = (EditText) findViewById(R.id.setupNewHotelEditName);
        // Placeholder shown until a stored logo loads or a new photo is chosen.
        Bitmap imgBitMap = BitmapFactory.decodeResource(this.getResources(), R.drawable.no_image);
        newHotelImageView.setImageBitmap(imgBitMap);

        Intent intent = getIntent();
        // Any extras at all select edit mode; a missing "position" extra defaults to 0.
        if (getIntent().getExtras() != null)
        {
            HFDAnalytics.getInstance(this).screenTracking(getResources().getString(R.string.analytics_setup_view_hotel));
            int position = intent.getIntExtra("position", 0);

				hfdHotelPojo = HFDHotelDBController.getInstance().getHotel(HFDSetupNewHotel.this, position);
	            newHotelEditName.setText(hfdHotelPojo.getHotel_name());
	            // Places the cursor at the trimmed length, so for "Sea View " (9 chars) it lands
	            // at 8, before the trailing space.
	            newHotelEditName.setSelection(newHotelEditName.getText().toString().trim().length());

			// A null or empty logo falls back to the default image URL kept in the session under
			// "hfd_default_image_url".
			if(hfdHotelPojo.getLogo()!=null&&!hfdHotelPojo.getLogo().equalsIgnoreCase(""))
					imageLoader.displayImage(hfdHotelPojo.getLogo(), newHotelImageView);
				else
					imageLoader.displayImage(HFDSession.getInstance(this).getString("hfd_default_image_url"), newHotelImageView);

				((TextView) findViewById(R.id.setupActionTitle)).setText(getResources().getString(R.string.edit_hotel_title));

        }
        else
        {
            HFDAnalytics.getInstance(this).screenTracking(getResources().getString(R.string.analytics_setup_new_hotel));
            ((TextView) findViewById(R.id.setupActionTitle)).setText(getResources().getString(R.string.add_hotel_title));
        }
        // Makes a tap outside the fields reach onClick, which dismisses the keyboard.
        newHotelRootParent.setOnClickListener(this);

    }

    @Override
    public void onClick(View v)
    {
        hideKeyboard();
        HFDUtils.getInstance().hideKeyBoard(this, newHotelRootParent);
        if (v.getId() == R.id.setupActionLeft)
        {
        	// Leaving returns RESULT_OK with an empty intent even when nothing was saved.
        	setResult(RESULT_OK, new Intent());
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        else if (v.getId() == R.id.setupNewHotelRootParent)
        {
            HFDUtils.getInstance().hideKeyBoard(this, newHotelRootParent);
        }
        else if (v.getId() == R.id.newHotelCameraText)
        {

				// The capture file goes into the public Pictures directory, so storage write
				// permission is requested first; the camera starts only from onPermissionGranted.
				Dexter.withActivity(this).withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new PermissionListener
				()
				{
					@Override
					public void onPermissionGranted(PermissionGrantedResponse response)
					{
						dispatchTakePictureIntent();
					}

					@Override
					public void onPermissionDenied(PermissionDeniedResponse response)
					{

					}

					@Override
					public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token)
					{
						// Proceeds straight to the system permission dialog instead of showing a
						// rationale first.
						token.continuePermissionRequest();
					}
				}).check();



        }
        else if (v.getId() == R.id.newhotelUploadPhotoTxt)
        {
            pickImage();
        }
        else if (v.getId() == R.id.setupActionRight)
        {
            setupNewHotelValidation();
        }
    }

    private void setupNewHotelValidation()
    {
        // A name made only of whitespace is rejected, although hitServer sends the untrimmed text.
        if (newHotelEditName.getText().toString().trim().length() > 0)
        {
            hitServer();
        }
        else
        {

            // requestCode stays -1 here, so dismissing this alert keeps the screen open.
            HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.alert_hotelname), this, this);

        }
    }

    private void dispatchTakePictureIntent()
    {
        if(!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)){

				Toast.makeText(getApplication(),getResources().getString(R.string.camera_device_notfound),Toast.LENGTH_SHORT).show();
			}
        else {
			Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Continues only if some installed app can handle the capture intent.
			if(takePictureIntent.resolveActivity(getPackageManager())!=null){

				try
				{
					// If creation throws, a toast is shown and photoFile keeps its previous value.
					photoFile = createImageFile();
				}
				catch (IOException e)
				{
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.saving_photo_problem),Toast.LENGTH_SHORT).show();
				}

				if(photoFile!=null)
				{
					Uri photoUri = null;
					if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
						photoUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName()+".provider",photoFile );
					}
					else
					{
						photoUri = Uri.fromFile(photoFile);
					}

					hfdPhotosPojo.setmCapturedImageURI(photoUri);
					// This replaces the "file:" path set in createImageFile with the plain file
					// system path of the capture file.
					hfdPhotosPojo.setmCurrentPhotoPath(photoFile.getAbsolutePath());

					takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, hfdPhotosPojo.getmCapturedImageURI());
					// Lets the camera app open the content Uri it is given as EXTRA_OUTPUT.
					takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

					startActivityForResult(takePictureIntent, PICK_FROM_CAMERA);
				}
			}

		}

    }

	private File createImageFile() throws IOException
	{
		// Gives names like JPEG_<yyyyMMdd_HHmmss>_<random digits>.jpg, because createTempFile
		// appends its own unique part after the prefix.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";

		File sdCard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

			File image = File.createTempFile(imageFileName,  /* prefix */
				".jpg",         /* suffix */
				sdCard      /* directory */);

		// Overwritten by dispatchTakePictureIntent with the file path before the camera starts.
		hfdPhotosPojo.setmCurrentPhotoPath("file:" + image.getAbsolutePath());
		return image;
	}


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A cancelled or failed pick leaves the previously chosen image and its fields untouched.
        if (resultCode != RESULT_OK) return;

        switch (requestCode)
        {
            case PICK_FROM_CAMERA:
                // Asks the media scanner to index the new photo so it appears in the gallery.
                addPhotoToGallery();
                mImageCaptureUri = hfdPhotosPojo.getmCapturedImageURI();
                SaveBitmapStrings();
                break;
            case PICK_FROM_FILE:
                mImageCaptureUri = data.getData();
                // a gallery pick replaces any earlier camera photo
                photoFile = null;
                SaveBitmapStrings();
                break;
        }
    }


	private void addPhotoToGallery()
	{
		Intent mediaScan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		// Works only because the stored path is the plain absolute path, without the "file:"
		// prefix.
		File photoFile = new File(hfdPhotosPojo.getmCurrentPhotoPath());
		Uri photoUri = Uri.fromFile(photoFile);
		mediaScan.setData(photoUri);
		this.sendBroadcast(mediaScan);
	}


    private void SaveBitmapStrings()
    {
        // Resolves the path for upload, then previews the Uri directly in the image view.
        mImagepath = HFDUtils.getInstance().getPath(this, mImageCaptureUri);
                this.newHotelImageView.setImageURI(mImageCaptureUri);
    }


    /**
     * Returns a new bitmap rotated by angle degrees with filtering; for example, 90 on a 400x300
     * bitmap gives 300x400.
     */
    public static Bitmap RotateBitmap(Bitmap source, float angle)
    {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }



    /**
     * Request codes matched in onActivityResult.
     */
    private static final int PICK_FROM_FILE = 2;
    private static final int PICK_FROM_CAMERA = 1;

    private void pickImage()
    {

				// The picker returns a content Uri for the selected image in data.getData().
				Intent galleryIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(galleryIntent,PICK_FROM_FILE);


    }

    @Override
    public void onSuccessResponse(String url, int statusCode, String response)
    {
        // Set before parsing and put back to -1 for a malformed body, so only the success alert
        // closes the screen through AlertButtonClick.
        requestCode = 0;
        try
        {
            // Expects "data", "logo_base_url" and "msg"; if any is missing, JSONException is
            // thrown before the alert, and requestCode is reset.
            JSONObject jsonObject = new JSONObject(response);
            JSONObject jsonObj = jsonObject.getJSONObject("data");

            // This local shadows the field, so the response does not switch the screen between add
            // and edit mode.
            HFDHotelPojo hfdHotelPojo = new Gson().fromJson(String.valueOf(jsonObj), HFDHotelPojo.class);


            // Upserts by the returned hotel_id: it updates when a local row exists and adds
            // otherwise, passing the logo base URL in both cases.
            if(HFDHotelDBController.getInstance().getHotelByHotelId(this, hfdHotelPojo.getHotel_id())!=null)
                {
                    HFDHotelDBController.getInstance().updateHotelByHotelId(HFDSetupNewHotel.this, hfdHotelPojo, jsonObject.getString(
													"logo_base_url"));

                }
            else
                HFDHotelDBController.getInstance().addHotel(HFDSetupNewHotel.this, hfdHotelPojo, jsonObject.getString("logo_base_url"));


            // Dismissing this alert calls AlertButtonClick, which finishes the screen because
            // requestCode is 0.
            HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), jsonObject.getString("msg"), this, this);


        }
        catch (JSONException e)
        {
            e.printStackTrace();
            requestCode = -1;
        }
    }

    @Override
    public void onErrorResponse(String url, int statusCode, String errorString)
    {
        Log.e("error message",errorString+"::"+statusCode);
        // requestCode stays -1, so dismissing any error alert keeps the screen open.
        HFDServiceErrorHandler.getInstance().errorHandler(this, statusCode, errorString);
    }

    @Override
    public void AlertButtonClick(ButtonClick click) {
        if (requestCode == 0) {
            // Reset before finishing so that a repeated button callback cannot finish twice.
            requestCode = -1;

            setResult(RESULT_OK, new Intent());
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }

    }

    public void hitServer() {
        // When offline, only an alert is shown and no request is sent.
        if (HFDUtils.getInstance().isInternetReachable(this)) {
            JSONObject jsonObj = new JSONObject();
            // A new list on each call keeps retries from piling up duplicate files.
            imageList = new ArrayList<>();
            try {
                jsonObj.put("hotel_name", newHotelEditName.getText().toString());
                jsonObj.put("hotel_group_id", HFDSession.getInstance(this).getString("hotel_group_id"));
                jsonObj.put("current_user_id", HFDSession.getInstance(this).getString("current_user_id"));
                // In edit mode hotel_id tells the update endpoint which hotel to change.
                if (hfdHotelPojo != null)
                    jsonObj.put("hotel_id", hfdHotelPojo.getHotel_id());

                // With no image chosen on this screen, imageList stays empty and only the JSON is
                // sent.
                if (mImageCaptureUri != null) {

										// On N and later a camera photo's Uri is a FileProvider
										// content Uri, so the file itself is used; gallery picks
										// are resolved again through getPath.
										if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
											if(photoFile!=null)
											{
												imageList.add(photoFile);
											}
											else if (mImagepath != null) {
											   // mImagepath is re-parsed as a Uri and resolved
											   // again; if that gives null, mImagepath is used as
											   // the path itself.
											   if(HFDUtils.getInstance().getPath(this,Uri.parse(mImagepath))!=null) {

												   File file = new File(HFDUtils.getInstance().getPath(this, Uri.parse(mImagepath)));
												   imageList.add(file);
											   }else{
                                                   File file = new File(mImagepath);
                                                   imageList.add(file);
                                               }
											}
										}
										else if (mImagepath != null) {

											if(HFDUtils.getInstance().getPath(this,Uri.parse(mImagepath))!=null) {

												File file = new File(HFDUtils.getInstance().getPath(this, Uri.parse(mImagepath)));
												imageList.add(file);
											}else{
                                                File file = new File(mImagepath);
                                                imageList.add(file);
                                            }

										}

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


            HashMap<String, String> subParamMap = new HashMap<String, String>();

            // All text fields travel as one JSON string in the "data" multipart field.
            subParamMap.put("data", jsonObj.toString());


            // Edit mode posts to the update endpoint; otherwise the add endpoint is used.
            if (hfdHotelPojo != null) {
                WebService.getInstance(HFDSetupNewHotel.this).
                        doMultipartObjectRequestWithPOST(HFDSetupNewHotel.this,
                                "https://service.example/v2/api/hotel/update/",
                                "https://service.example/v2/api/hotel/update/", "image",
                                imageList,
                                subParamMap,
                                HFDSetupNewHotel.this, true);
            } else {
                WebService.getInstance(HFDSetupNewHotel.this).
                        doMultipartObjectRequestWithPOST(HFDSetupNewHotel.this,
                                "https://service.example/v2/api/hotel/add",
                                "https://service.example/v2/api/hotel/add", "image",
                                imageList,
                                subParamMap,
                                HFDSetupNewHotel.this, true);
            }
        } else {
            HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().

							getString(
                            R.string.no_internet), this, this);
        }
    }

    @Override
    public void onBackPressed()
    {
        // Behaves like the back arrow, returning RESULT_OK.
        setResult(RESULT_OK, new Intent());
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
