package com.talrevel.stock.data.entity;

import java.util.List;

/**
 * Response of the related-recommendation request: a page of feed items, each a type code and a
 * payload whose shape depends on that code (as in FindDataNewResponse.FindDataType).
 */
public class RecommandDataResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private List<Recommend> recommend;

        public List<Recommend> getRecommend() {
            return recommend;
        }

        public void setRecommend(List<Recommend> recommend) {
            this.recommend = recommend;
        }
    }

    /** One recommended item: its type code and its payload as parsed from JSON. */
    public static class Recommend {
        private int type;
        private Object data;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }
    }
}
