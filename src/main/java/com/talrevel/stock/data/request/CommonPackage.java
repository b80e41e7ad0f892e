/*
 * Builds the GET query for requests that take at most a stock code, and returns the response
 * through CommonUtils.toUTF8Str.
 */
package com.talrevel.stock.data.request;

import com.talrevel.stock.tool.CommonUtils;

/**
 * 公共包
 *
 */
public class CommonPackage extends DataPackage {

    private String code;

    public CommonPackage(int requestID) {
        super();
        this.requestID = requestID;
    }

    public CommonPackage(int requestID, String code) {
        super();
        this.requestID = requestID;
        this.code = code;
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
        // A null or empty code leaves the query empty instead of sending code= with no value.
        if (code != null && !"".equals(code)) {
            param.append("code").append("=").append(code);
        }
        return param.toString();
    }

    @Override
    public Object getData() throws Exception {
        return CommonUtils.toUTF8Str(tempData);
    }

}
