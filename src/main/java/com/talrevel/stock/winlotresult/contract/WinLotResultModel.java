/*
 * Contract for requesting the publish list for one broker type.
 */
package com.talrevel.stock.winlotresult.contract;

public interface WinLotResultModel {
    void requestPublishList(int assignBrokertype);
}
