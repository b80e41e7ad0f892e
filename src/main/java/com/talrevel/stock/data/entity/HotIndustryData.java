package com.talrevel.stock.data.entity;

import java.util.List;

public class HotIndustryData {

    private List<HotIndustryData.HotlistsBean> hotlists;
    private int hasLevel1;

    public int getHasLevel1() {
        return hasLevel1;
    }

    public List<HotIndustryData.HotlistsBean> getHotlists() {
        return hotlists;
    }

    public static class HotlistsBean {

        private List<HotIndustryData.HotlistsBean.ListsBean> lists;

        public List<HotIndustryData.HotlistsBean.ListsBean> getLists() {
            return lists;
        }

        public static class ListsBean {

            private String platename;
            private String updatedownrate;
            private String hotcodename;
            private int isDelay;
            private String plateid;

            public String getHotcodename() {
                return hotcodename;
            }

            public int getIsDelay() {
                return isDelay;
            }

            public String getPlateid() {
                return plateid;
            }

            public String getPlatename() {
                return platename;
            }

            public String getUpdatedownrate() {
                return updatedownrate;
            }

            public void setIsDelay(int isDelay) {
                this.isDelay = isDelay;
            }
        }
    }

    public static class Hotlist {

        private List<HotIndustryData.HotlistsBean.ListsBean> lists;

        public List<HotIndustryData.HotlistsBean.ListsBean> getLists() {
            return lists;
        }
    }
}
