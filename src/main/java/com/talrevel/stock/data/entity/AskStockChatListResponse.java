package com.talrevel.stock.data.entity;

public class AskStockChatListResponse {

    private AskStockChatListResponse.QuickSearchInfo quickSearchInfo;

    public AskStockChatListResponse.QuickSearchInfo getQuickSearchInfo() {
        return quickSearchInfo;
    }

    public static class QuickSearchInfo {

        private String tip;
        private AskStockChatListResponse.Welcome welcome;

        public String getTip() {
            return tip;
        }

        public AskStockChatListResponse.Welcome getWelcome() {
            return welcome;
        }
    }

    public static class QuickGuideData {

        private String quickSearchText;
        private int quickSearchFlag;
        private String quickSearch;

        public String getQuickSearch() {
            return quickSearch;
        }

        public int getQuickSearchFlag() {
            return quickSearchFlag;
        }

        public String getQuickSearchText() {
            return quickSearchText;
        }
    }

    public static class Welcome {

        private String quickSearchList;
        private String title;
        private String content;
        private String smartSearchList;

        public String getContent() {
            return content;
        }

        public String getQuickSearchList() {
            return quickSearchList;
        }

        public String getSmartSearchList() {
            return smartSearchList;
        }

        public String getTitle() {
            return title;
        }
    }
}
