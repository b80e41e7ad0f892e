package com.teldavan.library.data.model;

import java.io.Serializable;

public class HKVIPTipVIewData implements Serializable {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private int isLv2;
        private HKVIPTipVIewData.DataBean.ContentBean content;
        private int isLv1;

        public int getIsLv2() {
            return isLv2;
        }

        public HKVIPTipVIewData.DataBean.ContentBean getContent() {
            return content;
        }

        public int getIsLv1() {
            return isLv1;
        }
    }

    public static class DataBean implements Serializable {

        public static class ContentBean implements Serializable {
            private String imgUrl;
            private String title;
            private String document;
            private String buttonText;
            private String jumpUrl;

            public String getImgUrl() {
                return imgUrl;
            }

            public String getTitle() {
                return title;
            }

            public String getDocument() {
                return document;
            }

            public String getButtonText() {
                return buttonText;
            }

            public String getJumpUrl() {
                return jumpUrl;
            }
        }
    }
}
