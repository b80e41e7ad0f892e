/*
 * Carries a person's profile (id, image URL with its pixel size, name, avatar, description, icon
 * and tag lists) and lets it pass between Android components as a Parcelable. writeToParcel
 * flattens the fields in one fixed order, and both the Parcel constructor used by CREATOR and
 * readFromParcel read them back in that same order, so all three must change together. Only the id
 * and image fields have setters; the rest are set only by reading a parcel.
 */
package com.talrevel.stock.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CNPersonInfo implements Parcelable {

    private String personId;
    private String imageUrl;
    private int imageWidth;
    private int imageHeight;
    private String name;
    private String avatar;
    private String description;
    private ArrayList<String> icons;
    private ArrayList<String> tags;

    public CNPersonInfo() {
    }

    /**
     * Reads strictly in writeToParcel's order; a mismatch would misread every later value, for
     * example reading imageWidth where a string was written.
     */
    protected CNPersonInfo(Parcel in) {
        personId = in.readString();
        imageUrl = in.readString();
        imageWidth = in.readInt();
        imageHeight = in.readInt();
        name = in.readString();
        avatar = in.readString();
        description = in.readString();
        // A list written as null comes back as null here, not as an empty list.
        icons = in.createStringArrayList();
        tags = in.createStringArrayList();
    }

    public static final Creator<CNPersonInfo> CREATOR = new Creator<CNPersonInfo>() {
        @Override
        public CNPersonInfo createFromParcel(Parcel in) {
            return new CNPersonInfo(in);
        }

        @Override
        public CNPersonInfo[] newArray(int size) {
            return new CNPersonInfo[size];
        }
    };

    public String getAvatar() {
        return avatar;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<String> getIcons() {
        return icons;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public String getName() {
        return name;
    }

    public String getPersonId() {
        return personId;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    /**
     * Overwrites this instance in place using the same read order as the Parcel constructor.
     */
    public void readFromParcel(Parcel source) {
        personId = source.readString();
        imageUrl = source.readString();
        imageWidth = source.readInt();
        imageHeight = source.readInt();
        name = source.readString();
        avatar = source.readString();
        description = source.readString();
        icons = source.createStringArrayList();
        tags = source.createStringArrayList();
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here defines the parcel layout; CNVideoInfo embeds this layout for each
        // guest, so reordering also changes video parcels.
        dest.writeString(personId);
        dest.writeString(imageUrl);
        dest.writeInt(imageWidth);
        dest.writeInt(imageHeight);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeString(description);
        dest.writeStringList(icons);
        dest.writeStringList(tags);
    }
}
