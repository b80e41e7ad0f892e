package com.talrevel.stock.hkus.account.tjzaccount.tjzmore.bean;

import java.io.Serializable;

public class TjzMoreBean implements Serializable {
    private String tradeList;
    private String fundList;
    private String feeList;
    private String securityList;

    public String getTradeList() {
        return tradeList;
    }

    public String getFundList() {
        return fundList;
    }

    public String getFeeList() {
        return feeList;
    }

    public String getSecurityList() {
        return securityList;
    }

    public static class ItemListBean implements Serializable {
        private String iconUrl;
        private String name;
        private String type;
        private String url;
        private String md;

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

        public String getMd() {
            return md;
        }
    }
}
