package com.talrevel.stock.hkus.tjz.brokerselect.bean;

import java.io.Serializable;
import java.util.List;

public class BrokerIntroBean implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int securitiesType;
        private String logoUrl;
        private String logoUrlBlack;
        private String securitiesName;
        private String openAccountUrl;
        private List<BrokerIntroBean.DataBean.TextsBean> texts;

        public int getSecuritiesType() {
            return securitiesType;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public String getLogoUrlBlack() {
            return logoUrlBlack;
        }

        public String getSecuritiesName() {
            return securitiesName;
        }

        public String getOpenAccountUrl() {
            return openAccountUrl;
        }

        public List<BrokerIntroBean.DataBean.TextsBean> getTexts() {
            return texts;
        }

        public static class TextsBean implements Serializable {
            private String text;
            private String icon;

            public String getText() {
                return text;
            }

            public String getIcon() {
                return icon;
            }
        }
    }
}
