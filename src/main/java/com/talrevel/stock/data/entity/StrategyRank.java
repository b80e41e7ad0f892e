/*
 * Holds a strategy ranking payload: a few header strings plus a list of DataEntity rows, filled by
 * setters or by Gson, whose SerializedName annotations appear on two row fields. Each row is also
 * a ChartPoint, so a chart can plot the rows directly. xValue passes logDay through as the label,
 * and yValue parses yield as a float. Rows nest: a row can carry another row as FamousData and a
 * list of rows as DayInitsAsstes, so one type serves both the ranked entry and the points drawn
 * for it. Nothing here validates or copies values; the getters return the stored references.
 */
package com.talrevel.stock.data.entity;

import com.google.gson.annotations.SerializedName;
import com.zhxh.xchartlib.entity.ChartPoint;

import java.util.List;

/**
 * Adds these list-level fields to whatever FundBaseResponse carries. Every value is kept as a raw
 * string, so any numeric or flag meaning is left to callers.
 */
public class StrategyRank extends FundBaseResponse {

    private String relation;
    private String IsBuy;
    private String Title;
    private String Url;
    private String YieldTitle;
    /**
     * This field stays null until it is set, because no default list is created, so callers must
     * check for null before iterating.
     */
    private List<DataEntity> Data;


    public void setRelation(String relation) {
        this.relation = relation;
    }

    public void setIsBuy(String IsBuy) {
        this.IsBuy = IsBuy;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public void setYieldTitle(String YieldTitle) {
        this.YieldTitle = YieldTitle;
    }

    public void setData(List<DataEntity> Data) {
        this.Data = Data;
    }

    public String getRelation() {
        return relation;
    }

    public String getIsBuy() {
        return IsBuy;
    }

    public String getTitle() {
        return Title;
    }

    public String getUrl() {
        return Url;
    }

    public String getYieldTitle() {
        return YieldTitle;
    }

    public List<DataEntity> getData() {
        return Data;
    }

    /**
     * One ranked row, also used as a chart point through ChartPoint. The chart reads only
     * logDay and yield, not the other fields.
     */
    public static class DataEntity implements ChartPoint {

    /**
     * This field refers back to its own type: a row may hold one more row, which can hold another,
     * so code that walks this chain has to stop on null.
     */
    private DataEntity FamousData;

    public DataEntity getFamousData() {
        return FamousData;
    }

    public void setFamousData(DataEntity famousData) {
        FamousData = famousData;
    }

        private String UserName;
        private String Title;
        private String SubTitle;
        /**
         * This field is separate from Yield below. Java field names are case-sensitive, so under
         * Gson's default naming the key "yield" fills this field and "Yield" fills the other. It
         * has no getter or setter here and is read only by yValue.
         */
        private String yield;
        /**
         * xValue returns this unchanged as the chart's x label, so the label's text format is
         * whatever the source sends.
         */
        private String logDay;
        private String StockCode;
        private String StockName;
        private String Slogan;
        private String LogoPhotoUrl;
        private String FansCount;
        private String Market;
        private String InnerCode;
        private String StockNumber;
        private String TradeType;
        private String TradeMessage;
        private String IsWatch;
        private String MonthYield;
        private String MonthTradeNumber;
        private String WinRatio;
        /**
         * This field backs getYield and setYield. Setting it leaves the lowercase yield, and
         * therefore the plotted value, unchanged.
         */
        private String Yield;
        private String TradeTime;
        private String AccountID;
        /**
         * When deserializing, Gson fills this field from any of the listed key spellings; when
         * serializing, it writes the key as ListID.
         */
        @SerializedName(value = "ListID", alternate = {"listID","ListId","listId","listid"})
        private String ListID;
        private String YieldUrl;
        /**
         * This field uses the same multi-spelling lookup as ListID, and UserID is the key written
         * on serialization.
         */
        @SerializedName(value = "UserID", alternate = {"userID","userId","userid"})
        private String UserID;

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String UserID) {
            this.UserID = UserID;
        }
        private String AvgHoldingDay;
        /**
         * The elements are rows of this same type, so each one is itself a ChartPoint and can be
         * handed straight to a chart.
         */
        private List<DataEntity> DayInitsAsstes;
        private List<LindDataEntity> LineData;
        private List<KeyValueData> Dic;
        private String IsTip;
        /**
         * This is a primitive int, so it reads 0 when never set, unlike the String fields, which
         * stay null.
         */
        private int IsCeLueJinBang;

        public List<KeyValueData> getDic() {
            return Dic;
        }

        public void setDic(List<KeyValueData> dic) {
            Dic = dic;
        }

        public String getIsTip() {
            return IsTip;
        }

        public void setIsTip(String isTip) {
            IsTip = isTip;
        }

        public int getIsCeLueJinBang() {
            return IsCeLueJinBang;
        }

        public void setIsCeLueJinBang(int isCeLueJinBang) {
            IsCeLueJinBang = isCeLueJinBang;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public void setSubTitle(String SubTitle) {
            this.SubTitle = SubTitle;
        }

        public void setLogDay(String logDay) {
            this.logDay = logDay;
        }

        public void setStockCode(String StockCode) {
            this.StockCode = StockCode;
        }

        public void setStockName(String StockName) {
            this.StockName = StockName;
        }

        public void setSlogan(String Slogan) {
            this.Slogan = Slogan;
        }

        public void setLogoPhotoUrl(String LogoPhotoUrl) {
            this.LogoPhotoUrl = LogoPhotoUrl;
        }

        public void setFansCount(String FansCount) {
            this.FansCount = FansCount;
        }

        public void setMarket(String Market) {
            this.Market = Market;
        }

        public void setInnerCode(String InnerCode) {
            this.InnerCode = InnerCode;
        }

        public void setStockNumber(String StockNumber) {
            this.StockNumber = StockNumber;
        }

        public void setTradeType(String TradeType) {
            this.TradeType = TradeType;
        }

        public void setTradeMessage(String TradeMessage) {
            this.TradeMessage = TradeMessage;
        }

        public void setIsWatch(String IsWatch) {
            this.IsWatch = IsWatch;
        }

        public void setMonthYield(String MonthYield) {
            this.MonthYield = MonthYield;
        }

        public void setMonthTradeNumber(String MonthTradeNumber) {
            this.MonthTradeNumber = MonthTradeNumber;
        }

        public void setWinRatio(String WinRatio) {
            this.WinRatio = WinRatio;
        }

        public void setYield(String Yield) {
            this.Yield = Yield;
        }

        public void setTradeTime(String TradeTime) {
            this.TradeTime = TradeTime;
        }

        public void setAccountID(String AccountID) {
            this.AccountID = AccountID;
        }

        public void setListID(String ListID) {
            this.ListID = ListID;
        }

        public void setYieldUrl(String YieldUrl) {
            this.YieldUrl = YieldUrl;
        }

        public void setAvgHoldingDay(String AvgHoldingDay) {
            this.AvgHoldingDay = AvgHoldingDay;
        }

        public void setDayInitsAsstes(List<DataEntity> DayInitsAsstes) {
            this.DayInitsAsstes = DayInitsAsstes;
        }

        public void setLineData(List<LindDataEntity> LineData) {
            this.LineData = LineData;
        }

        public String getUserName() {
            return UserName;
        }

        public String getTitle() {
            return Title;
        }

        public String getSubTitle() {
            return SubTitle;
        }


        public String getLogDay() {
            return logDay;
        }

        public String getStockCode() {
            return StockCode;
        }

        public String getStockName() {
            return StockName;
        }

        public String getSlogan() {
            return Slogan;
        }

        public String getLogoPhotoUrl() {
            return LogoPhotoUrl;
        }

        public String getFansCount() {
            return FansCount;
        }

        public String getMarket() {
            return Market;
        }

        public String getInnerCode() {
            return InnerCode;
        }

        public String getStockNumber() {
            return StockNumber;
        }

        public String getTradeType() {
            return TradeType;
        }

        public String getTradeMessage() {
            return TradeMessage;
        }

        public String getIsWatch() {
            return IsWatch;
        }

        public String getMonthYield() {
            return MonthYield;
        }

        public String getMonthTradeNumber() {
            return MonthTradeNumber;
        }

        public String getWinRatio() {
            return WinRatio;
        }

        public String getYield() {
            return Yield;
        }

        public String getTradeTime() {
            return TradeTime;
        }

        public String getAccountID() {
            return AccountID;
        }

        public String getListID() {
            return ListID;
        }

        public String getYieldUrl() {
            return YieldUrl;
        }

        public String getAvgHoldingDay() {
            return AvgHoldingDay;
        }

        public List<DataEntity> getDayInitsAsstes() {
            return DayInitsAsstes;
        }

        public List<LindDataEntity> getLineData() {
            return LineData;
        }


        @Override
        public String xValue() {
            return logDay;
        }

        @Override
        public float yValue() {
            // Float.parseFloat throws NullPointerException if yield was never filled and
            // NumberFormatException for non-numeric text such as "12.5%". For example, a yield of
            // "3.25" plots at 3.25f.
            return Float.parseFloat(yield);
        }

        @Override
        public int flagValue() {
            // Every row reports flag 0, so no per-point flag reaches the chart from this data.
            return 0;
        }
    }


}
