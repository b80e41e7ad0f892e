package com.talrevel.stock.data.entity;

import java.util.List;

public class TopicPrize {

    private String text;
    private List<TopicPrize.Prize> prizeList;

    public List<TopicPrize.Prize> getPrizeList() {
        return prizeList;
    }

    public String getText() {
        return text;
    }

    public static class Prize {

        private String logoUrl;
        private String money;

        public String getLogoUrl() {
            return logoUrl;
        }

        public String getMoney() {
            return money;
        }
    }
}
