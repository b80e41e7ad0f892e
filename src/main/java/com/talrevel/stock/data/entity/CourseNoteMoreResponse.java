package com.talrevel.stock.data.entity;

import java.util.List;

public class CourseNoteMoreResponse {

    private List<NoteList.PlanListDataBean> planlistitem;

    public List<NoteList.PlanListDataBean> getPlanlistitem() {
        return planlistitem;
    }
}
