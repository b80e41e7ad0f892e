/*
 * Maps request IDs to endpoint addresses and hands each request to RealHttpClientTools.
 * processPackage builds the URL from the package's request ID and throws for an ID that has no
 * endpoint. It then sends the request by GET or POST according to the package's request method.
 */
package com.nortavo.trade;

public class RealNetwork {

	/**
	 * 股票请求地址
	 */
	public final static String STOCK_URL = "https://shq.broker.example";

	/**
	 * 用户请求地址
	 */
	public static final String USER_URL = "https://swww.broker.example";
	
	public static final String USER_HTTPS_URL = "https://trade.broker.example";
	
	/**
	 * 设置【请求ID】获取【基本信息】
	 * @param id
	 * @return
	 */
	public static String getUrl(int id) {
		// The switch has only a default branch, so every ID returns an empty string.
		String basicUrl = "";
		switch (id) {
		default:
			break;
		}
		return basicUrl;
	}
	
	/**
	 * 数据分发中心
	 * @param dataPackage
	 * @throws Exception
	 */
	public static void processPackage(RealDataPackage dataPackage) throws Exception {
		int requestID = dataPackage.getRequestID();
		StringBuffer url = new StringBuffer();
		// Only IDs 1 to 5 and 8 have an endpoint; any other ID leaves the buffer empty.
		switch (requestID) {
		case 1: {
			url.append("https://swww.broker.example");
            url.append("/msg/stock/purchaseonestock.ashx");
            break;
		}
		case 2: {
			url.append("https://swww.broker.example");
			url.append("/msg/stock/purchasestocks.ashx");
            break;
		}
		case 3: {
			url.append("https://trade.broker.example");
			url.append("/user/reallog.ashx");
            break;
		}
		case 4: {
			url.append("https://trade.broker.example");
			url.append("/user/userrealmobile.ashx");
            break;
		}
		case 5: {
			url.append("https://trade.broker.example");
			url.append("/user/real001.ashx");
            break;
		}
		case 8: {
			url.append("https://shq.broker.example");
			url.append("/aquote/tradedata/htrealtradingdish.ashx");
            break;
		}
		default:
			break;
		}
		//如果请求链接为空,或者对的请求参数设置为空【在设置请求参数的时候已经出错】,直接抛异常
		if (RealCommonUtils.isNull(url.toString().trim())) {
			// The ID is written in hex, so ID 12 gives "error request 0xc".
			throw new Exception("error request 0x"+ Integer.toHexString(requestID));
		}
		// A new client is created for each request.
		RealHttpClientTools httpClient = new RealHttpClientTools();
		// Only an exact "GET" selects httpGet; any other method, null included, is sent by POST.
		if ("GET".equals(dataPackage.getRequestMethod())) {
			httpClient.httpGet(url.toString(), dataPackage);
		} else {
			httpClient.httpPost(url.toString(), dataPackage);
		}
	}
}
