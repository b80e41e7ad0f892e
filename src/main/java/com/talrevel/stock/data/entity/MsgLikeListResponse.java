/*
 * Holds one page of message-list results on top of the fields inherited from FundBaseResponse: the
 * items, the page index and page size, and a Settings object whose type is borrowed from
 * PlayHKAndUSStockInfo.
 */
package com.talrevel.stock.data.entity;

import java.util.List;

public class MsgLikeListResponse extends FundBaseResponse {

    /**
     * Both paging values are ints and read as 0 when never set.
     */
    private int dataIndex;
    private int dataPageSize;
    private PlayHKAndUSStockInfo.Settings settings;
    private List<MsgDataItem> data;

    public List<MsgDataItem> getData() {
        return data;
    }

    public int getDataIndex() {
        return dataIndex;
    }

    public int getDataPageSize() {
        return dataPageSize;
    }

    public PlayHKAndUSStockInfo.Settings getSettings() {
        return settings;
    }

    public void setData(List<MsgDataItem> data) {
        this.data = data;
    }

    public void setDataIndex(int dataIndex) {
        this.dataIndex = dataIndex;
    }

    public void setDataPageSize(int dataPageSize) {
        this.dataPageSize = dataPageSize;
    }

    public void setSettings(PlayHKAndUSStockInfo.Settings settings) {
        this.settings = settings;
    }
}
