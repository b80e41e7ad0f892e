package com.talrevel.stock.data.entity;

import java.util.List;

public class LiveData {

    private boolean result;
    private List<LiveData.Data> data;

    public List<LiveData.Data> getData() {
        return data;
    }

    public boolean isResult() {
        return result;
    }

    public static class Data {

        private String livetitle;
        private String displayone;
        private String livestatus;
        private String livename;
        private String liveid;
        private String userid;
        private int liveswitch;
        private String liveurl;
        private String liveonlinenum;
        private String likenum;

        public String getDisplayone() {
            return displayone;
        }

        public String getLikenum() {
            return likenum;
        }

        public String getLiveid() {
            return liveid;
        }

        public String getLivename() {
            return livename;
        }

        public String getLiveonlinenum() {
            return liveonlinenum;
        }

        public String getLivestatus() {
            return livestatus;
        }

        public int getLiveswitch() {
            return liveswitch;
        }

        public String getLivetitle() {
            return livetitle;
        }

        public String getLiveurl() {
            return liveurl;
        }

        public String getUserid() {
            return userid;
        }
    }
}
