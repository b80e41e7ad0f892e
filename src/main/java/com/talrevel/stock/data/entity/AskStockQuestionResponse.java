package com.talrevel.stock.data.entity;

import java.util.List;

public class AskStockQuestionResponse {

    private AskStockQuestionResponse.QuestionInfo questionInfo;

    public AskStockQuestionResponse.QuestionInfo getQuestionInfo() {
        return questionInfo;
    }

    public static class QuestionItem {

        private String unReadCount;
        private String questionId;
        private String assignId;
        private String userLogoUrl;
        private String userName;
        private String addTime;
        private String content;

        public String getAddTime() {
            return addTime;
        }

        public String getAssignId() {
            return assignId;
        }

        public String getContent() {
            return content;
        }

        public String getQuestionId() {
            return questionId;
        }

        public String getUnReadCount() {
            return unReadCount;
        }

        public String getUserLogoUrl() {
            return userLogoUrl;
        }

        public String getUserName() {
            return userName;
        }

        public void setAssignId(String assignId) {
            this.assignId = assignId;
        }

        public void setUnReadCount(String unReadCount) {
            this.unReadCount = unReadCount;
        }
    }

    public static class QuestionInfo {

        private List<AskStockQuestionResponse.QuestionItem> questionList;

        public List<AskStockQuestionResponse.QuestionItem> getQuestionList() {
            return questionList;
        }
    }
}
