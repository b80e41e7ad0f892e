package com.talrevel.stock.data.entity;

public enum BrowserUrlTypeEnum {
    /**
     * The wire values are strings. Look up a constant by getValue(), not by name() or ordinal.
     */
    BBS("1"), USER("2"), STOCK_CONCEPT("3"), STOCK("4"), STOCK_BLOCK("5"),NEWS("6"), HTML5("7"), MIUI_SEARCH("miuiSearch"),
    // 理财 links: codes not known from the callers, the next free ones are used
    FINANCIAL_HOME("8"), FINANCIAL_LIST("9"), FINANCIAL_PRODUCT("10");


    private String value;

    BrowserUrlTypeEnum(String type) {
        this.value = type;
    }

    public String getValue() {
        return value;
    }

}
