/*
 * Holds a symbol, a contractID and three basisDiff text values with plain accessors. It can also
 * wrap another record of its own type under data, so the payload may sit one level down inside an
 * outer instance.
 */
package com.zentalia.futures.data;

import com.teldavan.library.base.BaseBean;

public class StockIndexFuturesBean extends BaseBean {

    private StockIndexFuturesBean data;
    private String symbol;
    private String basisDiffRate;
    private String basisDiff;
    private String basisDiffTip;
    /**
     * contractID is an int here, unlike the String field in OptionBean, and it reads 0 when it was
     * never set.
     */
    private int contractID;

    public StockIndexFuturesBean getData() {
        return data;
    }

    public void setData(StockIndexFuturesBean data) {
        this.data = data;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getBasisDiffRate() {
        return basisDiffRate;
    }

    public void setBasisDiffRate(String basisDiffRate) {
        this.basisDiffRate = basisDiffRate;
    }

    public String getBasisDiff() {
        return basisDiff;
    }

    public void setBasisDiff(String basisDiff) {
        this.basisDiff = basisDiff;
    }

    public String getBasisDiffTip() {
        return basisDiffTip;
    }

    public void setBasisDiffTip(String basisDiffTip) {
        this.basisDiffTip = basisDiffTip;
    }

    public int getContractID() {
        return contractID;
    }

    public void setContractID(int contractID) {
        this.contractID = contractID;
    }

}
