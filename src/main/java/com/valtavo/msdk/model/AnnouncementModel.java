/*
 * Holds one announcement's URL, width, height and close flag as strings, and is Parcelable so it
 * can travel in an Intent extra. The parcel constructor reads the fields in the same order that
 * writeToParcel writes them.
 */
package com.valtavo.msdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 公告
 */
public class AnnouncementModel implements Parcelable {
    private String url;
    private String width;
    private String height;
    private String can_close;

    public AnnouncementModel() {
    }

    /**
     * Field order must match writeToParcel exactly: url, width, height, can_close. A new field has
     * to be added at the same position in both methods.
     */
    protected AnnouncementModel(Parcel in) {
        url = in.readString();
        width = in.readString();
        height = in.readString();
        can_close = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(width);
        dest.writeString(height);
        dest.writeString(can_close);
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel carries no file descriptors.
        return 0;
    }

    /**
     * The Parcelable contract needs this public static field named CREATOR to rebuild instances on
     * the receiving side.
     */
    public static final Creator<AnnouncementModel> CREATOR = new Creator<AnnouncementModel>() {
        @Override
        public AnnouncementModel createFromParcel(Parcel in) {
            return new AnnouncementModel(in);
        }

        @Override
        public AnnouncementModel[] newArray(int size) {
            return new AnnouncementModel[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getCan_close() {
        return can_close;
    }

    public void setCan_close(String can_close) {
        this.can_close = can_close;
    }
}
