package com.talrevel.stock.data.entity;

import java.util.List;

public class TopicContentData {

    private String text;
    private List<TopicStockData> stockList;
    private String imgUrl;
    private int bitmapWidth;
    private int bitmapHeight;
    private String type;
    private int msgType;
    private String fontColor;
    private String fontSize;
    private String fontWeight;
    private String srcUrl;
    private String src;
    private int height;
    private int width;
    private String title;
    private String kjtext;
    private String url;
    private String size;
    private String desc;
    private String label;
    private String liveid;
    private String masterid;
    private String courseId;
    private String labelicon;
    private String paragraph;

    public int getBitmapHeight() {
        return bitmapHeight;
    }

    public int getBitmapWidth() {
        return bitmapWidth;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getDesc() {
        return desc;
    }

    public String getFontColor() {
        return fontColor;
    }

    public String getFontSize() {
        return fontSize;
    }

    public String getFontWeight() {
        return fontWeight;
    }

    public int getHeight() {
        return height;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getKjtext() {
        return kjtext;
    }

    public String getLabel() {
        return label;
    }

    public String getLabelicon() {
        return labelicon;
    }

    public String getLiveid() {
        return liveid;
    }

    public String getMasterid() {
        return masterid;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getSize() {
        return size;
    }

    public String getSrc() {
        return src;
    }

    public String getSrcUrl() {
        return srcUrl;
    }

    public List<TopicStockData> getStockList() {
        return stockList;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public void setBitmapHeight(int bitmapHeight) {
        this.bitmapHeight = bitmapHeight;
    }

    public void setBitmapWidth(int bitmapWidth) {
        this.bitmapWidth = bitmapWidth;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setParagraph(String paragraph) {
        this.paragraph = paragraph;
    }

    public void setStockList(List<TopicStockData> stockList) {
        this.stockList = stockList;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }
}
