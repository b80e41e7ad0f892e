/*
 * Carries one advertisement dialog entry: an image URL and link, numeric pack, image, skip and
 * business types, a sort number and an ID, plus a nested list of further entries of the same
 * class. Plain getters and setters fill it. It travels between Android components as a Parcelable,
 * written field by field and rebuilt through CREATOR.
 */
package com.zentalia.futures.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldavan.library.base.BaseBean;

import java.util.List;

public class AdvertiseDialogBean extends BaseBean implements Parcelable {

    private int banID;
    private int packType;
    private String imgUrl;
    private int imgType;
    private String imgLink;
    private int sortNum;
    private int skipType;
    private int busType;
    /**
     * Nested entries of the same class; they are parcelled recursively, and each child writes its
     * own fields and list.
     */
    private List<AdvertiseDialogBean> data;

    public AdvertiseDialogBean() {
    }

    public int getBanID() {
        return banID;
    }

    public int getBusType() {
        return busType;
    }

    public List<AdvertiseDialogBean> getData() {
        return data;
    }

    public String getImgLink() {
        return imgLink;
    }

    public int getImgType() {
        return imgType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getPackType() {
        return packType;
    }

    public int getSkipType() {
        return skipType;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setBanID(int banID) {
        this.banID = banID;
    }

    public void setBusType(int busType) {
        this.busType = busType;
    }

    public void setData(List<AdvertiseDialogBean> data) {
        this.data = data;
    }

    public void setImgLink(String imgLink) {
        this.imgLink = imgLink;
    }

    public void setImgType(int imgType) {
        this.imgType = imgType;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setPackType(int packType) {
        this.packType = packType;
    }

    public void setSkipType(int skipType) {
        this.skipType = skipType;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.banID);
        dest.writeInt(this.packType);
        dest.writeString(this.imgUrl);
        dest.writeInt(this.imgType);
        dest.writeString(this.imgLink);
        dest.writeInt(this.sortNum);
        dest.writeInt(this.skipType);
        dest.writeInt(this.busType);
        // A null list is written as a length of -1 and comes back as null from
        // createTypedArrayList.
        dest.writeTypedList(this.data);
    }

    protected AdvertiseDialogBean(Parcel in) {
        this.banID = in.readInt();
        this.packType = in.readInt();
        this.imgUrl = in.readString();
        this.imgType = in.readInt();
        this.imgLink = in.readString();
        this.sortNum = in.readInt();
        this.skipType = in.readInt();
        this.busType = in.readInt();
        // Reuses CREATOR to rebuild each child entry.
        this.data = in.createTypedArrayList(AdvertiseDialogBean.CREATOR);
    }

    /**
     * Android calls this to rebuild instances from a Parcel and to allocate typed arrays.
     */
    public static final Creator<AdvertiseDialogBean> CREATOR = new Creator<AdvertiseDialogBean>() {
        @Override
        public AdvertiseDialogBean createFromParcel(Parcel source) {
            return new AdvertiseDialogBean(source);
        }

        @Override
        public AdvertiseDialogBean[] newArray(int size) {
            return new AdvertiseDialogBean[size];
        }
    };
}
