/*
 * Holds a response envelope: a status code, a message, an update value and one nested DataBean of
 * stock, date, price, lot, financing, flag and URL fields. Both classes are plain mutable holders,
 * read and written only through getters and setters that store values as given. Nothing is checked
 * or derived. Amounts, prices, dates and list-like values are kept as Strings, while counts and
 * flags are ints.
 */
package com.talrevel.stock.hkus.new_stock_detail.detail.bean;

public class IPODetailBean {

    /**
     * Until set, code and update read 0 and message reads null. The bean never interprets code, so
     * any success test happens outside it.
     */
    private int code;
    private String message;
    private int update;
    /**
     * data stays null until setData runs, so callers of getData() must check for null before
     * reading any DataBean field.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getUpdate() {
        return update;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Setters assign directly with no validation, and a later call simply overwrites the earlier
     * value.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUpdate(int update) {
        this.update = update;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * This is a static nested class, so instances can be created and filled without an enclosing
     * IPODetailBean.
     */
    public static class DataBean {

        /**
         * String fields default to null and int fields to 0 until set, so an unset flag reads the
         * same as an explicit 0.
         */
        private String symbol;
        private String market;
        private String detailUrl;
        private String backImg;
        private String summary;
        /**
         * Dates are plain Strings with no enforced format. Comparing them as Strings orders them
         * by character, which matches time order only if every value shares one fixed-width
         * layout.
         */
        private String ipoDate;
        private String publishDate;
        /**
         * Amounts and prices are Strings, so any arithmetic needs parsing first, and parsing fails
         * on null or non-numeric text.
         */
        private String ipoAmount;
        private String startDate;
        private String anpanDate;
        private String endDate;
        private String issuePrice;
        /**
         * lotsList is one String, not a collection, and the bean does no splitting.
         */
        private String lotsList;
        private String stockName;
        private String enterFee;
        /**
         * ipoLots is an int count, unlike the String money fields around it.
         */
        private int ipoLots;
        private String ipoPrice;
        private String ipoMoney;
        /**
         * fundAccountId is an int here, so an absent id reads 0 rather than null.
         */
        private int fundAccountId;
        /**
         * hasUserDefWarning and the later is* fields are ints rather than booleans, so any int is
         * accepted. The broker adapter in this document tests the isMianYong of its own bean
         * against 1.
         */
        private int hasUserDefWarning;
        private String oneHandRate;
        private String ipoBuyTypeText;
        private int ipoBuyLots;
        private String costMoney;
        /**
         * fundInUrl, subscribeUrl, detailUrl, backImg and pdfUrl are stored as raw Strings with no
         * checking.
         */
        private String fundInUrl;
        private int ipoStatus;
        private int timeStatus;
        private String tel;
        private int isNewUser;
        private String subscribeUrl;
        private int buyStatus;
        private int canOperate;
        private int buyLots;
        /**
         * financeScaleList and financeScale are both Strings. The bean does not check that
         * financeScale appears in the list value.
         */
        private String financeScaleList;
        private String financeScale;
        private int financeDays;
        private int isAnPan;
        private int isMianYong;
        private int isShowMaxLeverage;
        private String maxLeverageText;
        private String pdfUrl;
        private String btnSell;
        private String btnBuy;
        private String overPurchase;

        /**
         * Getters return the stored value as is, and no default is filled in for a null String.
         */
        public String getSymbol() {
            return symbol;
        }

        public String getMarket() {
            return market;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public String getBackImg() {
            return backImg;
        }

        public String getSummary() {
            return summary;
        }

        public String getIpoDate() {
            return ipoDate;
        }

        public String getPublishDate() {
            return publishDate;
        }

        public String getIpoAmount() {
            return ipoAmount;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getAnpanDate() {
            return anpanDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getIssuePrice() {
            return issuePrice;
        }

        public String getLotsList() {
            return lotsList;
        }

        public String getStockName() {
            return stockName;
        }

        public String getEnterFee() {
            return enterFee;
        }

        public int getIpoLots() {
            return ipoLots;
        }

        public String getIpoPrice() {
            return ipoPrice;
        }

        public String getIpoMoney() {
            return ipoMoney;
        }

        public int getFundAccountId() {
            return fundAccountId;
        }

        public int getHasUserDefWarning() {
            return hasUserDefWarning;
        }

        public String getOneHandRate() {
            return oneHandRate;
        }

        public String getIpoBuyTypeText() {
            return ipoBuyTypeText;
        }

        public int getIpoBuyLots() {
            return ipoBuyLots;
        }

        public String getCostMoney() {
            return costMoney;
        }

        public String getFundInUrl() {
            return fundInUrl;
        }

        public int getIpoStatus() {
            return ipoStatus;
        }

        public int getTimeStatus() {
            return timeStatus;
        }

        public String getTel() {
            return tel;
        }

        public int getIsNewUser() {
            return isNewUser;
        }

        public String getSubscribeUrl() {
            return subscribeUrl;
        }

        public int getBuyStatus() {
            return buyStatus;
        }

        public int getCanOperate() {
            return canOperate;
        }

        public int getBuyLots() {
            return buyLots;
        }

        public String getFinanceScaleList() {
            return financeScaleList;
        }

        public String getFinanceScale() {
            return financeScale;
        }

        public int getFinanceDays() {
            return financeDays;
        }

        public int getIsAnPan() {
            return isAnPan;
        }

        public int getIsMianYong() {
            return isMianYong;
        }

        public int getIsShowMaxLeverage() {
            return isShowMaxLeverage;
        }

        public String getMaxLeverageText() {
            return maxLeverageText;
        }

        public String getPdfUrl() {
            return pdfUrl;
        }

        public String getBtnSell() {
            return btnSell;
        }

        public String getBtnBuy() {
            return btnBuy;
        }

        public String getOverPurchase() {
            return overPurchase;
        }

        /**
         * Setter order does not matter, since no field depends on another.
         */
        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public void setBackImg(String backImg) {
            this.backImg = backImg;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setIpoDate(String ipoDate) {
            this.ipoDate = ipoDate;
        }

        public void setPublishDate(String publishDate) {
            this.publishDate = publishDate;
        }

        public void setIpoAmount(String ipoAmount) {
            this.ipoAmount = ipoAmount;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setAnpanDate(String anpanDate) {
            this.anpanDate = anpanDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setIssuePrice(String issuePrice) {
            this.issuePrice = issuePrice;
        }

        public void setLotsList(String lotsList) {
            this.lotsList = lotsList;
        }

        public void setStockName(String stockName) {
            this.stockName = stockName;
        }

        public void setEnterFee(String enterFee) {
            this.enterFee = enterFee;
        }

        public void setIpoLots(int ipoLots) {
            this.ipoLots = ipoLots;
        }

        public void setIpoPrice(String ipoPrice) {
            this.ipoPrice = ipoPrice;
        }

        public void setIpoMoney(String ipoMoney) {
            this.ipoMoney = ipoMoney;
        }

        public void setFundAccountId(int fundAccountId) {
            this.fundAccountId = fundAccountId;
        }

        public void setHasUserDefWarning(int hasUserDefWarning) {
            this.hasUserDefWarning = hasUserDefWarning;
        }

        public void setOneHandRate(String oneHandRate) {
            this.oneHandRate = oneHandRate;
        }

        public void setIpoBuyTypeText(String ipoBuyTypeText) {
            this.ipoBuyTypeText = ipoBuyTypeText;
        }

        public void setIpoBuyLots(int ipoBuyLots) {
            this.ipoBuyLots = ipoBuyLots;
        }

        public void setCostMoney(String costMoney) {
            this.costMoney = costMoney;
        }

        public void setFundInUrl(String fundInUrl) {
            this.fundInUrl = fundInUrl;
        }

        public void setIpoStatus(int ipoStatus) {
            this.ipoStatus = ipoStatus;
        }

        public void setTimeStatus(int timeStatus) {
            this.timeStatus = timeStatus;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public void setIsNewUser(int isNewUser) {
            this.isNewUser = isNewUser;
        }

        public void setSubscribeUrl(String subscribeUrl) {
            this.subscribeUrl = subscribeUrl;
        }

        public void setBuyStatus(int buyStatus) {
            this.buyStatus = buyStatus;
        }

        public void setCanOperate(int canOperate) {
            this.canOperate = canOperate;
        }

        public void setBuyLots(int buyLots) {
            this.buyLots = buyLots;
        }

        public void setFinanceScaleList(String financeScaleList) {
            this.financeScaleList = financeScaleList;
        }

        public void setFinanceScale(String financeScale) {
            this.financeScale = financeScale;
        }

        public void setFinanceDays(int financeDays) {
            this.financeDays = financeDays;
        }

        public void setIsAnPan(int isAnPan) {
            this.isAnPan = isAnPan;
        }

        public void setIsMianYong(int isMianYong) {
            this.isMianYong = isMianYong;
        }

        public void setIsShowMaxLeverage(int isShowMaxLeverage) {
            this.isShowMaxLeverage = isShowMaxLeverage;
        }

        public void setMaxLeverageText(String maxLeverageText) {
            this.maxLeverageText = maxLeverageText;
        }

        public void setPdfUrl(String pdfUrl) {
            this.pdfUrl = pdfUrl;
        }

        public void setBtnSell(String btnSell) {
            this.btnSell = btnSell;
        }

        public void setBtnBuy(String btnBuy) {
            this.btnBuy = btnBuy;
        }

        public void setOverPurchase(String overPurchase) {
            this.overPurchase = overPurchase;
        }
    }
}
