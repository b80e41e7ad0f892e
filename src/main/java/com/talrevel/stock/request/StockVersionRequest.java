/*
 * Builds a GET query stockversion=<value> from the version string given to the constructor. The
 * response held in tempData goes to CommonUtils.parseResponseData, and the header size is 0.
 */
package com.talrevel.stock.request;

import com.talrevel.stock.tool.CommonUtils;

/**
 * 股票版本请求
 */
public class StockVersionRequest extends BaseRequest2
{
    private String stockVersion;// 股票版本

    public StockVersionRequest(int requestID, String stockversion)
    {
        this.requestID = requestID;
        this.stockVersion = stockversion;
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
        srb.append("stockversion");
        srb.append("=");
        // A null version is appended as the text "null".
        srb.append(stockVersion);

        return srb.toString();
    }

    @Override
    public String getRequestMethod()
    {
        return "GET";
    }
}
