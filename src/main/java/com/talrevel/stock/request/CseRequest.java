/*
 * Builds GET query strings for several list and detail calls, picking the parameter set by the
 * numeric requestID given to the constructor. Constructors fill different subsets of fields, so a
 * caller must pair an ID with a constructor that sets the fields its branch reads. getRequestData
 * reads those fields plus the session token, and getData passes the response text in tempData to
 * CommonUtils for parsing. An ID with no branch produces an empty query.
 */
package com.talrevel.stock.request;

import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.tool.CommonUtils;

public class CseRequest extends BaseRequest2 {

    private String userId;
    private String cseId;
    private String sign;
    private String selfId;
    private String type;
    /**
     * Page number sent by IDs 79, 99 and 412; only the (requestID, page) constructor sets it, so
     * other constructors leave it at 0.
     */
    private int page;
    private int typeCode;

    public CseRequest(int requestID) {
        this.requestID = requestID;

    }

    public CseRequest(int requestID, int page) {
        this.requestID = requestID;
        this.page = page;

    }

    public CseRequest(int requestID, String cseid, String type) {
        this.requestID = requestID;
        cseId = cseid;
        this.type = type;
    }

    public CseRequest(int requestID, String cseid, int type) {
        this.requestID = requestID;
        cseId = cseid;
        typeCode = type;
    }

    public CseRequest(int requestID, String userId) {
        this.requestID = requestID;
        this.userId = userId;
    }

    public CseRequest(int requestID, String cseid, String sign, String selfid) {
        this.requestID = requestID;
        cseId = cseid;
        this.sign = sign;
        selfId = selfid;
    }


    @Override
    public int headerSize() {
        return 0;
    }

    @Override
    public String getRequestData() {
        StringBuffer sBuffer = new StringBuffer();
        // Read once up front and wrapped with BaseRequest2.getString in every branch below that
        // sends it.
        String token = UserSessionManager.getUserTokenOrDevice();
        // IDs 79 and 99 list pages of 20: when userId is set, that user is queried by id; when
        // CommonUtils.isEmpty reports it empty, the session token is sent instead, e.g. page 2
        // with no userId gives usertoken=<token>&page=2&pagesize=20.
        if (requestID == 79 || requestID == 99) {
            if (!CommonUtils.isEmpty(userId)) {
                sBuffer.append("userId");
                sBuffer.append("=");
                sBuffer.append(userId);
                sBuffer.append("&");
                sBuffer.append("page");
                sBuffer.append("=");
                sBuffer.append(page);
                sBuffer.append("&");
                sBuffer.append("pagesize");
                sBuffer.append("=");
                sBuffer.append(20);
            } else {
                sBuffer.append("usertoken");
                sBuffer.append("=");
                sBuffer.append(BaseRequest2.getString(token));
                sBuffer.append("&");
                sBuffer.append("page");
                sBuffer.append("=");
                sBuffer.append(page);
                sBuffer.append("&");
                sBuffer.append("pagesize");
                sBuffer.append("=");
                sBuffer.append(20);
            }
        } else if (requestID == 84) {
            sBuffer.append("usertoken");
            sBuffer.append("=");
            sBuffer.append(BaseRequest2.getString(token));
            sBuffer.append("&");
            sBuffer.append("cid");
            sBuffer.append("=");
            sBuffer.append(userId);
        } else if (requestID == 85) {
            sBuffer.append("cseid");
            sBuffer.append("=");
            sBuffer.append(cseId);
            sBuffer.append("&");
            sBuffer.append("topn");
            sBuffer.append("=");
            sBuffer.append(30);
            sBuffer.append("&");
            sBuffer.append("sign");
            sBuffer.append("=");
            sBuffer.append(sign);
            sBuffer.append("&");
            sBuffer.append("selfid");
            sBuffer.append("=");
            sBuffer.append(selfId);
            sBuffer.append("&");
            sBuffer.append("usertoken");
            sBuffer.append("=");
            sBuffer.append(BaseRequest2.getString(token));
        } else if (requestID == 78 || requestID == 411) {
            sBuffer.append("usertoken");
            sBuffer.append("=");
            sBuffer.append(BaseRequest2.getString(token));
        } else if (requestID == 412) {
            sBuffer.append("usertoken");
            sBuffer.append("=");
            sBuffer.append(BaseRequest2.getString(token));
            sBuffer.append("&");
            sBuffer.append("page");
            sBuffer.append("=");
            sBuffer.append(page);
            sBuffer.append("&");
            sBuffer.append("size");
            sBuffer.append("=");
            sBuffer.append(20);
        } else if (requestID == 413 || requestID == 414) {
            sBuffer.append("usertoken");
            sBuffer.append("=");
            sBuffer.append(BaseRequest2.getString(token));
            sBuffer.append("&");
            sBuffer.append("cseID");
            sBuffer.append("=");
            sBuffer.append(cseId);
            sBuffer.append("&");
            sBuffer.append("type");
            sBuffer.append("=");
            sBuffer.append(type);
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
