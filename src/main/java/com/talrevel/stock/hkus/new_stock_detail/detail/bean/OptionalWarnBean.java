package com.talrevel.stock.hkus.new_stock_detail.detail.bean;

import java.io.Serializable;

public class OptionalWarnBean implements Serializable {
    private DataBean data;
    private String message;

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public static class DataBean implements Serializable {
        /** 1 when a price alert is set for the stock, else 0. */
        private int isWarning;
        /** 1 when the stock is in the user's watch list, else 0. */
        private int isUserOptional;

        public int getIsWarning() {
            return isWarning;
        }

        public int getIsUserOptional() {
            return isUserOptional;
        }
    }
}
