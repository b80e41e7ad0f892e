/*
 * Sends a search keyword as a single GET parameter, passing it through the inherited getString
 * first, and returns the response through CommonUtils.toUTF8Str.
 */
package com.talrevel.stock.data.request;

import com.talrevel.stock.tool.CommonUtils;

/**
 *
 * <p>
 * Title: SearchGeniusPackage.java
 * </p>
 *
 */
public class SearchGeniusPackage extends DataPackage {
    /**
     * The keyword is the only request state, and the request ID does not change the query.
     */
    private String key;

    /**
     * 搜索接口
     *
     * @param reqID
     * @param key   搜索关键字
     */
    public SearchGeniusPackage(int reqID, String key) {
        requestID = reqID;
        this.key = key;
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
        param.append("key").append("=").append(getString(key));
        return param.toString();
    }

    @Override
    public Object getData() throws Exception {
        return CommonUtils.toUTF8Str(tempData);
    }

}
