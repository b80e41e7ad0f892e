/*
 * Holds an entry with an index, acronymName, allName, a current value with its default, a
 * visibility flag and a vip status, and travels between Android components as a Parcelable.
 * Instances come only from the two constructors or from a Parcel, since there is no no-argument
 * constructor. Once built, index, acronymName and allName have no setters.
 */
package com.zentalia.futures.data;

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

    public int getIndex() {
        return index;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    public String getAcronymName() {
        return acronymName;
    }

    public String getAllName() {
        return allName;
    }

    public String getValue() {
        return value;
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * True only when vipStatus is 1 or 2. The five-argument constructor passes 0, so those entries
     * report false, and so does any other number such as 3.
     */
    public boolean isVip() {
        return vipStatus == 1 || vipStatus == 2;
    }

    public TargetBean(int index, String acronymName, String allName, String defaultValue, boolean isShow) {
        this(index, acronymName, allName, defaultValue, isShow, 0);
    }

    public TargetBean(int index, String acronymName, String allName, String defaultValue, boolean isShow, int vipStatus) {
        this.index = index;
        this.acronymName = acronymName;
        this.allName = allName;
        this.defaultValue = defaultValue;
        // value starts equal to defaultValue, so a new entry reads its default until setValue
        // changes it. Later calls to setDefaultValue do not touch value.
        this.value = defaultValue;
        this.isShow = isShow;
        this.vipStatus = vipStatus;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor exactly. isShow goes out as one byte, 1
     * for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.index);
        dest.writeInt(this.vipStatus);
        dest.writeString(this.acronymName);
        dest.writeString(this.allName);
        dest.writeString(this.value);
        dest.writeString(this.defaultValue);
        dest.writeByte(this.isShow ? (byte) 1 : (byte) 0);
    }

    protected TargetBean(Parcel in) {
        this.index = in.readInt();
        this.vipStatus = in.readInt();
        this.acronymName = in.readString();
        this.allName = in.readString();
        this.value = in.readString();
        this.defaultValue = in.readString();
        // Any nonzero byte reads back as true, so the 1 or 0 written above round-trips correctly.
        this.isShow = in.readByte() != 0;
    }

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
