package com.talrevel.stock.data.entity;

public class TradePzTrustAccountData extends TradePzBasicData {

    private String title;
    private String withdrawRule;
    private String withdrawTime;
    private boolean mobileVerifyBoo;
    private boolean realnameVerifyBoo;
    private boolean haveBnakCardBoo;

    public String getTitle() {
        return title;
    }

    public String getWithdrawRule() {
        return withdrawRule;
    }

    public String getWithdrawTime() {
        return withdrawTime;
    }

    public boolean isHaveBnakCardBoo() {
        return haveBnakCardBoo;
    }

    public boolean isMobileVerifyBoo() {
        return mobileVerifyBoo;
    }

    public boolean isRealnameVerifyBoo() {
        return realnameVerifyBoo;
    }

    public void setHaveBnakCardBoo(boolean haveBnakCardBoo) {
        this.haveBnakCardBoo = haveBnakCardBoo;
    }

    public void setMobileVerifyBoo(boolean mobileVerifyBoo) {
        this.mobileVerifyBoo = mobileVerifyBoo;
    }

    public void setRealnameVerifyBoo(boolean realnameVerifyBoo) {
        this.realnameVerifyBoo = realnameVerifyBoo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWithdrawRule(String withdrawRule) {
        this.withdrawRule = withdrawRule;
    }

    public void setWithdrawTime(String withdrawTime) {
        this.withdrawTime = withdrawTime;
    }
}
