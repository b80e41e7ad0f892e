package com.talrevel.stock.data.entity;

public class NoteCourseData {

    private String isShow;
    private String title;
    private String liveText;
    private String courseName;
    private String tips;
    private String isGet;
    private String liveUrl;
    private String btnText;
    private String courseType;
    private String coursePrice;
    private String courseID;

    public String getBtnText() {
        return btnText;
    }

    public String getCourseID() {
        return courseID;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCoursePrice() {
        return coursePrice;
    }

    public String getCourseType() {
        return courseType;
    }

    public String getIsGet() {
        return isGet;
    }

    public String getIsShow() {
        return isShow;
    }

    public String getLiveText() {
        return liveText;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public String getTips() {
        return tips;
    }

    public String getTitle() {
        return title;
    }
}
