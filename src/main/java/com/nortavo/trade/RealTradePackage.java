/*
 * A GET request package whose query string is built only for request ID 8, from a usertoken
 * parameter and the given code. Every other ID sends no parameters. The response bytes held in
 * tempData are returned as a UTF-8 string.
 */
package com.nortavo.trade;

public class RealTradePackage extends RealDataPackage {

	private String code;
	/**
	 * With this constructor code stays null, so request 8 would append "code=null".
	 */
	public RealTradePackage(int requestID){
		this.requestID = requestID;
	}	
	
	public RealTradePackage(int requestID,String code) {
		this.requestID = requestID;
		this.code = code;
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
		// 8：虚拟交易请求
		if(requestID == 8){
			param.append("usertoken").append("=").append("")
			.append("&").append("code").append("=").append(code);
		}
		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		return RealCommonUtils.toUTF8Str(tempData);
	}
}
