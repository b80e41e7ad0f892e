/*
 * Adds symbol, contract name and future-type getters to the contract-id contract.
 */
package com.zentalia.futures.data;

public interface IMarketContractBeanListener extends IMarketContractListener {
    public String getSymbol();

    public String getContractName();

    public String getFutureType();
}
