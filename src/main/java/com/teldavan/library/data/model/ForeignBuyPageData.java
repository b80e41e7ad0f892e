package com.teldavan.library.data.model;

import com.talrevel.stock.data.entity.TradePositionData;

import java.io.Serializable;
import java.util.List;

public class ForeignBuyPageData implements Serializable {
    public void setClossLossRateList(List<String> clossLossRateList) {
        this.clossLossRateList = clossLossRateList;
    }

    public void setQtyList(List<String> qtyList) {
        this.qtyList = qtyList;
    }

    private List<TradeForeignAskData> buyList;

    public void setBuyList(List<TradeForeignAskData> buyList) {
        this.buyList = buyList;
    }

    private List<TradeForeignAskData> sellList;

    public void setSellList(List<TradeForeignAskData> sellList) {
        this.sellList = sellList;
    }

    public void setTransactionCostsRate(String transactionCostsRate) {
        this.transactionCostsRate = transactionCostsRate;
    }

    public void setMktprice(String mktprice) {
        this.mktprice = mktprice;
    }

    public void setAutoCloseRemind(String autoCloseRemind) {
        this.autoCloseRemind = autoCloseRemind;
    }

    public void setCloseRemind(String closeRemind) {
        this.closeRemind = closeRemind;
    }

    public void setFundinurl(String fundinurl) {
        this.fundinurl = fundinurl;
    }

    public void setLeverage(String leverage) {
        this.leverage = leverage;
    }

    public void setNeedConfirm(int needConfirm) {
        this.needConfirm = needConfirm;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public void setConfirmmsg(String confirmmsg) {
        this.confirmmsg = confirmmsg;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    private String thisOrderCosefee;

    public void setThisOrderCosefee(String thisOrderCosefee) {
        this.thisOrderCosefee = thisOrderCosefee;
    }

    private String maxQtySell;

    public void setMaxQtySell(String maxQtySell) {
        this.maxQtySell = maxQtySell;
    }

    private String maxQtyLoanBuy;

    public void setMaxQtyLoanBuy(String maxQtyLoanBuy) {
        this.maxQtyLoanBuy = maxQtyLoanBuy;
    }

    private String maxQtyBuy;

    public void setMaxQtyBuy(String maxQtyBuy) {
        this.maxQtyBuy = maxQtyBuy;
    }

    private String buyingPower;

    public void setBuyingPower(String buyingPower) {
        this.buyingPower = buyingPower;
    }

    private String conditionbstype;

    public void setConditionbstype(String conditionbstype) {
        this.conditionbstype = conditionbstype;
    }

    private String conditionbsname;

    public void setConditionbsname(String conditionbsname) {
        this.conditionbsname = conditionbsname;
    }

    private String bsType;

    public void setBsType(String bsType) {
        this.bsType = bsType;
    }

    private String qty;

    public void setQty(String qty) {
        this.qty = qty;
    }

    private String cash;

    public void setCash(String cash) {
        this.cash = cash;
    }

    private String lifeType;

    public void setLifeType(String lifeType) {
        this.lifeType = lifeType;
    }

    private String conditionqty;

    public void setConditionqty(String conditionqty) {
        this.conditionqty = conditionqty;
    }

    private String conditionprice;

    public void setConditionprice(String conditionprice) {
        this.conditionprice = conditionprice;
    }

    private String bsName;

    public void setBsName(String bsName) {
        this.bsName = bsName;
    }

    private String btnName;

    public void setBtnName(String btnName) {
        this.btnName = btnName;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    private String notemargin;

    public void setNotemargin(String notemargin) {
        this.notemargin = notemargin;
    }

    private String conditionLossMsg;

    public void setConditionLossMsg(String conditionLossMsg) {
        this.conditionLossMsg = conditionLossMsg;
    }

    public String setCon;
    private String fundAccount;
    private String stockName;
    private String lastPrice;
    private String updownRate;
    private String updownPirce;
    private String suspend;
    private String amount;
    private String financingAmount;
    private String maxQuantity;
    private String lots;
    private String priceStep;
    private String market;
    private String currency;
    private String note;
    private String waipanAccountID;
    private String waipanOpenUrl;
    private String maxQuantityWithLoan;
    private String networkTip;
    private String imr;
    private String imrnote;
    private String warning;
    private String warningconfirm;
    private int hasPosQty;
    private String helpurl;
    private String helpurlcondition;
    private String fundtypeurl;
    private String isshort;
    private String btn1title;
    private String btn2title;
    private String shortmsg;
    private String buytitle;
    private String buyqty;
    private String shortbuymsg;
    private String btnconfirmtitle;
    private String buyname;
    private String sellname;
    private String feeRateTitle;
    private String feeRateValue;
    private String af;
    private String conditionEarnMsg;
    private String symbol;
    private String innerCode;
    private String autoCloseRemind;
    private List<String> qtyList;
    private String transactionCostsRate;
    private String closeRemind;
    private String mktprice;
    private String leverage;
    private String fundinurl;
    private String closeTime;
    private List<String> clossLossRateList;
    private int errorNo;
    private String errorInfo;
    private String confirmmsg;
    private int needConfirm;
    private String openStateText;
    private String newPrice;
    private String rise;
    private String markUp;
    private boolean canviewLevel2;
    private String level2warning;
    private List<TradePositionData> fiveList;
    private String buyratio;
    private String sellratio;
    private String updown;
    private String buyRatio;
    private String sellRatio;
    private List<TradePositionData> detailsList;
    private String highestPrice;
    private String lowestPrice;
    private int resultCode;

    public String getFundAccount() {
        return fundAccount;
    }

    public void setFundAccount(String fundAccount) {
        this.fundAccount = fundAccount;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    public String getUpdownRate() {
        return updownRate;
    }

    public void setUpdownRate(String updownRate) {
        this.updownRate = updownRate;
    }

    public String getUpdownPirce() {
        return updownPirce;
    }

    public void setUpdownPirce(String updownPirce) {
        this.updownPirce = updownPirce;
    }

    public String getSuspend() {
        return suspend;
    }

    public void setSuspend(String suspend) {
        this.suspend = suspend;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getFinancingAmount() {
        return financingAmount;
    }

    public void setFinancingAmount(String financingAmount) {
        this.financingAmount = financingAmount;
    }

    public String getMaxQuantity() {
        return maxQuantity;
    }

    public void setMaxQuantity(String maxQuantity) {
        this.maxQuantity = maxQuantity;
    }

    public String getLots() {
        return lots;
    }

    public void setLots(String lots) {
        this.lots = lots;
    }

    public String getPriceStep() {
        return priceStep;
    }

    public void setPriceStep(String priceStep) {
        this.priceStep = priceStep;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getWaipanAccountID() {
        return waipanAccountID;
    }

    public void setWaipanAccountID(String waipanAccountID) {
        this.waipanAccountID = waipanAccountID;
    }

    public String getWaipanOpenUrl() {
        return waipanOpenUrl;
    }

    public void setWaipanOpenUrl(String waipanOpenUrl) {
        this.waipanOpenUrl = waipanOpenUrl;
    }

    public String getMaxQuantityWithLoan() {
        return maxQuantityWithLoan;
    }

    public void setMaxQuantityWithLoan(String maxQuantityWithLoan) {
        this.maxQuantityWithLoan = maxQuantityWithLoan;
    }

    public String getNetworkTip() {
        return networkTip;
    }

    public void setNetworkTip(String networkTip) {
        this.networkTip = networkTip;
    }

    public String getImr() {
        return imr;
    }

    public void setImr(String imr) {
        this.imr = imr;
    }

    public String getImrnote() {
        return imrnote;
    }

    public void setImrnote(String imrnote) {
        this.imrnote = imrnote;
    }

    public String getWarning() {
        return warning;
    }

    public void setWarning(String warning) {
        this.warning = warning;
    }

    public String getWarningconfirm() {
        return warningconfirm;
    }

    public void setWarningconfirm(String warningconfirm) {
        this.warningconfirm = warningconfirm;
    }

    public int getHasPosQty() {
        return hasPosQty;
    }

    public void setHasPosQty(int hasPosQty) {
        this.hasPosQty = hasPosQty;
    }

    public String getHelpurl() {
        return helpurl;
    }

    public void setHelpurl(String helpurl) {
        this.helpurl = helpurl;
    }

    public String getHelpurlcondition() {
        return helpurlcondition;
    }

    public void setHelpurlcondition(String helpurlcondition) {
        this.helpurlcondition = helpurlcondition;
    }

    public String getFundtypeurl() {
        return fundtypeurl;
    }

    public void setFundtypeurl(String fundtypeurl) {
        this.fundtypeurl = fundtypeurl;
    }

    public String getIsshort() {
        return isshort;
    }

    public void setIsshort(String isshort) {
        this.isshort = isshort;
    }

    public String getBtn1title() {
        return btn1title;
    }

    public void setBtn1title(String btn1title) {
        this.btn1title = btn1title;
    }

    public String getBtn2title() {
        return btn2title;
    }

    public void setBtn2title(String btn2title) {
        this.btn2title = btn2title;
    }

    public String getShortmsg() {
        return shortmsg;
    }

    public void setShortmsg(String shortmsg) {
        this.shortmsg = shortmsg;
    }

    public String getBuytitle() {
        return buytitle;
    }

    public void setBuytitle(String buytitle) {
        this.buytitle = buytitle;
    }

    public String getBuyqty() {
        return buyqty;
    }

    public void setBuyqty(String buyqty) {
        this.buyqty = buyqty;
    }

    public String getShortbuymsg() {
        return shortbuymsg;
    }

    public void setShortbuymsg(String shortbuymsg) {
        this.shortbuymsg = shortbuymsg;
    }

    public String getBtnconfirmtitle() {
        return btnconfirmtitle;
    }

    public void setBtnconfirmtitle(String btnconfirmtitle) {
        this.btnconfirmtitle = btnconfirmtitle;
    }

    public String getBuyname() {
        return buyname;
    }

    public void setBuyname(String buyname) {
        this.buyname = buyname;
    }

    public String getSellname() {
        return sellname;
    }

    public void setSellname(String sellname) {
        this.sellname = sellname;
    }

    public String getFeeRateTitle() {
        return feeRateTitle;
    }

    public void setFeeRateTitle(String feeRateTitle) {
        this.feeRateTitle = feeRateTitle;
    }

    public String getFeeRateValue() {
        return feeRateValue;
    }

    public void setFeeRateValue(String feeRateValue) {
        this.feeRateValue = feeRateValue;
    }

    public String getAf() {
        return af;
    }

    public void setAf(String af) {
        this.af = af;
    }

    public String getConditionEarnMsg() {
        return conditionEarnMsg;
    }

    public void setConditionEarnMsg(String conditionEarnMsg) {
        this.conditionEarnMsg = conditionEarnMsg;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public String getAutoCloseRemind() {
        return autoCloseRemind;
    }

    public List<String> getQtyList() {
        return qtyList;
    }

    public String getTransactionCostsRate() {
        return transactionCostsRate;
    }

    public String getCloseRemind() {
        return closeRemind;
    }

    public String getMktprice() {
        return mktprice;
    }

    public String getLeverage() {
        return leverage;
    }

    public String getFundinurl() {
        return fundinurl;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public List<String> getClossLossRateList() {
        return clossLossRateList;
    }

    public int getErrorNo() {
        return errorNo;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getConfirmmsg() {
        return confirmmsg;
    }

    public int getNeedConfirm() {
        return needConfirm;
    }

    public String getOpenStateText() {
        return openStateText;
    }

    public String getNewPrice() {
        return newPrice;
    }

    public String getRise() {
        return rise;
    }

    public String getMarkUp() {
        return markUp;
    }

    public boolean isCanviewLevel2() {
        return canviewLevel2;
    }

    public String getLevel2warning() {
        return level2warning;
    }

    public List<TradePositionData> getFiveList() {
        return fiveList;
    }

    public String getBuyratio() {
        return buyratio;
    }

    public String getSellratio() {
        return sellratio;
    }

    public String getUpdown() {
        return updown;
    }

    public String getBuyRatio() {
        return buyRatio;
    }

    public String getSellRatio() {
        return sellRatio;
    }

    public List<TradePositionData> getDetailsList() {
        return detailsList;
    }

    public String getHighestPrice() {
        return highestPrice;
    }

    public String getLowestPrice() {
        return lowestPrice;
    }

    public int getResultCode() {
        return resultCode;
    }
}
