package com.talrevel.stock.data.entity;

public class NewStockToolData {


    public static class DataBean {


        public static class ToolListBean {

            private String iconUrl;
            private String toolName;
            private String toolExplanation;

            public String getIconUrl() {
                return iconUrl;
            }

            public String getToolExplanation() {
                return toolExplanation;
            }

            public String getToolName() {
                return toolName;
            }
        }
    }
}
