/*
 * Describes a video (id, title, thumbnail, tags, URL, date, play text, like count and flags, guest
 * persons and share data) and moves it between Android components as a Parcelable. The parcel
 * order differs from the field declaration order: writeToParcel sets it, and the Parcel
 * constructor and readFromParcel follow it exactly. The share object and guest list are nested
 * parcels whose own layouts come from CNShareInfo and CNPersonInfo.
 */
package com.talrevel.stock.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CNVideoInfo implements Parcelable {

    private String videoId;
    private String title;
    private String thumbUrl;
    private ArrayList<String> tags;
    private String url;
    /**
     * isNew and isLike are kept as ints and exposed without interpretation.
     */
    private int isNew;
    private int likeNum;
    private int isLike;
    private String playText;
    private ArrayList<CNPersonInfo> guests;
    private CNShareInfo share;
    private String date;

    public CNVideoInfo() {
    }

    /**
     * Follows writeToParcel's order (tags after thumbUrl, date before playText, share between
     * likeNum and isLike), not the declaration order above.
     */
    protected CNVideoInfo(Parcel in) {
        videoId = in.readString();
        title = in.readString();
        thumbUrl = in.readString();
        tags = in.createStringArrayList();
        date = in.readString();
        playText = in.readString();
        url = in.readString();
        likeNum = in.readInt();
        // The class loader lets the parcel resolve the CNShareInfo class name written by
        // writeParcelable; a null share reads back as null.
        share = in.readParcelable(CNShareInfo.class.getClassLoader());
        isLike = in.readInt();
        // Rebuilds each guest through CNPersonInfo.CREATOR, matching writeTypedList on the write
        // side.
        guests = in.createTypedArrayList(CNPersonInfo.CREATOR);
        isNew = in.readInt();
    }

    public static final Creator<CNVideoInfo> CREATOR = new Creator<CNVideoInfo>() {
        @Override
        public CNVideoInfo createFromParcel(Parcel in) {
            return new CNVideoInfo(in);
        }

        @Override
        public CNVideoInfo[] newArray(int size) {
            return new CNVideoInfo[size];
        }
    };

    public String getDate() {
        return date;
    }

    public ArrayList<CNPersonInfo> getGuests() {
        return guests;
    }

    public int getIsLike() {
        return isLike;
    }

    public int getIsNew() {
        return isNew;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public String getPlayText() {
        return playText;
    }

    public CNShareInfo getShare() {
        return share;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoId() {
        return videoId;
    }

    /**
     * Refills this instance in place using the constructor's read sequence.
     */
    public void readFromParcel(Parcel source) {
        videoId = source.readString();
        title = source.readString();
        thumbUrl = source.readString();
        tags = source.createStringArrayList();
        date = source.readString();
        playText = source.readString();
        url = source.readString();
        likeNum = source.readInt();
        share = source.readParcelable(CNShareInfo.class.getClassLoader());
        isLike = source.readInt();
        guests = source.createTypedArrayList(CNPersonInfo.CREATOR);
        isNew = source.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoId);
        dest.writeString(title);
        dest.writeString(thumbUrl);
        dest.writeStringList(tags);
        dest.writeString(date);
        dest.writeString(playText);
        dest.writeString(url);
        dest.writeInt(likeNum);
        // Writes the class name and then the share's own fields, which readParcelable needs to
        // recreate it.
        dest.writeParcelable(share,flags);
        dest.writeInt(isLike);
        dest.writeTypedList(guests);
        dest.writeInt(isNew);
    }
}
