package com.talrevel.stock.data.entity;

import java.util.List;

public class CourseDescResponse {

    private List<CourseDetailResponse.CourseDesc> descImgData;
    private List<CourseDetailResponse.CourseDesc> courseintroData;

    public List<CourseDetailResponse.CourseDesc> getCourseintroData() {
        return courseintroData;
    }

    public List<CourseDetailResponse.CourseDesc> getDescImgData() {
        return descImgData;
    }
}
