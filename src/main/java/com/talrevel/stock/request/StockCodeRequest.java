/*
 * Sends a GET query with an optional stock code, while the requestID alone chooses the endpoint.
 * getData parses the inherited tempData through CommonUtils.parseResponseData.
 */
package com.talrevel.stock.request;

import com.talrevel.stock.tool.CommonUtils;

public class StockCodeRequest extends BaseRequest2 {

    private String code;

    @Override
    public Object getData() throws Exception {
        return CommonUtils.parseResponseData(tempData);
    }
    public StockCodeRequest(int requestID){
        this.requestID = requestID;
    }

    public StockCodeRequest(int requestID,String code){
        this.requestID = requestID;
        this.code = code;
    }
    @Override
    public String getRequestData() {
        StringBuffer stringBuffer = new StringBuffer();

        // A null or empty code gives an empty query, and "600000" gives "code=600000".
        if(code != null && !"".equals(code)) {

            stringBuffer.append("code").append("=").append(code);
        }
        return stringBuffer.toString();
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }

    @Override
    public int headerSize() {
        return 0;
    }


}
