package com.talrevel.stock.data.entity;

public class FinacialProductData {

    private String financalCategory;
    private String profitTips;
    private String profit;
    private String baseprofit;
    private String maxprofit;
    private String type;
    private String isFull;
    private String newbuyflag;
    private String startdate;
    private String enddate;
    private long timeTick;
    private String bidtime;
    private String showlabel;
    private String productName;
    private String timeLimit;
    private String timeunit;
    private String toptitle;
    private String showTimeLimit;
    private String productId;
    private String profitcaclink;
    private String showbidtime;
    private String purchasePrice;
    private String profitSure;
    private String productFeature;
    private String collectStartDate;
    private String collectEndDate;
    private String profitStartDate;
    private String profitEndDate;
    private String payDate;
    private String totalAmount;
    private String balance;
    private String limitday;
    private int layoutType;
    private String hotState;
    private String tips1;
    private String tips2;
    private String status;
    private String investedMoney;
    private String productType;
    private String startTimeTips;
    private int finalProfit;
    private String showsafeurl;
    private String invertNum;
    private String centertitle;
    private String centertitleurl;
    private String profitstarttime;
    private String capitalaccount;
    private String payType;
    private String showprointro;
    private String showprourl;
    private String leftDayTips;
    private String agreementType;
    private String showProfitString;
    private String investAmount;
    private String clearprofit;
    private String repayment;
    private String safeInfo;
    private String riskInfo;
    private String showPay;
    private String collectStatus;
    private String info;
    private String orderNum;
    private String amount;
    private String valueDate;
    private String showPurchase;
    private String showstartpur;
    private String showhaspuruser;
    private String showinvestman;
    private String showsafe;
    private String moneyunit;

    public String getAgreementType() {
        return agreementType;
    }

    public String getBalance() {
        return balance;
    }

    public String getBaseprofit() {
        return baseprofit;
    }

    public String getBidtime() {
        return bidtime;
    }

    public String getCapitalaccount() {
        return capitalaccount;
    }

    public String getCentertitle() {
        return centertitle;
    }

    public String getCentertitleurl() {
        return centertitleurl;
    }

    public String getCollectEndDate() {
        return collectEndDate;
    }

    public String getCollectStartDate() {
        return collectStartDate;
    }

    public String getEnddate() {
        return enddate;
    }

    public int getFinalProfit() {
        return finalProfit;
    }

    public String getFinancalCategory() {
        return financalCategory;
    }

    public String getHotState() {
        return hotState;
    }

    public String getInvertNum() {
        return invertNum;
    }

    public String getInvestAmount() {
        return investAmount;
    }

    public String getInvestedMoney() {
        return investedMoney;
    }

    public String getIsFull() {
        return isFull;
    }

    /** The list row a product takes: 1 for a fixed-term ("Term") product, which the parser marks, else 0 (demand). */
    public int getLayoutType() {
        return "Term".equals(productType) ? 1 : layoutType;
    }

    public String getLeftDayTips() {
        return leftDayTips;
    }

    public String getLimitday() {
        return limitday;
    }

    public String getMaxprofit() {
        return maxprofit;
    }

    public String getNewbuyflag() {
        return newbuyflag;
    }

    public String getPayDate() {
        return payDate;
    }

    public String getPayType() {
        return payType;
    }

    public String getProductFeature() {
        return productFeature;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductType() {
        return productType;
    }

    public String getProfit() {
        return profit;
    }

    public String getProfitEndDate() {
        return profitEndDate;
    }

    public String getProfitStartDate() {
        return profitStartDate;
    }

    public String getProfitSure() {
        return profitSure;
    }

    public String getProfitTips() {
        return profitTips;
    }

    public String getProfitcaclink() {
        return profitcaclink;
    }

    public String getProfitstarttime() {
        return profitstarttime;
    }

    public String getPurchasePrice() {
        return purchasePrice;
    }

    /** The share of the amount raised still open to investors, in whole percent: balance over totalAmount. */
    public String getRemainScale() {
        try {
            return String.valueOf(Math.round(Double.parseDouble(balance) * 100 / Double.parseDouble(totalAmount)));
        } catch (RuntimeException e) {
            return "0";
        }
    }

    public String getShowProfitString() {
        return showProfitString;
    }

    public String getShowTimeLimit() {
        return showTimeLimit;
    }

    public String getShowbidtime() {
        return showbidtime;
    }

    public String getShowlabel() {
        return showlabel;
    }

    public String getShowprointro() {
        return showprointro;
    }

    public String getShowprourl() {
        return showprourl;
    }

    public String getShowsafeurl() {
        return showsafeurl;
    }

    public String getStartTimeTips() {
        return startTimeTips;
    }

    public String getStartdate() {
        return startdate;
    }

    public String getStatus() {
        return status;
    }

    public String getTimeLimit() {
        return timeLimit;
    }

    public long getTimeTick() {
        return timeTick;
    }

    public String getTimeunit() {
        return timeunit;
    }

    public String getTips1() {
        return tips1;
    }

    public String getTips2() {
        return tips2;
    }

    public String getToptitle() {
        return toptitle;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getType() {
        return type;
    }

    public void setAgreementType(String agreementType) {
        this.agreementType = agreementType;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setBaseprofit(String baseprofit) {
        this.baseprofit = baseprofit;
    }

    public void setBidtime(String bidtime) {
        this.bidtime = bidtime;
    }

    public void setCapitalaccount(String capitalaccount) {
        this.capitalaccount = capitalaccount;
    }

    public void setCentertitle(String centertitle) {
        this.centertitle = centertitle;
    }

    public void setCentertitleurl(String centertitleurl) {
        this.centertitleurl = centertitleurl;
    }

    public void setClearprofit(String clearprofit) {
        this.clearprofit = clearprofit;
    }

    public void setCollectEndDate(String collectEndDate) {
        this.collectEndDate = collectEndDate;
    }

    public void setCollectStartDate(String collectStartDate) {
        this.collectStartDate = collectStartDate;
    }

    public void setCollectStatus(String collectStatus) {
        this.collectStatus = collectStatus;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public void setFinancalCategory(String financalCategory) {
        this.financalCategory = financalCategory;
    }

    public void setHotState(String hotState) {
        this.hotState = hotState;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setInvertNum(String invertNum) {
        this.invertNum = invertNum;
    }

    public void setInvestAmount(String investAmount) {
        this.investAmount = investAmount;
    }

    public void setIsFull(String isFull) {
        this.isFull = isFull;
    }

    public void setLeftDayTips(String leftDayTips) {
        this.leftDayTips = leftDayTips;
    }

    public void setLimitday(String limitday) {
        this.limitday = limitday;
    }

    public void setMaxprofit(String maxprofit) {
        this.maxprofit = maxprofit;
    }

    public void setMoneyunit(String moneyunit) {
        this.moneyunit = moneyunit;
    }

    public void setNewbuyflag(String newbuyflag) {
        this.newbuyflag = newbuyflag;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setProductFeature(String productFeature) {
        this.productFeature = productFeature;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public void setProfitEndDate(String profitEndDate) {
        this.profitEndDate = profitEndDate;
    }

    public void setProfitStartDate(String profitStartDate) {
        this.profitStartDate = profitStartDate;
    }

    public void setProfitSure(String profitSure) {
        this.profitSure = profitSure;
    }

    public void setProfitTips(String profitTips) {
        this.profitTips = profitTips;
    }

    public void setProfitcaclink(String profitcaclink) {
        this.profitcaclink = profitcaclink;
    }

    public void setProfitstarttime(String profitstarttime) {
        this.profitstarttime = profitstarttime;
    }

    public void setPurchasePrice(String purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public void setRepayment(String repayment) {
        this.repayment = repayment;
    }

    public void setRiskInfo(String riskInfo) {
        this.riskInfo = riskInfo;
    }

    public void setSafeInfo(String safeInfo) {
        this.safeInfo = safeInfo;
    }

    public void setShowPay(String showPay) {
        this.showPay = showPay;
    }

    public void setShowProfitString(String showProfitString) {
        this.showProfitString = showProfitString;
    }

    public void setShowPurchase(String showPurchase) {
        this.showPurchase = showPurchase;
    }

    public void setShowTimeLimit(String showTimeLimit) {
        this.showTimeLimit = showTimeLimit;
    }

    public void setShowbidtime(String showbidtime) {
        this.showbidtime = showbidtime;
    }

    public void setShowhaspuruser(String showhaspuruser) {
        this.showhaspuruser = showhaspuruser;
    }

    public void setShowinvestman(String showinvestman) {
        this.showinvestman = showinvestman;
    }

    public void setShowlabel(String showlabel) {
        this.showlabel = showlabel;
    }

    public void setShowprointro(String showprointro) {
        this.showprointro = showprointro;
    }

    public void setShowprourl(String showprourl) {
        this.showprourl = showprourl;
    }

    public void setShowsafe(String showsafe) {
        this.showsafe = showsafe;
    }

    public void setShowsafeurl(String showsafeurl) {
        this.showsafeurl = showsafeurl;
    }

    public void setShowstartpur(String showstartpur) {
        this.showstartpur = showstartpur;
    }

    public void setStartTimeTips(String startTimeTips) {
        this.startTimeTips = startTimeTips;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTimeLimit(String timeLimit) {
        this.timeLimit = timeLimit;
    }

    public void setTimeTick(long timeTick) {
        this.timeTick = timeTick;
    }

    public void setTimeunit(String timeunit) {
        this.timeunit = timeunit;
    }

    public void setTips1(String tips1) {
        this.tips1 = tips1;
    }

    public void setTips2(String tips2) {
        this.tips2 = tips2;
    }

    public void setToptitle(String toptitle) {
        this.toptitle = toptitle;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValueDate(String valueDate) {
        this.valueDate = valueDate;
    }
}
