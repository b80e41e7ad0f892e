/*
 * Parameterizes BaseDataResponse with List<BullBaoItemData> and adds a date string plus a
 * pagination field that reuses the BullBaoItemData type rather than a separate class.
 */
package com.talrevel.stock.data.entity;

import java.util.List;

public class BullBaoListResponse extends BaseDataResponse<List<BullBaoItemData>> {
    private String date;
    private BullBaoItemData pagination;

    public String getDate() {
        return date;
    }

    public BullBaoItemData getPagination() {
        return pagination;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPagination(BullBaoItemData pagination) {
        this.pagination = pagination;
    }
}
