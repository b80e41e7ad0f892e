package com.talrevel.stock.data.entity;

public class TaskData {

    private String label;
    private String logo;
    private String points;
    private String title;
    private String type;

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
