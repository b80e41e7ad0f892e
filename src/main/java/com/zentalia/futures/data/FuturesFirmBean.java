/*
 * Holds one record parsed from JSON by Gson and passed between Android components as a Parcelable.
 * Records nest: one can carry a list of child records in data and one nested record in
 * fcAttribute, both of the same type. Several keys accept an alternate name, so two response
 * shapes can fill the same field. writeToParcel and the Parcel constructor must write and read the
 * same fields in the same order. equals and hashCode compare field values, including the local
 * checked flag but not the data list.
 */
package com.zentalia.futures.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.teldavan.library.base.BaseBean;

import java.util.List;

public class FuturesFirmBean extends BaseBean implements Parcelable {

    /**
     * Carries no SerializedName, so its JSON key depends on the Gson field naming in use.
     */
    public int number;
    /**
     * Child records of the same type; each element is parceled and rebuilt through CREATOR, so
     * nesting can go several levels deep.
     */
    @SerializedName("data")
    public List<FuturesFirmBean> data;
    @SerializedName("brokerType")
    public int brokerType;
    @SerializedName("brokerLogo")
    public String brokerLogo;
    @SerializedName("existFollow")
    public int existFollow;
    @SerializedName("followAccount")
    public String followAccount;
    /**
     * Gson fills this from either brokerName or fcName; if one response carries both keys, the one
     * read last wins.
     */
    @SerializedName(value = "brokerName", alternate = {"fcName"})
    public String brokerName;
    @SerializedName(value = "desc", alternate = {"fcIntroduce"})
    public String desc;
    @SerializedName(value = "phone", alternate = {"kfPhone"})
    public String phone;
    @SerializedName("fcCode")
    public String fcCode;
    @SerializedName(value = "ico", alternate = {"logoImgUrl"})
    public String ico;
    @SerializedName("h5Url")
    public String h5Url;
    @SerializedName("fcNumber")
    public String fcNumber;
    /**
     * A single nested record of the same type, parceled with writeParcelable, so it may be null on
     * both sides of the parcel.
     */
    @SerializedName("fcAttribute")
    public FuturesFirmBean fcAttribute;
    @SerializedName("channelCode")
    public String channelCode;
    @SerializedName("businessCode")
    public String businessCode;
    @SerializedName("argeementTip")
    public String argeementTip;
    @SerializedName("argeementHerfText")
    public String argeementHerfText;
    @SerializedName("argeementHerf")
    public String argeementHerf;
    @SerializedName("followRight")
    public int followRight;
    @SerializedName("loginStatus")
    public int loginStatus;
    @SerializedName("brokerDesc")
    public String brokerDesc;
    @SerializedName("complaintTel")
    public String complaintTel;

    @SerializedName("companyID")
    public int companyID;
    @SerializedName("counterID")
    public int counterID;
    @SerializedName("tradeAccount")
    public int tradeAccount;
    @SerializedName("counterName")
    public String counterName;
    @SerializedName("keepAliveMin")
    public int keepAliveMin;
    @SerializedName("tradingCounter")
    public int tradingCounter;
    @SerializedName(value = "accountID")
    public String accountID;

    /**
     * Kept as the raw int, and exposed only through isOnline(), which treats exactly 1 as true; 0,
     * 2 or any other value reads false.
     */
    @SerializedName("isOnline")
    private int isOnline;
    /**
     * Same rule as isOnline: isSelectAgent() is true only when this holds 1.
     */
    @SerializedName("isSelectAgent")
    private int isSelectAgent;

    /**
     * Defaults to false and has no SerializedName. It survives parceling as one byte and counts in
     * equals and hashCode, so change it only while the object is not a key in a hash-based set or
     * map.
     */
    private boolean checked = false;

    /**
     * Leaves every field at its Java default until Gson or the caller fills it.
     */
    public FuturesFirmBean() {
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isOnline() {
        return isOnline == 1;
    }

    public boolean isSelectAgent() {
        return isSelectAgent == 1;
    }

    /**
     * Returns 0 because the parcel written below carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the wire format: accountID goes first even though it is declared last. A
     * field added here must be read at the same position in the Parcel constructor, or every later
     * read shifts onto the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accountID);
        dest.writeInt(this.number);
        // A null list is written as a marker that createTypedArrayList reads back as null, so null
        // and empty stay distinct.
        dest.writeTypedList(this.data);
        dest.writeInt(this.brokerType);
        dest.writeString(this.brokerName);
        dest.writeString(this.brokerLogo);
        dest.writeInt(this.existFollow);
        dest.writeString(this.followAccount);
        dest.writeString(this.desc);
        dest.writeString(this.phone);
        dest.writeString(this.ico);
        dest.writeInt(this.isOnline);
        dest.writeString(this.fcCode);
        dest.writeInt(this.isSelectAgent);
        dest.writeString(this.h5Url);
        // Writes the class name before the content; a null fcAttribute is written as null and read
        // back as null.
        dest.writeParcelable(this.fcAttribute, flags);
        dest.writeString(this.fcNumber);
        dest.writeString(this.businessCode);
        dest.writeString(this.channelCode);
        dest.writeString(this.argeementTip);
        dest.writeString(this.argeementHerfText);
        dest.writeString(this.argeementHerf);
        dest.writeInt(this.followRight);
        dest.writeInt(this.loginStatus);
        dest.writeString(this.brokerDesc);
        dest.writeString(this.complaintTel);
        dest.writeInt(this.companyID);
        dest.writeInt(this.counterID);
        dest.writeInt(this.tradeAccount);
        dest.writeString(this.counterName);
        dest.writeInt(this.keepAliveMin);
        dest.writeInt(this.tradingCounter);
        // Parcel has no boolean write here, so checked is stored as byte 1 or 0.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
    }

    /**
     * Reached only through CREATOR. It reads fields in exactly the order writeToParcel wrote them.
     */
    protected FuturesFirmBean(Parcel in) {
        this.accountID = in.readString();
        this.number = in.readInt();
        // Each child is rebuilt by calling back into this constructor through CREATOR.
        this.data = in.createTypedArrayList(FuturesFirmBean.CREATOR);
        this.brokerType = in.readInt();
        this.brokerName = in.readString();
        this.brokerLogo = in.readString();
        this.existFollow = in.readInt();
        this.followAccount = in.readString();
        this.desc = in.readString();
        this.phone = in.readString();
        this.ico = in.readString();
        this.isOnline = in.readInt();
        this.fcCode = in.readString();
        this.isSelectAgent = in.readInt();
        this.h5Url = in.readString();
        // The class loader is needed to resolve the class name that writeParcelable stored.
        this.fcAttribute = in.readParcelable(FuturesFirmBean.class.getClassLoader());
        this.fcNumber = in.readString();
        this.businessCode = in.readString();
        this.channelCode = in.readString();
        this.argeementTip = in.readString();
        this.argeementHerfText = in.readString();
        this.argeementHerf = in.readString();
        this.followRight = in.readInt();
        this.loginStatus = in.readInt();
        this.brokerDesc = in.readString();
        this.complaintTel = in.readString();
        this.companyID = in.readInt();
        this.counterID = in.readInt();
        this.tradeAccount = in.readInt();
        this.counterName = in.readString();
        this.keepAliveMin = in.readInt();
        this.tradingCounter = in.readInt();
        // Any nonzero byte restores checked as true.
        this.checked = in.readByte() != 0;
    }

    /**
     * Android finds the rebuild logic by looking up a public static final field named CREATOR, so
     * its name and modifiers must stay as they are.
     */
    public static final Parcelable.Creator<FuturesFirmBean> CREATOR = new Parcelable.Creator<FuturesFirmBean>() {
        @Override
        public FuturesFirmBean createFromParcel(Parcel source) {
            return new FuturesFirmBean(source);
        }

        @Override
        public FuturesFirmBean[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the framework then fills.
            return new FuturesFirmBean[size];
        }
    };

    /**
     * Compares every field except the data list, so two records that differ only in their children
     * are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals an
        // instance of this class.
        if (o == null || getClass() != o.getClass()) return false;

        FuturesFirmBean that = (FuturesFirmBean) o;

        // Primitive fields are compared first because they are cheap. The string checks below then
        // treat two nulls as equal and a null against a non-null as unequal.
        if (number != that.number) return false;
        if (brokerType != that.brokerType) return false;
        if (existFollow != that.existFollow) return false;
        if (isOnline != that.isOnline) return false;
        if (isSelectAgent != that.isSelectAgent) return false;
        if (followRight != that.followRight) return false;
        if (loginStatus != that.loginStatus) return false;
        if (companyID != that.companyID) return false;
        if (counterID != that.counterID) return false;
        if (tradeAccount != that.tradeAccount) return false;
        if (keepAliveMin != that.keepAliveMin) return false;
        if (tradingCounter != that.tradingCounter) return false;
        if (checked != that.checked) return false;
        if (accountID != null ? !accountID.equals(that.accountID) : that.accountID != null)
            return false;
        if (brokerName != null ? !brokerName.equals(that.brokerName) : that.brokerName != null)
            return false;
        if (brokerLogo != null ? !brokerLogo.equals(that.brokerLogo) : that.brokerLogo != null)
            return false;
        if (followAccount != null ? !followAccount.equals(that.followAccount) : that.followAccount != null)
            return false;
        if (desc != null ? !desc.equals(that.desc) : that.desc != null) return false;
        if (phone != null ? !phone.equals(that.phone) : that.phone != null) return false;
        if (ico != null ? !ico.equals(that.ico) : that.ico != null) return false;
        if (fcCode != null ? !fcCode.equals(that.fcCode) : that.fcCode != null) return false;
        if (h5Url != null ? !h5Url.equals(that.h5Url) : that.h5Url != null) return false;
        // Recurses into the nested record's equals, so the comparison follows fcAttribute chains
        // to their end.
        if (fcAttribute != null ? !fcAttribute.equals(that.fcAttribute) : that.fcAttribute != null)
            return false;
        if (fcNumber != null ? !fcNumber.equals(that.fcNumber) : that.fcNumber != null)
            return false;
        if (businessCode != null ? !businessCode.equals(that.businessCode) : that.businessCode != null)
            return false;
        if (channelCode != null ? !channelCode.equals(that.channelCode) : that.channelCode != null)
            return false;
        if (argeementTip != null ? !argeementTip.equals(that.argeementTip) : that.argeementTip != null)
            return false;
        if (argeementHerfText != null ? !argeementHerfText.equals(that.argeementHerfText) : that.argeementHerfText != null)
            return false;
        if (argeementHerf != null ? !argeementHerf.equals(that.argeementHerf) : that.argeementHerf != null)
            return false;
        if (brokerDesc != null ? !brokerDesc.equals(that.brokerDesc) : that.brokerDesc != null)
            return false;
        if (complaintTel != null ? !complaintTel.equals(that.complaintTel) : that.complaintTel != null)
            return false;
        // The last field's result is returned directly instead of through another if.
        return counterName != null ? counterName.equals(that.counterName) : that.counterName == null;
    }

    /**
     * Uses the same field set as equals, data excluded, so equal records always hash alike. Each
     * step multiplies by 31 and adds the next field, letting int overflow wrap. Example: a null
     * accountID starts result at 0; number 5 gives 31*0+5 = 5; brokerType 2 then gives 31*5+2 =
     * 157.
     */
    @Override
    public int hashCode() {
        int result = accountID != null ? accountID.hashCode() : 0;
        result = 31 * result + number;
        result = 31 * result + brokerType;
        result = 31 * result + (brokerName != null ? brokerName.hashCode() : 0);
        result = 31 * result + (brokerLogo != null ? brokerLogo.hashCode() : 0);
        result = 31 * result + existFollow;
        result = 31 * result + (followAccount != null ? followAccount.hashCode() : 0);
        result = 31 * result + (desc != null ? desc.hashCode() : 0);
        result = 31 * result + (phone != null ? phone.hashCode() : 0);
        result = 31 * result + (ico != null ? ico.hashCode() : 0);
        result = 31 * result + isOnline;
        result = 31 * result + (fcCode != null ? fcCode.hashCode() : 0);
        result = 31 * result + isSelectAgent;
        result = 31 * result + (h5Url != null ? h5Url.hashCode() : 0);
        // Recurses into the nested record's hashCode, matching the recursive equals.
        result = 31 * result + (fcAttribute != null ? fcAttribute.hashCode() : 0);
        result = 31 * result + (fcNumber != null ? fcNumber.hashCode() : 0);
        result = 31 * result + (businessCode != null ? businessCode.hashCode() : 0);
        result = 31 * result + (channelCode != null ? channelCode.hashCode() : 0);
        result = 31 * result + (argeementTip != null ? argeementTip.hashCode() : 0);
        result = 31 * result + (argeementHerfText != null ? argeementHerfText.hashCode() : 0);
        result = 31 * result + (argeementHerf != null ? argeementHerf.hashCode() : 0);
        result = 31 * result + followRight;
        result = 31 * result + loginStatus;
        result = 31 * result + (brokerDesc != null ? brokerDesc.hashCode() : 0);
        result = 31 * result + (complaintTel != null ? complaintTel.hashCode() : 0);
        result = 31 * result + companyID;
        result = 31 * result + counterID;
        result = 31 * result + tradeAccount;
        result = 31 * result + (counterName != null ? counterName.hashCode() : 0);
        result = 31 * result + keepAliveMin;
        result = 31 * result + tradingCounter;
        // checked adds 1 or 0, so toggling it changes the hash.
        result = 31 * result + (checked ? 1 : 0);
        return result;
    }
}
