/*
 * Builds parameters for friend and follow requests from fields set by the constructors, keyed on
 * requestID. The token is read from UserManager.userInfo at build time and left empty when there
 * is no user. Request 177 is sent as POST, and its body is a JSON object rather than a key=value
 * string; every other ID builds an ampersand-joined query. IDs that match no branch fall back to a
 * type/page listing with page size 50.
 */
package com.talrevel.stock.data.request;

import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.tool.CommonUtils;

import org.json.JSONObject;

/**
 * 朋友关系
 *
 */
public class FriendPackage extends DataPackage {
    private String relationId;

    /**
     * Sent as type for 61, 180 and the fallback branch.
     */
    private int friendType;

    /**
     * 页码
     */
    private int curPage;

    /**
     * relationID
     */
    private String userId;

    /**
     * Sent only by the group 46, 181, 182, 183 and 209, together with relationId.
     */
    private String op;
    private String relationName;

    public FriendPackage(int requestID, String relationId) {
        super();
        this.requestID = requestID;
        this.relationId = relationId;
    }

    public FriendPackage(int requestID) {
        super();
        this.requestID = requestID;
    }

    public FriendPackage(int requestID, int friendType, int curPage) {
        super();
        this.requestID = requestID;
        this.curPage = curPage;
        this.friendType = friendType;
    }

    public FriendPackage(int requestID, int curPage) {
        super();
        this.requestID = requestID;
        this.curPage = curPage;
    }

    public FriendPackage(int requestID, String userId, int friendType, int curPage) {
        super();
        this.requestID = requestID;
        this.userId = userId;
        this.friendType = friendType;
        this.curPage = curPage;
    }

    public FriendPackage(int requestID, String op, String relationId) {
        super();
        this.requestID = requestID;
        this.op = op;
        this.relationId = relationId;
    }

    @Override
    public int headerSize() {
        return 0;
    }

    @Override
    public String getRequestMethod() {
        return requestID == 177 ? "POST" : "GET";
    }

    @Override
    public String getRequestData() {
        StringBuffer param = new StringBuffer();
        String usertoken = "";
        if (UserManager.userInfo != null) {
            usertoken = getString(UserManager.userInfo.getUserToken());
        }
        // These five IDs share one parameter shape: usertoken, op and relationID.
        if (requestID == 46 || requestID == 181 || requestID == 182 || requestID == 183 || requestID == 209) {
            param.append("usertoken").append("=").append(usertoken).append("&")
                    .append("op").append("=").append(op).append("&").append("relationID")
                    .append("=").append(relationId);
        } else if (requestID == 61) {
            // userId, not relationId, fills relationID here, and size is fixed at 30.
            param.append("usertoken").append("=").append(usertoken).append("&")
                    .append("relationID").append("=").append(userId).append("&")
                    .append("type").append("=").append(friendType).append("&").append("index")
                    .append("=").append(curPage).append("&").append("size")
                    .append("=").append(30);
        } else if (requestID == 180) {
            param.append("usertoken").append("=").append(usertoken).append("&")
                    .append("type").append("=").append(friendType).append("&").append("index")
                    .append("=").append(curPage).append("&").append("size")
                    .append("=").append(30);
        } else if (requestID == 68) {
            param.append("usertoken").append("=").append(usertoken).append("&")
                    .append("relationID").append("=").append(relationId);
        } else if (requestID == 98) {
            // relationId is sent under the key ids for this request.
            param.append("usertoken").append("=").append(usertoken).append("&")
                    .append("ids").append("=").append(relationId);
        } else if (requestID == 178) {
            // Page size here is 20, while 61 and 180 use 30 and the fallback uses 50.
            param.append("usertoken").append("=").append(usertoken)
                    .append("&").append("page").append("=").append(curPage)
                    .append("&").append("pagesize").append("=").append(20);
        } else if (requestID == 177) {
            // usertoken and m go out as one JSON string, e.g. usertoken T and m 42 give a JSON
            // object with those two keys.
            JSONObject jsonObj = new JSONObject();
            try {

                jsonObj.put("usertoken", usertoken);
                jsonObj.put("m", relationId);
                // Returns from inside the try. If put throws, the stack trace is printed and
                // control drops to the end, which returns the still-empty param as an empty
                // string.
                return jsonObj.toString();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            param.append("usertoken").append("=").append(usertoken).append("&").append("type")
                    .append("=").append(friendType).append("&").append("page")
                    .append("=").append(curPage).append("&").append("pagesize")
                    .append("=").append(50);
        }
        return param.toString();
    }

    @Override
    public Object getData() throws Exception {
        return CommonUtils.toUTF8Str(tempData);
    }

}
