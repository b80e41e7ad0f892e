/*
 * Builds GET query strings for three topic requests, choosing the keys by requestID. Each
 * constructor fills the fields one request reads, and getRequestData joins them with "&" after the
 * session token. getData parses the inherited tempData through CommonUtils.parseResponseData.
 */
package com.talrevel.stock.request;

import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.tool.CommonUtils;

public class TopicRequest extends BaseRequest2 {

    private int curPage;

    private String topicId;

    private int operation;

    @Override
    public Object getData() throws Exception {
        return CommonUtils.parseResponseData(tempData);
    }

    public TopicRequest(int requestID){
        this.requestID = requestID;
    }

    public TopicRequest(int requestID, int index) {
        this.requestID = requestID;
        this.curPage = index;
    }
    public TopicRequest(int requestID, String topicId) {
        this.requestID = requestID;
        this.topicId = topicId;
    }
    public TopicRequest(int requestID , String topicId , int operation) {
        this.requestID = requestID;
        this.topicId = topicId;
        this.operation = operation;
    }

    @Override
    public String getRequestData() {

        StringBuffer stringBuffer = new StringBuffer() ;
        // The token is fetched once and appended directly, without the getString wrapper that
        // AccountRequest applies.
        String usertoken = UserSessionManager.getUserTokenOrDevice() ;
        switch (requestID){

            // Request 74 is a paged listing: index comes from curPage and the page size is always
            // 20, so curPage 2 gives "index=2&size=20".
            case 74:
                stringBuffer.append("usertoken").append("=").append(usertoken)
                        .append("&").append("index").append("=").append(curPage)
                        .append("&").append("size").append("=").append(20) ;
                break;

            case 137:
                stringBuffer.append("usertoken").append("=").append(usertoken)
                        .append("&").append("id").append("=").append(topicId) ;
                break;

            // Request 52 sends topicId together with the integer operation from the three-argument
            // constructor.
            case 52:

                stringBuffer.append("usertoken").append("=").append(usertoken)
                        .append("&").append("id").append("=").append(topicId).append("&")
                        .append("op").append("=").append(operation);
                break;
        }
        // Any other requestID returns an empty string.
        return stringBuffer.toString();
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }

    @Override
    public int headerSize() {
        return 0;
    }
}
