/*
 * Holds one fund record for list display, extending FundPositionItemData with transaction,
 * delegation, history and holding fields that Gson fills from JSON by field name. Most fields are
 * strings even when they hold prices, amounts or yields. The getters and setters pass those values
 * through unchanged, except for two getters. getTransformType turns typeText into a 0/1/2
 * conversion code, and getTypeTextShow folds the several trade labels into three display labels.
 * Both results are worked out on each call and are not stored, so changing typeText changes both
 * at once.
 */
package com.talrevel.stock;

import com.google.gson.annotations.SerializedName;
import com.talrevel.stock.data.entity.FundPositionItemData;

public class FundCompoundData extends FundPositionItemData{
    /**
     * The given type goes only to the superclass constructor; the type field declared in this
     * class is not touched here and stays null until setType or deserialization fills it.
     */
    public FundCompoundData(String type){
        super(type);
    }

    private String listType;

    private String totalPrice;//剩余成本

    private int newFundName;//是否显示基金名称

    /**
     * The serialized name is the same as the field name, so the JSON key matches what Gson would
     * use by default; keep the two in step if the field is renamed.
     */
    @SerializedName("transactionAmount")
    private String transactionAmount;//交易份数

    private String transactionUnitPrice;//交易单价(元份)

    private String transactionTotalPrice;//交易金额

    private String delegateUnitPrice;//委托单价

    private String delegateAmount;//委托金额

    private String colorValue;

    @SerializedName("isSelect")
    private String isSelect;

    private String annualYield;

    /**
     * Holds whatever setTransformType stores, while getTransformType works its result out from
     * typeText.
     */
    private int transformType;
    private String buyStockName;
    private String buyStockCode;
    private String buyInnerCode;
    private String buyMarket;
    private String yield;
    private String changeVal;
    private String stateName;
    private String belongTime;
    private String subTitle;
    private String state;
    private String isCancel;
    private String delegateTotalPrice;
    private String delegateTime;
    private String delegateID;
    private String historyTime;
    private String historyID;
    private String fundType;
    private String holdDate;
    private String clearDate;

    private String fID;
    private String positions;
    private String type;
    private String typeText;

    public String getAnnualYield() {
        return annualYield;
    }

    public String getBelongTime() {
        return belongTime;
    }

    public String getBuyInnerCode() {
        return buyInnerCode;
    }

    public String getBuyMarket() {
        return buyMarket;
    }

    public String getBuyStockCode() {
        return buyStockCode;
    }

    public String getBuyStockName() {
        return buyStockName;
    }

    public String getChangeVal() {
        return changeVal;
    }

    public String getClearDate() {
        return clearDate;
    }

    public String getColorValue() {
        return colorValue;
    }

    public String getDelegateAmount() {
        return delegateAmount;
    }

    public String getDelegateID() {
        return delegateID;
    }

    public String getDelegateTime() {
        return delegateTime;
    }

    public String getDelegateTotalPrice() {
        return delegateTotalPrice;
    }

    public String getDelegateUnitPrice() {
        return delegateUnitPrice;
    }

    public String getFundType() {
        return fundType;
    }

    public String getHistoryID() {
        return historyID;
    }

    public String getHistoryTime() {
        return historyTime;
    }

    public String getHoldDate() {
        return holdDate;
    }

    public String getIsCancel() {
        return isCancel;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public String getListType() {
        return listType;
    }

    public int getNewFundName() {
        return newFundName;
    }

    public String getPositions() {
        return positions;
    }

    public String getState() {
        return state;
    }

    public String getStateName() {
        return stateName;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getTransactionAmount() {
        return transactionAmount;
    }

    public String getTransactionTotalPrice() {
        return transactionTotalPrice;
    }

    public String getTransactionUnitPrice() {
        return transactionUnitPrice;
    }

    /**
     * The code comes from typeText alone: "超级转换" (super conversion) gives 2, "转换" (conversion)
     * gives 1, and any other text gives 0. Null also gives 0, because equals is called on the
     * literal and never on typeText.
     */
    public int getTransformType() {
        if ("超级转换".equals(typeText)) {
            return 2;
        } else if ("转换".equals(typeText)) {
            return 1;
        } else {
            return 0;
        }
    }

    public String getType() {
        return type;
    }

    public String getTypeText() {
        return typeText;
    }

    /**
     * Collapses trade labels for display. "申购" and "认购" (subscriptions) both show as "买入" (buy),
     * "赎回" (redemption) shows as "卖出" (sell), and both conversion labels show as "转换". Any other
     * value, null included, comes back unchanged, so typeText "认购" yields "买入" while an unknown
     * label passes straight through.
     */
    public String getTypeTextShow() {
        if ("申购".equals(typeText) || "认购".equals(typeText)) {
            return "买入";
        } else if ("赎回".equals(typeText)) {
            return "卖出";
        } else if ("超级转换".equals(typeText) || "转换".equals(typeText)) {
            return "转换";
        } else {
            return typeText;
        }
    }

    public String getYield() {
        return yield;
    }

    public String getfID() {
        return fID;
    }

    public boolean isShowTime() {
        return showTime;
    }

    /**
     * Starts false, so isShowTime reports false until setShowTime or deserialization sets it.
     */
    private boolean showTime=false;

    public void setAnnualYield(String annualYield) {
        this.annualYield = annualYield;
    }

    public void setBelongTime(String belongTime) {
        this.belongTime = belongTime;
    }

    public void setBuyInnerCode(String buyInnerCode) {
        this.buyInnerCode = buyInnerCode;
    }

    public void setBuyMarket(String buyMarket) {
        this.buyMarket = buyMarket;
    }

    public void setBuyStockCode(String buyStockCode) {
        this.buyStockCode = buyStockCode;
    }

    public void setBuyStockName(String buyStockName) {
        this.buyStockName = buyStockName;
    }

    public void setChangeVal(String changeVal) {
        this.changeVal = changeVal;
    }

    public void setClearDate(String clearDate) {
        this.clearDate = clearDate;
    }

    public void setColorValue(String colorValue) {
        this.colorValue = colorValue;
    }

    public void setDelegateAmount(String delegateAmount) {
        this.delegateAmount = delegateAmount;
    }

    public void setDelegateID(String delegateID) {
        this.delegateID = delegateID;
    }

    public void setDelegateTime(String delegateTime) {
        this.delegateTime = delegateTime;
    }

    public void setDelegateTotalPrice(String delegateTotalPrice) {
        this.delegateTotalPrice = delegateTotalPrice;
    }

    public void setDelegateUnitPrice(String delegateUnitPrice) {
        this.delegateUnitPrice = delegateUnitPrice;
    }

    public void setFundType(String fundType) {
        this.fundType = fundType;
    }

    public void setHistoryID(String historyID) {
        this.historyID = historyID;
    }

    public void setHistoryTime(String historyTime) {
        this.historyTime = historyTime;
    }

    public void setHoldDate(String holdDate) {
        this.holdDate = holdDate;
    }

    public void setIsCancel(String isCancel) {
        this.isCancel = isCancel;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public void setNewFundName(int newFundName) {
        this.newFundName = newFundName;
    }

    public void setPositions(String positions) {
        this.positions = positions;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setTransactionAmount(String transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public void setTransactionTotalPrice(String transactionTotalPrice) {
        this.transactionTotalPrice = transactionTotalPrice;
    }

    public void setTransactionUnitPrice(String transactionUnitPrice) {
        this.transactionUnitPrice = transactionUnitPrice;
    }

    public void setTransformType(int transformType) {
        this.transformType = transformType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeText(String typeText) {
        this.typeText = typeText;
    }

    public void setTypeTextShow(String typeTextShow) {
        this.typeTextShow = typeTextShow;
    }

    public void setYield(String yield) {
        this.yield = yield;
    }

    public void setfID(String fID) {
        this.fID = fID;
    }

    private String typeTextShow;
}
