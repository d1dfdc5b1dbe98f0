/*
 * Shows the signed-in user's profile form, lets the user replace the photo from the camera or the
 * gallery, and posts the edits to the server. onCreate wires the views in initialSetup and fills
 * them from the session in setUpValues. A camera or gallery pick comes back through
 * onActivityResult, which shrinks the image and stores its Uri and path in mImageCaptureUri and
 * mImagepath. The save button runs loadData, which validates, builds the request and attaches a
 * file only when a photo was picked. onSuccessResponse writes the returned details back into the
 * session, and onSaveInstanceState carries the photo state across recreation.
 */
package com.evdarel.dashboard;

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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evdarel.R;
import com.evdarel.custom.HFDPhoneNumberTextWatcher;
import com.evdarel.custom.HFDRoundedImageView;
import com.evdarel.delegate.HFDAlertDialogInterface;
import com.evdarel.localDatabase.HFDDepartmentDBController;
import com.evdarel.pojo.HFDLoginPojo;
import com.evdarel.pojo.HFDPhotosPojo;
import com.evdarel.pojo.setup.HFDDepartmentPojo;
import com.evdarel.session.HFDSession;
import com.evdarel.session.HFDSessionConstants;
import com.evdarel.slidingMenu.HFDMainBaseActivity;
import com.evdarel.utility.HFDLog;
import com.evdarel.utility.HFDServiceErrorHandler;
import com.evdarel.utility.HFDUtils;
import com.evdarel.webservice.HFDWebserviceRequestKeyTag;
import com.evdarel.webservice.RequestListener;
import com.evdarel.webservice.WebService;
import com.evdarel.webservice.WebserviceConstants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HFDProfileActivity extends HFDMainBaseActivity implements View.OnClickListener, HFDWebserviceRequestKeyTag, RequestListener, HFDSessionConstants, WebserviceConstants, HFDAlertDialogInterface {
    /**
     * Uri of the picked or captured image, after storeImage when that succeeds. When it is
     * non-null, loadData sends the multipart request with an "image" file part.
     */
    private Uri mImageCaptureUri;
    private HFDRoundedImageView profileUserImage;
    /**
     * File path resolved from mImageCaptureUri in SaveBitmapStrings. loadData parses it as a Uri
     * to find the file to upload.
     */
    private String mImagepath;
    private List<HFDDepartmentPojo> hfdDepartmentPojoList = new ArrayList<>();
    private ImageLoader imageLoader;
    /**
     * Holds the camera's target Uri and file path from the moment the camera is launched until
     * onActivityResult reads them. It is saved as a string so the result can still find them if
     * the activity is recreated in between.
     */
    private HFDPhotosPojo hfdPhotosPojo = new HFDPhotosPojo();
    private TextView mDepttext;
    private String selectedDepartmentName, selectedDepartmentID;
    private LinearLayout profileRootParent;
    private EditText profilePhone;
    private TextView profileEmail;
    private EditText profileUserName;
    private String selectedPhoneNumber;
    private Button profileEditSaveBtn;
    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result.
     */
    private final static int PICK_FROM_CAMERA = 1;
    private final static int PICK_FROM_FILE = 2;
    private String TAG = HFDProfileActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_activity);
        imageLoader = ImageLoader.getInstance();
        // On recreation the form is filled from the session again; the edit fields then get their
        // restored text back, and a photo picked on this screen comes back from the bundle.
        if (savedInstanceState != null) {
            // Restored before anything else, because onActivityResult runs after onCreate on
            // recreation and reads the captured Uri and path from this object.
            this.hfdPhotosPojo = HFDPhotosPojo.create(savedInstanceState.getString("hfdPhotosPojo"));
            initialSetup();
            setUpValues();
            mImageCaptureUri = savedInstanceState.getParcelable("mImageCaptureUri");
            mImagepath = savedInstanceState.getString("mImagepath");
            // Runs after setUpValues, so the photo picked earlier replaces the session photo that
            // setUpValues started loading.
            if (mImageCaptureUri != null) {
                imageLoader.displayImage(mImageCaptureUri.toString(), profileUserImage);
            }
        } else {
            initialSetup();
            setUpValues();
        }
    }

    /**
     * Finds the views and routes clicks to onClick. Each of the camera, gallery and
     * change-password actions answers to three views: its layout, its icon and its text. It must
     * run before setUpValues, which writes into these views.
     */
    private void initialSetup() {
        profileUserImage = (HFDRoundedImageView) findViewById(R.id.profileUserImage);
        mDepttext = (TextView) findViewById(R.id.profileDepartmenttv);
        profilePhone = (EditText) findViewById(R.id.profilePhone);
        profileUserName = (EditText) findViewById(R.id.profileUserName);
        profileEmail = (TextView) findViewById(R.id.profileEmail);
        profileRootParent = (LinearLayout) findViewById(R.id.profileRootParent);

        // Whatever formatting this watcher adds, loadData strips parentheses, dashes and spaces
        // again before sending.
        profilePhone.addTextChangedListener(new HFDPhoneNumberTextWatcher(profilePhone));
        // The placeholder stays visible until the image loader delivers the session photo.
        profileUserImage.setImageResource(R.drawable.no_image);
        // Tapping empty background only hides the keyboard.
        profileRootParent.setOnClickListener(this);
        findViewById(R.id.profileBack).setOnClickListener(this);
        findViewById(R.id.profileCameraLayout).setOnClickListener(this);
        findViewById(R.id.ProfileCameraImageview).setOnClickListener(this);
        findViewById(R.id.ProfileCameraText).setOnClickListener(this);
        findViewById(R.id.profileUploadPhotoLayout).setOnClickListener(this);
        findViewById(R.id.ProfileUploadPhotoImageview).setOnClickListener(this);
        findViewById(R.id.ProfileUploadPhotoTxt).setOnClickListener(this);
        findViewById(R.id.profileChangePassLayout).setOnClickListener(this);
        findViewById(R.id.profileChangePasswordImageview).setOnClickListener(this);
        findViewById(R.id.ProfileChangePassword).setOnClickListener(this);
        profileEditSaveBtn = (Button) findViewById(R.id.profileSavebtn);
        profileEditSaveBtn.setOnClickListener(this);
    }

    /**
     * Fills the form from the session.
     */
    private void setUpValues() {
        profileUserName.setText(HFDSession.getInstance(this).getString("hfd_username"));
        // Puts the cursor at the end of the restored text instead of at the start.
        profileUserName.setSelection(profileUserName.getText().length());
        profileEmail.setText(HFDSession.getInstance(this).getString("hfd_user_mail_id"));
        profilePhone.setText(HFDSession.getInstance(this).getString("hfd_user_phone"));
        profilePhone.setSelection(profilePhone.getText().length());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 8;
        imageLoader.displayImage(HFDSession.getInstance(this).getString("hfd_user_image_url"), profileUserImage);
        // Builds a name list from the local department table with a blank first entry, and logs
        // every name and the total. For example, two departments give a list of three.
        hfdDepartmentPojoList = HFDDepartmentDBController.getInstance().getAllDepartments(this);
        List<String> list = new ArrayList<>();
        list.add("");
        boolean isPresent = false;
        for (int i = 0; i < hfdDepartmentPojoList.size(); i++) {
            list.add(hfdDepartmentPojoList.get(i).getName());
            if (hfdDepartmentPojoList.get(i).getName().equals(HFDSession.getInstance(this).getString("hfd_user_department_name"))) {
                isPresent = true;
            }
        }
        for (int i = 0; i < list.size(); i++) {
            HFDLog.d(TAG, list.get(i));
        }
        HFDLog.d(TAG, list.size() + "");
        ArrayAdapter<String> hfdSpinnerDepartmentAdapter = new ArrayAdapter<String>(this, R.layout.spinner_selected_item, list);
        hfdSpinnerDepartmentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The department is shown as read-only text taken straight from the session.
        mDepttext.setText(HFDSession.getInstance(this).getString("hfd_user_department_name"));
    }

    @Override
    public void onClick(View v) {
        // Back returns RESULT_OK with an empty intent, the same result AlertButtonClick sends. The
        // system back key in onBackPressed finishes without setting a result.
        if (v.getId() == R.id.profileBack) {
            setResult(RESULT_OK, new Intent());
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else if (v.getId() == R.id.profileCameraLayout || v.getId() == R.id.ProfileCameraImageview || v.getId() == R.id.ProfileCameraText) {
            dispatchTakePictureIntent();
        } else if (v.getId() == R.id.profileUploadPhotoLayout || v.getId() == R.id.ProfileUploadPhotoTxt || v.getId() == R.id.ProfileUploadPhotoImageview) {
            pickImage();
        } else if (v.getId() == R.id.profileChangePassLayout || v.getId() == R.id.ProfileChangePassword || v.getId() == R.id.profileChangePasswordImageview) {
            HFDChangePasswordDialogFragment hfdChangePasswordDialogFragment = new HFDChangePasswordDialogFragment();
            hfdChangePasswordDialogFragment.show(getSupportFragmentManager(), "hfdChangePasswordDialogFragment");
        } else if (v.getId() == R.id.profileSavebtn) {
            // Hides the keyboard before validation, so any alert dialog is not covered by it.
            HFDUtils.getInstance().hideKeyBoard(this, profileEditSaveBtn);
            loadData();
        } else if (v.getId() == R.id.profileRootParent) {
            HFDUtils.getInstance().hideKeyBoard(this, profileRootParent);
        }
    }

    /**
     * Checks that a camera exists, creates an empty .jpg in the public Pictures folder, and passes
     * its Uri as EXTRA_OUTPUT so the camera app writes the full image there. If no app handles the
     * intent, nothing happens. If the file cannot be created, a toast is shown and no camera is
     * started.
     */
    private void dispatchTakePictureIntent() {
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            Toast.makeText(getApplication(), getResources().getString(R.string.camera_device_notfound), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.saving_photo_problem), Toast.LENGTH_SHORT).show();
            }
            if (photoFile != null) {
                Uri uri;
                if (Build.VERSION.SDK_INT >= 24) {
                    uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", photoFile);
                } else {
                    uri = Uri.fromFile(photoFile);
                }
                hfdPhotosPojo.setmCapturedImageURI(uri);
                // Overwrites the "file:"-prefixed path that createImageFile stored with the plain
                // absolute path. addPhotoToGallery passes this path to new File, so the order
                // matters.
                hfdPhotosPojo.setmCurrentPhotoPath(photoFile.getAbsolutePath());
                takePictureIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, hfdPhotosPojo.getmCapturedImageURI());
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(takePictureIntent, PICK_FROM_CAMERA);
            }
        }
    }

    private File createImageFile() throws IOException {
        // The prefix comes from a timestamp accurate to the second. createTempFile adds a unique
        // number before ".jpg", so two shots in the same second still get separate files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        // This value carries a "file:" prefix and lasts only until dispatchTakePictureIntent
        // replaces it with the bare path.
        hfdPhotosPojo.setmCurrentPhotoPath("file:" + image.getAbsolutePath());
        return image;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code first. A cancelled pick leaves every field as it was.
        switch (resultCode) {
            case RESULT_CANCELED:
                break;
            case RESULT_OK:
                switch (requestCode) {
                    case PICK_FROM_CAMERA:
                        // The camera writes into the file given as EXTRA_OUTPUT, so its Uri comes
                        // from hfdPhotosPojo rather than from data. A gallery pick instead returns
                        // its content Uri in data.
                        addPhotoToGallery();
                        mImageCaptureUri = hfdPhotosPojo.getmCapturedImageURI();
                        break;
                    case PICK_FROM_FILE:
                        mImageCaptureUri = data.getData();
                        break;

                }
                // For either source, getThumbnail shrinks the image and storeImage writes it, and
                // the returned Uri replaces mImageCaptureUri. On IOException or
                // IllegalArgumentException only the stack trace is printed, the unreduced Uri is
                // kept, and SaveBitmapStrings still runs.
                if (mImageCaptureUri != null && mImageCaptureUri.toString().trim().length() > 0) {
                    Bitmap bitmap = null;
                    try {
                        bitmap = HFDUtils.getInstance().getThumbnail(this, mImageCaptureUri);
                        mImageCaptureUri = HFDUtils.getInstance().storeImage(this, bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    SaveBitmapStrings();
                }
        }
    }

    /**
     * Asks the media scanner to index the captured file so it shows up in the gallery. It relies
     * on the plain path stored after createImageFile.
     */
    private void addPhotoToGallery() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(hfdPhotosPojo.getmCurrentPhotoPath());
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    /**
     * Records the file path that loadData will upload, and shows the preview directly from the
     * Uri.
     */
    private void SaveBitmapStrings() {
        mImagepath = HFDUtils.getInstance().getPath(this, mImageCaptureUri);
        profileUserImage.setImageURI(mImageCaptureUri);
    }


    /**
     * Returns a new bitmap rotated by angle degrees, using filtering. At 90 degrees the dimensions
     * swap, so 400x300 becomes 300x400.
     */
    public static Bitmap RotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }


    /**
     * Opens the picker over external images. The choice comes back as PICK_FROM_FILE with its
     * content Uri in data.
     */
    private void pickImage() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(photoPickerIntent, PICK_FROM_FILE);
    }

    private void loadData() {
        // Strips the formatting from the phone number. For example, "(212) 555-0100" becomes
        // "2125550100".
        selectedPhoneNumber = profilePhone.getText().toString().trim();
        selectedPhoneNumber = selectedPhoneNumber.replace("(", "");
        selectedPhoneNumber = selectedPhoneNumber.replace(")", "");
        selectedPhoneNumber = selectedPhoneNumber.replace("-", "");
        selectedPhoneNumber = selectedPhoneNumber.replace(" ", "");
        String errorMessage = "";
        // Only the first failing check is reported: empty phone, then empty name, then a short
        // name. For example, "Al" passes the first two checks and gets the length message.
        if (selectedPhoneNumber.length() == 0 || profileUserName.getText().toString().trim().length() == 0 || profileUserName.getText().toString().trim().length() < 3) {
            if (selectedPhoneNumber.length() == 0) {
                errorMessage = getResources().getString(R.string.validate_phone_number);
            } else if (profileUserName.getText().toString().trim().length() == 0) {
                errorMessage = getResources().getString(R.string.validate_username);
            } else if (profileUserName.getText().toString().trim().length() <= 3) {
                errorMessage = getResources().getString(R.string.validate_username_length);
            }
            HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), errorMessage, this, this);
        } else {
            // With no connection, the only effect is a log line; the user sees nothing.
            if (HFDUtils.getInstance().isInternetReachable(this)) {
                JSONObject jsonObjectRequestData = new JSONObject();
                try {
                    jsonObjectRequestData.put("hotel_id", HFDSession.getInstance(this).getString("hotel_id"));
                    jsonObjectRequestData.put("hotel_group_id", HFDSession.getInstance(this).getString("hotel_group_id"));
                    jsonObjectRequestData.put("current_user_id", HFDSession.getInstance(this).getString("current_user_id"));
                    jsonObjectRequestData.put("name", profileUserName.getText().toString().trim());
                    jsonObjectRequestData.put("phone", selectedPhoneNumber);
                    jsonObjectRequestData.put("department_id", selectedDepartmentID);
                    Log.v("LoginrequestData ", jsonObjectRequestData.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The whole JSON object travels as a single "data" form field.
                HashMap<String, String> mapData = new HashMap<>();
                mapData.put("data", jsonObjectRequestData.toString());
                List<File> list = new ArrayList<>();
                // Uploads the file that getPath resolves from mImagepath when it can. Otherwise
                // mImagepath is treated as a raw file path.
                if (mImageCaptureUri != null) {
                    if (HFDUtils.getInstance().getPath(this, Uri.parse(mImagepath)) != null) {
                        list.add(new File(HFDUtils.getInstance().getPath(this, Uri.parse(mImagepath))));
                    } else {
                        list.add(new File(mImagepath));
                    }
                }
                // The two calls differ only in the "image" part name and the file list.
                if (mImageCaptureUri != null) {
                    WebService.getInstance(this).doMultipartObjectRequestWithPOST(this,
                            "https://backend.example/v2/api/user/edit_profile", "https://backend.example/v2/api/user/edit_profile",  "image" , list, mapData, this, true);
                } else {
                    WebService.getInstance(this).doMultipartObjectRequestWithPOST(this,
                            "https://backend.example/v2/api/user/edit_profile", "https://backend.example/v2/api/user/edit_profile", mapData, this, true);
                }
            } else {
                Log.v("InternetProblem", "no internet connection");
            }
        }
    }

    /**
     * Maps the "data" object to HFDLoginPojo with Gson, copies the user fields into the session,
     * then shows the top-level "msg" in a dialog. Any exception, such as a missing key or missing
     * user details, is only printed. In that case no dialog appears, and the keys already written
     * before the failure stay in the session.
     */
    @Override
    public void onSuccessResponse(String requestKey, int statusCode, String dataResponse) {
        try {
            HFDLoginPojo hfdLoginPojo;
            JSONObject jsonObject = new JSONObject(dataResponse);
            JSONObject jsonObjectData = jsonObject.getJSONObject("data");
            Gson gson = new Gson();
            hfdLoginPojo = gson.fromJson(jsonObjectData.toString(), HFDLoginPojo.class);
            HFDSession.getInstance(this).putString("hfd_username", hfdLoginPojo.getUser_details().getUser_name());
            HFDSession.getInstance(this).putString("hfd_user_phone", hfdLoginPojo.getUser_details().getPhone_number());
            HFDSession.getInstance(this).putString("hfd_user_department_name", hfdLoginPojo.getUser_details().getDepartmentName());
            HFDSession.getInstance(this).putString("hfd_user_department_id", hfdLoginPojo.getUser_details().getDepartmentId());
            HFDSession.getInstance(this).putString("hfd_user_photo", hfdLoginPojo.getUser_details().getUser_photo());
            // The full photo URL is the base image URL with the photo file name appended.
            // setUpValues later loads the photo from this key.
            HFDSession.getInstance(this).putString("hfd_user_image_url", hfdLoginPojo.getUser_image_url() + hfdLoginPojo.getUser_details().getUser_photo());
            HFDSession.getInstance(this).putString("hfd_default_image_url", hfdLoginPojo.getDefault_user_image_path());
            JSONObject jsonObject1 = new JSONObject(dataResponse);
            HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), jsonObject1.getString("msg"), this, this);
            Log.e("LoginActivitySuccess", dataResponse + " " + statusCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onErrorResponse(String requestKey, int statusCode, String dataResponse) {
        Log.v("HFDSetupListSuccess", dataResponse + " " + statusCode);
        // Logs the error, then leaves the status code and body to the shared error handler.
        HFDServiceErrorHandler.getInstance().errorHandler(this, statusCode, dataResponse);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void AlertButtonClick(ButtonClick buttonClick) {
        if (HFDUtils.goBack) {
            setResult(RESULT_OK, new Intent());
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These three keys are exactly what onCreate reads back when savedInstanceState is
        // non-null.
        outState.putString("hfdPhotosPojo", hfdPhotosPojo.serialize());
        outState.putParcelable("mImageCaptureUri", mImageCaptureUri);
        outState.putString("mImagepath", mImagepath);
    }
}
