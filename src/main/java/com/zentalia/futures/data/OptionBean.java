/*
 * Holds one market contract entry read from JSON through Gson keys, and can be passed between
 * Android components as a Parcelable. The type nests inside itself: recdInfo holds one child entry
 * and the "data" key fills a list of child entries, so one response can carry a tree of contracts.
 * Only some fields cross a Parcel. writeToParcel and the Parcel constructor must keep the same
 * order, because values are read back by position, not by name.
 */
package com.zentalia.futures.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.teldavan.library.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class OptionBean extends BaseBean implements Parcelable, IMarketContractBeanListener {
    /**
     * The four interface getters return the raw fields with no null check. getContractId reads the
     * field spelled contractID, which Gson fills from the key "contractID".
     */
    @Override
    public String getContractId() {
        return contractID;
    }

    @Override
    public String getContractName() {
        return contractName;
    }

    @Override
    public String getFutureType() {
        return futureType;
    }

    @Override
    public String getSymbol() {
        return symbol;
    }

    @SerializedName("isUserStock")
    public int isUserStock;
    @SerializedName("tabType")
    public String tabType;
    @SerializedName("futureType")
    public String futureType;
    @SerializedName("symbol")
    public String symbol;
    @SerializedName("contractName")
    public String contractName;
    @SerializedName("name")
    public String name;
    @SerializedName("mainContract")
    public String mainContract;
    @SerializedName("exShort")
    public String exShort;
    @SerializedName("position")
    public String position;
    @SerializedName("sequence")
    public String sequence;
    @SerializedName("exchange")
    public String exchange;
    @SerializedName("nowV")
    public String nowV;
    /**
     * Gson fills this from either the "upDownRate" key or the "upDownRatio" key, and writes it out
     * under "upDownRate".
     */
    @SerializedName(value = "upDownRate",alternate = "upDownRatio")
    public String upDownRate;
    @SerializedName("upDown")
    public String upDown;
    @SerializedName("curVolume")
    public int curVolume;
    @SerializedName("title")
    public String title;
    @SerializedName("text")
    public String text;
    @SerializedName("btnText")
    public String btnText;
    @SerializedName("tip")
    public String tip;
    @SerializedName("contractID")
    public String contractID;
    @SerializedName("groupID")
    public String groupID;
    @SerializedName("openInterest")
    public int openInterest;
    
    
    @SerializedName("creditInfo")
    public String creditInfo;
    @SerializedName("recdInfo")
    public OptionBean recdInfo;
    @SerializedName("data")
    public List<OptionBean> optionBeanList;

    @SerializedName("contractFlag")
    public String contractFlag;
    @SerializedName("masukura")
    public int masukura;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * It is toggled only through isChecked and setChecked and has no SerializedName. It is not
     * written to the Parcel, so an unparceled copy starts at false.
     */
    private boolean checked = false;


    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor reads back one for one.
     * isUserStock, tabType, futureType, creditInfo, contractFlag and checked are not written, so
     * after a round trip they are null, 0 or false, and getFutureType returns null. A new field
     * must go at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.optionBeanList);
        dest.writeSerializable(this.recdInfo);
        dest.writeString(this.title);
        dest.writeString(this.text);
        dest.writeString(this.btnText);
        dest.writeString(this.name);
        dest.writeString(this.tip);
        dest.writeString(this.contractID);
        dest.writeString(this.groupID);
        dest.writeString(this.exchange);
        dest.writeString(this.exShort);
        dest.writeString(this.contractName);
        dest.writeString(this.symbol);
        dest.writeString(this.mainContract);
        dest.writeString(this.position);
        dest.writeString(this.sequence);
        dest.writeString(this.nowV);
        dest.writeString(this.upDownRate);
        dest.writeString(this.upDown);
        dest.writeInt(this.curVolume);
        dest.writeInt(this.openInterest);
        dest.writeInt(this.masukura);
    }

    public OptionBean() {
    }

    protected OptionBean(Parcel in) {
        // The list is created here, and readList only adds to the list passed in, so
        // optionBeanList is never null after unparceling.
        this.optionBeanList = new ArrayList<OptionBean>();
        in.readList(this.optionBeanList, OptionBean.class.getClassLoader());
        this.recdInfo = (OptionBean) in.readSerializable();
        this.title = in.readString();
        this.text = in.readString();
        this.btnText = in.readString();
        this.name = in.readString();
        this.tip = in.readString();
        this.contractID = in.readString();
        this.groupID = in.readString();
        this.exchange = in.readString();
        this.exShort = in.readString();
        this.contractName = in.readString();
        this.symbol = in.readString();
        this.mainContract = in.readString();
        this.position = in.readString();
        this.sequence = in.readString();
        this.nowV = in.readString();
        this.upDownRate = in.readString();
        this.upDown = in.readString();
        this.curVolume = in.readInt();
        this.openInterest = in.readInt();
        this.masukura = in.readInt();
    }

    /**
     * Android looks up this public static CREATOR field to rebuild OptionBean objects and arrays
     * from a Parcel.
     */
    public static final Creator<OptionBean> CREATOR = new Creator<OptionBean>() {
        @Override
        public OptionBean createFromParcel(Parcel source) {
            return new OptionBean(source);
        }

        @Override
        public OptionBean[] newArray(int size) {
            return new OptionBean[size];
        }
    };
}
