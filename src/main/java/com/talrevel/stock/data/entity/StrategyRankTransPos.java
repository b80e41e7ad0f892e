package com.talrevel.stock.data.entity;

import java.util.List;

public class StrategyRankTransPos {

    private StrategyRankTransPos.CourseinfoEntity courseinfo;
    private String minboundaryid;
    private int notiswitchstatus;
    private List<StrategyRankTransPos.DataEntity> data;
    private StrategyRankTransPos.UsercoursestatusEntity usercoursestatus;

    public StrategyRankTransPos.CourseinfoEntity getCourseinfo() {
        return courseinfo;
    }

    public List<StrategyRankTransPos.DataEntity> getData() {
        return data;
    }

    public String getMinboundaryid() {
        return minboundaryid;
    }

    public int getNotiswitchstatus() {
        return notiswitchstatus;
    }

    public StrategyRankTransPos.UsercoursestatusEntity getUsercoursestatus() {
        return usercoursestatus;
    }

    public static class CourseinfoEntity {

        private String coursename;
        private String intro;
        private String customertel;

        public String getCoursename() {
            return coursename;
        }

        public String getCustomertel() {
            return customertel;
        }

        public String getIntro() {
            return intro;
        }
    }

    public static class DataEntity {

        private String userid;
        private String username;
        private String userlogo;
        private String time;
        private String typeText;
        private String stockText;
        private String posInfo;
        private int type;
        private int commentnum;
        private String commentnumtext;
        private String market;
        private String innercode;
        private String stockcode;
        private String stockname;

        public int getCommentnum() {
            return commentnum;
        }

        public String getCommentnumtext() {
            return commentnumtext;
        }

        public String getInnercode() {
            return innercode;
        }

        public String getMarket() {
            return market;
        }

        public String getPosInfo() {
            return posInfo;
        }

        public String getStockText() {
            return stockText;
        }

        public String getStockcode() {
            return stockcode;
        }

        public String getStockname() {
            return stockname;
        }

        public String getTime() {
            return time;
        }

        public int getType() {
            return type;
        }

        public String getTypeText() {
            return typeText;
        }

        public String getUserid() {
            return userid;
        }

        public String getUserlogo() {
            return userlogo;
        }

        public String getUsername() {
            return username;
        }
    }

    public static class UsercoursestatusEntity {

        private String courseid;
        private String endtime;
        private int status;

        public String getCourseid() {
            return courseid;
        }

        public String getEndtime() {
            return endtime;
        }

        public int getStatus() {
            return status;
        }
    }
}
