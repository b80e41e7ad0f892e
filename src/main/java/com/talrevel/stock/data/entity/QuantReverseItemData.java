/*
 * Holds one entry of a ranked list as ten String fields with paired accessors and no other logic.
 * QuantReverseResponse keeps lists of these in RankList and RankTop.
 */
package com.talrevel.stock.data.entity;

public class QuantReverseItemData {

    /**
     * Field names are capitalized, and each setter's parameter has the same name as its field, so
     * this. is what makes the setter write the field; without it the parameter would just be
     * assigned to itself.
     */
    private String InnerCode;
    /**
     * A String, not a boolean, so callers must compare the text and allow for null.
     */
    private String IsStock;
    private String Market;
    /**
     * NowPx and Ratio are kept as text and never parsed here; numeric sorting or maths needs
     * parsing that copes with null or malformed values.
     */
    private String NowPx;
    private String Ratio;
    private String SignalTime;
    private String StockCode;
    private String StockName;
    private String Type;
    private String TypeName;

    public String getInnerCode() {
        return InnerCode;
    }

    public void setInnerCode(String InnerCode) {
        this.InnerCode = InnerCode;
    }

    public String getIsStock() {
        return IsStock;
    }

    public void setIsStock(String IsStock) {
        this.IsStock = IsStock;
    }

    public String getMarket() {
        return Market;
    }

    public void setMarket(String Market) {
        this.Market = Market;
    }

    public String getNowPx() {
        return NowPx;
    }

    public void setNowPx(String NowPx) {
        this.NowPx = NowPx;
    }

    public String getRatio() {
        return Ratio;
    }

    public void setRatio(String Ratio) {
        this.Ratio = Ratio;
    }

    public String getSignalTime() {
        return SignalTime;
    }

    public void setSignalTime(String SignalTime) {
        this.SignalTime = SignalTime;
    }

    public String getStockCode() {
        return StockCode;
    }

    public void setStockCode(String StockCode) {
        this.StockCode = StockCode;
    }

    public String getStockName() {
        return StockName;
    }

    public void setStockName(String StockName) {
        this.StockName = StockName;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String TypeName) {
        this.TypeName = TypeName;
    }
}
