/*
 * Lets the user place up to three markers on a floor plan image downloaded from a URL, and returns
 * their positions to the calling activity. onCreate reads the extras, rebuilds any markers from a
 * "MarkerData" string, and starts showImage, which downloads the image to external storage off the
 * UI thread and then decodes and shows it. A single tap on the plan adds a marker, dragging a
 * marker moves it, and horizontal swipes mirror both the bitmap and every marker's left margin.
 * Leaving through either header button or Back packs all marker margins into a "location" string
 * in the same format that onCreate parses as MarkerData.
 */
package com.evdarel.workorder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdarel.R;
import com.evdarel.delegate.HFDOnswipeTouchListener;
import com.evdarel.session.HFDSessionConstants;
import com.evdarel.utility.HFDLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class HFDFloorPlanActivity extends Activity implements View.OnClickListener, HFDSessionConstants {
    private TextView setupActionTitle, removemarker, swithtofloorplan;
    private ImageView flooPlanImage;
    private String floorPlanImageURL, floorPlanName, floorPlanNameEs, floorPlanId;
    private ProgressDialog dialog;
    private File imagePath;
    private RelativeLayout markerHolder;
    private ImageView imageView;
    private Bitmap floorImageBitmap;
    /**
     * Scratch buffer for the marker area's screen origin; setPosition refreshes it before each
     * drag step.
     */
    private final int[] viewCoords = new int[2];
    /**
     * Stay 0 until the template marker's pre-draw callback measures it, so every margin computed
     * before then uses the raw coordinate.
     */
    private int markerWidth = 0, markerHeight = 0;

    /**
     * Orientation flags for the swipe handlers: the plan starts unflipped (isRight true, isLeft
     * false), and exactly one flip happens per change of direction.
     */
    private boolean isRight = true;
    private boolean isList = false;
    private String TAG = "HFDFloorPlanActivity";
    /**
     * Markers in the order they were added; this order sets the order of values in the location
     * string, and its size caps new taps at three.
     */
    private final List<ImageView> imageViews = new ArrayList<ImageView>();
    private boolean isLeft;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.floor_plan_activity);
        setupActionTitle = (TextView) findViewById(R.id.setupActionTitle);
        String title = getIntent().getExtras().getString("floorPlanName");
        setupActionTitle.setText(title);
        flooPlanImage = (ImageView) findViewById(R.id.floorplanimage);
        removemarker = (TextView) findViewById(R.id.removemarker);
        swithtofloorplan = (TextView) findViewById(R.id.swithtofloorplan);
        markerHolder = (RelativeLayout) findViewById(R.id.markerholder);
        findViewById(R.id.setupActionLeft).setOnClickListener(this);
        findViewById(R.id.setupActionRight).setOnClickListener(this);

        // The marker area is fixed at 480 by 480 pixels; setPosition clamps drags against this
        // same 480.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(480, 480);
        markerHolder.setLayoutParams(params);

        dialog = new ProgressDialog(this);
        dialog.setMessage(getResources().getString(R.string.alert_wait));
        markerHolder.getLocationOnScreen(viewCoords);

        // MarkerData has the form "x1,x2,&y1,y2," as built by getMarkerPosition; split drops the
        // trailing empty field, so "10,30,&20,40," gives x ["10","30"] and y ["20","40"]. Any
        // other number of '&' parts creates no markers, though removemarker is still shown white.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("MarkerData")) {
            String pos = getIntent().getExtras().getString("MarkerData");
            String[] markerArray = pos.split("&");
            isList = true;
            if (markerArray.length == 2) {
                String[] x = markerArray[0].split("\\,");
                String[] y = markerArray[1].split("\\,");
                for (int i = 0; i < x.length; i++) {
                    ImageView image = new ImageView(HFDFloorPlanActivity.this);
                    image.setImageDrawable(getResources().getDrawable(R.drawable.marker));
                    image.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    imageViews.add(image);
                    // Values are parsed as doubles and truncated, so "12.7" becomes 12; at this
                    // point the marker size is still 0, so the stored margins come back unchanged.
                    int xVal = (int) Double.parseDouble(x[i]);
                    int yVal = (int) Double.parseDouble(y[i]);
                    setPreMarkerPosition(image, xVal, yVal);
                }
            }
            // The remove label is white while markers can be removed and gray when there are none.
            removemarker.setTextColor(getResources().getColor(R.color.white));
        } else {
            removemarker.setTextColor(getResources().getColor(R.color.gray));
        }

        removemarker.setOnClickListener(this);
        swithtofloorplan.setOnClickListener(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("floorPlanURL")) {
                floorPlanImageURL = bundle.getString("floorPlanURL");
                HFDLog.d(TAG, floorPlanImageURL);
            }
            else {
                HFDLog.d(TAG, "" + floorPlanImageURL);
            }

            if (bundle.containsKey("floorPlanName")) {
                floorPlanName = bundle.getString("floorPlanName");
            }

            if (bundle.containsKey("floorPlanNameEs")) {
                floorPlanNameEs = bundle.getString("floorPlanNameEs");
            }

            if (bundle.containsKey("floorPlanId")) {
                floorPlanId = bundle.getString("floorPlanId");
            }
        }

        // The download runs in the background; floorImageBitmap stays null until onPostExecute
        // decodes the saved file.
        new showImage().execute();
        imageView = new ImageView(HFDFloorPlanActivity.this);
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.marker));
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Removes itself on the first call, so the marker size is read at most once from this
        // template view.
        imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                markerHeight = imageView.getHeight();
                markerWidth = imageView.getWidth();
                return true;
            }
        });

        flooPlanImage.setOnTouchListener(new HFDOnswipeTouchListener(HFDFloorPlanActivity.this) {
            @Override
            public void onSingleTouch(MotionEvent event) {
                // Taps beyond the third marker are ignored; each new marker also gets the drag
                // listener.
                if (imageViews.size() < 3) {
                    ImageView image = new ImageView(HFDFloorPlanActivity.this);
                    image.setImageDrawable(getResources().getDrawable(R.drawable.marker));
                    image.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    image.setOnTouchListener(listener);
                    imageViews.add(image);
                    setMarkerPosition(image, event);
                    removemarker.setTextColor(getResources().getColor(R.color.white));
                }
            }

            @Override
            public void onSwipeRight() {
                isRight = true;
                // isLeft only becomes true after onSwipeLeft has seen a loaded bitmap, so a bitmap
                // is there to flip; a repeated right swipe does nothing.
                if (isLeft) {
                    isLeft = false;
                    BitmapDrawable bd = new BitmapDrawable(floorImageBitmap);
                    floorImageBitmap = flip(bd).getBitmap();
                    flooPlanImage.setImageBitmap(floorImageBitmap);
                    for (ImageView imageView : imageViews) {
                        setMarkerInversePosition(imageView, true);
                    }
                }
            }

            @Override
            public void onSwipeLeft() {
                // Nothing can be flipped before the image has loaded, so the flags are left as
                // they are.
                if (floorImageBitmap == null) {
                    return;
                }
                isLeft = true;
                if (isRight) {
                    isRight = false;
                    BitmapDrawable bd = new BitmapDrawable(floorImageBitmap);
                    floorImageBitmap = flip(bd).getBitmap();
                    flooPlanImage.setImageBitmap(floorImageBitmap);
                    for (ImageView imageView : imageViews) {
                        setMarkerInversePosition(imageView, false);
                    }
                }
            }

            @Override
            public void onSwipeUp() {

            }

            @Override
            public void onSwipeDown() {

            }

        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.setupActionLeft) {
            // With no markers the caller gets RESULT_CANCELED; otherwise RESULT_OK carries the
            // plan id, both names and the location string. onBackPressed and the right header
            // button build the same result.
            if (imageViews.size() == 0) {
                setResult(RESULT_CANCELED, new Intent());
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            } else {
                String markerPosition = getMarkerPosition();
                Intent intent = new Intent();
                intent.putExtra("floorPlanId", floorPlanId);
                intent.putExtra("floorPlanName", floorPlanName);
                intent.putExtra("floorPlanNameEs", floorPlanNameEs);
                intent.putExtra("location", markerPosition);
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        } else if (v.getId() == R.id.removemarker) {
            // Detaches every marker from the holder before clearing the list, so the view tree and
            // imageViews stay in step.
            for (ImageView imageView : imageViews) {
                markerHolder.removeView(imageView);
            }
            imageViews.clear();
            removemarker.setTextColor(getResources().getColor(R.color.gray));
        } else if (v.getId() == R.id.swithtofloorplan) {
            finish();
        } else if (v.getId() == R.id.setupActionRight) {
            if (imageViews.size() == 0) {
                setResult(RESULT_CANCELED, new Intent());
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            } else {
                String markerPosition = getMarkerPosition();
                Intent intent = new Intent();
                intent.putExtra("floorPlanId", floorPlanId);
                intent.putExtra("floorPlanName", floorPlanName);
                intent.putExtra("floorPlanNameEs", floorPlanNameEs);
                intent.putExtra("location", markerPosition);
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (imageViews.size() == 0) {
            setResult(RESULT_CANCELED, new Intent());
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else {
            String markerPosition = getMarkerPosition();
            Intent intent = new Intent();
            intent.putExtra("floorPlanId", floorPlanId);
            intent.putExtra("floorPlanName", floorPlanName);
            intent.putExtra("floorPlanNameEs", floorPlanNameEs);
            intent.putExtra("location", markerPosition);
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    /**
     * The touch point is used directly as a position inside the marker holder. Subtracting the
     * marker size puts the marker's right and bottom edges at the touch point: a tap at (200,150)
     * with a 40 by 50 marker gives margins 160 and 100.
     */
    private void setMarkerPosition(ImageView image, MotionEvent event) {
        RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
        markerHolder.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        relParams.leftMargin = (int) event.getX() - markerWidth;
        relParams.topMargin = (int) event.getY() - markerHeight;
        image.setLayoutParams(relParams);
        markerHolder.addView(image);
    }

    private int getStatusBarHeight() {
        Rect rectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        int statusBarHeight = rectangle.top;
        if (statusBarHeight <= 0) {
            window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
            statusBarHeight = rectangle.top + window.findViewById(Window.ID_ANDROID_CONTENT).getTop();
        }
        return statusBarHeight;
    }

    // Mirrors the marker horizontally around the centre of the visible plan width.
    private void setMarkerInversePosition(ImageView image, boolean flag) {
        RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
        markerHolder.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The narrower of the image and the holder sets the mirror width.
        int width = flooPlanImage.getWidth() > markerHolder.getWidth() ? markerHolder.getWidth() : flooPlanImage.getWidth();
        int pos;
        if (flag) {
            // Both branches reduce to width minus leftMargin minus half the marker width: with
            // width 480, markerWidth 40 and leftMargin 100 the result is 360, and mirroring 360
            // again gives back 100.
            pos = width / 2 - ((((RelativeLayout.LayoutParams) image.getLayoutParams()).leftMargin + markerWidth / 2) - width / 2);
        } else {
            pos = width / 2 + (width / 2 - ((RelativeLayout.LayoutParams) image.getLayoutParams()).leftMargin - markerWidth / 2);
        }
        relParams.leftMargin = pos;
        image.setLayoutParams(relParams);
    }

    /**
     * The first int becomes leftMargin and the second becomes topMargin, each reduced by the
     * marker size; onCreate passes the x value first.
     */
    private void setPreMarkerPosition(ImageView image, int y, int x) {
        RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
        relParams.leftMargin = y - markerWidth;
        relParams.topMargin = x - markerHeight;
        image.setLayoutParams(relParams);
        image.setOnTouchListener(listener);
        markerHolder.addView(image);
    }

    /**
     * Shared by all markers; returning true on ACTION_DOWN keeps the marker receiving the
     * ACTION_MOVE events that drag it.
     */
    private final View.OnTouchListener listener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    setPosition(v, event);
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    private void setPosition(View v, MotionEvent event) {
        RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
        // Offsets are measured from the marker area's current screen origin.
        markerHolder.getLocationOnScreen(viewCoords);
        // Raw coordinates are screen based, so subtracting the holder's origin converts the finger
        // position into holder coordinates.
        int posX = (int) event.getRawX() - this.viewCoords[0];
        int posY = (int) event.getRawY() - this.viewCoords[1];
        // Keep the dragged marker inside the 480px area.
        posX = (posX + markerWidth > 480 - markerWidth) ? 480 - markerWidth : posX;
        posY = (posY + markerHeight > 480 - markerHeight) ? 480 - markerHeight : posY;
        posX = (posX - markerWidth < 0) ? 0 : posX;
        posY = (posY - markerHeight < 0) ? 0 : posY;
        // With markerWidth 40, an offset of 500 is clamped to 440 (margin 400), and an offset of
        // 20 is clamped to 0 (margin -40).
        relParams.leftMargin = posX - markerWidth;
        relParams.topMargin = posY - markerHeight;
        v.setLayoutParams(relParams);
    }

    /**
     * Each margin is followed by a comma, so two markers at (10,20) and (30,40) give
     * "10,30,&20,40,"; no markers give "&".
     */
    private String getMarkerPosition(){
        StringBuilder x = new StringBuilder();
        StringBuilder y = new StringBuilder();
        for(ImageView view : imageViews){
            RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            int getX = relParams.leftMargin;
            int getY = relParams.topMargin;
            x.append(String.valueOf(getX)).append(",");
            y.append(String.valueOf(getY)).append(",");
        }
        String location = x + "&" + y;
        return location;
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread around the download, so the wait dialog
     * covers the whole transfer and decode.
     */
    private class showImage extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... arg0) {
            writeToSDFile();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // imagePath stays null if the download or the name check failed, and then only a toast
            // is shown; decodeFile may still return null for an unreadable file.
            if (HFDFloorPlanActivity.this.imagePath != null) {
                Bitmap myBitmap = BitmapFactory.decodeFile(HFDFloorPlanActivity.this.imagePath.getAbsolutePath());
                floorImageBitmap = myBitmap;
                flooPlanImage.setImageBitmap(myBitmap);
            } else {
                HFDLog.d(TAG, "imagePath getAbsolutePath is empty");
                Toast.makeText(HFDFloorPlanActivity.this, "Image is empty", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * A scale of -1 on x mirrors left to right; createBitmap returns a new bitmap, and the caller
     * replaces floorImageBitmap with it.
     */
    private BitmapDrawable flip(BitmapDrawable bitmapDrawable) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1, 1);
        Bitmap bitmapOrg = bitmapDrawable.getBitmap();
        Bitmap bitmap = Bitmap.createBitmap(bitmapOrg, 0, 0,
                bitmapOrg.getWidth(), bitmapOrg.getHeight(), matrix, false);
        bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
        BitmapDrawable bitmapDrawable1 = new BitmapDrawable(bitmap);
        return bitmapDrawable1;
    }

    private void writeToSDFile() {
        try {
            URL url = new URL(floorPlanImageURL);
            // The whole response is buffered in memory in 8 KB chunks before anything is written,
            // so a failed read leaves no partial file.
            InputStream stream = url.openStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try {
                byte[] chunk = new byte[8192];
                int read;
                while ((read = stream.read(chunk)) != -1) {
                    bytes.write(chunk, 0, read);
                }
            } finally {
                stream.close();
            }
            byte[] buffer = bytes.toByteArray();
            File path = Environment.getExternalStorageDirectory();
            File dir = new File(path.getAbsolutePath() + "/" + "download");
            dir.mkdirs();
            // The file name is the last '/' segment of the URL, so ".../plans/floor1.png" is saved
            // as download/floor1.png.
            File target = new File(dir, floorPlanImageURL.split("/")[floorPlanImageURL.split("/").length - 1]);
            // The name is accepted only if the resolved file sits directly inside the download
            // directory; a segment such as ".." resolves elsewhere and is rejected.
            if (!dir.getCanonicalPath().equals(target.getCanonicalFile().getParent())) {
                HFDLog.d(TAG, "floor plan file name is not valid");
                return;
            }
            // imagePath is set before writing and cleared again if the write fails.
            imagePath = target;
            try {
                FileOutputStream fos = new FileOutputStream(imagePath);
                try {
                    fos.write(buffer);
                    fos.flush();
                } finally {
                    fos.close();
                }
            } catch (IOException e) {
                imagePath = null;
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
