package com.talrevel.stock.data.entity;

import com.talrevel.stock.chatroom.model.entity.VideoEntity;

import java.util.List;

public class CourseVideoMoreResponse {

    private List<VideoEntity> coursevideoData;

    public List<VideoEntity> getCoursevideoData() {
        return coursevideoData;
    }
}
