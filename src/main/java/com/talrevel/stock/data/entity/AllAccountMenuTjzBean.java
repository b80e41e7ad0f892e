package com.talrevel.stock.data.entity;

import java.util.List;

public class AllAccountMenuTjzBean {

    private List<AllAccountMenuTjzBean.HomeListBean> homeList;

    public List<AllAccountMenuTjzBean.HomeListBean> getHomeList() {
        return homeList;
    }

    public static class HomeListBean {

        private int type;
        private String url;
        private String name;
        private String iconUrl;
        private String lastUpdateTime;
        private int hasHot;

        public int getHasHot() {
            return hasHot;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getLastUpdateTime() {
            return lastUpdateTime;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }
}
