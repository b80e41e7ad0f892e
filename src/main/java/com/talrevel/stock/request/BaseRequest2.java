package com.talrevel.stock.request;

import java.net.URLEncoder;

/**
 * 请求数据包基类：请求 ID、请求方式与参数由子类给出，响应文本由发送方写入 tempData。
 */
public abstract class BaseRequest2 {

    protected int requestID;

    /** 响应文本（发送成功后写入） */
    protected String tempData;

    /** HTTP 状态码，未发送为 -1 */
    protected int state = -1;

    private String requestUrl;
    private String cookie;
    private String tag;
    private boolean fragmentRequest;
    private boolean skinMode;

    /** "GET" 或 "POST" */
    public abstract String getRequestMethod();

    /** 参数串（key=value&...） */
    public abstract String getRequestData();

    /** 解析后的响应 */
    public abstract Object getData() throws Exception;

    public int headerSize() {
        return 0;
    }

    /** 响应文本按行拆成记录，无数据时为空数组 */
    protected String[] requestSplit() {
        if (tempData == null || tempData.isEmpty()) {
            return new String[0];
        }
        return tempData.split("\r?\n");
    }

    /** 参数值编码；null 为空串 */
    public static String getString(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    public int getRequestID() {
        return requestID;
    }

    public void setRequestID(int requestID) {
        this.requestID = requestID;
    }

    public String getTempData() {
        return tempData;
    }

    public void setTempData(String tempData) {
        this.tempData = tempData;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isFragmentRequest() {
        return fragmentRequest;
    }

    public void setFragmentRequest(boolean fragmentRequest) {
        this.fragmentRequest = fragmentRequest;
    }

    public boolean isSkinMode() {
        return skinMode;
    }

    public void setSkinMode(boolean skinMode) {
        this.skinMode = skinMode;
    }
}
