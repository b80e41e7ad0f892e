package com.talrevel.stock.data.entity;

import java.util.List;

public class TradeCommentsResponse {

    private String minBoundaryId;
    private List<TradeCommentData> data;

    public List<TradeCommentData> getData() {
        return data;
    }

    public String getMinBoundaryId() {
        return minBoundaryId;
    }
}
