package com.talrevel.stock.data.entity;

import java.util.List;

public class AskStockMsgListResponse {

    private AskStockMsgListResponse.QuestionReplyInfo questionReplyInfo;

    public AskStockMsgListResponse.QuestionReplyInfo getQuestionReplyInfo() {
        return questionReplyInfo;
    }

    public static class QuestionReplyInfo {

        private AskStockReplyBaseData.AskStockReplySrcData robotData;
        private List<AskStockReplyBaseData.AskStockReplySrcData> replyList;

        public List<AskStockReplyBaseData.AskStockReplySrcData> getReplyList() {
            return replyList;
        }

        public AskStockReplyBaseData.AskStockReplySrcData getRobotData() {
            return robotData;
        }
    }
}
