/*
 * Builds the query string for a family of account-related GET requests, picking the parameters
 * from the numeric requestID fixed at construction. Each constructor stores the requestID plus
 * only the fields its request needs, and getRequestData switches on requestID to join name=value
 * pairs with "&". getData passes the inherited tempData response to CommonUtils.parseResponseData.
 * Fields left unset keep Java defaults (null or 0), so the constructor used must match the
 * requestID.
 */
package com.talrevel.stock.request;

import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.tool.CommonUtils;

public class AccountRequest extends BaseRequest2 {

    /**
     * Read only by request 82, which sends it as "wtype".
     */
    private int wType;

    /**
     * One account identifier that goes out under different keys: "aid" for 53, 108, 109, 122, 106,
     * 110 and 111, "id" for 54, and "uid" for 55 and 56.
     */
    private String accountId;

    private int page;

    private String title;

    /**
     * beginDate and endDate are sent only by 110 and 111 and are appended as given, with no
     * formatting.
     */
    private String beginDate ;

    private String endDate ;

    @Override
    public Object getData() throws Exception {
        return CommonUtils.parseResponseData(tempData);
    }

    public AccountRequest(int requestID) {

        this.requestID = requestID;
    }

    public AccountRequest(int requestID, String aid) {
        this.requestID = requestID;
        this.accountId = aid;
    }

    public AccountRequest(int requestID, String id,String title) {
        this.requestID = requestID;
        this.accountId = id;
        this.title = title ;
    }

    public AccountRequest(int requestID, int wType) {

        this.requestID = requestID;
        this.wType = wType;
    }

    public AccountRequest(int requestID, String aid, int page) {
        this.requestID = requestID;
        this.accountId = aid;
        this.page = page;
    }

    public AccountRequest(int requestID, String aid, int page, String beginDate, String endDate) {
        this.requestID = requestID;
        this.accountId = aid;
        this.page = page;
        this.beginDate = beginDate ;
        this.endDate = endDate ;
    }

    @Override
    public String getRequestData() {

        StringBuffer stringBuffer = new StringBuffer();

        switch (requestID) {
            case 53:
            case 108:
            case 109:

                // Only the session token goes through the inherited getString; accountId is
                // appended as is, so a null id becomes the text "null".
                stringBuffer.append("usertoken").append("=").append(getString(UserSessionManager.getUserTokenOrDevice()))
                        .append("&").append("aid").append("=").append(accountId);
                break;

            case 54:
                stringBuffer.append("id").append("=").append(accountId);
                break;

            case 55:
            case 56:

                stringBuffer.append("uid").append("=").append(accountId);
                break;

            case 82:

                stringBuffer.append("usertoken").append("=").append(getString(UserSessionManager.getUserTokenOrDevice()))
                        .append("&").append("wtype").append("=").append(wType);
                break;
            case 122:
                stringBuffer.append("usertoken").append("=")
                        .append(getString(UserSessionManager.getUserTokenOrDevice())).append("&").append("aid").append("=").append(accountId)
                        .append("&").append("title").append("=").append(getString(title));
                break;

            case 110:
            case 111:
                stringBuffer.append("aid").append("=").append(accountId).append("&")
                        .append("page").append("=").append(page).append("&")
                        .append("begin").append("=").append(beginDate).append("&")
                        .append("end").append("=").append(endDate);
                break;

            // Uses the three-argument constructor; page defaults to 0 if another constructor was
            // used.
            case 106:

                stringBuffer.append("aid").append("=").append(accountId).append("&")
                        .append("page").append("=").append(page);
                break;
        }

        // A requestID not listed in the switch yields an empty query string.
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
