package com.talrevel.stock.hkus.account.tjzaccount.tjzmore.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class TjzMoreBean implements Serializable {
    private List<ItemListBean> tradeList;
    private List<ItemListBean> fundList;
    private List<ItemListBean> feeList;
    private List<ItemListBean> securityList;

    public List<ItemListBean> getTradeList() {
        return tradeList;
    }

    public List<ItemListBean> getFundList() {
        return fundList;
    }

    public List<ItemListBean> getFeeList() {
        return feeList;
    }

    public List<ItemListBean> getSecurityList() {
        return securityList;
    }

    public static class ItemListBean implements Serializable, MultiItemEntity {
        private String iconUrl;
        private String name;
        private int type;
        private String url;
        private String md;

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

        public String getMd() {
            return md;
        }

        /** 功能条目，与 TjzMoreAdapter.TYPE_ITEM 相同 */
        @Override
        public int getItemType() {
            return 1;
        }
    }
}
