/*
 * Lets the user add or edit a hotel floor plan with English and Spanish names and an optional
 * image. In edit mode, set by any launch extras, the plan at the "position" extra is read from the
 * local floor plan database, and its image, or a session default, is loaded with Universal Image
 * Loader. A camera image needs storage permission through Dexter, goes to a temp file in the
 * public Pictures folder, and comes back through onActivityResult. A gallery pick returns a
 * content URI there instead. Both set mImageCaptureUri and mImagepath and show a preview, which
 * hitServer turns into File parts named "image", sent beside a JSON "data" field. A successful
 * reply is upserted locally by floor plan id, and the requestCode gate lets the alert close the
 * screen.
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
import com.evdarel.localDatabase.HFDFloorPlanDBController;
import com.evdarel.pojo.HFDPhotosPojo;
import com.evdarel.pojo.setup.HFDFloorPlanPojo;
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
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * represents class for adding or editing floorplans for this hotel
 */
public class HFDSetupNewFloorPlans extends HFDMainBaseActivity implements View.OnClickListener, WebserviceConstants,
        RequestListener, HFDWebserviceRequestKeyTag, HFDAlertDialogInterface, HFDSessionConstants {

    /**
     * Activity request codes matched in onActivityResult; they are separate from the requestCode
     * field, which gates the alert.
     */
    private static final int PICK_FROM_CAMERA = 1;
    private static final int PICK_FROM_FILE = 2;
    public EditText newFloorPlanEditName;
    public EditText newFloorPlanEditNameSpanish;
    /**
     * Rebuilt on each hitServer call, then files are appended to it. Each one is sent as an
     * "image" part.
     */
    public List<File> imageList = new ArrayList<File>();
    /**
     * Filesystem path that HFDUtils.getPath resolved from the chosen image URI; it may be null,
     * and hitServer resolves it once more.
     */
    public String mImagepath;
    /**
     * Set only in edit mode; when non-null it adds floor_plan_id and selects the update endpoint.
     */
    HFDFloorPlanPojo hfdHotelPojo;
    /**
     * Assigned in onCreate before Initialization, which uses it to show the stored image in edit
     * mode.
     */
    ImageLoader imageLoader;
    private HFDRoundedImageView newFloorPlanImageView;
    private LinearLayout newFloorPlansRootParent;
    /**
     * URI of the current image selection; hitServer attaches a file only when this is non-null.
     */
    private Uri mImageCaptureUri;
    /**
     * 0 after a parsed success, so the next alert button press finishes the screen; -1 otherwise.
     */
    private int requestCode = -1;
    /**
     * Set by the camera path, through createImageFile, and cleared when a gallery image is picked.
     */
    private File photoFile = null;
    /**
     * Carries the captured image URI and photo path from dispatchTakePictureIntent to
     * onActivityResult and addPhotoToGallery; a new one is created in Initialization.
     */
    private HFDPhotosPojo hfdPhotosPojo;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_newfloorplan);
        imageLoader = ImageLoader.getInstance();
        Initialization();
    }

    private void Initialization() {

        hfdPhotosPojo = new HFDPhotosPojo();
        newFloorPlansRootParent = (LinearLayout) findViewById(R.id.setupNewFloorPlanRootParent);
        findViewById(R.id.setupActionLeft).setOnClickListener(this);
        findViewById(R.id.setupActionRight).setOnClickListener(this);
        findViewById(R.id.newFloorPlanCameraText).setOnClickListener(this);
        findViewById(R.id.newFloorPlanUploadPhotoTxt).setOnClickListener(this);
        findViewById(R.id.setupActionRight).setOnClickListener(this);
        newFloorPlanImageView = (HFDRoundedImageView) findViewById(R.id.setupNewfloorplanImage);
        newFloorPlanEditName = (EditText) findViewById(R.id.setupNewFloorPlanEditName);
        newFloorPlanEditNameSpanish = (EditText) findViewById(R.id.setupNewFloorPlanEditNameSpanish);

        // Placeholder image shown until a stored or picked image replaces it.
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.no_image);
        newFloorPlanImageView.setImageBitmap(bm);

        TextView name = (TextView)findViewById(R.id.name);
        TextView nameSpanish = (TextView)findViewById(R.id.nameSpanish);

        String englishName = HFDUtils.getLocalizedResources(this, new Locale("en")).getString(R.string.name);
        String spanishName = HFDUtils.getLocalizedResources(this, new Locale("es")).getString(R.string.name);

        name.setText(englishName);
        nameSpanish.setText(spanishName);

        final Intent intent = getIntent();
        if (getIntent().getExtras() != null) {
            HFDAnalytics.getInstance(this).screenTracking(getResources().getString(R.string.analytics_setup_view_floorplan));
            int position = intent.getIntExtra("position", 0);
            hfdHotelPojo = HFDFloorPlanDBController.getInstance().getFloorPlan(this, position);
            newFloorPlanEditName.setText(hfdHotelPojo.getName());
            newFloorPlanEditNameSpanish.setText(hfdHotelPojo.getName_es());
            newFloorPlanEditName.setSelection(newFloorPlanEditName.getText().toString().trim().length());
            // A null or empty image string falls back to the default image address kept in the
            // session.
            if (hfdHotelPojo.getImage() != null && !hfdHotelPojo.getImage().equalsIgnoreCase("")) {
                imageLoader.displayImage(hfdHotelPojo.getImage(), newFloorPlanImageView);
            } else {
                imageLoader.displayImage(HFDSession.getInstance(this).getString("hfd_default_image_url"), newFloorPlanImageView);
            }
            ((TextView) findViewById(R.id.setupActionTitle)).setText(getResources().getString(R.string.edit_floor_plan_title));
        } else {
            HFDAnalytics.getInstance(this).screenTracking(getResources().getString(R.string.analytics_setup_new_floorplan));
            ((TextView) findViewById(R.id.setupActionTitle)).setText(getResources().getString(R.string.add_floor_plan_title));
        }
        newFloorPlansRootParent.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        hideKeyboard();
        HFDUtils.getInstance().hideKeyBoard(this, newFloorPlansRootParent);

        if (view.getId() == R.id.setupActionLeft) {
            setResult(RESULT_OK, new Intent());
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else if (view.getId() == R.id.setupNewFloorPlanRootParent) {
            HFDUtils.getInstance().hideKeyBoard(this, newFloorPlansRootParent);
        } else if (view.getId() == R.id.newFloorPlanCameraText) {
            // The camera file is created in public external storage, so write permission is
            // requested first. On denial nothing happens, and when a rationale is due the request
            // simply continues without one.
            Dexter.withActivity(this)
                    .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse response) {
                            dispatchTakePictureIntent();
                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse response) {
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                            token.continuePermissionRequest();
                        }
                    }).check();
        } else if (view.getId() == R.id.newFloorPlanUploadPhotoTxt) {
            // Gallery picking starts at once, with no permission request here.
            pickImage();
        } else if (view.getId() == R.id.setupActionRight) {
            setupNewFloorPlanValidation();
        }
    }

    /**
     * validation for hitting server
     */
    private void setupNewFloorPlanValidation() {

        // Only the English name is required; blank or all-space input shows the alert, and the
        // image is optional.
        if (newFloorPlanEditName.getText().toString().trim().length() <= 0) {
            HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.alert_floorplan_name), this, this);
        } else {
            hitServer();
        }
    }

    /**
     * Checking if device has camera or not.
     */
    private void dispatchTakePictureIntent() {

        // Devices without a camera feature get a toast, and no intent is sent.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            // no camera on this device
            Toast.makeText(getApplication(), getResources().getString(R.string.camera_device_notfound), Toast.LENGTH_SHORT).show();
        } else {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // If no app can handle image capture, the click does nothing.
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                // Create the File where the photo should go
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.saving_photo_problem), Toast.LENGTH_SHORT).show();
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    Uri photoURI;
                    if (Build.VERSION.SDK_INT >= 24) {
                        photoURI = FileProvider.getUriForFile(this,
                                getApplicationContext().getPackageName() + ".provider", photoFile);
                    } else {
                        photoURI = Uri.fromFile(photoFile);
                    }
                    hfdPhotosPojo.setmCapturedImageURI(photoURI);
                    // This overwrites the "file:" path set in createImageFile with the file's path.
                    // addPhotoToGallery later builds a File from this value.
                    hfdPhotosPojo.setmCurrentPhotoPath(photoFile.getAbsolutePath());
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, hfdPhotosPojo.getmCapturedImageURI());
                    // Lets the camera app access the URI it writes the photo to.
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The camera returns no data for EXTRA_OUTPUT captures, so onActivityResult
                    // uses the URI stored in hfdPhotosPojo.
                    startActivityForResult(takePictureIntent, PICK_FROM_CAMERA);
                }
            }
        }
    }

    /**
     * File creation for storing image
     */
    private File createImageFile() throws IOException {

        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // createTempFile adds random digits between this prefix and ".jpg", so two shots taken in
        // the same second still get different names.
        String imageFileName = "JPEG_" + timeStamp + "_";
        // The file goes into the shared public Pictures directory, which is why storage write
        // permission is requested before this runs.
        File image = File.createTempFile(imageFileName /* prefix */, ".jpg" /* suffix */, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)    /* directory */);
        hfdPhotosPojo.setmCurrentPhotoPath("file:" + image.getAbsolutePath());
        return image;
    }

    /**
     * Getting the result from a selected image or image
     * captured from camera
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled or failed pick leaves the earlier selection and preview as they were.
        if (resultCode != RESULT_OK) {
            return;
        }

        // The requestCode parameter shadows the field, so this switch reads the activity-result
        // code and not the alert gate.
        switch (requestCode) {
            case PICK_FROM_CAMERA:
                // Announces the new file to the media scanner so the captured photo shows up in
                // the gallery.
                addPhotoToGallery();
                mImageCaptureUri = hfdPhotosPojo.getmCapturedImageURI();
                SaveBitmapStrings();
                break;

            case PICK_FROM_FILE:
                mImageCaptureUri = data.getData();
                // Clearing the camera file makes hitServer's API 24+ branch send the gallery image
                // rather than an earlier capture.
                photoFile = null;
                SaveBitmapStrings();
                break;
        }
    }

    private void addPhotoToGallery() {

        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // Expects the plain absolute path set in dispatchTakePictureIntent, not the
        // "file:"-prefixed form.
        File f = new File(hfdPhotosPojo.getmCurrentPhotoPath());

        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        HFDSetupNewFloorPlans.this.sendBroadcast(mediaScanIntent);
    }

    private void SaveBitmapStrings() {
        // Turns the content or file URI into a filesystem path for upload; the result may be null.
        mImagepath = HFDUtils.getInstance().getPath(this, mImageCaptureUri);
        // The preview is set from the URI itself, so it works even when no path was resolved.
        newFloorPlanImageView.setImageURI(mImageCaptureUri);
    }

    /**
     * Rotates the whole bitmap by angle degrees into a new, filtered bitmap; for example, 90
     * degrees turns a 400x300 source into 300x400.
     */
    public static Bitmap RotateBitmap(Bitmap source, float angle) {

        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Picking an image From Gallery
     */
    private void pickImage() {

        // Opens a picker over external images; the chosen item comes back as a content URI in the
        // result data under PICK_FROM_FILE.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, PICK_FROM_FILE);
    }

    /**
     * Handling success response from web service
     *
     * @param requestMethod
     * @param requestId
     * @param response
     */
    @Override
    public void onSuccessResponse(String requestMethod, int requestId, String response) {

        // This is set before parsing and reset to -1 if parsing fails, so a later alert does not
        // close the screen.
        requestCode = 0;
        // Logs the full raw reply at verbose level.
        Log.v("ERsponse", response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject data = jsonObject.getJSONObject("data");
            HFDFloorPlanPojo hfdFloorPlanPojo = new Gson().fromJson(String.valueOf(data), HFDFloorPlanPojo.class);
            // Upsert by floor plan id: an existing row is updated, otherwise a new one is added.
            // Either way the reply's top-level floorplan_base_url goes to the controller along
            // with the parsed data object.
            if (HFDFloorPlanDBController.getInstance().getFloorPlanByFloorPlanId(this, hfdFloorPlanPojo.getFloor_plan_id()) != null) {
                HFDFloorPlanDBController.getInstance().updateFloorPlanByFloorPlanId(this, hfdFloorPlanPojo, jsonObject.getString("floorplan_base_url"));
            } else {
                HFDFloorPlanDBController.getInstance().addFloorPlan(this, hfdFloorPlanPojo, jsonObject.getString("floorplan_base_url"));
            }
            // "msg" is read after the database write, so a missing key lands in the catch with the
            // local row already changed and no alert.
            HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), jsonObject.getString("msg"), this, this);
        } catch (JSONException e) {
            e.printStackTrace();
            requestCode = -1;
        }
    }

    /**
     * Handling error response from web service
     *
     * @param requestMethod
     * @param requestId
     * @param response
     */
    @Override
    public void onErrorResponse(String requestMethod, int requestId, String response) {
        Log.e("error message", response + "::" + requestId);
        HFDServiceErrorHandler.getInstance().errorHandler(this, requestId, response);
    }

    /**
     * Do webservice to add or update floorplan.
     */
    public void hitServer() {
        if (HFDUtils.getInstance().isInternetReachable(this)) {
            // A fresh list on each call keeps files from an earlier attempt, such as a retry after
            // an error, from being sent again.
            imageList = new ArrayList<File>();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("hotel_group_id", HFDSession.getInstance(this).getString("hotel_group_id"));
                jsonObject.put("current_user_id", HFDSession.getInstance(this).getString("current_user_id"));
                jsonObject.put("hotel_id", HFDSession.getInstance(this).getString("hotel_id"));
                jsonObject.put("floor_plan_name", newFloorPlanEditName.getText().toString());
                jsonObject.put("floor_plan_name_es", newFloorPlanEditNameSpanish.getText().toString());
                if (hfdHotelPojo != null) {
                    jsonObject.put("floor_plan_id", hfdHotelPojo.getFloor_plan_id());
                }
                // With no image chosen the list stays empty, and the multipart request carries
                // only the "data" field.
                if (mImageCaptureUri != null) {
                    // On API 24+ a captured photo is sent as its own File, because its URI is a
                    // FileProvider one; gallery picks have photoFile cleared and go through
                    // mImagepath.
                    if (Build.VERSION.SDK_INT >= 24) {
                        if (photoFile != null) {
                            imageList.add(photoFile);
                        } else if (mImagepath != null) {
                            // The stored path is parsed as a URI and resolved again; a non-null
                            // result is used, otherwise the raw mImagepath string is taken as the
                            // file path.
                            if (HFDUtils.getInstance().getPath(this, Uri.parse(mImagepath)) != null) {
                                File file = new File(HFDUtils.getInstance().getPath(this, Uri.parse(mImagepath)));
                                imageList.add(file);
                            } else {
                                File file = new File(mImagepath);
                                imageList.add(file);
                            }
                        }
                    } else if (mImagepath != null) {
                        if (HFDUtils.getInstance().getPath(this, Uri.parse(mImagepath)) != null) {
                            File file = new File(HFDUtils.getInstance().getPath(this, Uri.parse(mImagepath)));
                            imageList.add(file);
                        } else {
                            File file = new File(mImagepath);
                            imageList.add(file);
                        }
                    }
                }
            } catch (JSONException e) {
                // On a JSONException the request still goes out, with the keys added before it and
                // whatever files were already listed.
                e.printStackTrace();
            }
            // calling web service
            HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("data", jsonObject.toString());
            // The endpoint follows edit mode, and both address arguments carry the same value.
            // Each file in imageList becomes an "image" part.
            if (hfdHotelPojo != null) {
                WebService.getInstance(this).doMultipartObjectRequestWithPOST(this, "https://api.lodging-suite.example/v2/api/floor_plan/update/", "https://api.lodging-suite.example/v2/api/floor_plan/update/", "image", imageList, parameters, this, true);
            } else {
                WebService.getInstance(this).doMultipartObjectRequestWithPOST(this, "https://api.lodging-suite.example/v2/api/floor_plan/add", "https://api.lodging-suite.example/v2/api/floor_plan/add", "image", imageList, parameters, this, true);
            }
        } else {
            HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.no_internet), this, this);
        }
    }

    @Override
    public void AlertButtonClick(ButtonClick buttonClick) {

        // Acts only after a parsed success; resetting to -1 before finishing means any later alert
        // callback falls through.
        if (requestCode == 0) {
            requestCode = -1;
            setResult(RESULT_OK, new Intent());
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    /**
     * Hardware back gives the same empty RESULT_OK and slide-out animation as the back arrow.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, new Intent());
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Hides the keyboard for both the name field and the container, whichever holds focus.
     */
    public void hideKeyboard() {
        HFDUtils.getInstance().hideKeyBoard(this, newFloorPlanEditName);
        HFDUtils.getInstance().hideKeyBoard(this, newFloorPlansRootParent);
    }
}
