package com.talrevel.stock.hkus.account.tjzaccount.account.hk_page.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class TradeEntrustRecordTjzBean implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable, MultiItemEntity {
        private String bsName;
        private String bsType;
        private int orderBizType;
        private String statusName;
        private String stockName;
        private String symbol;
        private String quantity;
        private String price;
        private String orderDateTime;
        private String orderTime;
        private String orderNo;
        private int isAnPan;

        public String getBsName() {
            return bsName;
        }

        public String getBsType() {
            return bsType;
        }

        public int getOrderBizType() {
            return orderBizType;
        }

        public String getStatusName() {
            return statusName;
        }

        public String getStockName() {
            return stockName;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getPrice() {
            return price;
        }

        public String getOrderDateTime() {
            return orderDateTime;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public int getIsAnPan() {
            return isAnPan;
        }

        /** 委托记录条目，与列表适配器的 ITEM_TYPE_ENTRUST 相同 */
        @Override
        public int getItemType() {
            return 1;
        }
    }
}
