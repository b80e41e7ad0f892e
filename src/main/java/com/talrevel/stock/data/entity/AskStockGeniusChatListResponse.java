package com.talrevel.stock.data.entity;

import java.util.List;

public class AskStockGeniusChatListResponse {

    private AskStockGeniusChatListResponse.DataResult dataResult;

    public AskStockGeniusChatListResponse.DataResult getDataResult() {
        return dataResult;
    }

    public static class AskStockReplyList {

        private String tip;
        private List<AskStockReplyData> replyList;
        private String page;
        private AskStockChatRecommendLiveData liveData;
        private List<AskStockChatRecommendCourseData> courseData;

        public List<AskStockChatRecommendCourseData> getCourseData() {
            return courseData;
        }

        public AskStockChatRecommendLiveData getLiveData() {
            return liveData;
        }

        public String getPage() {
            return page;
        }

        public List<AskStockReplyData> getReplyList() {
            return replyList;
        }

        public String getTip() {
            return tip;
        }
    }

    public static class DataResult {

        private AskStockGeniusListResp.UserData geniusData;
        private AskStockGeniusListResp.UserData senderInfo;
        private AskStockGeniusListResp.UserData userInfo;
        private AskStockGeniusChatListResponse.AskStockReplyList replyList;

        public AskStockGeniusListResp.UserData getGeniusData() {
            return geniusData;
        }

        public AskStockGeniusChatListResponse.AskStockReplyList getReplyList() {
            return replyList;
        }

        public AskStockGeniusListResp.UserData getSenderInfo() {
            return senderInfo;
        }

        public AskStockGeniusListResp.UserData getUserInfo() {
            return userInfo;
        }
    }
}
