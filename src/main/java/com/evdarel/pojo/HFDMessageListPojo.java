/*
 * Holds one comment entry, with its text, author, dates, flags and attached photo list, and
 * converts it to and from JSON with Gson. serialize and create are inverses that use the Java
 * field names as JSON keys. For example, the text is written under "comment" and the display date
 * under "DisplayDate", not under the accessor names.
 */
package com.evdarel.pojo;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class HFDMessageListPojo {
    /**
     * Gson reads and writes these fields directly by name, so renaming one changes the JSON key
     * and breaks round-trips with JSON produced earlier.
     */
    private String DisplayDate, dummycommentId, comment_id, comment, user_name, updated_date, postedDate, user_photo, comment_edit_status, createdDate;
    private boolean enabledDelete, isEdited;
    /**
     * Starts as an empty list, so a new object or JSON without a "files" key yields an empty list
     * rather than null. setFiles or an explicit JSON null can still make it null.
     */
    private List<HFDCommentsPhotosPojo> files = new ArrayList<HFDCommentsPhotosPojo>();

    public String getDisplayDate() {
        return DisplayDate;
    }

    public void setDisplayDate(String displayDate) {
        DisplayDate = displayDate;
    }

    public String getPostedDate() {
        return postedDate;
    }

    public void setPostedDate(String postedDate) {
        this.postedDate = postedDate;
    }

    public List<HFDCommentsPhotosPojo> getFiles() {
        return files;
    }

    public void setFiles(List<HFDCommentsPhotosPojo> files) {
        this.files = files;
    }

    public String getDummycommentId() {
        return dummycommentId;
    }

    public void setDummycommentId(String dummycommentId) {
        this.dummycommentId = dummycommentId;
    }

    /**
     * The notes accessors read and write the comment field, so the JSON key for this value is
     * "comment".
     */
    public String getNotes() {
        return comment;
    }

    public void setNotes(String comment) {
        this.comment = comment;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUpdated_date() {
        return updated_date;
    }

    public void setUpdated_date(String updated_date) {
        this.updated_date = updated_date;
    }

    public String getUser_photo() {
        return user_photo;
    }

    public void setUser_photo(String user_photo) {
        this.user_photo = user_photo;
    }

    public String getComment_edit_status() {
        return comment_edit_status;
    }

    public void setComment_edit_status(String comment_edit_status) {
        this.comment_edit_status = comment_edit_status;
    }

    public boolean isEnabledDelete() {
        return enabledDelete;
    }

    public void setEnabledDelete(boolean enabledDelete) {
        this.enabledDelete = enabledDelete;
    }

    public boolean isEdited() {
        return isEdited;
    }

    /**
     * The boolean field is named isEdited, so that is its JSON key; the getter isEdited and this
     * setter both use it.
     */
    public void setIsEdited(boolean isEdited) {
        this.isEdited = isEdited;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String serialize() {
        return new Gson().toJson(this);
    }

    /**
     * A null input returns null instead of calling Gson. Malformed JSON makes Gson throw a
     * JsonSyntaxException, and keys with no matching field are ignored.
     */
    public static HFDMessageListPojo create(String str) {
        if (str == null)
            return null;
        else {
            Gson gson = new Gson();
            return gson.fromJson(str, HFDMessageListPojo.class);
        }
    }
}
