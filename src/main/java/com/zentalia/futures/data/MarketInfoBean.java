/*
 * Maps the detailed quote of one contract from JSON with Gson: price fields, bid and ask sizes
 * with their ratios, trade status text, time axis lists, a nested futurePriceData bean and a list
 * of TimeDataBean points. Numeric values stay as strings, except futureType and the time axis
 * indices. The option flag is private with no annotation and is reached through isOption and
 * setOption. TimeDataBean is a static nested Serializable holder whose public fields are also
 * reachable through getters and setters.
 */
package com.zentalia.futures.data;

import com.google.gson.annotations.SerializedName;
import com.teldavan.library.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class MarketInfoBean extends BaseBean {
    @SerializedName("contractName")
    public String contractName;//名称
    /**
     * An int here, while MarketBean and MarketIndexBean keep futureType as a string; a missing key
     * leaves 0.
     */
    @SerializedName("futureType")
    public int futureType;//品种类型
    @SerializedName("symbol")
    public String symbol;//合约号
    @SerializedName("preClose")
    public String preClose;//昨收
    @SerializedName("nowV")
    public String nowV;//最新价
    @SerializedName("upDownRate")
    public String upDownRate;//涨跌幅%
    @SerializedName("upDown")
    public String upDown;//涨跌额
    @SerializedName("highP")
    public String highP;//最高价
    @SerializedName("openP")
    public String openP;//今开
    @SerializedName("lowP")
    public String lowP;//最低价
    @SerializedName("preSettlementPrice")
    public String preSettlementPrice;//昨结
    @SerializedName("scount")
    public String scount;
    @SerializedName("contractFlag")
    public String contractFlag;//状态
    @SerializedName("curVolume")
    public String curVolume;//成交量
    @SerializedName("openInterest")
    public String openInterest;//持仓量
    @SerializedName("masukura")
    public String masukura;//品种编码
    @SerializedName("exShort")
    public String exShort;//市场
    @SerializedName("mainContract")
    public String mainContract;//是否为主力合约
    @SerializedName("bids")
    public String bids;//内盘（外盘*内盘比）
    @SerializedName("bidsRatio")
    public String bidsRatio;//内盘比
    @SerializedName("asks")
    public String asks;//外盘（外盘*外盘比）
    @SerializedName("asksRatio")
    public String asksRatio;//外盘比
    /**
     * contractID is text here but an int in MarketBean, so matching a row across the two needs a
     * conversion; MarketBean.getContractId already gives the same text form.
     */
    @SerializedName("contractID")
    public String contractID;//合约ID
    @SerializedName("timeStamp")
    public String timeStamp;
    /**
     * Two separate lists; the class keeps no link or length check between them.
     */
    @SerializedName("timeaxisindex")
    public List<Integer> timeaxisindex;
    @SerializedName("timeaxistext")
    public List<String> timeaxistext;
    @SerializedName("tradestatustext")
    public String tradestatustext;
    @SerializedName("openstatus")
    public String openstatus;//1开盘
    @SerializedName("count")
    public String count;//总成交手数
    @SerializedName("place")
    public String place;//结算价
    @SerializedName("bidP")
    public String bidP;//申买价
    @SerializedName("askP")
    public String askP;//申卖价
    /**
     * Nested bean read from the futurePriceData object; null when the key is absent.
     */
    @SerializedName("futurePriceData")
    public InterestAContractBean futurePriceData;
    @SerializedName("timeData")
    public List<TimeDataBean> timeData;
    /**
     * Private and unannotated, false by default; isOption and setOption are its accessors.
     */
    private boolean option;//是否是期权
    public boolean isOption() {
        return option;
    }
    public void setOption(boolean option) {
        this.option = option;
    }

    /**
     * Static, so points can be created without a MarketInfoBean instance, and Serializable on its
     * own. Each field is public and has a getter and setter that read and write the field
     * directly, so both routes see the same value.
     */
    public static class TimeDataBean implements Serializable {

        public String nowV;//最新价
        public String upDown;//涨跌额
        public String upDownRate;//涨跌幅%
        public String curValue;//现量
        public String curVolume;//现手
        public String highP;//最高
        public String lowP;//最低
        public String openP;//开盘价
        public String openInterest;//持仓

        /**
         * An int that stays 0 when unset, which is neither of the two listed values, so 0 means
         * the flag was missing or never set.
         */
        public int longShortFlag;//多空标志    1买 2卖
        public String preCloseP;//昨收
        public String settlementPrice;//结算价
        /**
         * Kept as received text; nothing here parses it into a time.
         */
        public String timeStamp;

        public String getNowV() {
            return nowV;
        }

        public String getUpDown() {
            return upDown;
        }

        public String getUpDownRate() {
            return upDownRate;
        }

        public int getLongShortFlag() {
            return longShortFlag;
        }

        public String getOpenInterest() {
            return openInterest;
        }

        public String getCurValue() {
            return curValue;
        }

        public String getCurVolume() {
            return curVolume;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getHighP() {
            return highP;
        }

        public String getLowP() {
            return lowP;
        }

        public String getOpenP() {
            return openP;
        }

        public String getPreCloseP() {
            return preCloseP;
        }

        public String getSettlementPrice() {
            return settlementPrice;
        }

        public void setNowV(String nowV) {
            this.nowV = nowV;
        }

        public void setOpenP(String openP) {
            this.openP = openP;
        }

        public void setHighP(String highP) {
            this.highP = highP;
        }

        public void setLowP(String lowP) {
            this.lowP = lowP;
        }

        public void setUpDown(String upDown) {
            this.upDown = upDown;
        }

        public void setUpDownRate(String upDownRate) {
            this.upDownRate = upDownRate;
        }


        public void setLongShortFlag(int longShortFlag) {
            this.longShortFlag = longShortFlag;
        }

        public void setOpenInterest(String openInterest) {
            this.openInterest = openInterest;
        }

        public void setSettlementPrice(String settlementPrice) {
            this.settlementPrice = settlementPrice;
        }

        public void setCurValue(String curValue) {
            this.curValue = curValue;
        }

        public void setCurVolume(String curVolume) {
            this.curVolume = curVolume;
        }

        public void setPreCloseP(String preCloseP) {
            this.preCloseP = preCloseP;
        }

        public void setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
        }
    }
}
