/*
 * Builds GET parameters for favourites requests: 74 lists a page of favourites, 137 asks for a
 * topic's favourite count, and 52 favourites a topic with an op flag taken from type. The token
 * comes from UserManager.userToken() only when userInfo is set, so otherwise usertoken is sent
 * empty. Any other request ID produces an empty string.
 */
package com.talrevel.stock.data.request;

import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.tool.CommonUtils;

/**
 * 收藏
 */
public class CollectPackage extends DataPackage {

    private String topicId;
    /**
     * 页数
     */
    private int curPage;
    /**
     * Sent as the op value for request 52; it stays 0 unless the three-argument constructor is
     * used.
     */
    private int type;

    public CollectPackage(int requestID) {
        super();
        this.requestID = requestID;
    }

    public CollectPackage(int requestID, int curPage) {
        super();
        this.requestID = requestID;
        this.curPage = curPage;
    }

    public CollectPackage(int requestID, String topicId) {
        super();
        this.requestID = requestID;
        this.topicId = topicId;
    }

    public CollectPackage(int requestID, String topicId, int type) {
        super();
        this.requestID = requestID;
        this.topicId = topicId;
        this.type = type;
    }

    @Override
    public int headerSize() {
        return 0;
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }

    @Override
    public String getRequestData() {
        StringBuffer param = new StringBuffer();
        String tempToken = "";
        if (UserManager.userInfo != null) {
            tempToken = UserManager.userToken();
        }
        if (requestID == 74) {//收藏列表
            // Page size is fixed at 20, and curPage is sent unchanged as index; e.g. curPage 2
            // with token T gives usertoken=T&index=2&size=20.
            param.append("usertoken").append("=").append(tempToken)
                    .append("&").append("index").append("=").append(curPage)
                    .append("&").append("size").append("=").append(20);
        } else if (requestID == 137) {//收藏统计
            param.append("usertoken").append("=").append(tempToken)
                    .append("&").append("id").append("=").append(topicId);
        } else if (requestID == 52) {//收藏话题
            param.append("usertoken").append("=").append(tempToken)
                    .append("&").append("id").append("=").append(topicId)
                    .append("&").append("op").append("=").append(type);
        }

        return param.toString();
    }

    @Override
    public Object getData() throws Exception {
        return CommonUtils.toUTF8Str(tempData);
    }

}
