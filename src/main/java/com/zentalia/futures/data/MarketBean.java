/*
 * Holds one futures quote row that Gson fills from JSON through the @SerializedName keys, or that
 * callers build directly as a title and value pair with an optional color. Prices, rates and
 * volumes stay as the strings received, while the variety, contract, exchange and color fields are
 * ints. A bean can nest lists of further MarketBean rows, and equals and hashCode walk the same
 * field set, recursing into those lists. The interface methods at the end expose the contract id,
 * symbol, name and future type, plus a dollar-wrapped label built from name and symbol.
 */
package com.zentalia.futures.data;

import com.google.gson.annotations.SerializedName;
import com.teldavan.library.base.BaseBean;

import java.util.List;

public class MarketBean extends BaseBean implements IMarketContractBeanListener, ICommunitySendInterface {
    @SerializedName("futureType")
    public String futureType;
    @SerializedName("varietyID")
    public int varietyID;//品种ID
    /**
     * Gson accepts either the contractID or the contractId key when reading, and writes
     * contractID; with neither key present the field stays 0, which getContractId then returns as
     * "0".
     */
    @SerializedName(value = "contractID", alternate = "contractId")
    public int contractID;//合约ID
    @SerializedName("varietyCode")
    public String varietyCode;
    @SerializedName("varietyName")
    public String varietyName;
    public String title;
    public String value;
    /**
     * volume is left out of equals and hashCode, so two beans that differ only here compare equal;
     * dayAddPos is treated the same way.
     */
    public String volume;
    public int color;
    /**
     * Read from either the contractName or the name key; getStr and getContractName both return
     * this field.
     */
    @SerializedName(value = "contractName", alternate = "name")
    public String contractName;//合约名称
    @SerializedName("symbol")
    public String symbol;//合约号
    @SerializedName("nowV")
    public String nowV;//现价
    @SerializedName("upDownRate")
    public String upDownRate;//涨跌幅%
    @SerializedName("upDown")
    public String upDown;//涨跌
    @SerializedName("curVolume")
    public String curVolume;//成交量
    @SerializedName("openInterest")
    public String openInterest;//持仓量
    @SerializedName("masukura")
    public String masukura;
    @SerializedName("exShort")
    public String exShort;
    @SerializedName("mainContract")
    public String mainContract;//*是否为主力合约
    @SerializedName("contractFlag")
    public String contractFlag;//*品种合约状态，T：交易中，D：小节，H：休息，C：收盘，O：开盘
    @SerializedName("time")
    public String time;//*时间
    @SerializedName("exchange")
    public int exchange;
    @SerializedName("currHands")
    public String currHands;
    @SerializedName("addPos")
    public String addPos;
    @SerializedName("posSide")
    public String posSide;
    @SerializedName("openP")
    public String openP;
    @SerializedName("settlementPrice")//结算价
    public String settlementPrice;
    @SerializedName("highP")//*最高价
    public String highP;
    @SerializedName("lowP")//*最低价
    public String lowP;
    @SerializedName("avgPx")
    public String avgPx;
    @SerializedName("outSize")
    public String outSize;//外盘
    @SerializedName("outSizeRatio")
    public String outSizeRatio;//外盘比
    @SerializedName("inSize")
    public String inSize;//内盘
    @SerializedName("inSizeRatio")
    public String inSizeRatio;//内盘比
    @SerializedName("preSettlementPrice")//昨结
    public String preSettlementPrice;
    @SerializedName("preClose")//昨收
    public String preClose;
    @SerializedName("upLimitPx")//涨停板价
    public String upLimitPx;
    @SerializedName("downLimitPx")//跌停板价
    public String downLimitPx;
    public String dayAddPos;//当日持仓
    /**
     * Private nested rows of the same type, set and read through the accessors below. Both lists
     * take part in equals and hashCode, so comparing or hashing a bean also compares or hashes
     * every element, which in turn visits those elements' own lists.
     */
    private List<MarketBean> varietyList;
    private List<MarketBean> marketList;


    /**
     * Builds a label row: only title and value are set, color stays 0 and every quote field stays
     * null.
     */
    public MarketBean(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public MarketBean(String title, String value, int color) {
        this.title = title;
        this.value = value;
        this.color = color;
    }

    /**
     * Leaves every field at its Java default: null strings and lists, zero ints.
     */
    public MarketBean() {

    }

    public List<MarketBean> getVarietyList() {
        return varietyList;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up in this bean's equals
     * and hashCode.
     */
    public void setMarketList(List<MarketBean> marketList) {
        this.marketList = marketList;
    }

    public void setVarietyList(List<MarketBean> varietyList) {
        this.varietyList = varietyList;
    }

    public List<MarketBean> getMarketList() {
        return marketList;
    }

    /**
     * Compares the class first, then the four ints, then each string and list field with a
     * null-safe check where two nulls count as equal and one null against a value fails. Any field
     * added to the class must be added here and to hashCode together, or equal beans could hash
     * differently.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so a subclass instance never equals a plain MarketBean
        // even with identical fields.
        if (o == null || getClass() != o.getClass()) return false;

        MarketBean that = (MarketBean) o;

        // Comparing the int fields first ends the check early on, for example, a different
        // contractID without touching any string.
        if (color != that.color) return false;
        if (varietyID != that.varietyID) return false;
        if (exchange != that.exchange) return false;
        if (contractID != that.contractID) return false;
        // Pattern used for every reference field: a null title matches only a null title, and a
        // non-null one must be String.equals to the other.
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (value != null ? !value.equals(that.value) : that.value != null) return false;
        if (varietyCode != null ? !varietyCode.equals(that.varietyCode) : that.varietyCode != null)
            return false;
        if (varietyName != null ? !varietyName.equals(that.varietyName) : that.varietyName != null)
            return false;
        if (symbol != null ? !symbol.equals(that.symbol) : that.symbol != null) return false;
        if (contractName != null ? !contractName.equals(that.contractName) : that.contractName != null)
            return false;
        if (nowV != null ? !nowV.equals(that.nowV) : that.nowV != null) return false;
        if (upDownRate != null ? !upDownRate.equals(that.upDownRate) : that.upDownRate != null)
            return false;
        if (upDown != null ? !upDown.equals(that.upDown) : that.upDown != null) return false;
        if (curVolume != null ? !curVolume.equals(that.curVolume) : that.curVolume != null)
            return false;
        if (openInterest != null ? !openInterest.equals(that.openInterest) : that.openInterest != null)
            return false;
        if (masukura != null ? !masukura.equals(that.masukura) : that.masukura != null)
            return false;
        if (exShort != null ? !exShort.equals(that.exShort) : that.exShort != null) return false;
        if (mainContract != null ? !mainContract.equals(that.mainContract) : that.mainContract != null)
            return false;
        if (contractFlag != null ? !contractFlag.equals(that.contractFlag) : that.contractFlag != null)
            return false;
        if (futureType != null ? !futureType.equals(that.futureType) : that.futureType != null)
            return false;
        if (time != null ? !time.equals(that.time) : that.time != null) return false;
        if (currHands != null ? !currHands.equals(that.currHands) : that.currHands != null)
            return false;
        if (addPos != null ? !addPos.equals(that.addPos) : that.addPos != null) return false;
        if (posSide != null ? !posSide.equals(that.posSide) : that.posSide != null) return false;
        if (openP != null ? !openP.equals(that.openP) : that.openP != null) return false;
        if (settlementPrice != null ? !settlementPrice.equals(that.settlementPrice) : that.settlementPrice != null)
            return false;
        if (highP != null ? !highP.equals(that.highP) : that.highP != null) return false;
        if (lowP != null ? !lowP.equals(that.lowP) : that.lowP != null) return false;
        if (avgPx != null ? !avgPx.equals(that.avgPx) : that.avgPx != null) return false;
        if (outSize != null ? !outSize.equals(that.outSize) : that.outSize != null) return false;
        if (outSizeRatio != null ? !outSizeRatio.equals(that.outSizeRatio) : that.outSizeRatio != null)
            return false;
        if (inSize != null ? !inSize.equals(that.inSize) : that.inSize != null) return false;
        if (inSizeRatio != null ? !inSizeRatio.equals(that.inSizeRatio) : that.inSizeRatio != null)
            return false;
        if (preSettlementPrice != null ? !preSettlementPrice.equals(that.preSettlementPrice) : that.preSettlementPrice != null)
            return false;
        if (preClose != null ? !preClose.equals(that.preClose) : that.preClose != null) return false;
        if (upLimitPx != null ? !upLimitPx.equals(that.upLimitPx) : that.upLimitPx != null)
            return false;
        if (downLimitPx != null ? !downLimitPx.equals(that.downLimitPx) : that.downLimitPx != null)
            return false;
        if (varietyList != null ? !varietyList.equals(that.varietyList) : that.varietyList != null)
            return false;
        // The last field returns its own result: marketList matches when both are null or
        // List.equals holds element by element.
        return marketList != null ? marketList.equals(that.marketList) : that.marketList == null;

    }

    /**
     * Folds the same fields as equals with result = 31 * result + fieldHash, null contributing 0
     * and int overflow wrapping silently. Because the fields are public and mutable, a bean's hash
     * changes when a quote such as nowV changes, so a bean must not be altered while it sits in a
     * HashSet or as a HashMap key.
     */
    @Override
    public int hashCode() {
        // Seeds with title's hash; for a bean built as new MarketBean(null, null) every later step
        // adds 0, so the hash is 0.
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        result = 31 * result + color;
        result = 31 * result + varietyID;
        result = 31 * result + (varietyCode != null ? varietyCode.hashCode() : 0);
        result = 31 * result + (varietyName != null ? varietyName.hashCode() : 0);
        result = 31 * result + exchange;
        result = 31 * result + contractID;
        result = 31 * result + (symbol != null ? symbol.hashCode() : 0);
        result = 31 * result + (contractName != null ? contractName.hashCode() : 0);
        result = 31 * result + (nowV != null ? nowV.hashCode() : 0);
        result = 31 * result + (upDownRate != null ? upDownRate.hashCode() : 0);
        result = 31 * result + (upDown != null ? upDown.hashCode() : 0);
        result = 31 * result + (curVolume != null ? curVolume.hashCode() : 0);
        result = 31 * result + (openInterest != null ? openInterest.hashCode() : 0);
        result = 31 * result + (masukura != null ? masukura.hashCode() : 0);
        result = 31 * result + (exShort != null ? exShort.hashCode() : 0);
        result = 31 * result + (mainContract != null ? mainContract.hashCode() : 0);
        result = 31 * result + (contractFlag != null ? contractFlag.hashCode() : 0);
        result = 31 * result + (futureType != null ? futureType.hashCode() : 0);
        result = 31 * result + (time != null ? time.hashCode() : 0);
        result = 31 * result + (currHands != null ? currHands.hashCode() : 0);
        result = 31 * result + (addPos != null ? addPos.hashCode() : 0);
        result = 31 * result + (posSide != null ? posSide.hashCode() : 0);
        result = 31 * result + (openP != null ? openP.hashCode() : 0);
        result = 31 * result + (settlementPrice != null ? settlementPrice.hashCode() : 0);
        result = 31 * result + (highP != null ? highP.hashCode() : 0);
        result = 31 * result + (lowP != null ? lowP.hashCode() : 0);
        result = 31 * result + (avgPx != null ? avgPx.hashCode() : 0);
        result = 31 * result + (outSize != null ? outSize.hashCode() : 0);
        result = 31 * result + (outSizeRatio != null ? outSizeRatio.hashCode() : 0);
        result = 31 * result + (inSize != null ? inSize.hashCode() : 0);
        result = 31 * result + (inSizeRatio != null ? inSizeRatio.hashCode() : 0);
        result = 31 * result + (preSettlementPrice != null ? preSettlementPrice.hashCode() : 0);
        result = 31 * result + (preClose != null ? preClose.hashCode() : 0);
        result = 31 * result + (upLimitPx != null ? upLimitPx.hashCode() : 0);
        result = 31 * result + (downLimitPx != null ? downLimitPx.hashCode() : 0);
        result = 31 * result + (varietyList != null ? varietyList.hashCode() : 0);
        result = 31 * result + (marketList != null ? marketList.hashCode() : 0);
        return result;
    }

    /**
     * Wraps the name and symbol in dollar signs: contractName "Copper" and symbol "cu01" give
     * "$Copper(cu01)$". A null field is written as the text null by string concatenation.
     */
    @Override
    public String getStr() {
        return "$" + contractName + "(" + symbol + ")" + "$";
    }

    /**
     * Converts the int id to text, so an unset id gives "0" rather than null; getId returns the
     * same value as an int.
     */
    @Override
    public String getContractId() {
        return String.valueOf(contractID);
    }

    @Override
    public String getSymbol() {
        return symbol;
    }

    /**
     * futureType is a string here, while MarketInfoBean keeps an int of the same name.
     */
    @Override
    public String getFutureType() {
        return futureType;
    }

    @Override
    public String getContractName() {
        return contractName;
    }

    @Override
    public int getId() {
        return contractID;
    }
}
