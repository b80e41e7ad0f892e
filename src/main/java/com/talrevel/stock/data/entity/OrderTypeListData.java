package com.talrevel.stock.data.entity;

public class OrderTypeListData {

    private boolean checked;
    private String key;
    private String value;

    public OrderTypeListData() {
    }

    public OrderTypeListData(Builder builder) {
        this.key = builder.key;
        this.value = builder.value;
        this.checked = builder.checked;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public static class Builder {


        private final String key;
        private final String value;
        private final boolean checked;

        public Builder(String key, String value, boolean checked) {
            this.key = key;
            this.value = value;
            this.checked = checked;
        }
    }
}
