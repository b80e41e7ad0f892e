/*
 * Carries an index quote with every field, ids and futureType included, held as a String, plus
 * lists of the same type for variety and industry indexes. It is Serializable and answers the
 * contract accessors by returning those fields unchanged.
 */
package com.zentalia.futures.data;

import java.io.Serializable;
import java.util.List;

public class MarketIndexBean implements Serializable, IMarketContractBeanListener {
    public String code;
    public String symbol;
    public String info;
    public String contractID;
    public String contractName;
    public String masukura;
    public String exShort;
    public String contractFlag;
    public String nowV;
    public String upDownRate;
    public String upDown;
    public String curVolume;
    public String openInterest;
    public String varietyID;
    public String futureType;
    public List<MarketIndexBean> varietiesIndex;
    public List<MarketIndexBean> industryIndex;

    /**
     * No conversion takes place: a null contractID returns null.
     */
    @Override
    public String getContractId() {
        return contractID;
    }

    @Override
    public String getSymbol() {
        return symbol;
    }

    @Override
    public String getFutureType() {
        return futureType;
    }

    @Override
    public String getContractName() {
        return contractName;
    }
}
