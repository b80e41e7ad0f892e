/*
 * Builds request bodies for friend and relation calls, choosing keys by requestID. Every branch
 * uses the session token read once at the top; most append key=value pairs for GET, while ID 177
 * returns a JSON object and is the one ID sent by POST. Page sizes are fixed per branch at 30, 20
 * or 50, and any ID not listed falls through to the 50-item page query. getData hands tempData to
 * CommonUtils for parsing.
 */
package com.talrevel.stock.request;

import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.tool.CommonUtils;

import org.json.JSONObject;

public class RelationRequest extends BaseRequest2 {
    private int curPage;
    private int friendType;
    /**
     * Read only by ID 61, which sends it under relationID.
     */
    private String userId;
    private String relationId;
    private String label;
    /**
     * Set only by the (requestID, op, relationId) constructor and read by IDs 46, 181, 182, 183
     * and 209.
     */
    private String op;

    public RelationRequest(int requestID) {
        this.requestID = requestID;
    }

    public RelationRequest(int requestID, int curPage) {
        this.requestID = requestID;
        this.curPage = curPage;
    }

    /**
     * Sets relationId alone, enough for IDs 68 and 177.
     */
    public RelationRequest(int requestID, String relationId) {
        this.requestID = requestID;
        this.relationId = relationId;
    }

    public RelationRequest(int requestID, String relationId, int friendType) {
        this.requestID = requestID;
        this.relationId = relationId;
        this.friendType = friendType;
    }

    /**
     * Takes friendType before curPage; swapping them still compiles since both are int.
     */
    public RelationRequest(int requestID, int friendType, int curPage) {
        this.requestID = requestID;
        this.curPage = curPage;
        this.friendType = friendType;
    }

    public RelationRequest(int requestID, String userId, int friendType, int curPage) {
        this.requestID = requestID;
        this.userId = userId;
        this.friendType = friendType;
        this.curPage = curPage;
    }

    public RelationRequest(int requestID, String op, String relationId) {
        this.requestID = requestID;
        this.op = op;
        this.relationId = relationId;
    }

    @Override
    public int headerSize() {
        return 0;
    }

    @Override
    public String getRequestData() {
        StringBuffer sBuffer = new StringBuffer();
        // This token is appended raw in every branch, without BaseRequest2.getString.
        String token = UserSessionManager.getUserTokenOrDevice();
        // These five IDs share one layout, e.g. op add and relation 9 give
        // usertoken=<token>&op=add&relationID=9.
        if (requestID == 46 || requestID == 181
                || requestID == 182 || requestID == 183
                || requestID == 209) {
            sBuffer.append("usertoken");
            sBuffer.append("=");
            sBuffer.append(token);
            sBuffer.append("&");
            sBuffer.append("op");
            sBuffer.append("=");
            sBuffer.append(op);
            sBuffer.append("&");
            sBuffer.append("relationID");
            sBuffer.append("=");
            sBuffer.append(relationId);
        } else if (requestID == 61) {
            sBuffer.append("usertoken");
            sBuffer.append("=");
            sBuffer.append(token);
            sBuffer.append("&");
            sBuffer.append("relationID");
            sBuffer.append("=");
            sBuffer.append(userId);
            sBuffer.append("&");
            sBuffer.append("type");
            sBuffer.append("=");
            sBuffer.append(friendType);
            sBuffer.append("&");
            sBuffer.append("index");
            sBuffer.append("=");
            sBuffer.append(curPage);
            sBuffer.append("&");
            sBuffer.append("size");
            sBuffer.append("=");
            sBuffer.append(30);// 分页大小
        } else if (requestID == 180) {
            sBuffer.append("usertoken");
            sBuffer.append("=");
            sBuffer.append(token);
            sBuffer.append("&");
            sBuffer.append("type");
            sBuffer.append("=");
            sBuffer.append(friendType);
            sBuffer.append("&");
            sBuffer.append("index");
            sBuffer.append("=");
            sBuffer.append(curPage);
            sBuffer.append("&");
            sBuffer.append("size");
            sBuffer.append("=");
            sBuffer.append(30);// 分页大小
        } else if (requestID == 68) {
            sBuffer.append("usertoken");
            sBuffer.append("=");
            sBuffer.append(token);
            sBuffer.append("&");
            sBuffer.append("relationID");
            sBuffer.append("=");
            sBuffer.append(relationId);
        } else if (requestID == 98) {
            sBuffer.append("usertoken");
            sBuffer.append("=");
            sBuffer.append(token);
            sBuffer.append("&");
            sBuffer.append("ids");
            sBuffer.append("=");
            sBuffer.append(relationId);
            sBuffer.append("&");
            sBuffer.append("source");
            sBuffer.append("=");
            sBuffer.append(friendType);

        } else if (requestID == 178) {
            sBuffer.append("usertoken");
            sBuffer.append("=");
            sBuffer.append(token);
            sBuffer.append("&");
            sBuffer.append("page");
            sBuffer.append("=");
            sBuffer.append(curPage);
            sBuffer.append("&");
            sBuffer.append("pagesize");
            sBuffer.append("=");
            sBuffer.append(20);// 分页大小
        } else if (requestID == 177) {
            try {
                JSONObject jo = new JSONObject();
                jo.put("usertoken", token);
                jo.put("m", relationId);
                return jo.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            sBuffer.append("usertoken");
            sBuffer.append("=");
            sBuffer.append(token);
            sBuffer.append("&");
            sBuffer.append("type");
            sBuffer.append("=");
            sBuffer.append(friendType);
            sBuffer.append("&");
            sBuffer.append("page");
            sBuffer.append("=");
            sBuffer.append(curPage);
            sBuffer.append("&");
            sBuffer.append("pagesize");
            sBuffer.append("=");
            sBuffer.append(50);// 分页大小
        }
        return sBuffer.toString();
    }

    @Override
    public String getRequestMethod() {
        // Only ID 177 posts, matching the JSON body built above.
        if (requestID == 177) {
            return "POST";
        }
        return "GET";
    }

    @Override
    public Object getData() throws Exception {
        return CommonUtils.parseResponse(tempData);
    }

}
