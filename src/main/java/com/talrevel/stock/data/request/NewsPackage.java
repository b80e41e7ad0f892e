/*
 * Builds a fixed GET query for one page of news about a stock code, at twenty items per page, and
 * returns the response through CommonUtils.toUTF8Str.
 */
package com.talrevel.stock.data.request;

import com.talrevel.stock.tool.CommonUtils;

/**
 * <p>
 * Title: NewsPackage.java
 * </p>
 *
 */
public class NewsPackage extends DataPackage {

    private String innerCode;  // 股票代码
    private int curPage;  // 当前页数

    public NewsPackage(int reqID) {
        requestID = reqID;
    }

    public NewsPackage(int reqID, String codes, int curPage) {
        requestID = reqID;
        innerCode = codes;
        this.curPage = curPage;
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
        // The request ID does not change the query. Code X with curPage 3 gives
        // code=X&page=3&pagesize=20. With the one-argument constructor innerCode stays null, and
        // StringBuffer writes that as the text null.
        param.append("code").append("=").append(innerCode).append("&")
                .append("page").append("=").append(curPage).append("&")
                .append("pagesize").append("=").append(20);
        return param.toString();
    }

    @Override
    public Object getData() throws Exception {
        return CommonUtils.toUTF8Str(tempData);
    }
}
