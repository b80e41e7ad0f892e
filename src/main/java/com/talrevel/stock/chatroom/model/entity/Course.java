package com.talrevel.stock.chatroom.model.entity;

import java.io.Serializable;
import java.util.List;

public class Course implements Serializable {
    private String courseId;
    private String courseName;
    private String notice;
    private String buttonText;
    private int relation;
    private List<Course.TagListEntity> tagList;

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getNotice() {
        return notice;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getRelation() {
        return relation;
    }

    public List<Course.TagListEntity> getTagList() {
        return tagList;
    }

    public static class TagListEntity implements Serializable {
        private String matchText;
        private String color;
        private String text;

        public String getMatchText() {
            return matchText;
        }

        public String getColor() {
            return color;
        }

        public String getText() {
            return text;
        }
    }
}
