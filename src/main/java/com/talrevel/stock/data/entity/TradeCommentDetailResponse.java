package com.talrevel.stock.data.entity;

import java.util.List;

public class TradeCommentDetailResponse {

    private String minBoundaryId;
    private TradeCommentDetailResponse.Data data;

    public TradeCommentDetailResponse.Data getData() {
        return data;
    }

    public String getMinBoundaryId() {
        return minBoundaryId;
    }

    public static class Data {

        private List<TradeCommentData> replyList;
        private TradeCommentData commentInfo;

        public TradeCommentData getCommentInfo() {
            return commentInfo;
        }

        public List<TradeCommentData> getReplyList() {
            return replyList;
        }
    }
}
