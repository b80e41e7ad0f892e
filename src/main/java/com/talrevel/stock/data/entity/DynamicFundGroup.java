package com.talrevel.stock.data.entity;

public class DynamicFundGroup {

    private boolean first;
    private boolean last;
    private DynamicFundGroup.DicItem[] dic;
    private String name;
    private String tactics;
    private String fID;
    private String dynamicType;

    public DynamicFundGroup.DicItem[] getDic() {
        return dic;
    }

    public String getName() {
        return name;
    }

    public String getTactics() {
        return tactics;
    }

    public String getfID() {
        return fID;
    }

    public boolean isFirst() {
        return first;
    }

    public boolean isLast() {
        return last;
    }

    public void setDynamicType(String dynamicType) {
        this.dynamicType = dynamicType;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public static class DicItem {

        private String value;
        private String key;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
