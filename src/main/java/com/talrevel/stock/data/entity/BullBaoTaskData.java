package com.talrevel.stock.data.entity;

import java.util.List;

public class BullBaoTaskData {

    private BullBaoTaskData.Data data;

    public BullBaoTaskData.Data getData() {
        return data;
    }

    public static class Product {
    }

    public static class Data {

        private String turntableimage;
        private String turntableurl;
        private BullBaoTaskData.Data.Niubao niubao;
        private List<BullBaoTaskData.Product> products;
        private List<ADLinkData> activitynewbanner;

        public List<ADLinkData> getActivitynewbanner() {
            return activitynewbanner;
        }

        public BullBaoTaskData.Data.Niubao getNiubao() {
            return niubao;
        }

        public List<BullBaoTaskData.Product> getProducts() {
            return products;
        }

        public String getTurntableimage() {
            return turntableimage;
        }

        public String getTurntableurl() {
            return turntableurl;
        }

        public static class Niubao {

            private String username;
            private String totalscore;

            public String getTotalscore() {
                return totalscore;
            }

            public String getUsername() {
                return username;
            }
        }
    }
}
