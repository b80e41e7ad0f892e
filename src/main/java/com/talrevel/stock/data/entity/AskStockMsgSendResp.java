package com.talrevel.stock.data.entity;

public class AskStockMsgSendResp {

    private int result;
    private AskStockMsgSendResp.QuestionInfo questionInfo;

    public AskStockMsgSendResp.QuestionInfo getQuestionInfo() {
        return questionInfo;
    }

    public int getResult() {
        return result;
    }

    public static class QuestionInfo {

        private String questionId;
        private String assignId;

        public String getAssignId() {
            return assignId;
        }

        public String getQuestionId() {
            return questionId;
        }
    }
}
