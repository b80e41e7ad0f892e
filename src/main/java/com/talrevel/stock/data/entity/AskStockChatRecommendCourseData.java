package com.talrevel.stock.data.entity;

public class AskStockChatRecommendCourseData extends AskStockChatRecommendBaseData {

    private String courseAlias;
    private String courseId;
    private String courseName;

    public String getCourseAlias() {
        return courseAlias;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }
}
