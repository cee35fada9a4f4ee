/*
 * Describes one stored object by display name, object key and cover image, and can be passed
 * between Android components as a Parcelable. The three strings are written and read in the same
 * order: name, key, then cover. Any field added later must keep both sides in step. mModels is not
 * written to the parcel, so it is null in a copy made from one.
 */
package com.bz.ziti.diy.util.oss;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OssFile implements Parcelable {

    public List<OssFile> mModels;


    private String fileName;
    private String fileId;
    private String cover;

    public OssFile() {
    }

    public String getCover() {
        return cover;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fileName);
        dest.writeString(this.fileId);
        dest.writeString(this.cover);
    }

    protected OssFile(Parcel in) {
        this.fileName = in.readString();
        this.fileId = in.readString();
        this.cover = in.readString();
    }

    public static final Parcelable.Creator<OssFile> CREATOR = new Parcelable.Creator<OssFile>() {
        @Override
        public OssFile createFromParcel(Parcel source) {
            return new OssFile(source);
        }

        @Override
        public OssFile[] newArray(int size) {
            return new OssFile[size];
        }
    };
}
