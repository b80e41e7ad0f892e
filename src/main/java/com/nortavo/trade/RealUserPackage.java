/*
 * A GET request package that sends the user id and a type number, but only for request ID 3; every
 * other ID sends an empty query. The response bytes in tempData are returned as a UTF-8 string.
 * Each constructor sets only some fields, and the rest keep their defaults.
 */
package com.nortavo.trade;

public class RealUserPackage extends RealDataPackage {
	
	private String userId,userPhone;
	private int type;
	public RealUserPackage(int requestID){
		this.requestID = requestID;
	}	
	
	public RealUserPackage(int requestID,String userId) {
		this.requestID = requestID;
		this.userId = userId;
	}

	public RealUserPackage(int requestID,int type) {
		this.requestID = requestID;
		this.type = type;
	}
	
	public RealUserPackage(int requestID,int type,String userId) {
		this.requestID = requestID;
		this.type = type;
		this.userId = userId;
	}
	
	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestMethod() {
		String method = "GET";
		return method;
	}

	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		// 只有请求 3 携带用户和类型参数
		if (requestID == 3) {
			param.append("uid").append("=").append(userId)
				 .append("&").append("type").append("=").append(type);
		}
		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		return RealCommonUtils.toUTF8Str(tempData);
	}
}
