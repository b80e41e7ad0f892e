/*
 * Holds one arbitrage quote row that Gson parses from JSON, with each field bound to the key of
 * the same name. It exposes its contract ID, name and symbol through IMarketContractBeanListener,
 * so generic market-contract code can handle it. Quote values arrive as strings; only vid and
 * contractID are ints.
 */
package com.zentalia.futures.data;

import com.teldavan.library.base.BaseBean;

import java.util.List;

public class ArbitrageBean extends BaseBean implements IMarketContractBeanListener {

    /**
     * vid : 变量ID
     * volume : 合约手数
     * nowV : 合约比值
     * upDown : 涨跌
     * upDownRate : 涨跌幅
     * indicator : 比例
     * symbol : 合约代码
     * spotPx : 现价
     * handRatio : 最小盈利手
     * futurePx : 期价
     * creditInfo : 多空比例
     * exShort : 交易所简称
     * contractID : 合约ID
     * contractFlag : 交易所合约编码
     * varietyCode : 品种编码
     * varietyName : 品种名称
     * contractName : 合约名称
     */

    @com.google.gson.annotations.SerializedName("vid")
    public int vid;
    @com.google.gson.annotations.SerializedName("nowV")
    public String nowV;
    @com.google.gson.annotations.SerializedName("upDown")
    public String upDown;
    @com.google.gson.annotations.SerializedName("upDownRate")
    public String upDownRate;
    @com.google.gson.annotations.SerializedName("volume")
    public String volume;

    @com.google.gson.annotations.SerializedName("exShort")
    public String exShort;
    @com.google.gson.annotations.SerializedName("indicator")
    public String indicator;
    @com.google.gson.annotations.SerializedName("symbol")
    public String symbol;
    @com.google.gson.annotations.SerializedName("futureType")
    public String futureType;
    @com.google.gson.annotations.SerializedName("spotPx")
    public String spotPx;
    @com.google.gson.annotations.SerializedName("handRatio")
    public String handRatio;
    @com.google.gson.annotations.SerializedName("futurePx")
    public String futurePx;
    @com.google.gson.annotations.SerializedName("creditInfo")
    public String creditInfo;

    /**
     * An int, so a missing key leaves 0.
     */
    @com.google.gson.annotations.SerializedName("contractID")
    public int contractID;
    @com.google.gson.annotations.SerializedName("contractFlag")
    public String contractFlag;

    @com.google.gson.annotations.SerializedName("varietyCode")
    public String varietyCode;
    @com.google.gson.annotations.SerializedName("varietyName")
    public String varietyName;
    @com.google.gson.annotations.SerializedName("contractName")
    public String contractName;
    @com.google.gson.annotations.SerializedName("imgUrl")
    public String imgUrl;
    /**
     * Without an annotation, Gson still binds the data key by field name and fills a list of child
     * rows of the same class.
     */
    public List<ArbitrageBean> data;

    @Override
    public String getContractId() {
        return String.valueOf(contractID);
    }

    @Override
    public String getContractName() {
        return contractName;
    }

    @Override
    public String getSymbol() {
        return symbol;
    }

    @Override
    public String getFutureType() {
        return "";
    }
}
