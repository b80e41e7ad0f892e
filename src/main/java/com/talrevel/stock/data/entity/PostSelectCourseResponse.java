/*
 * Extends FundBaseResponse with a datas list of Course2 entries, null until set.
 */
package com.talrevel.stock.data.entity;

import com.talrevel.stock.chatroom.model.entity.Course2;

import java.util.List;

public class PostSelectCourseResponse extends FundBaseResponse{

    private List<Course2> datas;

    public List<Course2> getDatas() {
        return datas;
    }

    public void setDatas(List<Course2> datas) {
        this.datas = datas;
    }
}
