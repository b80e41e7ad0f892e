package com.talrevel.stock.data.entity;

public class AfterSaleOrderInfoEntity {

    private String servicetype;
    private String newstatustip;
    private String statustime;
    private String servicetel;
    private String applycontent;
    private String listno;
    private String coursename;
    private String addtime;
    private String operatetime;
    private String completetime;
    private String replytip;
    private String replycontent;
    private String reapplytip;
    private String cost;
    private String starttext;
    private String paytime;
    private String endtext;
    private String endtime;
    private String wrokingtime;
    private String courselogo;
    private String teacherlogo;
    private String teachername;
    private String toptext;
    private String systemtime;
    private String doneendtime;

    public String getAddtime() {
        return addtime;
    }

    public String getApplycontent() {
        return applycontent;
    }

    public String getCompletetime() {
        return completetime;
    }

    public String getCost() {
        return cost;
    }

    public String getCourselogo() {
        return courselogo;
    }

    public String getCoursename() {
        return coursename;
    }

    public String getDoneendtime() {
        return doneendtime;
    }

    public String getEndtext() {
        return endtext;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getListno() {
        return listno;
    }

    public String getNewstatustip() {
        return newstatustip;
    }

    public String getOperatetime() {
        return operatetime;
    }

    public String getPaytime() {
        return paytime;
    }

    public String getReapplytip() {
        return reapplytip;
    }

    public String getReplycontent() {
        return replycontent;
    }

    public String getReplytip() {
        return replytip;
    }

    public String getServicetel() {
        return servicetel;
    }

    public String getServicetype() {
        return servicetype;
    }

    public String getStarttext() {
        return starttext;
    }

    public String getStatustime() {
        return statustime;
    }

    public String getSystemtime() {
        return systemtime;
    }

    public String getTeacherlogo() {
        return teacherlogo;
    }

    public String getTeachername() {
        return teachername;
    }

    public String getToptext() {
        return toptext;
    }

    public String getWrokingtime() {
        return wrokingtime;
    }
}
