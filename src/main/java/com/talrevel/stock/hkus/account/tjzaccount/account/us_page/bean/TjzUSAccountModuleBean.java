package com.talrevel.stock.hkus.account.tjzaccount.account.us_page.bean;

import java.io.Serializable;

public class TjzUSAccountModuleBean implements Serializable {
    private String homeList;

    public String getHomeList() {
        return homeList;
    }

    public static class HomeListBean implements Serializable {
        private String iconUrl;
        private String name;
        private String type;
        private String url;

        public String getIconUrl() {
            return iconUrl;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }
}
