/*
 * Builds the GET query string for several match-related requests and picks the parameters by
 * requestID. Each constructor fills only the fields that one branch reads, so the constructor and
 * the ID must match. The four-string form feeds ID 85, and the userId forms feed IDs 79, 99 and
 * 84. getRequestData reads the login token from UserManager.userInfo each time it runs. getData
 * returns the stored response after passing it through CommonUtils.toUTF8Str.
 */
package com.talrevel.stock.data.request;

import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.tool.CommonUtils;

public class MatchPackage extends DataPackage {

    private String userId;  // 用户ID
    private int curPage;  // 当前页数
	private String cseid;
	private String sign;
	private String selfid;

    public MatchPackage(int requestID) {
        this.requestID = requestID;
    }

    public MatchPackage(int requestID, String userId) {
        this.requestID = requestID;
        this.userId = userId;
    }

    public MatchPackage(int requestID, String userId, int curPage) {
        this.requestID = requestID;
        this.userId = userId;
        this.curPage = curPage;
    }
	public MatchPackage(int requestID,String cseid,String sign,String selfid)
	{
		this.requestID=requestID;
		this.cseid=cseid;
		this.sign=sign;
		this.selfid=selfid;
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
        // The token stays empty when no user is logged in, so branches that add usertoken still
        // build a query.
        String userToken = "";
        if (UserManager.userInfo != null) {
            userToken = UserManager.userInfo.getUserToken();
        }
        // IDs 79 and 99 page through results twenty at a time, for the given user or else for the
        // logged-in token. For example, userId 42 and curPage 2 give userId=42&page=2&pagesize=20.
        if (requestID == 79 || requestID == 99) {
            if (!CommonUtils.isNull(userId)) {
                param.append("userId").append("=").append(userId).append("&")
                        .append("page").append("=").append(curPage).append("&")
                        .append("pagesize").append("=").append(20);
            } else {
                param.append("usertoken").append("=").append(getString(userToken)).append("&")
                        .append("page").append("=").append(curPage).append("&")
                        .append("pagesize").append("=").append(20);
            }
        }
        else if(requestID==85)
		{
			// Only ID 85 uses cseid, sign and selfid, which are set by the four-string
			// constructor, and it asks for a fixed topn of 30.
			param.append("cseid").append("=").append(cseid).append("&")
					.append("topn").append("=").append(30).append("&")
					.append("sign").append("=").append(sign).append("&")
					.append("selfid").append("=").append(selfid)
					.append("&")
					.append("usertoken").append("=").append(getString(userToken));
		}
		else if(requestID== 84)
		{
			// ID 84 sends the userId field under the key cid.
			param.append("usertoken").append("=").append(getString(userToken)).append("&")
					.append("cid").append("=").append(userId);
		}else if(requestID== 78)
		{
			param.append("usertoken").append("=").append(getString(userToken));
		}

        // A request ID with no branch returns an empty query.
        return param.toString();
    }

    @Override
    public Object getData() throws Exception {
        return CommonUtils.toUTF8Str(tempData);
    }

}
