package com.talrevel.stock.data.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class DraftLocalData implements Serializable {

    private String content;
    private Long timeStamp;
    private String title;
    private String imageUri;
    private String editTime;
    private int isInCharge;
    private long id;
    private String topicId;
    private String name;
    private String text;
    private long time;
    private ArrayList<DynamicRecommandGenius.Genius> geniuses;

    public String getContent() {
        return content;
    }

    public String getEditTime() {
        return editTime;
    }

    public ArrayList<DynamicRecommandGenius.Genius> getGeniuses() {
        return geniuses;
    }

    public long getId() {
        return id;
    }

    public String getImageUri() {
        return imageUri;
    }

    public int getIsInCharge() {
        return isInCharge;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public long getTime() {
        return time;
    }

    public Long getTimeStamp() {
        return timeStamp;
    }

    public String getTitle() {
        return title;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEditTime(String editTime) {
        this.editTime = editTime;
    }

    public void setGeniuses(ArrayList<DynamicRecommandGenius.Genius> geniuses) {
        this.geniuses = geniuses;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public void setIsInCharge(int isInCharge) {
        this.isInCharge = isInCharge;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
