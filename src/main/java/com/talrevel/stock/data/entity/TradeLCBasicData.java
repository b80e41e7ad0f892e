package com.talrevel.stock.data.entity;

import java.util.List;

public class TradeLCBasicData {

    private String action;
    private List<FinacialProductData> productStartList;
    private List<FinacialProductData> productList;
    private List<FinacialProductData> productEndList;
    private String yesterdayProfit;
    private double totalFund;
    private String totalProfit;
    private List<FinancialEarningData> demandDateDatas;
    private String mobile;
    private String supportbank;
    private String surpportTel;
    private String authagreementlink;
    private String payagreementlink;
    private String bankMaintain;
    private String realName;
    private int realStatus;
    private int bankStatus;
    private int tradepwdStatus;
    private String shareflag;
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private String newbuyflag;
    private String insurance;
    private String bankProfit;
    private List<FinancialSubscribeInfoData> productdetailList;
    private List<FinancialMyTermData> myTermDataList;
    private String message;
    private String protocolSum;
    private List<FinancialProtocol> protocolList;
    private List<FinancialSubscribeInfoData> productintroList;
    private List<FinancialSubscribeInfoData> fundsecurityList;
    private List<FinacialBalance> balanceList;
    private String isholdhis;
    private List<FinacialAssetsData> demandList;
    private List<FinacialAssetsData> depositList;
    private List<FinacialAssetsData> recommendList;
    private double avableBalance;
    private String alerttype;
    private List<FinancialEarningData> earningList;
    private TradeLCBasicData userStatusInfo;
    private String safeurl;
    private String pTotalCount;
    private List<ADLinkData> carouselList;
    private String tel;
    private String qq;
    private String prodouctinfo;
    private String structprodouctinfo;
    private List<FinacialBankInfo> paymentList;
    private List<FinancialInvestData> investList;
    private String userProfit;
    private FinacialBankInfo bankInfo;
    private String bankinfo;
    private String icCode;
    private String bankName;
    private String tradePwdState;
    private int result;
    private String showString;
    private String structstring;
    private String unLoginTip;
    private String loginMes;
    private String discount;
    private List<FinancialTransactionData> transactionList;

    public String getAction() {
        return action;
    }

    public String getAlerttype() {
        return alerttype;
    }

    public String getAuthagreementlink() {
        return authagreementlink;
    }

    public double getAvableBalance() {
        return avableBalance;
    }

    public List<FinacialBalance> getBalanceList() {
        return balanceList;
    }

    public FinacialBankInfo getBankInfo() {
        return bankInfo;
    }

    public String getBankMaintain() {
        return bankMaintain;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankProfit() {
        return bankProfit;
    }

    public int getBankStatus() {
        return bankStatus;
    }

    public String getBankinfo() {
        return bankinfo;
    }

    public List<ADLinkData> getCarouselList() {
        return carouselList;
    }

    public List<FinancialEarningData> getDemandDateDatas() {
        return demandDateDatas;
    }

    public List<FinacialAssetsData> getDemandList() {
        return demandList;
    }

    public List<FinacialAssetsData> getDepositList() {
        return depositList;
    }

    public List<FinancialEarningData> getEarningList() {
        return earningList;
    }

    public List<FinancialSubscribeInfoData> getFundsecurityList() {
        return fundsecurityList;
    }

    public String getIcCode() {
        return icCode;
    }

    public String getInsurance() {
        return insurance;
    }

    public List<FinancialInvestData> getInvestList() {
        return investList;
    }

    public String getIsholdhis() {
        return isholdhis;
    }

    public String getMessage() {
        return message;
    }

    public String getMobile() {
        return mobile;
    }

    public List<FinancialMyTermData> getMyTermDataList() {
        return myTermDataList;
    }

    public String getNewbuyflag() {
        return newbuyflag;
    }

    public String getPayagreementlink() {
        return payagreementlink;
    }

    public List<FinacialBankInfo> getPaymentList() {
        return paymentList;
    }

    public String getProdouctinfo() {
        return prodouctinfo;
    }

    public List<FinacialProductData> getProductEndList() {
        return productEndList;
    }

    public List<FinacialProductData> getProductList() {
        return productList;
    }

    public List<FinacialProductData> getProductStartList() {
        return productStartList;
    }

    public List<FinancialSubscribeInfoData> getProductdetailList() {
        return productdetailList;
    }

    public List<FinancialSubscribeInfoData> getProductintroList() {
        return productintroList;
    }

    public List<FinancialProtocol> getProtocolList() {
        return protocolList;
    }

    public String getProtocolSum() {
        return protocolSum;
    }

    public String getQq() {
        return qq;
    }

    public String getRealName() {
        return realName;
    }

    public int getRealStatus() {
        return realStatus;
    }

    public List<FinacialAssetsData> getRecommendList() {
        return recommendList;
    }

    public int getResult() {
        return result;
    }

    public String getSafeurl() {
        return safeurl;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareflag() {
        return shareflag;
    }

    public String getShowString() {
        return showString;
    }

    public String getStructprodouctinfo() {
        return structprodouctinfo;
    }

    public String getStructstring() {
        return structstring;
    }

    public String getSupportbank() {
        return supportbank;
    }

    public String getSurpportTel() {
        return surpportTel;
    }

    public String getTel() {
        return tel;
    }

    public double getTotalFund() {
        return totalFund;
    }

    public String getTotalProfit() {
        return totalProfit;
    }

    public String getTradePwdState() {
        return tradePwdState;
    }

    public int getTradepwdStatus() {
        return tradepwdStatus;
    }

    public List<FinancialTransactionData> getTransactionList() {
        return transactionList;
    }

    public String getUserProfit() {
        return userProfit;
    }

    public TradeLCBasicData getUserStatusInfo() {
        return userStatusInfo;
    }

    public String getYesterdayProfit() {
        return yesterdayProfit;
    }

    public String getpTotalCount() {
        return pTotalCount;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAlerttype(String alerttype) {
        this.alerttype = alerttype;
    }

    public void setAuthagreementlink(String authagreementlink) {
        this.authagreementlink = authagreementlink;
    }

    public void setAvableBalance(double avableBalance) {
        this.avableBalance = avableBalance;
    }

    public void setBalanceList(List<FinacialBalance> balanceList) {
        this.balanceList = balanceList;
    }

    public void setBankInfo(FinacialBankInfo bankInfo) {
        this.bankInfo = bankInfo;
    }

    public void setBankMaintain(String bankMaintain) {
        this.bankMaintain = bankMaintain;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankProfit(String bankProfit) {
        this.bankProfit = bankProfit;
    }

    public void setBankStatus(int bankStatus) {
        this.bankStatus = bankStatus;
    }

    public void setBankinfo(String bankinfo) {
        this.bankinfo = bankinfo;
    }

    public void setCarouselList(List<ADLinkData> carouselList) {
        this.carouselList = carouselList;
    }

    public void setDemandDateDatas(List<FinancialEarningData> demandDateDatas) {
        this.demandDateDatas = demandDateDatas;
    }

    public void setDemandList(List<FinacialAssetsData> demandList) {
        this.demandList = demandList;
    }

    public void setDepositList(List<FinacialAssetsData> depositList) {
        this.depositList = depositList;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setEarningList(List<FinancialEarningData> earningList) {
        this.earningList = earningList;
    }

    public void setFundsecurityList(List<FinancialSubscribeInfoData> fundsecurityList) {
        this.fundsecurityList = fundsecurityList;
    }

    public void setIcCode(String icCode) {
        this.icCode = icCode;
    }

    public void setInsurance(String insurance) {
        this.insurance = insurance;
    }

    public void setInvestList(List<FinancialInvestData> investList) {
        this.investList = investList;
    }

    public void setIsholdhis(String isholdhis) {
        this.isholdhis = isholdhis;
    }

    public void setLoginMes(String loginMes) {
        this.loginMes = loginMes;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMyTermDataList(List<FinancialMyTermData> myTermDataList) {
        this.myTermDataList = myTermDataList;
    }

    public void setNewbuyflag(String newbuyflag) {
        this.newbuyflag = newbuyflag;
    }

    public void setpTotalCount(String pTotalCount) {
        this.pTotalCount = pTotalCount;
    }

    public void setPayagreementlink(String payagreementlink) {
        this.payagreementlink = payagreementlink;
    }

    public void setPaymentList(List<FinacialBankInfo> paymentList) {
        this.paymentList = paymentList;
    }

    public void setProdouctinfo(String prodouctinfo) {
        this.prodouctinfo = prodouctinfo;
    }

    public void setProductEndList(List<FinacialProductData> productEndList) {
        this.productEndList = productEndList;
    }

    public void setProductList(List<FinacialProductData> productList) {
        this.productList = productList;
    }

    public void setProductStartList(List<FinacialProductData> productStartList) {
        this.productStartList = productStartList;
    }

    public void setProductdetailList(List<FinancialSubscribeInfoData> productdetailList) {
        this.productdetailList = productdetailList;
    }

    public void setProductintroList(List<FinancialSubscribeInfoData> productintroList) {
        this.productintroList = productintroList;
    }

    public void setProtocolList(List<FinancialProtocol> protocolList) {
        this.protocolList = protocolList;
    }

    public void setProtocolSum(String protocolSum) {
        this.protocolSum = protocolSum;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setRealStatus(int realStatus) {
        this.realStatus = realStatus;
    }

    public void setRecommendList(List<FinacialAssetsData> recommendList) {
        this.recommendList = recommendList;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setSafeurl(String safeurl) {
        this.safeurl = safeurl;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShareflag(String shareflag) {
        this.shareflag = shareflag;
    }

    public void setShowString(String showString) {
        this.showString = showString;
    }

    public void setStructprodouctinfo(String structprodouctinfo) {
        this.structprodouctinfo = structprodouctinfo;
    }

    public void setStructstring(String structstring) {
        this.structstring = structstring;
    }

    public void setSupportbank(String supportbank) {
        this.supportbank = supportbank;
    }

    public void setSurpportTel(String surpportTel) {
        this.surpportTel = surpportTel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTotalFund(double totalFund) {
        this.totalFund = totalFund;
    }

    public void setTotalProfit(String totalProfit) {
        this.totalProfit = totalProfit;
    }

    public void setTradePwdState(String tradePwdState) {
        this.tradePwdState = tradePwdState;
    }

    public void setTradepwdStatus(int tradepwdStatus) {
        this.tradepwdStatus = tradepwdStatus;
    }

    public void setTransactionList(List<FinancialTransactionData> transactionList) {
        this.transactionList = transactionList;
    }

    public void setUnLoginTip(String unLoginTip) {
        this.unLoginTip = unLoginTip;
    }

    public void setUserProfit(String userProfit) {
        this.userProfit = userProfit;
    }

    public void setUserStatusInfo(TradeLCBasicData userStatusInfo) {
        this.userStatusInfo = userStatusInfo;
    }

    public void setYesterdayProfit(String yesterdayProfit) {
        this.yesterdayProfit = yesterdayProfit;
    }
}
