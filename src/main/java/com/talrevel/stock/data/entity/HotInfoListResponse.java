/*
 * Holds one page of HotInfoData items together with int paging counters, each set through getters
 * and setters.
 */
package com.talrevel.stock.data.entity;

import java.util.List;

public class HotInfoListResponse {
    /**
     * Null rather than empty when the key is absent, so check before iterating.
     */
    private List<HotInfoData> data;
    /**
     * maxid and the counters below are ints that stay 0 when missing. Nothing here checks that
     * they agree with each other or with the size of data.
     */
    private int maxid;
    private int dataTotalNum;
    private int dataTotalPage;
    private int dataPageSize;
    private int dataIndex;
    private int dataCurrentNum;

    public List<HotInfoData> getData() {
        return data;
    }

    public void setData(List<HotInfoData> data) {
        this.data = data;
    }

    public int getMaxid() {
        return maxid;
    }

    public void setMaxid(int maxid) {
        this.maxid = maxid;
    }

    public int getDataTotalNum() {
        return dataTotalNum;
    }

    public void setDataTotalNum(int dataTotalNum) {
        this.dataTotalNum = dataTotalNum;
    }

    public int getDataTotalPage() {
        return dataTotalPage;
    }

    public void setDataTotalPage(int dataTotalPage) {
        this.dataTotalPage = dataTotalPage;
    }

    public int getDataPageSize() {
        return dataPageSize;
    }

    public void setDataPageSize(int dataPageSize) {
        this.dataPageSize = dataPageSize;
    }

    public int getDataIndex() {
        return dataIndex;
    }

    public void setDataIndex(int dataIndex) {
        this.dataIndex = dataIndex;
    }

    public int getDataCurrentNum() {
        return dataCurrentNum;
    }

    public void setDataCurrentNum(int dataCurrentNum) {
        this.dataCurrentNum = dataCurrentNum;
    }
}
