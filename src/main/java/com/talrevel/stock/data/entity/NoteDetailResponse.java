package com.talrevel.stock.data.entity;

import java.util.List;

public class NoteDetailResponse {

    private String userID;
    private String userName;
    private boolean first;
    private boolean last;
    private List<NoteDetailResponse.NoteDetailItem> noteDetail;
    private String planName;
    private String userLogoUrl;
    private String delegateInfo;
    private String delegateID;
    private int planState;
    private String innerCode;
    private String stockCode;
    private String stockName;
    private String stockMarket;
    private String introduceUrl;
    private String newDelegateID;
    private String courseID;
    private String yieldInfo;
    private String yield;
    private int state;
    private String processPercent;
    private boolean show;
    private String littleBtnText;
    private String courseName;
    private String courseType;
    private String stateName;
    private String stateInfo;
    private String description;
    private String goBtnText;
    private String tipText;
    private NoteAdjustPositionData historyData;
    private String geniusDesc;
    private List<Integer> userIcons;
    private List<NoteDetailResponse.KeyValueData> currentData;
    private List<NoteDetailResponse.KeyValueData> noteData;
    private List<NoteDetailResponse.KeyValueData> geniusNoteData;
    private NoteCourseData courseData;
    private String imgUrl;
    private String btnText;
    private String dynamicType;

    public String getBtnText() {
        return btnText;
    }

    public NoteCourseData getCourseData() {
        return courseData;
    }

    public String getCourseID() {
        return courseID;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseType() {
        return courseType;
    }

    public List<NoteDetailResponse.KeyValueData> getCurrentData() {
        return currentData;
    }

    public String getDelegateID() {
        return delegateID;
    }

    public String getDelegateInfo() {
        return delegateInfo;
    }

    public String getDescription() {
        return description;
    }

    public String getGeniusDesc() {
        return geniusDesc;
    }

    public List<NoteDetailResponse.KeyValueData> getGeniusNoteData() {
        return geniusNoteData;
    }

    public String getGoBtnText() {
        return goBtnText;
    }

    public NoteAdjustPositionData getHistoryData() {
        return historyData;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public String getIntroduceUrl() {
        return introduceUrl;
    }

    public String getLittleBtnText() {
        return littleBtnText;
    }

    public String getNewDelegateID() {
        return newDelegateID;
    }

    public List<NoteDetailResponse.KeyValueData> getNoteData() {
        return noteData;
    }

    public List<NoteDetailResponse.NoteDetailItem> getNoteDetail() {
        return noteDetail;
    }

    public String getPlanName() {
        return planName;
    }

    public int getPlanState() {
        return planState;
    }

    public String getProcessPercent() {
        return processPercent;
    }

    public int getState() {
        return state;
    }

    public String getStateInfo() {
        return stateInfo;
    }

    public String getStateName() {
        return stateName;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockMarket() {
        return stockMarket;
    }

    public String getStockName() {
        return stockName;
    }

    public String getTipText() {
        return tipText;
    }

    public String getUserID() {
        return userID;
    }

    public List<Integer> getUserIcons() {
        return userIcons;
    }

    public String getUserLogoUrl() {
        return userLogoUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getYield() {
        return yield;
    }

    public String getYieldInfo() {
        return yieldInfo;
    }

    public boolean isFirst() {
        return first;
    }

    public boolean isLast() {
        return last;
    }

    public boolean isShow() {
        return show;
    }

    public void setDynamicType(String dynamicType) {
        this.dynamicType = dynamicType;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public static class KeyValueData {

        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    public static class NoteDetailItem {

        private String value;
        private String key;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
