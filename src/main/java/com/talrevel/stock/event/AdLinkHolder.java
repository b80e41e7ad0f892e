/*
 * Pairs ad link data with either a layer id or a my-stock flag; each constructor sets only one of
 * the two, leaving the other at null or false.
 */
package com.talrevel.stock.event;

import com.talrevel.stock.data.entity.ADLinkData;

public class AdLinkHolder {

    private ADLinkData adLinkData;

    private String layerId;

    private boolean myStock;

    public AdLinkHolder (ADLinkData adLinkData,String layerid){
        this.adLinkData=adLinkData;
        this.layerId=layerid;
    }


    public ADLinkData getAdLinkData (){
        return adLinkData;
    }

    public String getLayerId (){
        return layerId;
    }

    public boolean isMyStock() {
        return myStock;
    }

    public AdLinkHolder(ADLinkData adLinkData, boolean isMyStock) {
        this.adLinkData = adLinkData;
        this.myStock = isMyStock;
    }
}
