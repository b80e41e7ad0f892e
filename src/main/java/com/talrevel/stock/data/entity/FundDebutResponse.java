package com.talrevel.stock.data.entity;

import java.util.List;

public class FundDebutResponse extends FundBaseResponse {

    private String endtime;
    private String flowclue;
    private List<FundDebutResponse.Flow> flowlist;
    private List<FundDebutResponse.BuyinfoItem> buyinfo;
    private List<FundDebutResponse.BriefItem> brief;
    private String qualifyclue;
    private String qualify;
    private String qualifyurl;
    private String status;
    private String info;

    public List<FundDebutResponse.BriefItem> getBrief() {
        return brief;
    }

    public List<FundDebutResponse.BuyinfoItem> getBuyinfo() {
        return buyinfo;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getFlowclue() {
        return flowclue;
    }

    public List<FundDebutResponse.Flow> getFlowlist() {
        return flowlist;
    }

    public String getInfo() {
        return info;
    }

    public String getQualify() {
        return qualify;
    }

    public String getQualifyclue() {
        return qualifyclue;
    }

    public String getQualifyurl() {
        return qualifyurl;
    }

    public String getStatus() {
        return status;
    }

    public static class Flow {

        private String name;
        private String val;

        public String getName() {
            return name;
        }

        public String getVal() {
            return val;
        }
    }

    public static class BuyinfoItem {

        private String name;
        private String val;

        public String getName() {
            return name;
        }

        public String getVal() {
            return val;
        }
    }

    public static class BriefItem {

        private String name;
        private String val;

        public String getName() {
            return name;
        }

        public String getVal() {
            return val;
        }
    }
}
