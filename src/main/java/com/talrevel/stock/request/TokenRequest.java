/*
 * Builds the token-only query for ID 80, sends it by GET and parses the response text in tempData
 * through CommonUtils.
 */
package com.talrevel.stock.request;

import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.tool.CommonUtils;

public class TokenRequest extends BaseRequest2 {

    public TokenRequest(int requestID) {
        this.requestID = requestID;
    }

    @Override
    public int headerSize() {
        return 0;
    }

    @Override
    public String getRequestData() {
        StringBuffer sBuffer = new StringBuffer();
        String token = UserSessionManager.getUserTokenOrDevice();
        // Only ID 80 gets a body, usertoken=<token>; any other ID sends an empty query string.
        if (requestID == 80) {
            sBuffer.append("usertoken");
            sBuffer.append("=");
            sBuffer.append(BaseRequest2.getString(token));
        }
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
