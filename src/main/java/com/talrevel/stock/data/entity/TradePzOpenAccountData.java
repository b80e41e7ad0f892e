/*
 * Holds the options and figures offered when opening an account. These include arrays of alert
 * lines, stop lines, principal ranges, start and end days and months, and one- to five-month fees,
 * alongside scalar rates, limits and prompt texts. It extends TradePzBasicData but redeclares
 * balance, depositRule, realNameVerifyBoo and hasBankCard as its own private fields and overrides
 * their accessors. On this type those four properties therefore read and write the subclass
 * copies, while the parent's same-named fields keep their defaults. Arrays are stored and returned
 * by reference and are null until set.
 */
package com.talrevel.stock.data.entity;

public class TradePzOpenAccountData extends TradePzBasicData {



    /**
     * Nothing here checks that alertRates, stopRates, realMoneyRanges or the fee arrays have
     * matching lengths, so any code pairing them by index must check sizes itself.
     */
    private String[] alertRates;// string[]: 预警线
    private String[] stopRates;// string[]: 止损线
    private String[] realMoneyRanges;// string[]: 本金范围
    /**
     * Shadows the private balance in TradePzBasicData; the overriding getBalance and setBalance
     * use this field, so setting the balance through this type never reaches the parent copy.
     */
    private String balance;// string: 金额余额
    /**
     * clearDate, grantMoney and multiple also appear in the sibling TradePzAccInfoData but not in
     * the base class, so each type holds its own separate property and nothing is shared.
     */
    private String clearDate;// string: 清算日
    private String grantMoney;// string: 可配资额度
    private String maxGrantMoney;// string: 最大可配资额度(单金额)
    private String[] grantDays;// string[]: 开始配资时间
    private String[] grantDayEnds;// string[]: 结束配资时间
    private String[] grantMonths;// string[]:  开始自然月
    private String[] grantMonthEnds;// string[]:  结束自然月
    private String openAccountTip;// string:  开户前提示文字
    /**
     * No method here maps a month count to one of monthOneFee through monthFiveFee, so choosing
     * the array for a given number of months is left to the caller.
     */
    private String[] monthOneFee;// string[]: 一个月利息
    private String[] monthTwoFee;// string[]:两个月利息
    private String[] monthThreeFee;// string[]:三个月利息
    private String[] monthFourFee;// string[]: 四个月利息
    private String[] monthFiveFee;// string[]: 五个月利息
    private String monthFee;// string: 按月利率
    private String dayFee;// string: 按日利息
    private String multiple;// string:  放大倍数
    /**
     * Shadows the base depositRule; getDepositRule and setDepositRule below are overridden to use
     * this copy.
     */
    private String depositRule;// string:  平台规则
    private String agreementUrl;
    private boolean canRenewal;// boolean: 是否续合规则
    private String canRenewalStatus;// string: 是否可续合文案提示
    /**
     * These two primitive booleans shadow the base fields of the same names and read false until
     * set through the overriding setters below.
     */
    private boolean realNameVerifyBoo;
    private boolean hasBankCard;

    public String getAgreementUrl() {
        return agreementUrl;
    }

    /**
     * Returns the stored array itself; writing into it alters this object's data, and the result
     * is null when the array was never set.
     */
    public String[] getAlertRates() {
        return alertRates;
    }

    /**
     * Overrides the base getter to read this class's balance field, not the parent's.
     */
    @Override
    public String getBalance() {
        return balance;
    }

    public String getCanRenewalStatus() {
        return canRenewalStatus;
    }

    public String getClearDate() {
        return clearDate;
    }

    public String getDayFee() {
        return dayFee;
    }

    @Override
    public String getDepositRule() {
        return depositRule;
    }

    public String[] getGrantDayEnds() {
        return grantDayEnds;
    }

    public String[] getGrantDays() {
        return grantDays;
    }

    public String getGrantMoney() {
        return grantMoney;
    }

    public String[] getGrantMonthEnds() {
        return grantMonthEnds;
    }

    public String[] getGrantMonths() {
        return grantMonths;
    }

    public String getMaxGrantMoney() {
        return maxGrantMoney;
    }

    public String getMonthFee() {
        return monthFee;
    }

    public String[] getMonthFiveFee() {
        return monthFiveFee;
    }

    public String[] getMonthFourFee() {
        return monthFourFee;
    }

    public String[] getMonthOneFee() {
        return monthOneFee;
    }

    public String[] getMonthThreeFee() {
        return monthThreeFee;
    }

    public String[] getMonthTwoFee() {
        return monthTwoFee;
    }

    public String getMultiple() {
        return multiple;
    }

    public String getOpenAccountTip() {
        return openAccountTip;
    }

    public String[] getRealMoneyRanges() {
        return realMoneyRanges;
    }

    public String[] getStopRates() {
        return stopRates;
    }

    public boolean isCanRenewal() {
        return canRenewal;
    }

    /**
     * Overrides the base accessor so the flag comes from this subclass's own hasBankCard field.
     */
    @Override
    public boolean isHasBankCard() {
        return hasBankCard;
    }

    @Override
    public boolean isRealNameVerifyBoo() {
        return realNameVerifyBoo;
    }

    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }

    public void setAlertRates(String[] alertRates) {
        this.alertRates = alertRates;
    }

    @Override
    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCanRenewal(boolean canRenewal) {
        this.canRenewal = canRenewal;
    }

    public void setCanRenewalStatus(String canRenewalStatus) {
        this.canRenewalStatus = canRenewalStatus;
    }

    public void setClearDate(String clearDate) {
        this.clearDate = clearDate;
    }

    public void setDayFee(String dayFee) {
        this.dayFee = dayFee;
    }

    @Override
    public void setDepositRule(String depositRule) {
        this.depositRule = depositRule;
    }

    public void setGrantDayEnds(String[] grantDayEnds) {
        this.grantDayEnds = grantDayEnds;
    }

    public void setGrantDays(String[] grantDays) {
        this.grantDays = grantDays;
    }

    public void setGrantMoney(String grantMoney) {
        this.grantMoney = grantMoney;
    }

    public void setGrantMonthEnds(String[] grantMonthEnds) {
        this.grantMonthEnds = grantMonthEnds;
    }

    public void setGrantMonths(String[] grantMonths) {
        this.grantMonths = grantMonths;
    }

    @Override
    public void setHasBankCard(boolean hasBankCard) {
        this.hasBankCard = hasBankCard;
    }

    public void setMaxGrantMoney(String maxGrantMoney) {
        this.maxGrantMoney = maxGrantMoney;
    }

    public void setMonthFee(String monthFee) {
        this.monthFee = monthFee;
    }

    public void setMonthFiveFee(String[] monthFiveFee) {
        this.monthFiveFee = monthFiveFee;
    }

    public void setMonthFourFee(String[] monthFourFee) {
        this.monthFourFee = monthFourFee;
    }

    public void setMonthOneFee(String[] monthOneFee) {
        this.monthOneFee = monthOneFee;
    }

    public void setMonthThreeFee(String[] monthThreeFee) {
        this.monthThreeFee = monthThreeFee;
    }

    public void setMonthTwoFee(String[] monthTwoFee) {
        this.monthTwoFee = monthTwoFee;
    }

    public void setMultiple(String multiple) {
        this.multiple = multiple;
    }

    public void setOpenAccountTip(String openAccountTip) {
        this.openAccountTip = openAccountTip;
    }

    public void setRealMoneyRanges(String[] realMoneyRanges) {
        this.realMoneyRanges = realMoneyRanges;
    }

    @Override
    public void setRealNameVerifyBoo(boolean realNameVerifyBoo) {
        this.realNameVerifyBoo = realNameVerifyBoo;
    }

    public void setStopRates(String[] stopRates) {
        this.stopRates = stopRates;
    }
}
