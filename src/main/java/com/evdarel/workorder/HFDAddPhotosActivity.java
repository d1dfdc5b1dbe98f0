/*
 * Lets the user collect or edit image and PDF attachments for a staff note comment in a
 * three-column grid, and returns them to the calling activity as serialized strings. initialSetup
 * reads the launching intent's extras to choose which file kinds may be added and whether the
 * screen adds, edits or only views. The fileUris list feeds the grid adapter; pickers grow it
 * through onActivityResult and deletion shrinks it. Selecting an item flips the ViewFlipper to a
 * detail pane showing a local bitmap, a remote image or a PDF. Server PDFs are fetched by
 * DownloadManager from a background task and opened when the completion broadcast arrives, while
 * totalFilesCount tracks additions and deletions.
 */
package com.evdarel.workorder;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.evdarel.R;
import com.evdarel.adapter.HFDPhotosGridAdapter;
import com.evdarel.app.HFDApplication;
import com.evdarel.delegate.HFDAlertDialogInterface;
import com.evdarel.delegate.PhotoSelectionCommunicator;
import com.evdarel.pojo.HFDCommentsPhotosPojo;
import com.evdarel.pojo.HFDMessageListPojo;
import com.evdarel.session.HFDSession;
import com.evdarel.session.HFDSessionConstants;
import com.evdarel.slidingMenu.HFDMainBaseActivity;
import com.evdarel.utility.HFDScaleImageView;
import com.evdarel.utility.HFDTouchImageView;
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

import org.json.JSONException;
import org.json.JSONObject;

public class HFDAddPhotosActivity extends HFDMainBaseActivity implements
        HFDSessionConstants,
        WebserviceConstants,
        HFDWebserviceRequestKeyTag,
        PhotoSelectionCommunicator,
        View.OnClickListener,
        RequestListener,
        HFDAlertDialogInterface, OnPageChangeListener {
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to decide how
     * the returned data becomes a grid entry.
     */
    private static final int PICK_FROM_CAMERA = 1;
    private static final int PICK_FROM_FILE = 2;
    private static final int PDF_FILE_DOWNLOAD_API = 4;
    private static final int PICK_PDF = 3;
    /**
     * Attachment modes: ONLY_PDF equals PDF_FILE_DOWNLOAD_API (4), ONLY_IMAGE is 5 and
     * BOTH_IMAGE_AND_PDF is 6, and initialSetup matches the "attachment" extra against these
     * numbers.
     */
    private final int ONLY_PDF = PDF_FILE_DOWNLOAD_API;
    private final int ONLY_IMAGE = PDF_FILE_DOWNLOAD_API + 1;
    private final int BOTH_IMAGE_AND_PDF = PDF_FILE_DOWNLOAD_API + 2;
    /**
     * Set only from the "staffNotesId" extra in edit mode; DeleteFile sends it as staff_notes_id.
     */
    private String StaffNotesId = null;
    private RelativeLayout addPhotoParent;
    private TextView addPhotos, staffNoteComment;
    /**
     * Index into fileUris of the item open in the detail pane. itemSelected sets it and the delete
     * button reads it, so it is meaningful only while the pane shows that item.
     */
    private int currentSelectedItemPosition;

    private ViewFlipper photoFlipper;
    private EditText newStaffNoteEditcomment;

    private ImageView addPhotoBack, addPhotoDelete, addPhotoFlipperBack;
    private HFDPhotosGridAdapter photosGridGridAdapter;

    private TextView saveFiles, title;

    private Uri mImageCaptureUri;

    private String currentPhotoPath;

    private Uri capturedImageURI;

    private boolean isEdit;

    /**
     * Entries shown in the grid. They are filled from the intent extras and by the pickers, shrunk
     * by delete, and serialized on save. The list is handed to the adapter in Initialization, and
     * each change is followed by an adapter notify call.
     */
    private ArrayList<HFDCommentsPhotosPojo> fileUris = new ArrayList<HFDCommentsPhotosPojo>();

    private HFDTouchImageView selectedImage;

    private HFDScaleImageView serverPhoto;

    private ImageLoader imageLoader;

    /**
     * Index 0 tags local images and index 1 tags PDFs; itemSelected compares getFiletype against
     * index 1, ignoring case, to choose the PDF path.
     */
    private final String[] fileTypeValues = {"jpeg", "pdf", "server"};

    private PDFView pdfView;


    private ScrollView disabledScroll;

    /**
     * position is the comment's index from the "position" extra and is returned unchanged on an
     * edit save. pageNumber is updated by onPageChanged and used as defaultPage for every PDF
     * load, so another PDF opens at the page last viewed.
     */
    private int position, pageNumber = 0;

    /**
     * Running count of attachments. It starts from the "totalFilesCount" or "remainingCount"
     * extra, rises with each accepted pick and falls on delete or a duplicate pick.
     */
    private int totalFilesCount = 0;

    private HFDMessageListPojo editMessage = null;

    private String fileImageUrl;

    private boolean isView;

    /**
     * file_ids of server files removed in this session, each stored once; returned as
     * "deletedFiles" on an edit save and joined by DeleteFile.
     */
    private ArrayList<String> deletedPhotosList = new ArrayList<String>();

    private String pdfFileUrl;

    private ProgressDialog dialog;

    /**
     * Stays BOTH_IMAGE_AND_PDF when the intent carries no "attachment" value of 4, 5 or 6.
     */
    private int CurrentIntent = BOTH_IMAGE_AND_PDF;

    private DownloadManager mgr;

    /**
     * Id of the most recent DownloadManager request; the completion receiver ignores broadcasts
     * for any other id, so only the latest download opens a PDF.
     */
    long downloadID;
    /**
     * Target file created by writeToSDFile; the receiver only logs its length.
     */
    private File pdfFile;

    /**
     * Set by either web service callback and checked in AlertButtonClick.
     */
    private boolean serverReplied;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_order_photos);
        // initialSetup finds the views before reading extras. imageLoader is fetched afterwards;
        // it is first read in itemSelected, after creation completes.
        initialSetup();
        imageLoader = ImageLoader.getInstance();
    }

    private void initialSetup() {
        Initialization();
        // actionbarVisible runs before the extras are read and sets the add button label to
        // add_photos. The "attachment" switch below then overwrites it; for example, an extra of 5
        // leaves attach_image showing.
        actionbarVisible();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("attachment")) {
                title.setText("FILE MANAGER");
                // A value other than 4, 5 or 6 matches no case, so CurrentIntent keeps its default
                // and the label stays add_photos, while the title still becomes FILE MANAGER.
                switch (extras.getInt("attachment")) {
                    case PDF_FILE_DOWNLOAD_API:
                        CurrentIntent = ONLY_PDF;
                        addPhotos.setText(getResources().getString(R.string.attach_pdf));
                        break;
                    case ONLY_IMAGE:
                        CurrentIntent = ONLY_IMAGE;
                        addPhotos.setText(getResources().getString(R.string.attach_image));
                        break;
                    case BOTH_IMAGE_AND_PDF:
                        CurrentIntent = BOTH_IMAGE_AND_PDF;
                        addPhotos.setText(getResources().getString(R.string.attach__file));
                        break;
                }
            }
            if (extras.containsKey("isEdit")) {
                title.setText(getString(R.string.edit_comment));
                saveFiles.setVisibility(View.VISIBLE);
                isEdit = extras.getBoolean("isEdit");
                position = extras.getInt("position");

                if (extras.containsKey("commentData")) {
                    // editMessage is parsed from the serialized comment and its files seed the
                    // grid; the edit branch further down reads its notes.
                    editMessage = HFDMessageListPojo.create(extras.getString("commentData"));
                    fileUris.addAll(editMessage.getFiles());
                }
                if (extras.containsKey("staffNotesId"))
                    StaffNotesId = extras.getString("staffNotesId");
                fileImageUrl = extras.getString("fileImageUrl");
                photosGridGridAdapter.setFileImageUrl(fileImageUrl);

                // The "remainingCount" check below runs after this, so when both extras are
                // present remainingCount wins.
                totalFilesCount = extras.getInt("totalFilesCount");
            }
            if (extras.containsKey("remainingCount"))
                totalFilesCount = extras.getInt("remainingCount");
            if (extras.containsKey("isView"))
                isView = true;
            // filesData entries are appended after any commentData files, so both sets appear if
            // both extras are given.
            if (extras.containsKey("filesData")) {
                fileUris.addAll(HFDMessageListPojo.create(extras.getString("filesData")).getFiles());

            }
        }

        // One progress dialog serves every PDF download: showImage shows it, and the receiver or
        // writeToSDFile's error path dismisses it.
        dialog = new ProgressDialog(HFDAddPhotosActivity.this);
        dialog.setMessage(getResources().getString(R.string.alert_wait));

        // Add mode hides the comment editor and labels the button Save. Edit mode shows the editor
        // prefilled with the notes, cursor at the end, and labels it Update.
        if (!isEdit) {
            findViewById(R.id.postRelative).setVisibility(View.GONE);
            saveFiles.setVisibility(View.VISIBLE);
            saveFiles.setText(getResources().getString(R.string.save));
        } else {
            newStaffNoteEditcomment.setText(editMessage.getNotes());
            newStaffNoteEditcomment.setSelection(newStaffNoteEditcomment.getText().length());
            saveFiles.setText(getResources().getString(R.string.update));
            findViewById(R.id.postRelative).setVisibility(View.VISIBLE);
            disabledScroll.setVisibility(View.GONE);
        }
        // View mode runs after the edit branch and overrides it: the editor is hidden, the notes
        // are shown read-only, and adding, deleting and saving are disabled.
        if (isView) {
            newStaffNoteEditcomment.setVisibility(View.GONE);
            disabledScroll.setVisibility(View.VISIBLE);
            staffNoteComment.setText(editMessage.getNotes());
            saveFiles.setVisibility(View.INVISIBLE);
            addPhotoDelete.setVisibility(View.GONE);
            saveFiles.setEnabled(false);
            addPhotos.setVisibility(View.GONE);
            findViewById(R.id.postRelative).setVisibility(View.VISIBLE);
        }
    }


    private void actionbarVisible() {
        // Child 0 is the grid and child 1 the detail pane; the add button is shown only on the
        // grid.
        if (photoFlipper.getDisplayedChild() == 0) {
            addPhotos.setText(getResources().getString(R.string.add_photos));
            addPhotos.setEnabled(true);
            addPhotos.setVisibility(View.VISIBLE);
        } else {
            addPhotos.setEnabled(false);
            addPhotos.setVisibility(View.GONE);
        }
    }

    private void Initialization() {
        addPhotos = (TextView) findViewById(R.id.addPhotos);
        addPhotoParent = (RelativeLayout) findViewById(R.id.addPhotoParent);
        selectedImage = (HFDTouchImageView) findViewById(R.id.selectedPhoto);
        photoFlipper = (ViewFlipper) findViewById(R.id.photoFlipper);

        addPhotoBack = (ImageView) findViewById(R.id.addPhotoBackBtn);
        addPhotoFlipperBack = (ImageView) findViewById(R.id.addPhotoFlipperBackBtn);
        addPhotoDelete = (ImageView) findViewById(R.id.addPhotoDeleteBtn);
        pdfView = (PDFView) findViewById(R.id.pdfView);

        saveFiles = (TextView) findViewById(R.id.saveFiles);
        title = (TextView) findViewById(R.id.title);
        serverPhoto = (HFDScaleImageView) findViewById(R.id.serverPhoto);
        newStaffNoteEditcomment = (EditText) findViewById(R.id.newStaffNoteEditcomment);
        saveFiles.setOnClickListener(this);
        addPhotoBack.setOnClickListener(this);
        addPhotoFlipperBack.setOnClickListener(this);
        addPhotoDelete.setOnClickListener(this);
        disabledScroll = (ScrollView) findViewById(R.id.disabledScroll);
        staffNoteComment = (TextView) findViewById(R.id.staffNoteComment);
        RecyclerView gridView = (RecyclerView) findViewById(R.id.photosGrid);
        gridView.setHasFixedSize(true);
        // Three columns per row.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        gridView.setLayoutManager(layoutManager);
        photosGridGridAdapter = new HFDPhotosGridAdapter(fileUris, this, this);

        // fileImageUrl is still null at this point; initialSetup sets it on the adapter again in
        // edit mode.
        photosGridGridAdapter.setFileImageUrl(fileImageUrl);
        gridView.setAdapter(photosGridGridAdapter);
        photosGridGridAdapter.notifyDataSetChanged();
        addPhotos.setOnClickListener(this);
        photoFlipper.setDisplayedChild(0);
        // Used by file_download to enqueue requests and by the completion receiver to query their
        // status.
        mgr = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @Override
    public void itemSelected(int position, String type) {
        // Records the index for the delete button and flips to the detail pane before loading
        // content, so the pane shows even if loading throws and is caught below.
        currentSelectedItemPosition = position;
        photoFlipper.setDisplayedChild(1);
        actionbarVisible();
        try {
            // Local and service entries take different paths. In both, a PDF whose file_id is not
            // "0" is on the server and is fetched by showImage from fileImageUrl plus its file
            // name; for example, base ".../files/" and "a.pdf" give ".../files/a.pdf".
            if (!fileUris.get(position).isFromService()) {
                if (fileUris.get(position).getFiletype().equalsIgnoreCase(fileTypeValues[1])) {
                    if (!fileUris.get(position).getFile_id().equalsIgnoreCase("0")) {
                        pdfFileUrl = fileImageUrl + fileUris.get(position).getFile();
                        new showImage().execute();
                    } else {
                        // A file_id of "0" marks a file added on this device. Its content URI is
                        // resolved to a file path and the PDF opens directly without a download.
                        String path = HFDUtils.getInstance().getPath(this, Uri.parse(fileUris.get(position).getFile()));
                        try {
                            // A fresh PDFView is created before each load; it starts at pageNumber
                            // and reports page turns back through onPageChanged.
                            reinitPdfView();
                            pdfView.fromFile(new File(path))
                                    .enableSwipe(true)
                                    .defaultPage(pageNumber)
                                    .onPageChange(this)
                                    .swipeHorizontal(false)
                                    .enableAnnotationRendering(true)
                                    .spacing(10)
                                    .load();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        pdfView.setVisibility(View.VISIBLE);
                        serverPhoto.setVisibility(View.GONE);
                        selectedImage.setVisibility(View.GONE);
                    }
                } else {
                    try {
                        // Local images are decoded at full size through the content resolver; on
                        // an IOException the previous pane contents stay visible.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(fileUris.get(position).getFile()));
                        selectedImage.setImageBitmap(bitmap);
                        pdfView.setVisibility(View.GONE);
                        selectedImage.setVisibility(View.VISIBLE);
                        serverPhoto.setVisibility(View.GONE);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (fileUris.get(position).getFiletype().equalsIgnoreCase(fileTypeValues[1])) {
                    if (!fileUris.get(position).getFile_id().equalsIgnoreCase("0")) {
                        pdfFileUrl = fileImageUrl + fileUris.get(position).getFile();
                        Log.e("HFD File>>", "" + pdfFileUrl);
                        // The download task is started through runOnUiThread, so AsyncTask.execute
                        // and onPreExecute's dialog.show run on the main thread.
                        HFDAddPhotosActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new showImage().execute();
                            }
                        });
                    }
                } else {
                    pdfView.setVisibility(View.GONE);
                    selectedImage.setVisibility(View.GONE);
                    serverPhoto.setVisibility(View.VISIBLE);
                    // Service images load asynchronously through Universal Image Loader into the
                    // zoomable server view, using the app's shared display options.
                    String url = fileImageUrl + fileUris.get(position).getFile();
                    imageLoader.displayImage(url, serverPhoto, HFDApplication.mDisplayImageOptions);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View clickedView) {
        // The keyboard is hidden on every click before the clicked view is matched.
        HFDUtils.getInstance().hideKeyBoard(this, addPhotoParent);
        if (clickedView == addPhotos) {
            // Dexter checks WRITE_EXTERNAL_STORAGE each time the add button is pressed, and a
            // picker opens only after it is granted.
            Dexter.withActivity(this).withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse response) {
                            if (totalFilesCount < 20) {
                                // ONLY_PDF opens the document picker directly. The other two modes
                                // show the camera/gallery menu, which also offers a file option in
                                // BOTH_IMAGE_AND_PDF mode.
                                switch (CurrentIntent) {
                                    case ONLY_PDF:
                                        pickFile();
                                        break;
                                    case ONLY_IMAGE:
                                        showSelection();
                                        break;
                                    case BOTH_IMAGE_AND_PDF:
                                        showSelection();
                                        break;
                                }
                            } else {
                                Toast.makeText(HFDAddPhotosActivity.this, getString(R.string.max_count_reached), Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse response) {
                            Toast.makeText(HFDAddPhotosActivity.this, getString(R.string.need_permission), Toast.LENGTH_LONG).show();
                            // After a permanent denial the system no longer shows the request
                            // dialog, so the app's settings page is opened for the user to grant
                            // it there.
                            if (response.isPermanentlyDenied()) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                            // Continues the request without showing a rationale.
                            token.continuePermissionRequest();
                        }
                    }).check();
        } else if (clickedView == addPhotoBack) {
            // Closing from the grid returns RESULT_CANCELED, so the caller gets no file changes.
            setResult(RESULT_CANCELED, new Intent());
            finish();
        } else if (clickedView == addPhotoFlipperBack) {
            photoFlipper.setDisplayedChild(0);
            actionbarVisible();
        } else if (clickedView == addPhotoDelete) {
            // Deleting decrements totalFilesCount, and every accepted pick in onActivityResult
            // increments it. The add button opens a picker only while the count is below 20.
            totalFilesCount--;
            // Only server files (file_id not "0") are recorded for deletion. For example, an id
            // "17" reached twice in a session is still stored once.
            if (!fileUris.get(currentSelectedItemPosition).getFile_id().equalsIgnoreCase("0")) {
                if (!deletedPhotosList.contains(fileUris.get(currentSelectedItemPosition).getFile_id())) {
                    deletedPhotosList.add(fileUris.get(currentSelectedItemPosition).getFile_id());
                }
            }
            // The id is read before removal, because removing shifts later entries down and
            // currentSelectedItemPosition would then point at another item.
            fileUris.remove(currentSelectedItemPosition);

            photoFlipper.setDisplayedChild(0);
            photosGridGridAdapter.notifyDataSetChanged();
            actionbarVisible();
        } else if (clickedView == saveFiles) {
            // When editMessage is null, every entry is serialized and returned with the updated
            // count. Otherwise the comment text is validated first.
            if (editMessage == null) {
                Intent intent = new Intent();
                ArrayList<String> serializeObjects = new ArrayList<String>();
                for (HFDCommentsPhotosPojo photoPojo : fileUris) {
                    serializeObjects.add(photoPojo.serialize());
                }
                intent.putStringArrayListExtra("fileValues", serializeObjects);
                intent.putExtra("remainingCount", totalFilesCount);

                setResult(RESULT_OK, intent);
                finish();
            } else {
                // The trimmed text must exceed two characters: "ab" raises the message_limit
                // alert, whitespace alone raises message_empty, and "abc" saves. The untrimmed
                // text is what gets stored.
                if (newStaffNoteEditcomment.getText().toString().trim().length() > 2) {

                    editMessage.setIsEdited(true);
                    editMessage.setNotes(newStaffNoteEditcomment.getText().toString());
                    editMessage.setFiles(fileUris);
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("deletedFiles", deletedPhotosList);
                    intent.putExtra("position", position);
                    // The edited comment, with its new notes and file list, goes back serialized
                    // under "CommentData" along with its original position.
                    intent.putExtra("CommentData", editMessage.serialize());
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (newStaffNoteEditcomment.getText().toString().trim().length() > 0) {
                    HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.message_limit), this, this);
                } else {
                    HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.message_empty), this, this);
                }
            }
        }
    }

    /**
     * Builds a JSON payload from the session's user, hotel group and hotel ids plus the comment,
     * then posts it as the "data" field of a multipart request. The reply arrives through
     * onSuccessResponse or onErrorResponse.
     */
    private void DeleteFile(String file_id) {
        JSONObject object = new JSONObject();
        try {
            object.put("current_user_id", HFDSession.getInstance(this).getString("current_user_id"));
            object.put("hotel_group_id", HFDSession.getInstance(this).getString("hotel_group_id"));
            object.put("hotel_id", HFDSession.getInstance(this).getString("hotel_id"));
            object.put("staff_notes_id", StaffNotesId);
            object.put("notes", newStaffNoteEditcomment.getText().toString().trim());
            object.put("staffNoteCommentId", editMessage.getComment_id());

            // Joins the recorded ids with commas; for example, ["12", "15"] becomes "12,15", and
            // an empty list sends an empty string.
            String id = "";
            for (String idTemp : deletedPhotosList) {
                if (id.trim().length() == 0) {
                    id = idTemp;
                } else {
                    id += "," + idTemp;
                }
            }
            object.put("delete_image_id", id);

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("data", object.toString());

            WebService.getInstance(this).doMultipartObjectRequestWithPOST(this,
                    "https://backend.example/v2/api/staff_notes/delete_staffnotes_file/",
                    "https://backend.example/v2/api/staff_notes/delete_staffnotes_file/", map, this, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent intent) {
        // A cancelled or failed picker changes nothing, including the button state.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PICK_FROM_CAMERA:
                    // A camera shot is announced to the media scanner, shrunk into a stored
                    // thumbnail, then added unless already present. Camera and gallery picks
                    // increment the count first, and SaveBitmapStrings rolls it back on a
                    // duplicate.
                    totalFilesCount++;
                    addPhotoToGallery();
                    mImageCaptureUri = getCapturedImageURI();
                    saveSelectedfile(mImageCaptureUri);
                    SaveBitmapStrings();
                    break;
                case PICK_FROM_FILE:
                    totalFilesCount++;

                    mImageCaptureUri = intent.getData();
                    saveSelectedfile(mImageCaptureUri);
                    SaveBitmapStrings();
                    break;
                case PICK_PDF:
                    // For PDF picks on API 21 and later, Drive-backed documents are refused before
                    // any count change. A null MIME type is accepted; only a non-null type other
                    // than application/pdf is rejected.
                    String mimeType = getContentResolver().getType(intent.getData());
                    final int version = Build.VERSION.SDK_INT;
                    if (version >= 21) {
                        boolean isdrivetype = isdriveDoc(intent.getData());
                        if (isdrivetype) {
                            Toast.makeText(HFDAddPhotosActivity.this, getString(R.string.unable_process_file), Toast.LENGTH_LONG).show();
                            break;
                        }
                    }
                    if (mimeType != null && !mimeType.equalsIgnoreCase("application/pdf")) {
                        Toast.makeText(HFDAddPhotosActivity.this, getString(R.string.please_select_pdf), Toast.LENGTH_SHORT).show();
                    } else {
                        totalFilesCount++;

                        mImageCaptureUri = intent.getData();
                        saveSelectedPDFfile(mImageCaptureUri);
                    }
                    break;
            }
            // The save button is shown when the list has at least one entry and made invisible
            // when it is empty.
            enableButtons();
        }
    }

    private boolean isdriveDoc(Uri uri) {
        // Compares the URI authority with the Drive document provider's authority.
        return "com.google.android.apps.docs.storage".equals(uri.getAuthority());
    }

    private void saveSelectedPDFfile(Uri mImageCaptureUri) {
        // storePDF copies the picked document, and its returned URI is what the grid entry keeps.
        // PDFs skip the duplicate check that images go through.
        this.mImageCaptureUri = HFDUtils.getInstance().storePDF(this, mImageCaptureUri);

        HFDCommentsPhotosPojo uri = new HFDCommentsPhotosPojo();
        uri.setFile(mImageCaptureUri.toString());
        uri.setFromService(false);
        uri.setFiletype(fileTypeValues[1]);
        uri.setFile_id("0");
        fileUris.add(uri);
        photosGridGridAdapter.notifyDataSetChanged();
    }

    private void saveSelectedfile(Uri filePath) {
        try {
            // The picked or captured image is reduced to a thumbnail and stored, and the stored
            // copy's URI replaces mImageCaptureUri. If this throws, mImageCaptureUri keeps the
            // original URI, and SaveBitmapStrings adds that.
            Bitmap bitmap = HFDUtils.getInstance().getThumbnail(this, filePath);
            mImageCaptureUri = HFDUtils.getInstance().storeImage(this, bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void enableButtons() {
        if (fileUris.size() > 0) {
            saveFiles.setVisibility(View.VISIBLE);
        } else {
            saveFiles.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back on the detail pane returns to the grid; back on the grid closes with
        // RESULT_CANCELED.
        if (photoFlipper.getDisplayedChild() == 0) {
            setResult(RESULT_CANCELED, new Intent());
            finish();
        } else {
            photoFlipper.setDisplayedChild(0);
            actionbarVisible();
        }
    }

    private void SaveBitmapStrings() {
        for (HFDCommentsPhotosPojo uri : fileUris) {
            // A duplicate is any existing entry whose file string contains the new URI string, so
            // the match is by substring, not equality.
            if (uri.getFile().contains(mImageCaptureUri.toString())) {
                Toast.makeText(this, getString(R.string.already_exists), Toast.LENGTH_LONG).show();
                totalFilesCount--;
                return;
            }
        }
        // The new entry is appended as a local "jpeg" with file_id "0" unless it already
        // exists.
        HFDCommentsPhotosPojo uri = new HFDCommentsPhotosPojo();
        uri.setFile(mImageCaptureUri.toString());
        uri.setFromService(false);
        uri.setFiletype(fileTypeValues[0]);
        uri.setFile_id("0");
        fileUris.add(uri);
        // The first entry gets an insert notification at index 0; later entries refresh the whole
        // grid.
        if (fileUris.size() == 1) {
            photosGridGridAdapter.notifyItemInserted(0);
        } else {
            photosGridGridAdapter.notifyDataSetChanged();
        }
    }

    private void showSelection() {
        AlertDialog.Builder builder = new AlertDialog.Builder(HFDAddPhotosActivity.this);
        builder.setTitle(getString(R.string.Select_your_option));
        // Each option is drawn in bold black with the robotofont asset, and the typeface is loaded
        // from assets on every getView call.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView,
                                ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView) view
                        .findViewById(android.R.id.text1);

                Typeface myTypeface = Typeface.createFromAsset(
                        getContext().getAssets(), "fonts/"
                                + getResources().getString(R.string.robotofont));
                textView.setTypeface(myTypeface, Typeface.BOLD);
                textView.setTextColor(Color.BLACK);
                return view;
            }
        };
        arrayAdapter.add(getString(R.string.from_camera));
        arrayAdapter.add(getString(R.string.from_gallery));

        if (CurrentIntent == ONLY_PDF || CurrentIntent == BOTH_IMAGE_AND_PDF)
            arrayAdapter.add(getString(R.string.file));

        builder.setNegativeButton(
                getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setAdapter(arrayAdapter,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Indices follow insertion order: 0 is camera and 1 is gallery. Any other
                        // index, which exists only when the file option was added, opens the PDF
                        // picker.
                        if (which == 0) {
                            dispatchTakePictureIntent();
                        } else if (which == 1) {
                            pickImage();
                        } else {
                            pickFile();
                        }

                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    private void pickImage() {
        Intent photoPickerIntent = new Intent();
        // ACTION_PICK limited to images; the result comes back as PICK_FROM_FILE.
        photoPickerIntent.setType("image/*");
        photoPickerIntent.setAction(Intent.ACTION_PICK);
        startActivityForResult(photoPickerIntent, PICK_FROM_FILE);
    }

    private void pickFile() {
        // Before KitKat ACTION_GET_CONTENT is used. From KitKat on, ACTION_OPEN_DOCUMENT with
        // CATEGORY_OPENABLE lists only documents that can be opened as streams.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("application/pdf");
            startActivityForResult(intent, PICK_PDF);
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.setType("application/pdf");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, PICK_PDF);
        }
    }

    private void dispatchTakePictureIntent() {

        PackageManager packageManager = this.getPackageManager();
        // Returns early with a toast when the device reports no camera feature.
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA) == false) {
            Toast.makeText(this,
                    "This device does not have a camera.", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Continues only if some app handles image capture. If creating the file fails, the toast
        // is shown and no camera is launched.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();

            } catch (IOException ex) {
                Toast.makeText(this,
                        "There was a problem saving the photo...",
                        Toast.LENGTH_SHORT).show();
            }

            if (photoFile != null) {
                Uri image;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    image = FileProvider.getUriForFile(HFDAddPhotosActivity.this, getApplicationContext().getPackageName() + ".provider", photoFile);
                } else{
                    image = Uri.fromFile(photoFile);
                }
                setCapturedImageURI(image);
                // Overwrites the "file:"-prefixed path set in createImageFile with the plain
                // absolute path, which addPhotoToGallery wraps with Uri.fromFile.
                setCurrentPhotoPath(photoFile.getAbsolutePath());
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        getCapturedImageURI());
                // Lets the camera app read the output URI; the result arrives as PICK_FROM_CAMERA.
                takePictureIntent
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(takePictureIntent,
                        PICK_FROM_CAMERA);
            }
        }
    }

    private File createImageFile() throws IOException {
        // Names take the form JPEG_<yyyyMMdd_HHmmss>_<unique digits>.jpg in the shared Pictures
        // directory, since createTempFile inserts a unique part between prefix and suffix.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName,
                /* prefix */
                ".jpg",
                /* suffix */
                storageDir
                /* directory */
        );
        setCurrentPhotoPath("file:" + image.getAbsolutePath());
        return image;
    }

    private void addPhotoToGallery() {
        // Broadcasts a scan request for the captured file so it appears in the device gallery.
        Intent mediaScanIntent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(getCurrentPhotoPath()));
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }

    public Uri getCapturedImageURI() {
        return capturedImageURI;
    }

    public void setCapturedImageURI(Uri capturedImageURI) {
        this.capturedImageURI = capturedImageURI;
    }

    public void setCurrentPhotoPath(String currentPhotoPath) {
        this.currentPhotoPath = currentPhotoPath;
    }

    public String getCurrentPhotoPath() {
        return currentPhotoPath;
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // Keeps the last page viewed so that later PDF loads start there.
        pageNumber = page;
    }

    @Override
    public void onSuccessResponse(String url, int statusCode, String response) {
        // Marks that a server reply arrived, so dismissing a later alert closes the screen. Only a
        // 200 from the update endpoint shows the message.
        serverReplied = true;
        if (statusCode == 200 && url.equals("https://backend.example/v2/api/staff_notes/update_staffnotes_comment")) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                HFDUtils.getInstance().showAlertDialog(
                        true,
                        getResources().getString(R.string.ok),
                        jsonObject.getString("msg"),
                        this,
                        this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onErrorResponse(String url, int statusCode, String response) {
        serverReplied = true;
        try {
            // Error bodies are read as JSON with a "msg" field; a body that is not JSON is only
            // logged and no alert appears.
            JSONObject jsonObject = new JSONObject(response);
            HFDUtils.getInstance().showAlertDialog(
                    true,
                    getResources().getString(R.string.ok),
                    jsonObject.getString("msg"),
                    this,
                    this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void AlertButtonClick(ButtonClick click) {
        // Input-check alerts keep the screen open; only an alert about a server reply closes it.
        if (!serverReplied)
            return;
        setResult(RESULT_OK, new Intent());
        finish();
    }

    private void writeToSDFile() {
        String url = pdfFileUrl;
        // Runs on the AsyncTask's worker thread. The name is the URL's last path segment, for
        // example ".../files/report.pdf" gives "report.pdf". An empty file with that name is
        // created in the external Download folder before the download is queued.
        File root = Environment.getExternalStorageDirectory();
        File dir = new File(root.getAbsolutePath() + "/" + "Download");
        dir.mkdir();
        pdfFile = new File(dir, pdfFileUrl.split("/")[pdfFileUrl.split("/").length - 1]);
        Log.e("File>>", ">>" + pdfFile.getAbsolutePath());
        try {
            pdfFile.createNewFile();
            file_download(url, pdfFileUrl.split("/")[pdfFileUrl.split("/").length - 1]);
        } catch (Exception e1) {
            e1.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // UI work is posted to the main thread because this method runs inside the
                    // background task.
                    if (dialog != null && dialog.isShowing()) dialog.dismiss();
                    Toast.makeText(HFDAddPhotosActivity.this, getString(R.string.unable_process_file), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    private void reinitPdfView() {
        // Swaps the PDFView for a new instance in the same parent, sized to fill it, so each
        // document loads into a fresh view. The new view is appended after the parent's other
        // children.
        ViewGroup vg = (ViewGroup) pdfView.getParent();
        vg.removeView(pdfView);
        pdfView = null;
        pdfView = new PDFView(this, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pdfView.setLayoutParams(params);
        vg.addView(pdfView);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only logs; the activity's state is left as it is.
        super.onConfigurationChanged(newConfig);
        Log.v("Configuration", "Changed");
    }

    /**
     * Shows the progress dialog on the UI thread and runs writeToSDFile in the background. It
     * never dismisses the dialog itself; the download receiver or the error path does.
     */
    private class showImage extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            writeToSDFile();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    public void file_download(String url, String uRl) {
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // Allowed over Wi-Fi or mobile data but not while roaming. Completion arrives through the
        // ACTION_DOWNLOAD_COMPLETE broadcast registered in onStart.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false).setTitle("Innkeeper App")
                .setDestinationInExternalPublicDir("/Download", uRl);
        // enqueue returns at once, and the id is kept so the receiver can match the completion
        // broadcast.
        downloadID = mgr.enqueue(request);
    }

    /**
     * Handles download completion. On success the tracked download's local URI becomes a file path
     * that loads into a fresh PDFView; on failure the dialog is dismissed and a toast shown. Other
     * statuses leave the dialog showing.
     */
    private BroadcastReceiver onDownloadComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (downloadID == referenceId) {
                Bundle extras = intent.getExtras();
                DownloadManager.Query q = new DownloadManager.Query();
                q.setFilterById(extras.getLong(DownloadManager.EXTRA_DOWNLOAD_ID));
                Cursor c = mgr.query(q);
                if (c.moveToFirst()) {
                    int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        String filename = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        if (filename != null) {
                            filename = new File(Uri.parse(filename).getPath()).getAbsolutePath();
                        } else {
                            filename = "";
                        }
                        Log.e("File Name>>", "" + filename.substring(filename.lastIndexOf('/') + 1, filename.length()));
                        // The progress dialog from showImage.onPreExecute is dismissed here
                        // after a successful download of the tracked id.
                        if (dialog != null && dialog.isShowing()) dialog.dismiss();
                        reinitPdfView();
                        Log.e("File>>", ">>" + pdfFile.length());
                        pdfView.fromFile(new File(filename))
                                .enableSwipe(true)
                                .defaultPage(pageNumber)
                                .onPageChange(HFDAddPhotosActivity.this)
                                .swipeHorizontal(false)
                                .enableAnnotationRendering(true)
                                .spacing(10)
                                .load();
                        pdfView.setVisibility(View.VISIBLE);
                        serverPhoto.setVisibility(View.GONE);
                        selectedImage.setVisibility(View.GONE);
                    } else if (status == DownloadManager.STATUS_FAILED) {
                        if (dialog != null && dialog.isShowing()) dialog.dismiss();
                        Toast.makeText(HFDAddPhotosActivity.this, getString(R.string.unable_process_file), Toast.LENGTH_LONG).show();
                    }
                }
                // The cursor is closed whether or not a row was found.
                c.close();
            }
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        // The receiver is registered in onStart and removed here, so a pause without a stop
        // (the permission screen) does not register it twice.
        if (onDownloadComplete != null) {
            unregisterReceiver(onDownloadComplete);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The receiver is registered only while the activity is started, so a download that
        // completes while it is stopped opens nothing.
        registerReceiver(onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }
}
