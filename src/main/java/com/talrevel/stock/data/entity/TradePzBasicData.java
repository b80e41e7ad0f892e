/*
 * Common base for the trading account types, holding verification flags, deposit and withdrawal
 * limits and fees, prompt texts, an error number and text, and five lists of related records.
 * TradePzAccInfoData and TradePzOpenAccountData extend it. TradePzOpenAccountData redeclares some
 * of these fields and overrides their accessors, so which copy a caller reaches depends on the
 * runtime type. All state is private and moves only through plain getters and setters, with no
 * validation or conversion; amounts and fees stay as the Strings they were set with.
 */
package com.talrevel.stock.data.entity;

import java.util.ArrayList;
import java.util.List;

public class TradePzBasicData {

    /**
     * The field keeps the is prefix, but its accessors are isCanUsed and setCanUsed, so the
     * property name seen through the accessors is canUsed.
     */
    private boolean isCanUsed;// boolean: 权益资产是否可用  true 是  false 否
    private String balance;// string:  账号余额
    private boolean hasPasswordBoo;// boolean: 是否设置密码 true设置 false未设置
    private boolean realNameVerifyBoo;// boolean: 是否过实名
    private boolean hasBankCard;// boolean: 是否绑定银行卡
    private String ticketInfo;// string:  红包信息
    private String depositRule;// string: 平台规则
    private String supportTip;// string:  银行卡支持提示
    /**
     * The accessors getvCode and setvCode keep the lowercase v of the field name rather than the
     * capitalised getVCode form, so callers must use that exact spelling.
     */
    private String vCode;
    private String depositMax;// string:入金最大值
    private String depositMin;// string:入金最小值
    private String depositFee;// string:入金费率
    private String withdrawFee;// string: 出金费率
    private String withdrawFeeText;
    private String bindCardPhoneTip;// string: 绑卡提示
    private String depositPhoneTip;// string: 出入金提示
    private String depositNote;// string: 开户提示
    private String userProtocolUrl;// string: 开户协议
    private String realName;// string: 真实姓名
    private String depositFeeText;// string:入金费率
    private String closeStatus;
    private String accountId;
    /**
     * refFlowno is a primitive int, so it reads 0 until set and cannot signal absence, whereas
     * accountId and tradecert are Strings that stay null until set.
     */
    private int refFlowno;
    private String tradecert;
    /**
     * bizcode starts as the empty string instead of null, so getBizcode returns a non-null value
     * on a fresh object; only an explicit setBizcode(null) makes it null.
     */
    private String bizcode = "";
    private String totalProfit;// string: 总盈利
    /**
     * All five list fields start as empty ArrayLists, so their getters return an empty list rather
     * than null until a setter replaces it.
     */
    private List<TradePzAccountData> pzAccountList = new ArrayList<>();
    private List<TradePzDetailsData> tradeDetailsList = new ArrayList<>();
    /**
     * errorNo is a primitive int defaulting to 0, so an object that was never given an error
     * number reads as the normal case.
     */
    private int errorNo;// Integer: 错误号(0表示正常，其他表示不正常)
    private String errorInfo;// String: 错误描述
    private List<TradePzBankData> bankList = new ArrayList<>();
    private List<CityData> cityList = new ArrayList<>();
    private List<TradePzBlackStockData> blockStockList = new ArrayList<>();
    private String helpTitle;// 帮助标题
    private String helpUrl;// 帮助url

    public String getAccountId() {
        return accountId;
    }

    /**
     * TradePzOpenAccountData overrides getBalance and setBalance to use its own field, so on such
     * an object this field is left untouched by the accessors; the same is true of depositRule,
     * hasBankCard and realNameVerifyBoo.
     */
    public String getBalance() {
        return balance;
    }

    /**
     * Getters of list fields return the stored list itself, so changes made through the result
     * show up in this object.
     */
    public List<TradePzBankData> getBankList() {
        return bankList;
    }

    public String getBindCardPhoneTip() {
        return bindCardPhoneTip;
    }

    public String getBizcode() {
        return bizcode;
    }

    public List<TradePzBlackStockData> getBlockStockList() {
        return blockStockList;
    }

    public List<CityData> getCityList() {
        return cityList;
    }

    public String getCloseStatus() {
        return closeStatus;
    }

    public String getDepositFee() {
        return depositFee;
    }

    public String getDepositFeeText() {
        return depositFeeText;
    }

    public String getDepositMax() {
        return depositMax;
    }

    public String getDepositMin() {
        return depositMin;
    }

    public String getDepositNote() {
        return depositNote;
    }

    public String getDepositPhoneTip() {
        return depositPhoneTip;
    }

    public String getDepositRule() {
        return depositRule;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public int getErrorNo() {
        return errorNo;
    }

    public String getHelpTitle() {
        return helpTitle;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public List<TradePzAccountData> getPzAccountList() {
        return pzAccountList;
    }

    public String getRealName() {
        return realName;
    }

    public int getRefFlowno() {
        return refFlowno;
    }

    public String getSupportTip() {
        return supportTip;
    }

    public String getTicketInfo() {
        return ticketInfo;
    }

    public String getTotalProfit() {
        return totalProfit;
    }

    public List<TradePzDetailsData> getTradeDetailsList() {
        return tradeDetailsList;
    }

    public String getTradecert() {
        return tradecert;
    }

    public String getUserProtocolUrl() {
        return userProtocolUrl;
    }

    public String getWithdrawFee() {
        return withdrawFee;
    }

    public String getWithdrawFeeText() {
        return withdrawFeeText;
    }

    public String getvCode() {
        return vCode;
    }

    public boolean isCanUsed() {
        return isCanUsed;
    }

    public boolean isHasBankCard() {
        return hasBankCard;
    }

    public boolean isHasPasswordBoo() {
        return hasPasswordBoo;
    }

    public boolean isRealNameVerifyBoo() {
        return realNameVerifyBoo;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * Setters of list fields store the given reference as is; passing null replaces the empty
     * default, and later getters return null.
     */
    public void setBankList(List<TradePzBankData> bankList) {
        this.bankList = bankList;
    }

    public void setBindCardPhoneTip(String bindCardPhoneTip) {
        this.bindCardPhoneTip = bindCardPhoneTip;
    }

    public void setBizcode(String bizcode) {
        this.bizcode = bizcode;
    }

    public void setBlockStockList(List<TradePzBlackStockData> blockStockList) {
        this.blockStockList = blockStockList;
    }

    /**
     * The setter writes isCanUsed without this., which works because the parameter is named
     * canUsed and does not hide the field.
     */
    public void setCanUsed(boolean canUsed) {
        isCanUsed = canUsed;
    }

    public void setCityList(List<CityData> cityList) {
        this.cityList = cityList;
    }

    public void setCloseStatus(String closeStatus) {
        this.closeStatus = closeStatus;
    }

    public void setDepositFee(String depositFee) {
        this.depositFee = depositFee;
    }

    public void setDepositFeeText(String depositFeeText) {
        this.depositFeeText = depositFeeText;
    }

    public void setDepositMax(String depositMax) {
        this.depositMax = depositMax;
    }

    public void setDepositMin(String depositMin) {
        this.depositMin = depositMin;
    }

    public void setDepositNote(String depositNote) {
        this.depositNote = depositNote;
    }

    public void setDepositPhoneTip(String depositPhoneTip) {
        this.depositPhoneTip = depositPhoneTip;
    }

    public void setDepositRule(String depositRule) {
        this.depositRule = depositRule;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setErrorNo(int errorNo) {
        this.errorNo = errorNo;
    }

    public void setHasBankCard(boolean hasBankCard) {
        this.hasBankCard = hasBankCard;
    }

    public void setHasPasswordBoo(boolean hasPasswordBoo) {
        this.hasPasswordBoo = hasPasswordBoo;
    }

    public void setHelpTitle(String helpTitle) {
        this.helpTitle = helpTitle;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    public void setPzAccountList(List<TradePzAccountData> pzAccountList) {
        this.pzAccountList = pzAccountList;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setRealNameVerifyBoo(boolean realNameVerifyBoo) {
        this.realNameVerifyBoo = realNameVerifyBoo;
    }

    public void setRefFlowno(int refFlowno) {
        this.refFlowno = refFlowno;
    }

    public void setSupportTip(String supportTip) {
        this.supportTip = supportTip;
    }

    public void setTicketInfo(String ticketInfo) {
        this.ticketInfo = ticketInfo;
    }

    public void setTotalProfit(String totalProfit) {
        this.totalProfit = totalProfit;
    }

    public void setTradeDetailsList(List<TradePzDetailsData> tradeDetailsList) {
        this.tradeDetailsList = tradeDetailsList;
    }

    public void setTradecert(String tradecert) {
        this.tradecert = tradecert;
    }

    public void setUserProtocolUrl(String userProtocolUrl) {
        this.userProtocolUrl = userProtocolUrl;
    }

    public void setWithdrawFee(String withdrawFee) {
        this.withdrawFee = withdrawFee;
    }

    public void setWithdrawFeeText(String withdrawFeeText) {
        this.withdrawFeeText = withdrawFeeText;
    }

    public void setvCode(String vCode) {
        this.vCode = vCode;
    }
}
