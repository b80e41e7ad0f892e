package com.talrevel.stock.chatroom.model.entity;

import java.io.Serializable;
import java.util.List;

public class HKUSNotice implements Serializable {
    private String headTitle;
    private List<DataEntity> data;
    private List<DataEntity2> scheduleData;

    public String getHeadTitle() {
        return headTitle;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public List<DataEntity2> getScheduleData() {
        return scheduleData;
    }

    public static class DataEntity implements Serializable {
        private String title;
        private String description;
        private String intro;
        private String picUrl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public String getIntro() {
            return intro;
        }

        public String getPicUrl() {
            return picUrl;
        }
    }

    public static class DataEntity2 implements Serializable {
        private String liveTime;
        private String title;

        public String getLiveTime() {
            return liveTime;
        }

        public String getTitle() {
            return title;
        }
    }
}
