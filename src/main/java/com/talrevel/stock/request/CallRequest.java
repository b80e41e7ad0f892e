/*
 * Builds the query for a call lookup: the session token, the call id and a source code are joined
 * as key=value pairs separated by &, sent by GET, and the response text held in tempData is handed
 * to CommonUtils for parsing.
 */
package com.talrevel.stock.request;

import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.tool.CommonUtils;

public class CallRequest extends BaseRequest2 {

    private String callId;

    private int source;

    public CallRequest(int requestID, String callId, int source) {
        this.requestID = requestID;
        this.callId = callId;
        this.source = source;
    }

    @Override
    public int headerSize() {
        return 0;
    }

    @Override
    public String getRequestData() {
        // For callId c1 and source 2 this yields usertoken=<token>&callId=c1&source=2.
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("usertoken");
        sBuffer.append("=");
        sBuffer.append(UserSessionManager.getUserTokenOrDevice());
        sBuffer.append("&");
        sBuffer.append("callId");
        sBuffer.append("=");
        sBuffer.append(callId);
        sBuffer.append("&");
        sBuffer.append("source");
        sBuffer.append("=");
        sBuffer.append(source);
        return sBuffer.toString();
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }

    @Override
    public Object getData() throws Exception {
        return CommonUtils.parseResponse(tempData);
    }
}
