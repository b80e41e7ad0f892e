package com.talrevel.stock.data.entity;

public class AskStockRecommendCourseSendData {

    private int high;
    private int low;
    private String courseId;
    private String courseText;

    public String getCourseId() {
        return courseId;
    }

    public int getHigh() {
        return high;
    }

    public int getLow() {
        return low;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseText(String courseText) {
        this.courseText = courseText;
    }

    public void setHigh(int high) {
        this.high = high;
    }

    public void setLow(int low) {
        this.low = low;
    }
}
