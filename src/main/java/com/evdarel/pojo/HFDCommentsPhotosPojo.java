package com.evdarel.pojo;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * One file of a comment (element of the "files" array of a comment). file is a content Uri string
 * for a file picked on this device (file_id "0") or a name relative to the files base URL for a
 * stored one. filetype is "jpeg", "pdf" or "server". Passed between screens as the JSON string of
 * serialize().
 */
public class HFDCommentsPhotosPojo {
    private String file;
    private String file_id;
    private String filetype;
    @SerializedName(value = "fromService", alternate = {"isFromService"})
    private boolean fromService;

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public String getFiletype() {
        return filetype;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public boolean isFromService() {
        return fromService;
    }

    public void setFromService(boolean fromService) {
        this.fromService = fromService;
    }

    public String serialize() {
        return new Gson().toJson(this);
    }

    /**
     * A null input returns null. Any other input goes to Gson unchanged.
     */
    public static HFDCommentsPhotosPojo create(String str) {
        if (str == null)
            return null;
        else {
            Gson gson = new Gson();
            return gson.fromJson(str, HFDCommentsPhotosPojo.class);
        }
    }

    /**
     * Two entries are the same file when file and file_id match, so List.contains finds a file
     * that was picked twice.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof HFDCommentsPhotosPojo))
            return false;
        HFDCommentsPhotosPojo other = (HFDCommentsPhotosPojo) o;
        return (file == null ? other.file == null : file.equals(other.file))
                && (file_id == null ? other.file_id == null : file_id.equals(other.file_id));
    }

    @Override
    public int hashCode() {
        return 31 * (file == null ? 0 : file.hashCode()) + (file_id == null ? 0 : file_id.hashCode());
    }
}
