package com.talrevel.stock.data.entity;

import java.util.List;

public class FundTestInfoData {

    private String ischeck;
    private String custriskgradeinfo;
    private String custrisk;
    private String question;
    private List<FundTestInfoData.AnswerInfo> answerList;

    public List<FundTestInfoData.AnswerInfo> getAnswerList() {
        return answerList;
    }

    public String getCustrisk() {
        return custrisk;
    }

    public String getCustriskgradeinfo() {
        return custriskgradeinfo;
    }

    public String getIscheck() {
        return ischeck;
    }

    public String getQuestion() {
        return question;
    }

    public void setIscheck(String ischeck) {
        this.ischeck = ischeck;
    }

    public static class AnswerInfo {

        private String answer;

        public String getAnswer() {
            return answer;
        }
    }
}
