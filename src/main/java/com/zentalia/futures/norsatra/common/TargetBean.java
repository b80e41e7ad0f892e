/*
 * Describes one selectable chart indicator: its id, short and full names, a current value that
 * starts from a default, a visibility flag and a VIP status. Beans can pass through an Android
 * Parcel. writeToParcel and the Parcel constructor handle the fields in the same order, and they
 * must be changed together when fields change.
 */
package com.zentalia.futures.norsatra.common;

import android.os.Parcel;
import android.os.Parcelable;

public class TargetBean implements Parcelable {
    private int index;
    private int vipStatus;
    private String acronymName;
    private String allName;
    private String value;
    private String defaultValue;
    private boolean isShow;

    /**
     * Sets vipStatus to 0, which isVip treats as not VIP.
     */
    public TargetBean(int index, String acronymName, String allName, String defaultValue, boolean isShow) {
        this(index, acronymName, allName, defaultValue, isShow, 0);
    }


    public TargetBean(int index, String acronymName, String allName, String defaultValue, boolean isShow, int vipStatus) {
        this.index = index;
        this.acronymName = acronymName;
        this.allName = allName;
        this.defaultValue = defaultValue;
        // The current value starts equal to the default.
        this.value = defaultValue;
        this.isShow = isShow;
        this.vipStatus = vipStatus;
    }

    public String getAcronymName() {
        return acronymName;
    }

    public String getAllName() {
        return allName;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public int getIndex() {
        return index;
    }

    public String getValue() {
        return value;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Statuses 1 and 2 both count as VIP; 0 and any other value do not.
     */
    public boolean isVip() {
        return vipStatus == 1 || vipStatus == 2;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.index);
        dest.writeInt(this.vipStatus);
        dest.writeString(this.acronymName);
        dest.writeString(this.allName);
        dest.writeString(this.value);
        dest.writeString(this.defaultValue);
        // The flag is written as one byte; the reader treats any non-zero byte as true.
        dest.writeByte(this.isShow ? (byte) 1 : (byte) 0);
    }

    protected TargetBean(Parcel in) {
        this.index = in.readInt();
        this.vipStatus = in.readInt();
        this.acronymName = in.readString();
        this.allName = in.readString();
        this.value = in.readString();
        this.defaultValue = in.readString();
        this.isShow = in.readByte() != 0;
    }

    /**
     * Lets Android rebuild single beans and bean arrays from a Parcel.
     */
    public static final Creator<TargetBean> CREATOR = new Creator<TargetBean>() {
        @Override
        public TargetBean createFromParcel(Parcel source) {
            return new TargetBean(source);
        }

        @Override
        public TargetBean[] newArray(int size) {
            return new TargetBean[size];
        }
    };
}
