/*
 * Builds query strings for the messaging and notification calls, one branch per requestID given at
 * construction. Several constructors store into the same few fields, and branches send them under
 * different keys: relationId may go out as relationid, relationID, id, userID or market, lastId as
 * lastID, mt or innercode, type as from, mt or type, and status as status or type. A caller must
 * therefore pick a constructor whose fields the chosen ID reads. ID 60 is sent by POST and all
 * others by GET; getData hands the response text in tempData to CommonUtils.
 */
package com.talrevel.stock.request;

import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.tool.CommonUtils;

public class MessageRequest extends BaseRequest2 {
    /**
     * Message text for ID 60, or the order id when isOrderMsg is true.
     */
    private String content;
    private String relationId;
    private String relationName;
    private int page;
    /**
     * Sent as status by ID 161 and as type by ID 300; set by the (requestID, page, status)
     * constructor.
     */
    private int status;
    private String lastId;
    /**
     * Read only by ID 400, together with pageSize.
     */
    private int dir;
    private int pageSize;
    private int type;
    private String innerCode;
    /**
     * Defaults to false; only the five-argument constructor can set it, and only ID 60 reads it.
     */
    private boolean isOrderMsg = false;

    public MessageRequest(int requestID) {
        this.requestID = requestID;
    }

    public MessageRequest(int requestID, String lastId, String relationId) {
        this.requestID = requestID;
        this.lastId = lastId;
        this.relationId = relationId;
    }

    public MessageRequest(int requestID, String relationId) {
        this.requestID = requestID;
        this.relationId = relationId;
    }

    public MessageRequest(int requestID, int page) {
        this.requestID = requestID;
        this.page = page;
    }

    public MessageRequest(int requestID, int page, int status) {
        this.requestID = requestID;
        this.page = page;
        this.status = status;
    }

    /**
     * Stores userId in relationId; the overload below takes the same values with type first and
     * stores them identically.
     */
    public MessageRequest(int requestID, String userId, int page, int type) {
        this.requestID = requestID;
        this.relationId = userId;
        this.page = page;
        this.type = type;
    }

    public MessageRequest(int requestID, int type, String userId, int page) {
        this.requestID = requestID;
        this.relationId = userId;
        this.page = page;
        this.type = type;
    }

    /**
     * Takes dir, page and pagesize in that order; because all are int, a call with them swapped
     * still compiles.
     */
    public MessageRequest(int requestID, int dir, int page, int pagesize) {
        this.requestID = requestID;
        this.dir = dir;
        this.page = page;
        this.pageSize = pagesize;
    }

    public MessageRequest(int requestID, String innerCode, int type) {
        this.requestID = requestID;
        this.innerCode = innerCode;
        this.type = type;
    }

    /**
     * Sets the three fields ID 59 sends as lastID, relationid and from.
     */
    public MessageRequest(int requestID, String lastId, String relationId, int type) {
        this.requestID = requestID;
        this.lastId = lastId;
        this.relationId = relationId;
        this.type = type;
    }

    public MessageRequest(int requestID, String relationId, String relationName, String content) {
        // Delegates with isOrderMsg false, so content is sent as message text.
        this(requestID, relationId, relationName, content, false);
    }

    public MessageRequest(int requestID, String relationId, String relationName, String content, boolean isOrderMsg) {
        this.requestID = requestID;
        this.relationId = relationId;
        this.relationName = relationName;
        this.content = content;
        this.isOrderMsg = isOrderMsg;
    }

    @Override
    public int headerSize() {
        return 0;
    }

    @Override
    public String getRequestData() {
        StringBuffer sBuffer = new StringBuffer();
        // ID 59 sends relationId and lastId with a fixed page size of 20 and type as from, e.g.
        // lastId 88, relation r1, type 1 give
        // usertoken=<token>&relationid=r1&lastID=88&pageSize=20&from=1.
        if (requestID == 59) {
            sBuffer.append("usertoken");
            sBuffer.append("=");
            sBuffer.append(BaseRequest2.getString(UserSessionManager.getUserTokenOrDevice()));
            sBuffer.append("&");
            sBuffer.append("relationid");
            sBuffer.append("=");
            sBuffer.append(relationId);
            sBuffer.append("&");
            sBuffer.append("lastID");
            sBuffer.append("=");
            sBuffer.append(lastId);
            sBuffer.append("&");
            sBuffer.append("pageSize");
            sBuffer.append("=");
            sBuffer.append("20");
            sBuffer.append("&");
            sBuffer.append("from");
            sBuffer.append("=");
            sBuffer.append(type);
        } else if (requestID == 60) {
            // for order messages the content holds the order id
            if (isOrderMsg) {
                sBuffer.append("usertoken");
                sBuffer.append("=");
                sBuffer.append(BaseRequest2.getString(UserSessionManager.getUserTokenOrDevice()));
                sBuffer.append("&");
                sBuffer.append("relationid");
                sBuffer.append("=");
                sBuffer.append(relationId);
                sBuffer.append("&");
                sBuffer.append("orderid");
                sBuffer.append("=");
                sBuffer.append(content);
            } else {
                sBuffer.append("usertoken");
                sBuffer.append("=");
                sBuffer.append(BaseRequest2.getString(UserSessionManager.getUserTokenOrDevice()));
                sBuffer.append("&");
                sBuffer.append("relationid");
                sBuffer.append("=");
                sBuffer.append(relationId);
                sBuffer.append("&");
                sBuffer.append("content");
                sBuffer.append("=");
                sBuffer.append(BaseRequest2.getString(content));
            }


        } else if (requestID == 34) {
            sBuffer.append("usertoken");
            sBuffer.append("=");
            sBuffer.append(BaseRequest2.getString(UserSessionManager.getUserTokenOrDevice()));
            sBuffer.append("&");
            sBuffer.append("page");
            sBuffer.append("=");
            sBuffer.append(page);
            sBuffer.append("&");
            sBuffer.append("pageSize");
            sBuffer.append("=");
            sBuffer.append("20");
        } else if (requestID == 161) {
            sBuffer.append("usertoken");
            sBuffer.append("=");
            sBuffer.append(BaseRequest2.getString(UserSessionManager.getUserTokenOrDevice()));
            sBuffer.append("&");
            sBuffer.append("status");
            sBuffer.append("=");
            sBuffer.append(status);
            sBuffer.append("&");
            sBuffer.append("page");
            sBuffer.append("=");
            sBuffer.append(page);
            sBuffer.append("&");
            sBuffer.append("pageSize");
            sBuffer.append("=");
            sBuffer.append("20");
        } else if (requestID == 163) {
            sBuffer.append("usertoken");
            sBuffer.append("=");
            sBuffer.append(BaseRequest2.getString(UserSessionManager.getUserTokenOrDevice()));
            sBuffer.append("&");
            sBuffer.append("relationid");
            sBuffer.append("=");
            sBuffer.append(relationId);
        } else if (requestID == 274) {
            sBuffer.append("usertoken");
            sBuffer.append("=");
            sBuffer.append(BaseRequest2.getString(UserSessionManager.getUserTokenOrDevice()));
            sBuffer.append("&");
            sBuffer.append("relationid");
            sBuffer.append("=");
            sBuffer.append(relationId);
            sBuffer.append("&");
            sBuffer.append("mt");
            sBuffer.append("=");
            sBuffer.append(lastId);
        } else if (requestID == 164 || requestID == 275) {
            sBuffer.append("usertoken");
            sBuffer.append("=");
            sBuffer.append(BaseRequest2.getString(UserSessionManager.getUserTokenOrDevice()));
            sBuffer.append("&");
            sBuffer.append("id");
            sBuffer.append("=");
            sBuffer.append(relationId);
        } else if (requestID == 35 || requestID == 271 || requestID == 272) {
            sBuffer.append("usertoken");
            sBuffer.append("=");
            sBuffer.append(BaseRequest2.getString(UserSessionManager.getUserTokenOrDevice()));
            sBuffer.append("&");
            sBuffer.append("index");
            sBuffer.append("=");
            sBuffer.append(page);
            sBuffer.append("&");
            sBuffer.append("size");
            sBuffer.append("=");
            sBuffer.append("20");
        } else if (requestID == 273) {
            sBuffer.append("usertoken");
            sBuffer.append("=");
            sBuffer.append(BaseRequest2.getString(UserSessionManager.getUserTokenOrDevice()));
            sBuffer.append("&");
            sBuffer.append("index");
            sBuffer.append("=");
            sBuffer.append(page);
            sBuffer.append("&");
            sBuffer.append("size");
            sBuffer.append("=");
            sBuffer.append("20");
            sBuffer.append("&");
            sBuffer.append("relationID");
            sBuffer.append("=");
            sBuffer.append(relationId);
            sBuffer.append("&");
            sBuffer.append("mt");
            sBuffer.append("=");
            sBuffer.append(type);
        } else if (requestID == 258 || requestID == 259 || requestID == 398) {
            sBuffer.append("usertoken");
            sBuffer.append("=");
            sBuffer.append(BaseRequest2.getString(UserSessionManager.getUserTokenOrDevice()));
            sBuffer.append("&");
            sBuffer.append("index");
            sBuffer.append("=");
            sBuffer.append(page);
        } else if (requestID == 300) {
            sBuffer.append("usertoken");
            sBuffer.append("=");
            sBuffer.append(BaseRequest2.getString(UserSessionManager.getUserTokenOrDevice()));
            sBuffer.append("&");
            sBuffer.append("index");
            sBuffer.append("=");
            sBuffer.append(page);
            sBuffer.append("&");
            sBuffer.append("type");
            sBuffer.append("=");
            sBuffer.append(status);
        } else if (requestID == 303) {
            sBuffer.append("usertoken");
            sBuffer.append("=");
            sBuffer.append(BaseRequest2.getString(UserSessionManager.getUserTokenOrDevice()));
            sBuffer.append("&");
            sBuffer.append("userID");
            sBuffer.append("=");
            sBuffer.append(relationId);
            sBuffer.append("&");
            sBuffer.append("size");
            sBuffer.append("=");
            sBuffer.append("20");
            sBuffer.append("&");
            sBuffer.append("index");
            sBuffer.append("=");
            sBuffer.append(page);
            sBuffer.append("&");
            sBuffer.append("type");
            sBuffer.append("=");
            sBuffer.append(type);
        } else if (requestID == 400) {
            sBuffer.append("dir");
            sBuffer.append("=");
            sBuffer.append(dir);
            sBuffer.append("&");
            sBuffer.append("page");
            sBuffer.append("=");
            sBuffer.append(page);
            sBuffer.append("&");
            sBuffer.append("pagesize");
            sBuffer.append("=");
            sBuffer.append(pageSize);
        } else if (requestID == 402) {
            sBuffer.append("innercode");
            sBuffer.append("=");
            sBuffer.append(lastId);
            sBuffer.append("&");
            sBuffer.append("market");
            sBuffer.append("=");
            sBuffer.append(relationId);
            sBuffer.append("&");
            sBuffer.append("usertoken");
            sBuffer.append("=");
            sBuffer.append(getString(UserSessionManager.getUserTokenOrDevice()));
        } else {
            sBuffer.append("usertoken");
            sBuffer.append("=");
            sBuffer.append(BaseRequest2.getString(UserSessionManager.getUserTokenOrDevice()));
            sBuffer.append("&");
            sBuffer.append("page");
            sBuffer.append("=");
            sBuffer.append(page);
            sBuffer.append("&");
            sBuffer.append("pageSize");
            sBuffer.append("=");
            sBuffer.append("20");
        }

        return sBuffer.toString();
    }

    @Override
    public String getRequestMethod() {
        // Only ID 60 posts, matching the branch that carries message text or an order id.
        if (requestID == 60) {
            return "POST";
        }
        return "GET";
    }

    @Override
    public Object getData() throws Exception {
        // Parsing is the same for every ID; the branch chosen above does not affect it.
        return CommonUtils.parseResponse(tempData);
    }

}
