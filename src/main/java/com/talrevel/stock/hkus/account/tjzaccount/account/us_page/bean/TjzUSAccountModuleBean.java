package com.talrevel.stock.hkus.account.tjzaccount.account.us_page.bean;

import java.io.Serializable;
import java.util.List;

public class TjzUSAccountModuleBean implements Serializable {
    private List<HomeListBean> homeList;

    public List<HomeListBean> getHomeList() {
        return homeList;
    }

    public static class HomeListBean implements Serializable {
        private String iconUrl;
        private String name;
        private int type;
        private String url;

        public String getIconUrl() {
            return iconUrl;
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
