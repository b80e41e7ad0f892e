package com.talrevel.stock.data.request;

import com.talrevel.stock.tool.CommonUtils;

/**
 * 一次 HTTP 请求的数据包：子类给出请求参数和方法，
 * HttpClient 读完响应后把状态和数据放回包里，再由 getData 转成结果
 */
public abstract class DataPackage {

    /** 请求ID */
    protected int requestID;

    /** 响应状态，由 HttpClient 写入 */
    protected int state;

    /** 响应数据，由 HttpClient 写入 */
    protected byte[] tempData;

    /** 请求时带上的 Cookie，为空则不带 */
    protected String cookie;

    public int getRequestID() {
        return requestID;
    }

    public void setRequestID(int requestID) {
        this.requestID = requestID;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public byte[] getTempData() {
        return tempData;
    }

    public void setTempData(byte[] tempData) {
        this.tempData = tempData;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    /** 响应头长度 */
    public abstract int headerSize();

    /** GET 或 POST */
    public abstract String getRequestMethod();

    /** 请求参数串 */
    public abstract String getRequestData();

    /** 把响应数据转成结果 */
    public abstract Object getData() throws Exception;

    /** 参数值为 null 时用空串 */
    protected String getString(String value) {
        return value == null ? "" : value;
    }

    protected String getValue(int value) {
        return String.valueOf(value);
    }

    /** A text value as is; null gives an empty string. */
    protected String getValue(String value) {
        return value == null ? "" : value;
    }

    /** 响应文本按行拆成记录，无数据时为空数组 */
    protected String[] requestSplit() {
        String text = CommonUtils.toUTF8Str(tempData);
        if (CommonUtils.isEmpty(text)) {
            return new String[0];
        }
        return text.split("\r?\n");
    }
}
