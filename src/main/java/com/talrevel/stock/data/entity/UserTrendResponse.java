package com.talrevel.stock.data.entity;

import java.util.List;

public class UserTrendResponse {

    private List<UserTrendData> data;
    private String maxBoundaryId;
    private String minBoundaryId;

    public List<UserTrendData> getData() {
        return data;
    }

    public String getMaxBoundaryId() {
        return maxBoundaryId;
    }

    public String getMinBoundaryId() {
        return minBoundaryId;
    }
}
