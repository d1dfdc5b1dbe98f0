/*
 * Feeds a RecyclerView with message or comment rows, and shows an undo/delete strip in place of a
 * row whose item is null or flagged enabledDelete. Message rows are bound from HFDMessageListPojo
 * and fall back to values stored in HFDSession for the photo, user name and date. The adapter
 * itself handles row taps. Clickable views carry the row position as a tag, which onClick and the
 * undo/delete listener read back before calling the dashboard listener. The layout and separator
 * depend on hidesepearator, and the look of row 0 also depends on a static flag of
 * HFDViewStaffDialogFragment.
 */
package com.evdarel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdarel.R;
import com.evdarel.delegate.HFDDashBoardListener;
import com.evdarel.pojo.HFDMessageListPojo;
import com.evdarel.session.HFDSession;
import com.evdarel.session.HFDSessionConstants;
import com.evdarel.staffnotes.HFDViewStaffDialogFragment;
import com.evdarel.utility.HFDLog;
import com.evdarel.utility.HFDUtils;
import com.evdarel.viewholder.HFDDashBoardDeleteViewHolder;
import com.evdarel.viewholder.HFDMessagesListItemsViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HFDMessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, HFDSessionConstants {
    public static final int DELETE_VIEW = 2;
    private final Context context;

    /**
     * Held by reference. The positions stored in tags index into this list, so rows must be
     * rebound after it changes.
     */
    private List<HFDMessageListPojo> hfdMessageListPojoList;
    private String files_base_url;
    private String user_image_url;
    private ImageLoader imageLoader;
    /**
     * Read both when holders are created and when they are bound, so set it before the list is
     * first shown. Changing it later toggles the separator but keeps layouts that were already
     * inflated.
     */
    private boolean hidesepearator;
    private HFDDashBoardListener hfdDashBoardListener;
    public static final int ITEM_VIEW = 1;
    private boolean showEditBtn = true;
    private String TAG = "HFDMessageListAdapter";

    public HFDMessageListAdapter(Context context, List<HFDMessageListPojo> hfdMessagesPojoList,HFDDashBoardListener hfdDashBoardListener) {
        this.context = context;
        this.hfdMessageListPojoList = hfdMessagesPojoList;
        this.hfdDashBoardListener = hfdDashBoardListener;
        this.imageLoader = ImageLoader.getInstance();
    }

    /**
     * Message rows pick the dialog layout when hidesepearator is true at creation time. Every type
     * other than ITEM_VIEW gets the undo/delete layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_VIEW) {
            View view;
            if (hidesepearator)
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_list_item_dialog, parent, false);
            else
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.messagelistitems, parent, false);

            // The adapter is the row's click listener, and onClick depends on the commentImage tag
            // set during binding.
            view.setOnClickListener(this);
            return new HFDMessagesListItemsViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.delete_undo, null);
            return new HFDDashBoardDeleteViewHolder(view, undoAndDeleteListener);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The item is fetched before the type check, but only the message branch dereferences it,
        // so a null entry (shown as DELETE_VIEW) binds without being read.
        HFDMessageListPojo messageListPojo = hfdMessageListPojoList.get(position);
        if (holder instanceof HFDDashBoardDeleteViewHolder) {
            dashBoardDeleteView((HFDDashBoardDeleteViewHolder) holder, position);
        } else if (holder instanceof HFDMessagesListItemsViewHolder) {
            HFDMessagesListItemsViewHolder HFDMessagesListItemsViewHolder = (HFDMessagesListItemsViewHolder) holder;
            // With the staff dialog flag set, row 0 hides the photo, name and date, while later
            // rows show the photo, keep the name's space and hide the date. With the flag clear,
            // these visibilities are left as the layout or a previous bind set them.
            if (position == 0) {
                if (HFDViewStaffDialogFragment.isShowingStaffFragment){
                    HFDMessagesListItemsViewHolder.commentImage.setVisibility(View.GONE);
                    HFDMessagesListItemsViewHolder.commentUsername.setVisibility(View.GONE);
                    HFDMessagesListItemsViewHolder.commentDate.setVisibility(View.GONE);
                    HFDMessagesListItemsViewHolder.arrow_imageView.setVisibility(View.INVISIBLE);
                }
            } else {
                if (HFDViewStaffDialogFragment.isShowingStaffFragment){
                    HFDMessagesListItemsViewHolder.commentImage.setVisibility(View.VISIBLE);
                    HFDMessagesListItemsViewHolder.commentUsername.setVisibility(View.INVISIBLE);
                    HFDMessagesListItemsViewHolder.commentDate.setVisibility(View.GONE);
                    HFDMessagesListItemsViewHolder.arrow_imageView.setVisibility(View.INVISIBLE);
                }
            }

            // Comment id "0" uses user_photo as a complete URL. Otherwise a non-blank photo path
            // is prefixed with the session's base image URL. Failing that, the session's user
            // image URL is used when hfd_user_photo is set and is not the text "null", and the
            // default image URL comes last. getComment_id must be non-null.
            if (messageListPojo.getComment_id().equalsIgnoreCase("0")) {
                imageLoader.displayImage(messageListPojo.getUser_photo(), HFDMessagesListItemsViewHolder.commentImage);
            } else {
                if (messageListPojo.getUser_photo() != null && messageListPojo.getUser_photo().trim().length() > 0) {
                    imageLoader.displayImage(HFDSession.getInstance(context).getString("hfd_base_image_url") + messageListPojo.getUser_photo(), HFDMessagesListItemsViewHolder.commentImage);

                } else if (HFDSession.getInstance(context).getString("hfd_user_photo") != null
                        && HFDSession.getInstance(context).getString("hfd_user_photo").trim().length() > 0 && !HFDSession.getInstance(context).getString("hfd_user_photo").equalsIgnoreCase("null")) {
                    imageLoader.displayImage(HFDSession.getInstance(context).getString("hfd_user_image_url"), HFDMessagesListItemsViewHolder.commentImage);
                } else {
                    imageLoader.displayImage(HFDSession.getInstance(context).getString("hfd_default_image_url"), HFDMessagesListItemsViewHolder.commentImage);
                }

            }
            // A missing or blank name falls back to the user name stored in the session.
            if (messageListPojo.getUser_name() != null && messageListPojo.getUser_name().trim().length() > 0) {
                HFDMessagesListItemsViewHolder.commentUsername.setText(messageListPojo.getUser_name());
            } else {
                HFDMessagesListItemsViewHolder.commentUsername.setText(HFDSession.getInstance(context).getString("hfd_username"));
            }

            HFDMessagesListItemsViewHolder.comment.setText(messageListPojo.getNotes());
            // A non-blank updated_date is shown formatted with AM/PM and is logged next to its raw
            // value; otherwise the pojo's display date is shown as is.
            if (messageListPojo.getUpdated_date() != null && messageListPojo.getUpdated_date().trim().length() > 0) {
                HFDLog.d(TAG,messageListPojo.getUpdated_date()+"\n"+HFDUtils.getInstance().getMothDateYearFormatWithAMPM(messageListPojo.getUpdated_date()));
                HFDMessagesListItemsViewHolder.commentDate.setText(HFDUtils.getInstance().getMothDateYearFormatWithAMPM(messageListPojo.getUpdated_date()));
            } else {
                HFDMessagesListItemsViewHolder.commentDate.setText(messageListPojo.getDisplayDate());
            }
            HFDMessagesListItemsViewHolder.commentImage.setTag(position);

            // getFiles must return a non-null list, and one or more files shows the attachment
            // marker.
            if (messageListPojo.getFiles().size() > 0) {
                HFDMessagesListItemsViewHolder.attachmentNotifier.setVisibility(View.VISIBLE);
            } else {
                HFDMessagesListItemsViewHolder.attachmentNotifier.setVisibility(View.GONE);
            }
            if (isHidesepearator())
                HFDMessagesListItemsViewHolder.sepearator.setVisibility(View.INVISIBLE);
            else
                HFDMessagesListItemsViewHolder.sepearator.setVisibility(View.VISIBLE);

            HFDMessagesListItemsViewHolder.canEditbtn.setVisibility(View.GONE);
            HFDMessagesListItemsViewHolder.comment.setTag(position);
        }
    }

    private void dashBoardDeleteView(HFDDashBoardDeleteViewHolder holder, final int position) {

        holder.undoHFDTextView.setTag(position);
        holder.deleteHFDTextView.setTag(position);

    }

    /**
     * Null items and items flagged enabledDelete become DELETE_VIEW. For example, a list of three
     * items with the middle one flagged gives types 1, 2, 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (hfdMessageListPojoList.get(position) != null
                && !hfdMessageListPojoList.get(position).isEnabledDelete()) {
            return ITEM_VIEW;
        } else {
            return DELETE_VIEW;
        }
    }

    @Override
    public int getItemCount() {
        return hfdMessageListPojoList.size();
    }

    /**
     * Only row roots with id msgListItemParent act. The position comes from the commentImage tag
     * inside the row. An edit status of "1" sends 0 as the third argument, and any other status
     * sends 1. The constructor's listener is used directly, so rows need a non-null one.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.msgListItemParent) {
            if (hfdMessageListPojoList.get((Integer) v.findViewById(R.id.commentImage).getTag()).getComment_edit_status().equalsIgnoreCase("1"))
                hfdDashBoardListener.onItemClick(v, (Integer) v.findViewById(R.id.commentImage).getTag(), 0);
            else
                hfdDashBoardListener.onItemClick(v, (Integer) v.findViewById(R.id.commentImage).getTag(), 1);
        }
    }

    /**
     * Forwards the tagged position only when a listener is set; otherwise taps on undo or delete
     * do nothing.
     */
    HFDDashBoardDeleteViewHolder.UndoAndDeleteListener undoAndDeleteListener = new HFDDashBoardDeleteViewHolder.UndoAndDeleteListener() {

        @Override
        public void undoClick(View v) {
            if (hfdDashBoardListener != null) {
                hfdDashBoardListener.onUndoClick(v, Integer.valueOf(String.valueOf(v.getTag())));
            }
        }

        @Override
        public void deleteClick(View v) {
            if (hfdDashBoardListener != null) {
                hfdDashBoardListener.onDeleteClick(v, Integer.valueOf(String.valueOf(v.getTag())));
            }
        }
    };

    public String getFiles_base_url() {
        return files_base_url;
    }

    public void setFiles_base_url(String files_base_url) {
        this.files_base_url = files_base_url;
    }

    public String getUser_image_url() {
        return user_image_url;
    }

    public void setUser_image_url(String user_image_url) {
        this.user_image_url = user_image_url;
    }

    public boolean isHidesepearator() {
        return hidesepearator;
    }

    public void setHidesepearator(boolean hidesepearator) {
        this.hidesepearator = hidesepearator;
    }

    public boolean isShowEditBtn() {
        return showEditBtn;
    }

    public void setShowEditBtn(boolean showEditBtn) {
        this.showEditBtn = showEditBtn;
    }
}
