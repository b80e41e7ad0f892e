package com.talrevel.stock.data.entity;

import java.util.ArrayList;

public class LuckyBagData {

    private LuckyBagData.LuckyBag data;
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public LuckyBagData.LuckyBag getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public static class LuckyBag {

        private boolean hasprize;
        private ArrayList<LuckyBagData.User> users;
        private String subtitle;
        private String begintime;
        private String endtime;
        private String recordtitle;
        private String recordardtext;

        public String getBegintime() {
            return begintime;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getRecordardtext() {
            return recordardtext;
        }

        public String getRecordtitle() {
            return recordtitle;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public ArrayList<LuckyBagData.User> getUsers() {
            return users;
        }

        public boolean isHasprize() {
            return hasprize;
        }
    }

    public static class User {

        private String item1;
        private String item2;

        public String getItem1() {
            return item1;
        }

        public String getItem2() {
            return item2;
        }
    }
}
