/*
 * Builds a GET query with the single pair key=<value>, passing the value through
 * BaseRequest2.getString first. The response held in tempData goes to
 * CommonUtils.parseResponseData, and the header size is 0.
 */
package com.talrevel.stock.request;

import com.talrevel.stock.tool.CommonUtils;

public class KeyQueryRequest extends BaseRequest2
{
    private String key;// KEY查询值

    public KeyQueryRequest(int requestID, String key)
    {
        this.requestID = requestID;
        this.key = key;
    }

    @Override
    public Object getData() throws Exception
    {
        return CommonUtils.parseResponseData(tempData);
    }

    @Override
    public int headerSize()
    {
        return 0;
    }

    @Override
    public String getRequestData()
    {
        StringBuffer srb = new StringBuffer();
        srb.append("key");
        srb.append("=");
        srb.append(BaseRequest2.getString(key));
        return srb.toString();
    }

    @Override
    public String getRequestMethod()
    {
        return "GET";
    }
}
