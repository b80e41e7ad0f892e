package com.talrevel.stock.data.entity;

import java.util.List;

public class FundRecommendResponse extends FundBaseResponse {

    private String tips;
    private List<FundRecommendResponse.RecommendData> dataList;

    public List<FundRecommendResponse.RecommendData> getDataList() {
        return dataList;
    }

    public String getTips() {
        return tips;
    }

    public static class RecommendData {

        private String yieldUrl;
        private String name;

        public String getName() {
            return name;
        }

        public String getYieldUrl() {
            return yieldUrl;
        }
    }
}
