package com.talrevel.stock.data.entity;

public class GoldData {

    private String taskName;
    private String icon;
    private String points;
    private String description;
    private String label;
    private String buttonText;
    private String state;
    private String type;

    public String getButtonText() {
        return buttonText;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }

    public String getPoints() {
        return points;
    }

    public String getState() {
        return state;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getType() {
        return type;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setType(String type) {
        this.type = type;
    }
}
