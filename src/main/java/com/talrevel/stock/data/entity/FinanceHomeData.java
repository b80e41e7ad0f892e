package com.talrevel.stock.data.entity;

import java.util.List;

public class FinanceHomeData {

    private List<FinanceHomeData.FinanceItem> list;

    public List<FinanceHomeData.FinanceItem> getList() {
        return list;
    }

    public static class FinanceItem {

        private String name;
        private int more;
        private List<FinanceHomeData.KeyValue> list;

        public List<FinanceHomeData.KeyValue> getList() {
            return list;
        }

        public int getMore() {
            return more;
        }

        public String getName() {
            return name;
        }
    }

    public static class KeyValue {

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
