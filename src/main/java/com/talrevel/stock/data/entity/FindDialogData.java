/*
 * Wraps a single ADLinkData in data, next to whatever BaseResponseEntity carries.
 */
package com.talrevel.stock.data.entity;

public class FindDialogData extends BaseResponseEntity {

    private ADLinkData data;

    public ADLinkData getData() {
        return data;
    }

    public void setData(ADLinkData data) {
        this.data = data;
    }
}
