package com.talrevel.stock.data.entity;

public class NewsData {

    private String newsTitle;
    private String newsTime;
    private String newsId;
    private String curl;
    private String pdfurl;
    private String shareUrl;

    public String getCurl() {
        return curl;
    }

    public String getNewsId() {
        return newsId;
    }

    public String getNewsTime() {
        return newsTime;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setCurl(String curl) {
        this.curl = curl;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public void setNewsTime(String newsTime) {
        this.newsTime = newsTime;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public void setPdfurl(String pdfurl) {
        this.pdfurl = pdfurl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
