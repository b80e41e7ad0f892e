/*
 * Holds a parsed response for subscription records: a status code, a message and a payload
 * wrapping one list of records. Each record carries stock identity, subscription amounts and
 * dates, and outcome fields. It implements MultiItemEntity with a fixed type of 1000, so the list
 * can feed a multi-item adapter without wrapping. Fields are mutable with no validation, and
 * amounts, prices and times are Strings passed through unparsed. ipoStatus alone has a non-zero
 * starting value, so an unset status can be told apart from one explicitly set to 0.
 */
package com.talrevel.stock.hkus.new_stock_center.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class SubscribeRecordData {

    private int code;
    private String message;
    /**
     * Null until setData is called, so getData().getRecordList() needs a null check at each level.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {


        /**
         * The only payload field; it stays null until setRecordList is called.
         */
        private List<RecordListBean> recordList;


        public List<RecordListBean> getRecordList() {
            return recordList;
        }

        public void setRecordList(List<RecordListBean> recordList) {
            this.recordList = recordList;
        }

        /**
         * One subscription record. Apart from ipoStatus, every int field defaults to 0 and every
         * String field to null when unset.
         */
        public static class RecordListBean implements MultiItemEntity {

            private String beforeTradingStatus;
            private String buyQuantity;
            private String capital;
            private int detailMarket;
            private String endTime;
            private String financingScale;
            private int innerCode;
            private String interest;
            private String ipoDate;
            private String ipoMoney;
            private String ipoPrice;
            private String ipoResult;
            private String ipoTime;
            private String ipoType;
            /**
             * isEnd and isInternationalPlacing are raw int flags with no constants defined in this
             * class.
             */
            private int isEnd;
            private int isInternationalPlacing;
            private String market;
            private String publishDate;
            private String stockName;
            private String subscribeUrl;
            private String symbol;
            /**
             * Starts at -2 rather than Java's default 0, so a record built through the constructor
             * whose status is never set does not read as 0.
             */
            private int ipoStatus = -2;



            public String getBeforeTradingStatus() {
                return beforeTradingStatus;
            }

            public String getBuyQuantity() {
                return buyQuantity;
            }

            public String getCapital() {
                return capital;
            }

            public int getDetailMarket() {
                return detailMarket;
            }

            public String getEndTime() {
                return endTime;
            }

            public String getFinancingScale() {
                return financingScale;
            }

            public int getInnerCode() {
                return innerCode;
            }

            public String getInterest() {
                return interest;
            }

            public String getIpoDate() {
                return ipoDate;
            }

            public String getIpoMoney() {
                return ipoMoney;
            }

            public String getIpoPrice() {
                return ipoPrice;
            }

            public String getIpoResult() {
                return ipoResult;
            }

            public int getIpoStatus() {
                return ipoStatus;
            }

            public String getIpoTime() {
                return ipoTime;
            }

            public String getIpoType() {
                return ipoType;
            }

            public int getIsEnd() {
                return isEnd;
            }

            public int getIsInternationalPlacing() {
                return isInternationalPlacing;
            }

            public String getMarket() {
                return market;
            }

            public String getPublishDate() {
                return publishDate;
            }

            public String getStockName() {
                return stockName;
            }

            public String getSubscribeUrl() {
                return subscribeUrl;
            }

            public String getSymbol() {
                return symbol;
            }

            public void setBeforeTradingStatus(String beforeTradingStatus) {
                this.beforeTradingStatus = beforeTradingStatus;
            }

            public void setBuyQuantity(String buyQuantity) {
                this.buyQuantity = buyQuantity;
            }

            public void setCapital(String capital) {
                this.capital = capital;
            }

            public void setDetailMarket(int detailMarket) {
                this.detailMarket = detailMarket;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public void setFinancingScale(String financingScale) {
                this.financingScale = financingScale;
            }

            public void setInnerCode(int innerCode) {
                this.innerCode = innerCode;
            }

            public void setInterest(String interest) {
                this.interest = interest;
            }

            public void setIpoDate(String ipoDate) {
                this.ipoDate = ipoDate;
            }

            public void setIpoMoney(String ipoMoney) {
                this.ipoMoney = ipoMoney;
            }

            public void setIpoPrice(String ipoPrice) {
                this.ipoPrice = ipoPrice;
            }

            public void setIpoResult(String ipoResult) {
                this.ipoResult = ipoResult;
            }

            public void setIpoStatus(int ipoStatus) {
                this.ipoStatus = ipoStatus;
            }

            public void setIpoTime(String ipoTime) {
                this.ipoTime = ipoTime;
            }

            public void setIpoType(String ipoType) {
                this.ipoType = ipoType;
            }

            public void setIsEnd(int isEnd) {
                this.isEnd = isEnd;
            }

            public void setIsInternationalPlacing(int isInternationalPlacing) {
                this.isInternationalPlacing = isInternationalPlacing;
            }

            public void setMarket(String market) {
                this.market = market;
            }

            public void setPublishDate(String publishDate) {
                this.publishDate = publishDate;
            }

            public void setStockName(String stockName) {
                this.stockName = stockName;
            }

            public void setSubscribeUrl(String subscribeUrl) {
                this.subscribeUrl = subscribeUrl;
            }

            public void setSymbol(String symbol) {
                this.symbol = symbol;
            }

            @Override
            public int getItemType() {
                // Shares the value 1000 with WaitListedNSAdapter.UNLISTED_ITEM_TYPE. That
                // adapter's binding casts type-1000 items to UnlistedListBean, so these records
                // need an adapter with its own layout and binding for 1000.
                return 1000;
            }
        }
    }
}
