package com.talrevel.stock.data.entity;

public class TradeCourseData {

    private String courseID;
    private String courseName;
    private String type;

    public String getCourseID() {
        return courseID;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setType(String type) {
        this.type = type;
    }
}
