package com.talrevel.stock.data.entity;

import java.util.List;

public class F10DetailData {

    private F10DetailData.ListBean list;

    public F10DetailData.ListBean getList() {
        return list;
    }

    public static class ListBean {

        private List<List<String>> list;

        public List<List<String>> getList() {
            return list;
        }
    }
}
