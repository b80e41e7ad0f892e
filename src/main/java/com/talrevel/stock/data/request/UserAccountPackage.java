/*
 * Builds GET query strings for personal-centre requests, with requestID choosing the keys and the
 * constructors filling only the values that id needs. Fields a constructor leaves unset still go
 * into the query as null or 0 if the chosen branch reads them. Token and title values go through
 * getString before they are appended; other values are appended as they are. getData turns the
 * reply in tempData into a string.
 */
package com.talrevel.stock.data.request;

import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.tool.CommonUtils;

/**
 *         个人中心请求
 */
public class UserAccountPackage extends DataPackage {

    /**
     * Sent as aid, id or uid depending on the request id.
     */
    private String id;
    /**
     * Defaults to 0 when built by a constructor with no page argument.
     */
    private int page;
    private String startDate;
    private String endDate;
    private int type;
    private String title;

    public UserAccountPackage(int requestID) {
        this.requestID = requestID;
    }
    public UserAccountPackage(int requestID, String id) {
        this.requestID = requestID;
        this.id = id;
    }

    public UserAccountPackage(int requestID, int type) {
        this.requestID = requestID;
        this.type = type;
    }

    public UserAccountPackage(int requestID, String id, int page) {
        this.requestID = requestID;
        this.id = id;
        this.page = page;
    }

    public UserAccountPackage(int requestID, String id, String title) {
        this.requestID = requestID;
        this.id = id;
        this.title = title;
    }

    public UserAccountPackage(int requestID, String id, int page,  String startDate,String endDate) {
        this.requestID = requestID;
        this.id = id;
        this.page = page;
        this.startDate = startDate;
        this.endDate = endDate;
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
        // Any request id that matches no branch gives an empty query string.
        StringBuffer param = new StringBuffer();

        if (requestID == 53 || requestID == 108 || requestID == 109) {

            param.append("usertoken").append("=").append(getString(UserManager.userToken())).append("&").append("aid").append("=").append(id);
        }else  if (requestID == 106) {

            // For example, id "7" and page 2 give "aid=7&page=2".
            param.append("aid").append("=").append(id).append("&").append("page").append("=").append(page);
        }else  if (requestID == 54) {
             param.append("id").append("=").append(id);
        } else if (requestID == 55||requestID == 56) {
             param.append("uid").append("=").append(id);
        } else if (requestID == 82) {
            // Sends the int type under the key wtype.
            param.append("usertoken").append("=").append(getString(UserManager.userToken())).append("&").append("wtype").append("=").append(type);

        } else if (requestID == 122) {
            param.append("usertoken").append("=").append(getString(UserManager.userToken())).append("&").append("aid").append("=").append(id)
                    .append("&").append("title").append("=").append(getString(title));
        }else  if (requestID == 110||requestID==111) {
            // Paged date-range query; for example, id "7", page 1, start "a" and end "b" give
            // "aid=7&page=1&begin=a&end=b".
            param.append("aid").append("=").append(id).append("&").append("page").append("=").append(page).append("&").append("begin").append("=").append(startDate)
                    .append("&").append("end").append("=").append(endDate);
        }

        return param.toString();
    }

    @Override
    public Object getData() throws Exception {
        return CommonUtils.toUTF8Str(tempData);
    }

}
