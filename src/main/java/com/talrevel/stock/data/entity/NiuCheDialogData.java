package com.talrevel.stock.data.entity;

public class NiuCheDialogData {

    private int code;
    private ADLinkData data;

    public int getCode() {
        return code;
    }

    public ADLinkData getData() {
        return data;
    }

    public static class Data {

        private String displayContent;
        private String title;
        private String dialogContent;
        private String dialogButton;

        public String getDialogButton() {
            return dialogButton;
        }

        public String getDialogContent() {
            return dialogContent;
        }

        public String getDisplayContent() {
            return displayContent;
        }

        public String getTitle() {
            return title;
        }
    }
}
