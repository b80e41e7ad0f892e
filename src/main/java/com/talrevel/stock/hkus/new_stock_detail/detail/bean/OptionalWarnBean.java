package com.talrevel.stock.hkus.new_stock_detail.detail.bean;

import java.io.Serializable;

public class OptionalWarnBean implements Serializable {
    private String data;
    private String message;

    public String getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public static class DataBean implements Serializable {
        private String isWarning;
        private String isUserOptional;

        public String getIsWarning() {
            return isWarning;
        }

        public String getIsUserOptional() {
            return isUserOptional;
        }
    }
}
