/*
 * Mutable holder for a course: its id, name, display address, discount, short intro, a teacher
 * flag and operation text, each with a plain getter and setter. All values are strings except
 * IsTeacher, an int that reads 0 until set.
 */
package com.talrevel.stock.data.entity;

public class CourseData {
    /**
     * 课程id
     */
    private String CourseId;
    /**
     * 课程名称
     */
    private String CourseName;
    /**
     * 课程展示地址
     */
    private String CourseUrl;
    /**
     * 折扣
     */
    private String Discount;
    /**
     * 课程简介
     */
    private String Inshort;
    /**
     * 是否是老师
     */
    private int IsTeacher;
    /**
     * 运营文案
     */
    private String OperationText;

    public String getCourseId() {
        return CourseId;
    }

    public String getCourseName() {
        return CourseName;
    }

    public String getCourseUrl() {
        return CourseUrl;
    }

    public String getDiscount() {
        return Discount;
    }

    public String getInshort() {
        return Inshort;
    }

    /**
     * Returns the raw int flag; no mapping to a boolean is done here.
     */
    public int getIsTeacher() {
        return IsTeacher;
    }

    public String getOperationText() {
        return OperationText;
    }

    /**
     * The parameter shadows the field, so this is required; a bare CourseId = CourseId would
     * assign the parameter to itself and leave the field unchanged.
     */
    public void setCourseId(String CourseId) {
        this.CourseId = CourseId;
    }

    public void setCourseName(String CourseName) {
        this.CourseName = CourseName;
    }

    public void setCourseUrl(String courseUrl) {
        CourseUrl = courseUrl;
    }

    public void setDiscount(String Discount) {
        this.Discount = Discount;
    }

    public void setInshort(String Inshort) {
        this.Inshort = Inshort;
    }

    public void setIsTeacher(int isTeacher) {
        IsTeacher = isTeacher;
    }

    public void setOperationText(String operationText) {
        OperationText = operationText;
    }
}
