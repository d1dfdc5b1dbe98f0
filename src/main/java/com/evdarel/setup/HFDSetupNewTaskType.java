/*
 * Screen for adding or editing a task type: it takes an English name, a Spanish name and an
 * optional image from the camera or gallery. Any intent extras put it in edit mode, where
 * Initialization loads the stored task type and a save posts to the update endpoint; otherwise a
 * save posts to the add endpoint. An image travels from dispatchTakePictureIntent or pickImage
 * through onActivityResult into mImageCaptureUri, mImagepath and photoFile, which hitServer reads
 * to build the multipart upload. onSuccessResponse upserts the local row and shows the server
 * message, and because it sets requestCode to 0, dismissing that alert finishes the activity.
 */
package com.evdarel.setup;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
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
import com.evdarel.localDatabase.HFDTaskTypeDBController;
import com.evdarel.pojo.HFDPhotosPojo;
import com.evdarel.pojo.setup.HFDTaskTypePojo;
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

public class HFDSetupNewTaskType extends HFDMainBaseActivity implements View.OnClickListener,
        WebserviceConstants, RequestListener, HFDWebserviceRequestKeyTag, HFDAlertDialogInterface, HFDSessionConstants{

    /**
     * Set only in edit mode. When it is non-null, hitServer adds task_type_id to the request and
     * picks the update URL instead of the add URL.
     */
    HFDTaskTypePojo hfdTaskTypePojo;
    private LinearLayout newTaskTypeRootParent;
    private HFDRoundedImageView newTaskTypesImageView;
    public EditText newTaskTpesEditName;
    public EditText newTaskTpesEditNameSpanish;
    /**
     * Files sent as the "image" multipart part. hitServer clears and refills it on every call, so
     * it holds at most one file.
     */
    public List<File> imageList = new ArrayList<File>();
    private static final int PICK_FROM_CAMERA = 1;
    private static final int PICK_FROM_FILE = 2;
    /**
     * Path resolved from the current image URI in SaveBitmapStrings. On API 24+ hitServer falls
     * back to it only when no camera file is set.
     */
    public String mImagepath;
    /**
     * Stays -1 except between a successful save and the dismissal of its alert. Validation and
     * no-internet alerts leave it at -1, so dismissing them keeps the screen open.
     */
    private int requestCode = -1;
    /**
     * URI of the image currently shown. It is null until a capture or pick succeeds, and hitServer
     * attaches a file only when it is set.
     */
    private Uri mImageCaptureUri;
    private ImageLoader imageLoader;
    /**
     * Camera output file. A gallery pick sets it back to null so the upload uses the picked image
     * instead.
     */
    private File photoFile = null;
    /**
     * Carries the capture URI and photo path from dispatchTakePictureIntent to onActivityResult
     * and addPhotoToGallery.
     */
    private HFDPhotosPojo hfdPhotosPojo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_newtasktype);

        imageLoader = ImageLoader.getInstance();
        Initialization();
    }

    /**
     * Wires every click target, labels the name fields, shows a placeholder image, and chooses
     * between edit and add mode.
     */
    private void Initialization(){

        hfdPhotosPojo = new HFDPhotosPojo();
        newTaskTypeRootParent = (LinearLayout)findViewById(R.id.setupNewTaskTypeRootParent);
        findViewById(R.id.setupActionLeft).setOnClickListener(this);
        findViewById(R.id.setupActionRight).setOnClickListener(this);
        findViewById(R.id.newTaskTypesCameraText).setOnClickListener(this);
        newTaskTypesImageView = (HFDRoundedImageView)findViewById(R.id.setupNewTaskTypeImage);
        findViewById(R.id.newFTaskTypesUploadPhotoTxt).setOnClickListener(this);
        findViewById(R.id.setupActionRight).setOnClickListener(this);
        newTaskTpesEditName = (EditText)findViewById(R.id.setupNewTaskTypeEditName);
        newTaskTpesEditNameSpanish = (EditText)findViewById(R.id.setupNewTaskTypeEditNameSpanish);

        // Labels for the English and Spanish name fields, taken from the localized resources
        TextView tasktypeNameEditTextSpanish = (TextView) findViewById(R.id.nameSpanish);
        TextView tasktypeNameEditTextEng = (TextView) findViewById(R.id.name);

        // Each label is read from the resources of a fixed locale rather than the device locale,
        // so every field is labelled in its own language.
        Locale localeEng = new Locale("en");
        Resources resourcesEng = HFDUtils.getLocalizedResources(this, localeEng);
        String NameEng = resourcesEng.getString(R.string.name);

        Locale localeSpanish = new Locale("es");
        Resources resourcesSpanish = HFDUtils.getLocalizedResources(this, localeSpanish);
        String NameSpanish = resourcesSpanish.getString(R.string.name);

        tasktypeNameEditTextEng.setText(NameEng);
        tasktypeNameEditTextSpanish.setText(NameSpanish);

        // Placeholder kept until a stored image loads or a new one is captured or picked.
        Bitmap defaultImage = BitmapFactory.decodeResource(this.getResources(), R.drawable.no_image);
        newTaskTypesImageView.setImageBitmap(defaultImage);

        Intent intent =getIntent();
        // Any extras at all select edit mode; the intent carries no separate flag.
        if (getIntent().getExtras() != null) {
            HFDAnalytics.getInstance(HFDSetupNewTaskType.this).screenTracking(getResources(). getString(R.string.analytics_setup_view_tasktype));

            // "position" defaults to 0 when absent. The pojo is dereferenced on the next lines, so
            // the position must refer to a stored task type.
            int position = intent.getIntExtra("position", 0);
            hfdTaskTypePojo = HFDTaskTypeDBController.getInstance().getTasktype(HFDSetupNewTaskType.this,position);
            newTaskTpesEditName.setText(hfdTaskTypePojo.getName());
            newTaskTpesEditNameSpanish.setText(hfdTaskTypePojo.getName_es());
            // Puts the cursor after the trimmed length of the name. For example, "Clean" leaves it
            // at 5.
            newTaskTpesEditName.setSelection(newTaskTpesEditName.getText().toString().trim().length());

            // A null or empty stored image falls back to the default image URL kept in the
            // session.
            if (hfdTaskTypePojo.getImage() != null && !hfdTaskTypePojo.getImage().equalsIgnoreCase("")){
                imageLoader.displayImage(hfdTaskTypePojo.getImage(),newTaskTypesImageView);
            }else{
                imageLoader.displayImage(HFDSession.getInstance(HFDSetupNewTaskType.this).getString("hfd_default_image_url"),newTaskTypesImageView);
            }

            ((TextView) findViewById(R.id.setupActionTitle)).setText(getResources().getString(R.string.edit_tasktype_title));

        }else{
            HFDAnalytics.getInstance(HFDSetupNewTaskType.this).screenTracking(getResources(). getString(R.string.analytics_setup_new_tasktype));
            ((TextView) findViewById(R.id.setupActionTitle)).setText(getResources().getString(R.string.add_tasktype_title));
        } 
        newTaskTypeRootParent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before every click is handled, whichever view was tapped.
        hideKeyboard();

        HFDUtils.getInstance().hideKeyBoard(HFDSetupNewTaskType.this, newTaskTypeRootParent);

        // Leaving through the toolbar button returns RESULT_OK with an empty intent, exactly as
        // onBackPressed does.
        if(v.getId() == R.id.setupActionLeft){
            Intent returnIntent = new Intent();
            setResult(Activity.RESULT_OK, returnIntent);
            HFDSetupNewTaskType.this.finish();
            HFDSetupNewTaskType.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);


        }else if(v.getId() == R.id.setupNewTaskTypeRootParent){
            HFDUtils.getInstance().hideKeyBoard(HFDSetupNewTaskType.this, newTaskTypeRootParent);
        }else if(v.getId() == R.id.newTaskTypesCameraText){
            // The capture is written to the public Pictures directory, so storage permission is
            // checked before the camera starts. On denial nothing happens.
            Dexter.withActivity(HFDSetupNewTaskType.this).withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse response) {
                            dispatchTakePictureIntent();
                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse response) {

                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest request, PermissionToken token) {
                            // Continues straight to the system permission dialog without showing a
                            // rationale first.
                            token.continuePermissionRequest();
                        }
                    }).check();
        }else if(v.getId() == R.id.newFTaskTypesUploadPhotoTxt){
            pickImage();
        }else if(v.getId() == R.id.setupActionRight){
             setupNewTaskTypesValidation();
        }
    }

    public void hideKeyboard(){
        HFDUtils.getInstance().hideKeyBoard(HFDSetupNewTaskType.this, newTaskTpesEditName);
        HFDUtils.getInstance().hideKeyBoard(HFDSetupNewTaskType.this, newTaskTypeRootParent);

    }

    //region - Validations on before server call
    private void setupNewTaskTypesValidation(){
        // Only the English name is required. A name made only of spaces fails after trimming, and
        // the Spanish name may be empty.
        if(newTaskTpesEditName.getText().toString().trim().length() > 0){
            hitServer();

        }else {
            HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.alert_tasktype_name), HFDSetupNewTaskType.this, HFDSetupNewTaskType.this);
        }
    }
    //endregion

    /**
     * Creates the image capture intent and starts it.
     * In case of success a file gets created for the photo and it is added as an extra.
     * If the file can't be created a toast is shown.
     * This is called once the storage permission has been granted.
     */

    private void dispatchTakePictureIntent() {
        // Without a camera feature the user only sees a toast, and no intent is sent.
        if (!this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            Toast.makeText(this.getApplication(), getResources().getString(R.string.camera_device_notfound), Toast.LENGTH_SHORT).show();
        }else{
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // Ensure that there's a camera activity to handle the intent
            if (takePictureIntent.resolveActivity(this.getPackageManager()) != null) {
                // Create the File where the photo should go
                try {
                    // If the file cannot be created, a toast reports the problem.
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.saving_photo_problem), Toast.LENGTH_SHORT).show();
                }

                // Continue only if the File was successfully created
                if (photoFile != null) {
                    Uri capturedImageUri;
                    if (Build.VERSION.SDK_INT >= 24) {
                        capturedImageUri= FileProvider.getUriForFile(this,getApplicationContext().getPackageName() + ".provider", photoFile);
                    } else {
                        capturedImageUri = Uri.fromFile(photoFile);
                    }
                    hfdPhotosPojo.setmCapturedImageURI (capturedImageUri);
                    // This replaces the "file:"-prefixed path set in createImageFile with the
                    // photo file's absolute path. addPhotoToGallery builds its File from whatever is
                    // stored here.
                    hfdPhotosPojo.setmCurrentPhotoPath(photoFile.getAbsolutePath());

                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,hfdPhotosPojo.getmCapturedImageURI());
                    // Lets the camera app open the content URI given in EXTRA_OUTPUT.
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(takePictureIntent, PICK_FROM_CAMERA);
                }
            }
        }
    }

    /**
     * Builds a name such as "JPEG_" plus a yyyyMMdd_HHmmss stamp plus "_". createTempFile appends
     * random characters before ".jpg", so two captures in the same second do not collide.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir =    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        hfdPhotosPojo.setmCurrentPhotoPath ("file:" + image.getAbsolutePath());
        return image;
    }

    /**
     * Overrides the onActivityResult to add the captured picture to the media gallery if all went good
     * and shows the captured or picked picture in the image view
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture or pick returns early, and the image already shown stays as it is.
        if (resultCode != RESULT_OK){
            return;
        }
        switch (requestCode){
            case PICK_FROM_CAMERA:
                addPhotoToGallery();
                // The camera writes to the URI passed in EXTRA_OUTPUT, so it is read back from the
                // pojo because the result intent is not used.
                mImageCaptureUri =hfdPhotosPojo.getmCapturedImageURI();
                SaveBitmapStrings();
                break;
            case PICK_FROM_FILE:
                // A gallery pick returns its content URI in the result data.
                mImageCaptureUri = data.getData();
                // Clearing the camera file makes hitServer upload the picked image on API 24+.
                photoFile = null;
                SaveBitmapStrings();
        }
    }

    /**
     * Adds photo to the media gallery
     * Sends an intent with the new captured photo to Android's Media Scanner
     */
    private void addPhotoToGallery() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // Must run after dispatchTakePictureIntent has replaced the "file:"-prefixed path, or the
        // File would not point at the photo.
        File imgFile = new  File(hfdPhotosPojo.getmCurrentPhotoPath());
        Uri contentUri = Uri.fromFile(imgFile);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }


    /**
     * Resolves the current URI to a filesystem path for the upload and previews the image in the
     * view.
     */
    private void SaveBitmapStrings(){
        mImagepath = HFDUtils.getInstance().getPath(HFDSetupNewTaskType.this,mImageCaptureUri);
        newTaskTypesImageView.setImageURI(mImageCaptureUri);
    }

    /**
     * Returns a new bitmap rotated by angle degrees; the source is left as it is. The output
     * bounds follow the rotation, so a 400x300 source turned by 90 becomes 300x400.
     */
    public static Bitmap RotateBitmap(Bitmap source, float angle){
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    //PICK IMAGE

    private void pickImage() {
        // ACTION_PICK on the external images collection returns a content URI to onActivityResult
        // under PICK_FROM_FILE.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, PICK_FROM_FILE);
    }

    /**
     * Runs for every alert this activity shows, and the button pressed is ignored. Only the alert
     * after a successful save closes the screen, and requestCode is reset before finishing.
     */
    @Override
    public void AlertButtonClick(ButtonClick button) {
        if (requestCode == 0){
            requestCode = -1;
            Intent returnIntent = new Intent();
            setResult(Activity.RESULT_OK, returnIntent);
            HFDSetupNewTaskType.this.finish();
            HFDSetupNewTaskType.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }

    }

    @Override
    public void onSuccessResponse(String tag, int statusCode, String response) {
        // This is set before parsing, so dismissing the success alert closes the screen. On a
        // JSONException it goes back to -1, no alert is shown and the screen stays open.
        requestCode = 0;
        try {
            // The reply must contain a "data" object, "tasktype_image_url" and "msg". The database
            // write happens before "msg" is read, so if "msg" is missing the row is saved but no
            // alert appears.
            JSONObject jObject = new JSONObject(response);
            JSONObject jsonObject = jObject.getJSONObject("data");
            Gson gson = new Gson();
            // Gson maps the "data" object onto the pojo's fields, including the task_type_id used
            // for the lookup below.
            HFDTaskTypePojo taskTypePojo = gson.fromJson(String.valueOf(jsonObject),HFDTaskTypePojo.class);
            // Upsert by the server-assigned task_type_id. The local row is updated if it exists
            // and inserted otherwise, for both add and edit. The stored path joins the reply's
            // image base URL (as the settings sync does) and the image name.
            HFDTaskTypePojo updatehfdTaskTypePojo = HFDTaskTypeDBController.getInstance().getTasktypeByTaskTypeId(HFDSetupNewTaskType.this,taskTypePojo.getTask_type_id());
            if (updatehfdTaskTypePojo !=  null){
                HFDTaskTypeDBController.getInstance().updateTasktypeByTaskTypeId(HFDSetupNewTaskType.this,taskTypePojo,jObject.getString("tasktype_image_url"));
            }else{
                HFDTaskTypeDBController.getInstance().addTasktype(HFDSetupNewTaskType.this,taskTypePojo,jObject.getString("tasktype_image_url"));
            }
            HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), jObject.getString("msg"), HFDSetupNewTaskType.this, HFDSetupNewTaskType.this);
        } catch (JSONException e) {
            e.printStackTrace();
            requestCode = -1;
        }
    }
    @Override
    public void onErrorResponse(String tag, int statusCode, String response) {
        // The error is logged and passed to the shared handler. requestCode is left alone, so no
        // alert from here finishes the screen.
        Log.e("error message",response + "::"+statusCode);
        HFDServiceErrorHandler.getInstance().errorHandler(this, statusCode, response);
    }

    /**
     * Builds a JSON body from session ids and the two names, wraps it as the "data" form field,
     * attaches at most one image, and posts a multipart request. When offline it only shows an
     * alert.
     */
    public void hitServer(){
        if (HFDUtils.getInstance().isInternetReachable(HFDSetupNewTaskType.this)){

            JSONObject jsonObject = new JSONObject();

            try {
                // The session supplies the hotel group, user and hotel ids as strings.
                jsonObject.put("hotel_group_id",HFDSession.getInstance(HFDSetupNewTaskType.this).getString("hotel_group_id"));
                jsonObject.put("current_user_id",HFDSession.getInstance(HFDSetupNewTaskType.this).getString("current_user_id"));
                jsonObject.put("hotel_id",HFDSession.getInstance(HFDSetupNewTaskType.this).getString("hotel_id"));
                // Names are sent untrimmed, even though validation trims them.
                jsonObject.put("task_type_name",newTaskTpesEditName.getText().toString());
                jsonObject.put("task_type_name_es",newTaskTpesEditNameSpanish.getText().toString());

                if (hfdTaskTypePojo  != null){
                    jsonObject.put("task_type_id",hfdTaskTypePojo.getTask_type_id());
                }

                // No image chosen means imageList is sent empty, and only the text fields
                // change.
                imageList.clear();
                if (mImageCaptureUri != null){

                    // On API 24+ a captured photoFile is uploaded in preference to mImagepath
                    // while the camera image is the current one. Without one, the picked image's path
                    // is resolved as on older versions.
                    if (Build.VERSION.SDK_INT >= 24) {
                        // On this branch a camera file takes precedence. A picked image's path is
                        // run through getPath again, and when that returns null the stored path
                        // itself is used as the file path.
                        if (photoFile !=null){
                            imageList.add(photoFile);
                        }else if (mImagepath != null){
                            if (HFDUtils.getInstance().getPath(this,Uri.parse(mImagepath)) !=null){
                                File file = new File(HFDUtils.getInstance().getPath(this,Uri.parse(mImagepath)));
                                imageList.add(file);
                            }else{
                                File file = new File(mImagepath);
                                imageList.add(file);
                            }
                        }

                    }else if (mImagepath != null){
                        if (HFDUtils.getInstance().getPath(this,Uri.parse(mImagepath)) !=null) {
                            File file = new File(HFDUtils.getInstance().getPath(this, Uri.parse(mImagepath)));
                            imageList.add(file);
                        } else {
                            File file = new File(mImagepath);
                            imageList.add(file);
                        }
                    }

                }
            } catch (JSONException e) {
                // After a JSON error the request is still sent with the fields added before the
                // failure.
                e.printStackTrace();
            }
            HashMap<String, String> result = new HashMap<>();
            // The whole JSON body is sent as a single string under the "data" key next to the
            // image part.
            result.put("data", jsonObject.toString());
            Log.e("tasktype","result"+result);
            // Edit mode posts to the update URL and add mode posts to the add URL. The same URL is
            // passed in both string arguments.
            if (hfdTaskTypePojo  != null) {
                WebService.getInstance(HFDSetupNewTaskType.this).
                        doMultipartObjectRequestWithPOST(HFDSetupNewTaskType.this, "https://service.example/v2/api/task_type/update/", "https://service.example/v2/api/task_type/update/", "image", imageList, result, HFDSetupNewTaskType.this, true);

            }else{
                WebService.getInstance(HFDSetupNewTaskType.this).
                        doMultipartObjectRequestWithPOST(HFDSetupNewTaskType.this, "https://service.example/v2/api/task_type/add/", "https://service.example/v2/api/task_type/add/", "image", imageList, result, HFDSetupNewTaskType.this, true);

            }
        }else{
            // The offline alert leaves requestCode at -1, so dismissing it keeps the form and its
            // contents open.
            HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.no_internet), HFDSetupNewTaskType.this, HFDSetupNewTaskType.this);
        }
    }
    @Override
    public void onBackPressed() {
        // The caller receives RESULT_OK whether or not anything was saved.
        Intent returnIntent = new Intent();
        setResult(Activity.RESULT_OK, returnIntent);
        HFDSetupNewTaskType.this.finish();
        HFDSetupNewTaskType.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);


    }
}
