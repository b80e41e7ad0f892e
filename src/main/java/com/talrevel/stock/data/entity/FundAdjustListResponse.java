package com.talrevel.stock.data.entity;

import com.talrevel.stock.FundCompoundData;

import java.util.List;

public class FundAdjustListResponse extends FundBaseResponse {

    private List<FundAdjustListResponse.FundAdjustData> dataList;
    private String title;
    private String tel;
    private List<FundAdjustListResponse.FundAdjustData> questionData;

    public List<FundAdjustListResponse.FundAdjustData> getDataList() {
        return dataList;
    }

    public List<FundAdjustListResponse.FundAdjustData> getQuestionData() {
        return questionData;
    }

    public String getTel() {
        return tel;
    }

    public String getTitle() {
        return title;
    }

    public static class FundAdjustData {

        private boolean showData;
        private String date;
        private String comment;
        private List<FundCompoundData> data;
        private String answer;
        private String question;

        public String getAnswer() {
            return answer;
        }

        public String getComment() {
            return comment;
        }

        public List<FundCompoundData> getData() {
            return data;
        }

        public String getDate() {
            return date;
        }

        public String getQuestion() {
            return question;
        }

        public boolean isShowData() {
            return showData;
        }

        public void setShowData(boolean showData) {
            this.showData = showData;
        }
    }
}
