/*
 * Builds a one-parameter GET search query that sends the stored key as q, and returns the response
 * through CommonUtils.toUTF8Str.
 */
package com.talrevel.stock.data.request;

import com.talrevel.stock.tool.CommonUtils;

/**
 * 动态搜索
 *
 *
 */
public class FindSearchPackage extends DataPackage {

    private String key;

    public FindSearchPackage(int requestID, String key) {
        super();
        this.requestID = requestID;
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
        // The only parameter; the single constructor always requires a key.
        param.append("q").append("=").append(getString(key));

        return param.toString();
    }

    @Override
    public Object getData() throws Exception {
        return CommonUtils.toUTF8Str(tempData);
    }
}
