package com.talrevel.stock.data.entity;

public class TaskInfoData {

    private TaskInfoData.Data data;

    public TaskInfoData.Data getData() {
        return data;
    }

    public static class Data {

        private int assignmentid;
        private String text;
        private String score;
        private int userrecordstatus;

        public int getAssignmentid() {
            return assignmentid;
        }

        public String getScore() {
            return score;
        }

        public String getText() {
            return text;
        }

        public int getUserrecordstatus() {
            return userrecordstatus;
        }
    }
}
