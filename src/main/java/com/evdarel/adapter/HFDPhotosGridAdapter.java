/*
 * Fills a RecyclerView grid with thumbnails for a list of photo or document items and reports taps
 * back through a PhotoSelectionCommunicator. Each item is drawn in one of three ways: a bundled
 * pdf icon, a bitmap decoded directly from a local content URI, or an asynchronous Universal Image
 * Loader request built from the configurable base URL plus the item's file value. Binding stores
 * the adapter position as a tag on the cell's image, and the shared click listener reads that tag
 * back to learn which item was tapped.
 */
package com.evdarel.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdarel.R;
import com.evdarel.app.HFDApplication;
import com.evdarel.delegate.PhotoSelectionCommunicator;
import com.evdarel.pojo.HFDCommentsPhotosPojo;
import com.evdarel.session.HFDSessionConstants;
import com.evdarel.viewholder.HFDPhotosGridHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.List;

public class HFDPhotosGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements
        View.OnClickListener,
        HFDSessionConstants {

    /**
     * The backing list is held by reference, so callers that change it must notify the adapter
     * themselves.
     */
    private List<HFDCommentsPhotosPojo> fileUris;
    private Context context;
    private final PhotoSelectionCommunicator communicator;
    private final int screenWidth;
    private int selectedPosition;
    private String fileImageUrl;
    private ImageLoader imageLoader;
    private final String[] fileTypeValues = new String[]{"jpeg", "pdf", "server"};

    public HFDPhotosGridAdapter(
            List<HFDCommentsPhotosPojo> fileUris,
            Context context,
            PhotoSelectionCommunicator communicator) {
        super();
        this.fileUris = fileUris;
        this.communicator = communicator;
        // The context is cast to Activity to read the display width, so passing any other Context
        // throws ClassCastException; the width is passed to each new holder.
        this.screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        this.context = context;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View convertView = LayoutInflater.from(parent.getContext()).inflate
                (R.layout.image_grid_holder_item, parent, false);
        // One listener, the adapter itself, serves every cell, and it tells cells apart only by
        // the tag written in onBindViewHolder.
        convertView.setOnClickListener(this);
        return new HFDPhotosGridHolder(convertView, screenWidth);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderView, int position) {
        Bitmap imageBitmap = null;
        HFDPhotosGridHolder holder = (HFDPhotosGridHolder) holderView;
        // Local items that are not from the service can be a pdf, a jpeg on the device, or
        // anything else, which falls through to a remote load.
        if (!fileUris.get(position).isFromService()) {
            // The pdf test comes first and also matches on the path, so an item typed jpeg whose
            // file is scan.pdf still gets the pdf icon.
            if (fileUris.get(position).getFiletype().equalsIgnoreCase(fileTypeValues[1])
                    || fileUris.get(position).getFile().contains(".pdf")) {

                imageBitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.pdf);
                holder.imageView.setImageBitmap(imageBitmap);

            } else if (fileUris.get(position).getFiletype().equalsIgnoreCase(fileTypeValues[0])) {

                try {
                    // This decodes the full-size bitmap from the URI. On IOException the view is
                    // cleared so it does not keep an image from another item.
                    imageBitmap = MediaStore.Images.Media.getBitmap(
                            context.getContentResolver(),
                            Uri.parse(fileUris.get(position).getFile()));
                    holder.imageView.setImageBitmap(imageBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Cancelling any pending loader request for this recycled view stops a late
                    // download from an earlier binding from replacing the cleared image.
                    imageLoader.cancelDisplayTask(holder.imageView);
                    holder.imageView.setImageBitmap(null);
                }
            } else {
                // The URL is the base from setFileImageUrl plus the file value; if the base was
                // never set, string concatenation makes the URL start with the text null.
                imageLoader.displayImage(getFileImageUrl() + fileUris.get(position).getFile(),
                        holder.imageView, HFDApplication.mDisplayImageOptions);
            }
        } else {

            // Items from the service have no on-device decoding branch, so anything that is not a
            // pdf is fetched through the image loader.
            if (fileUris.get(position).getFiletype().equalsIgnoreCase(fileTypeValues[1])
                    || fileUris.get(position).getFile().contains(".pdf")) {

                imageBitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.pdf);
                holder.imageView.setImageBitmap(imageBitmap);

            } else {
                imageLoader.displayImage(getFileImageUrl() + fileUris.get(position).getFile(),
                        holder.imageView,
                        HFDApplication.mDisplayImageOptions);
            }
        }
        // The tag is rewritten on every bind because holders are recycled, and it must match the
        // current position for onClick to report the right item.
        holder.imageView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return fileUris.size();
    }

    @Override
    public void onClick(View materialSelection) {

        // This reads back the Integer tag set during binding and unboxes it, so a view without
        // that tag would make this line throw.
        selectedPosition =
                (int) materialSelection.findViewById(R.id.gridImageItem).getTag();
        communicator.itemSelected(selectedPosition, null);
    }

    public String getFileImageUrl() {
        return fileImageUrl;
    }

    /**
     * This is the base URL that is prefixed to remote file names; set it before the list is bound
     * so remote thumbnails resolve.
     */
    public void setFileImageUrl(String fileImageUrl) {
        this.fileImageUrl = fileImageUrl;
    }
}
