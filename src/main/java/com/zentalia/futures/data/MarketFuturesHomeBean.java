/*
 * Models the futures home-page payload: a list of button beans, index quote rows, fund inflow and
 * outflow lists, and two guide-hiding flags each paired with a guide address. The object can hold
 * another instance of itself in data, so the same type describes both an outer wrapper and its
 * content. The two inner classes are plain holders whose private fields are read and written only
 * through their getters and setters.
 */
package com.zentalia.futures.data;

import com.teldavan.library.base.BaseBean;

import java.util.List;

public class MarketFuturesHomeBean extends BaseBean {

    /**
     * Same type as the enclosing bean; it is null until set, and a nested instance can in turn
     * carry its own data.
     */
    private MarketFuturesHomeBean data;
    private List<MarketFuturesHomeBtnBean> btnBeans;
    private List<IndexHqData> indexHqData;
    /**
     * Inflow and outflow lists share the one FlowInData type, so an outflow entry has the same two
     * fields as an inflow entry.
     */
    private List<FlowInData> flowInData;
    private List<FlowInData> flowOutData;
    /**
     * Kept as raw text; nothing in this class turns it into a boolean, so callers decide which
     * values mean hidden.
     */
    private String hideTradeGuide;//是否隐藏交易引导
    private String tradeGuideUrl;//交易引导地址
    private String hideOpenAcctGuide;//是否隐藏开户引导
    private String openAcctGuideUrl;//开户引导地址

    public List<MarketFuturesHomeBtnBean> getBtnBeans() {
        return btnBeans;
    }

    public void setBtnBeans(List<MarketFuturesHomeBtnBean> btnBeans) {
        this.btnBeans = btnBeans;
    }

    public List<IndexHqData> getIndexHqData() {

        return indexHqData;
    }

    public void setData(MarketFuturesHomeBean data) {
        this.data = data;
    }

    public void setIndexHqData(List<IndexHqData> indexHqData) {
        this.indexHqData = indexHqData;
    }

    public List<FlowInData> getFlowInData() {
        return flowInData;
    }

    public void setFlowInData(List<FlowInData> flowInData) {
        this.flowInData = flowInData;
    }

    public List<FlowInData> getFlowOutData() {
        return flowOutData;
    }

    public void setFlowOutData(List<FlowInData> flowOutData) {
        this.flowOutData = flowOutData;
    }

    public String getHideTradeGuide() {
        return hideTradeGuide;
    }

    public void setHideTradeGuide(String hideTradeGuide) {
        this.hideTradeGuide = hideTradeGuide;
    }

    public String getTradeGuideUrl() {
        return tradeGuideUrl;
    }

    public void setTradeGuideUrl(String tradeGuideUrl) {
        this.tradeGuideUrl = tradeGuideUrl;
    }

    public String getHideOpenAcctGuide() {
        return hideOpenAcctGuide;
    }

    public void setHideOpenAcctGuide(String hideOpenAcctGuide) {
        this.hideOpenAcctGuide = hideOpenAcctGuide;
    }

    public String getOpenAcctGuideUrl() {
        return openAcctGuideUrl;
    }

    public void setOpenAcctGuideUrl(String openAcctGuideUrl) {
        this.openAcctGuideUrl = openAcctGuideUrl;
    }

    public MarketFuturesHomeBean getData() {
        return data;
    }

    /**
     * A non-static inner class: creating one from outside needs an enclosing bean, as outer.new
     * IndexHqData(), and each instance keeps a reference to that bean.
     */
    public class IndexHqData {
        private String nowV;//现价
        private String contractName;//指数名称
        private String upDownRate;//涨跌幅
        private String upDown;//涨跌点
        private String symbol;
        private int contractID;//合约ID
        /**
         * futureType is an int here, unlike the string futureType in MarketBean, so code moving
         * values between the two must convert.
         */
        private int futureType;

        public int getFutureType() {
            return futureType;
        }

        public void setFutureType(int futureType) {
            this.futureType = futureType;
        }

        public int getContractID() {
            return contractID;
        }

        public void setContractID(int contractID) {
            this.contractID = contractID;
        }

        public String getSymbol() {
            return symbol;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public String getContractName() {
            return contractName;
        }

        public void setContractName(String contractName) {
            this.contractName = contractName;
        }

        public String getNowV() {
            return nowV;
        }

        public void setNowV(String nowV) {
            this.nowV = nowV;
        }

        public String getUpDownRate() {
            return upDownRate;
        }

        public void setUpDownRate(String upDownRate) {
            this.upDownRate = upDownRate;
        }

        public String getUpDown() {
            return upDown;
        }

        public void setUpDown(String upDown) {
            this.upDown = upDown;
        }

    }


    /**
     * Also non-static, with the same need for an enclosing MarketFuturesHomeBean instance when
     * created directly.
     */
    public class FlowInData {
        private String varietyName;//品种名称
        private String fundFlow;//资金流向

        public String getVarietyName() {
            return varietyName;
        }

        public void setVarietyName(String varietyName) {
            this.varietyName = varietyName;
        }

        public String getFundFlow() {
            return fundFlow;
        }

        public void setFundFlow(String fundFlow) {
            this.fundFlow = fundFlow;
        }

    }
}
