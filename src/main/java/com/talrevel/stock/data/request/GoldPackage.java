/*
 * Builds the GET query for request 80, which sends only the current user token; any other ID sends
 * an empty string.
 */
package com.talrevel.stock.data.request;

import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.tool.CommonUtils;

/**
 * 牛币
 *
 */
public class GoldPackage extends DataPackage {
	
	public GoldPackage(int requestID){
		super();
		this.requestID = requestID;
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
		// The empty default keeps the usertoken key in request 80 even when no user is logged in.
		String userToken = "";
		if(UserManager.userInfo != null){
			userToken = UserManager.userInfo.getUserToken();
		}
		if(requestID == 80){
			param.append("usertoken").append("=").append(getString(userToken));
		}
		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

}
