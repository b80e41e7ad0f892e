/*
 * Builds parameters for feed-style requests around a relation ID. The constructors store any mix
 * of relation ID, page, last ID, content, status and type, and getRequestData chooses the keys by
 * requestID. Every branch starts with the current token from UserManager.userToken(), and most
 * list branches fix the page size at 20. Request 60 is sent as POST with content, and every other
 * ID as GET. Any ID that matches no branch falls back to page and pageSize parameters.
 */
package com.talrevel.stock.data.request;

import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.tool.CommonUtils;

/**
 * 牛人动态
 *
 */
public class DynamicPackage extends DataPackage {
    /**
     * 牛人Id
     */
    private String relationId;
    /**
     * 牛人名
     */
    private String relationName;
    /**
     * 页码
     */
    private int page;
    /**
     * 最后一条话题
     */
    private String lastID;
    /**
     * 内容
     */
    private String content;
    /**
     * Sent as status for request 161 and as type for request 300; only the (requestID, page,
     * status) constructor sets it.
     */
    private int status;
    /**
     * Sent as from for 59, as mt for 273 and as type for 303.
     */
    private int type;

    public DynamicPackage(int requestID) {
        super();
        this.requestID = requestID;
    }

    public DynamicPackage(int requestID, int page) {
        super();
        this.requestID = requestID;
        this.page = page;
    }

    public DynamicPackage(int requestID, String lastID, String relationId) {
        super();
        this.requestID = requestID;
        this.lastID = lastID;
        this.relationId = relationId;
    }

    public DynamicPackage(int requestID, String lastID, String relationId, int type) {
        super();
        this.requestID = requestID;
        this.lastID = lastID;
        this.relationId = relationId;
        this.type = type;
    }


    public DynamicPackage(int requestID, String relationId) {
        super();
        this.requestID = requestID;
        this.relationId = relationId;
    }

    public DynamicPackage(int requestID, String relationId, int page, int type) {
        super();
        this.requestID = requestID;
        this.relationId = relationId;
        this.page = page;
        this.type = type;
    }

    /**
     * Sets the same fields as the (requestID, relationId, page, type) constructor. The int and
     * String arguments are in a different order, which gives this overload a distinct signature.
     */
    public DynamicPackage(int requestID, int type, String relationId, int page) {
        super();
        this.requestID = requestID;
        this.relationId = relationId;
        this.page = page;
        this.type = type;
    }

    public DynamicPackage(int requestID, String relationId, String relationName, String content) {
        super();
        this.requestID = requestID;
        this.relationId = relationId;
        this.relationName = relationName;
        this.content = content;
    }

    public DynamicPackage(int requestID, int page, int status) {
        super();
        this.requestID = requestID;
        this.page = page;
        this.status = status;
    }

    @Override
    public int headerSize() {
        return 0;
    }

    @Override
    public String getRequestMethod() {
        return requestID == 60 ? "POST" : "GET";
    }

    @Override
    public String getRequestData() {
        StringBuffer param = new StringBuffer();
        if (requestID == 59) {
            // Pages by lastID instead of a page number, and type is sent as from.
            param.append("usertoken").append("=").append(getString(UserManager.userToken())).append("&")
                    .append("relationid").append("=").append(relationId).append("&")
                    .append("lastID").append("=").append(lastID).append("&")
                    .append("pageSize").append("=").append("20")
                    .append("&").append("from").append("=").append(type);
        } else if (requestID == 60) {
            param.append("usertoken").append("=").append(getString(UserManager.userToken())).append("&")
                    .append("relationid").append("=").append(relationId).append("&")
                    .append("content").append("=").append(getString(content));
        } else if (requestID == 34) {
            param.append("usertoken").append("=").append(getString(UserManager.userToken())).append("&")
                    .append("page").append("=").append(page).append("&").
                    append("pageSize").append("=").append("20");
        } else if (requestID == 161) {
            param.append("usertoken").append("=").append(getString(UserManager.userToken())).append("&")
                    .append("status").append("=").append(status).append("&").append("page").append("=").append(page)
                    .append("&").append("pageSize").append("=").append("20");
        } else if (requestID == 163) {
            param.append("usertoken").append("=").append(getString(UserManager.userToken())).append("&")
                    .append("relationid").append("=").append(relationId);
        } else if (requestID == 274) {
            // Here lastID is sent under the key mt, not lastID.
            param.append("usertoken").append("=").append(getString(UserManager.userToken())).append("&")
                    .append("relationid").append("=").append(relationId)
                    .append("&").append("mt").append("=").append(lastID);
        } else if (requestID == 164 || requestID == 275) {
            // For these two requests relationId is sent under the key id.
            param.append("usertoken").append("=").append(getString(UserManager.userToken())).append("&")
                    .append("id").append("=").append(relationId);
        } else if (requestID == 35 || requestID == 271 || requestID == 272) {
            // page is sent as index; e.g. page 3 with token T gives usertoken=T&index=3&size=20.
            param.append("usertoken").append("=").append(getString(UserManager.userToken())).append("&")
                    .append("index").append("=").append(page).append("&")
                    .append("size").append("=").append("20");
        } else if (requestID == 273) {
            // The key is spelled relationID here, while 59, 60, 163 and 274 send relationid; each
            // branch keeps its own spelling.
            param.append("usertoken").append("=").append(getString(UserManager.userToken())).append("&")
                    .append("index").append("=").append(page).append("&")
                    .append("size").append("=").append("20").append("&")
                    .append("relationID").append("=").append(relationId).append("&").append("mt")
                    .append("=").append(type);
        } else if (requestID == 258 || requestID == 259) {
            param.append("usertoken").append("=").append(getString(UserManager.userToken())).append("&")
                    .append("index").append("=").append(page);
        } else if (requestID == 300) {
            // The status field, not type, supplies the type parameter here.
            param.append("usertoken").append("=").append(getString(UserManager.userToken())).append("&").
                    append("index").append("=").append(page)
                    .append("&").append("type").append("=").append(status);
        } else if (requestID == 303) {
            /**
             * 我关注的朋友发表
             */
            param.append("usertoken").append("=").append(getString(UserManager.userToken())).append("&").
                    append("userID").append("=").append(relationId).append("&")
                    .append("size").append("=").append("20")
                    .append("&").append("index").append("=").append(page)
                    .append("&").append("type").append("=").append(type);
        } else {
            // Fallback for any other ID; page is 0 unless a constructor set it.
            param.append("usertoken").append("=").append(getString(UserManager.userToken())).append("&")
                    .append("page").append("=").append(page)
                    .append("&").append("pageSize").append("=").append("20");
        }

        return param.toString();
    }

    @Override
    public Object getData() throws Exception {
        return CommonUtils.toUTF8Str(tempData);
    }

}
