package com.tordevik.trade.data.request;

import java.io.UnsupportedEncodingException;

/**
 * One request to a broker server: BrokerNetwork picks the URL by request id and sends the
 * request data by GET or POST; OkHttpTools writes the answer state and bytes back here.
 */
public class BrokerDataPackage {

    private final int requestID;
    private final String requestMethod;
    private final String requestData;
    private int state = -1;
    private byte[] tempData;

    public BrokerDataPackage(int requestID, String requestMethod, String requestData) {
        this.requestID = requestID;
        this.requestMethod = requestMethod;
        this.requestData = requestData;
    }

    public int getRequestID() {
        return requestID;
    }

    /** "GET" or "POST". */
    public String getRequestMethod() {
        return requestMethod;
    }

    /** Query text "a=1&b=2", or null for none. */
    public String getRequestData() {
        return requestData;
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

    /** The answer as UTF-8 text; null when nothing came back. */
    public String getResponseText() {
        if (tempData == null) {
            return null;
        }
        try {
            return new String(tempData, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new String(tempData);
        }
    }
}
