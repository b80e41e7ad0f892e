package com.talrevel.stock.data.entity;

import java.util.List;

public class NoteAdjustPositionItemData {

    private String type;
    private String addTime;
    private boolean show;
    private List<NoteAdjustPositionItemData.DicInfoItem> dicInfo;

    public String getAddTime() {
        return addTime;
    }

    public List<NoteAdjustPositionItemData.DicInfoItem> getDicInfo() {
        return dicInfo;
    }

    public String getType() {
        return type;
    }

    public boolean isShow() {
        return show;
    }

    public static class DicInfoItem {

        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
