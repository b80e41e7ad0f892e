/*
 * Public-field bean holding a broker's name, two logo URLs and an account-opening URL, plus a
 * parallel taojin-prefixed set of the same four.
 */
package com.talrevel.stock.data.entity;

public class BrokerListInfo {

    public String securitiesName;
    public String logoUrl;
    public String logoUrlBlack;
    public String openAccountUrl;
    public String taojinSecuritiesName;
    public String taojinLogoUrl;
    public String taojinLogoUrlBlack;
    public String taojinOpenAccountUrl;
}
