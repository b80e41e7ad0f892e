package com.talrevel.stock.data.entity;

import java.util.List;

public class TopicStockData {

    private int type;
    private String userId;
    private String userName;
    private int index;
    private int length;
    private String text;
    private String url;
    private int plateType;
    private int plateID;
    private String plateName;
    private String stockCode;
    private String stockName;
    private String innerCode;
    private String stockMarket;
    private int tokenType;
    private int mainID;
    private int id;
    private int nativeType;
    private List<KeyValueData> nativeParams;
    private String style;
    private String size;
    private String color;
    private int urltype;
    private String secuCode;
    private String secuName;
    private int plateId;
    private int end;

    public String getColor() {
        return color;
    }

    public int getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public int getLength() {
        return length;
    }

    public int getMainID() {
        return mainID;
    }

    public List<KeyValueData> getNativeParams() {
        return nativeParams;
    }

    public int getNativeType() {
        return nativeType;
    }

    public int getPlateID() {
        return plateID;
    }

    public int getPlateId() {
        return plateId;
    }

    public String getPlateName() {
        return plateName;
    }

    public int getPlateType() {
        return plateType;
    }

    public String getSecuCode() {
        return secuCode;
    }

    public String getSecuName() {
        return secuName;
    }

    public String getSize() {
        return size;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockMarket() {
        return stockMarket;
    }

    public String getStockName() {
        return stockName;
    }

    public String getStyle() {
        return style;
    }

    public String getText() {
        return text;
    }

    public int getTokenType() {
        return tokenType;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getUrltype() {
        return urltype;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setMainID(int mainID) {
        this.mainID = mainID;
    }

    public void setNativeParams(List<KeyValueData> nativeParams) {
        this.nativeParams = nativeParams;
    }

    public void setNativeType(int nativeType) {
        this.nativeType = nativeType;
    }

    public void setPlateID(int plateID) {
        this.plateID = plateID;
    }

    public void setPlateName(String plateName) {
        this.plateName = plateName;
    }

    public void setPlateType(int plateType) {
        this.plateType = plateType;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setStockMarket(String stockMarket) {
        this.stockMarket = stockMarket;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTokenType(int tokenType) {
        this.tokenType = tokenType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
