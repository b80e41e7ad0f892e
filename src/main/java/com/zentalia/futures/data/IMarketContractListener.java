/*
 * Minimal contract for any object that can report its contract id.
 */
package com.zentalia.futures.data;

public interface IMarketContractListener {
    public String getContractId();
}
