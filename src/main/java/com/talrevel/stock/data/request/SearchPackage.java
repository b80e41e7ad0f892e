/*
 * Sends the caller's stock search version as the single GET parameter stockversion for any request
 * ID, and returns the response through CommonUtils.toUTF8Str.
 */
package com.talrevel.stock.data.request;

import com.talrevel.stock.tool.CommonUtils;

/**
 * 
 * <p>
 * Title: SearchPackage.java
 * </p>
 * 
 */
public class SearchPackage extends DataPackage {
	private String stockversion;

	/**
	 * 股票更新接口
	 * 
	 * @param reqID
	 * @param stockversion
	 *            股票搜索版本号
	 */
	public SearchPackage(int reqID, String stockversion) {
		requestID = reqID;
		this.stockversion = stockversion;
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
		// If stockversion is null, StringBuffer appends the text null.
		param.append("stockversion").append("=").append(stockversion);
		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

}
