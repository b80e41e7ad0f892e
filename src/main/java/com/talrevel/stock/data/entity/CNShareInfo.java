/*
 * Carries share data (a title, description, URL and thumbnail URL) and parcels it as four strings
 * in that fixed order. The Parcel constructor, readFromParcel and writeToParcel must keep the same
 * sequence; CNVideoInfo nests this object inside its own parcel through writeParcelable.
 */
package com.talrevel.stock.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CNShareInfo implements Parcelable {

    /**
     * The field and its accessors use the spelling titile; renaming it changes the accessor names
     * callers use.
     */
    private String titile;
    private String description;
    private String url;
    private String thumbUrl;

    public CNShareInfo() {
    }

    protected CNShareInfo(Parcel in) {
        titile = in.readString();
        description = in.readString();
        url = in.readString();
        thumbUrl = in.readString();
    }

    public static final Creator<CNShareInfo> CREATOR = new Creator<CNShareInfo>() {
        @Override
        public CNShareInfo createFromParcel(Parcel in) {
            return new CNShareInfo(in);
        }

        @Override
        public CNShareInfo[] newArray(int size) {
            return new CNShareInfo[size];
        }
    };

    public String getDescription() {
        return description;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getTitile() {
        return titile;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Replaces all four fields in place, reading in write order.
     */
    public void readFromParcel(Parcel source) {
        titile = source.readString();
        description = source.readString();
        url = source.readString();
        thumbUrl = source.readString();
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setTitile(String titile) {
        this.titile = titile;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        // Zero because the parcel holds only strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null string is written as null and read back as null.
        dest.writeString(titile);
        dest.writeString(description);
        dest.writeString(url);
        dest.writeString(thumbUrl);
    }
}
