/*
 * Turns a caller-supplied list of KeyValueData pairs into a key1=value1&key2=value2 string. The
 * request uses GET unless the three-argument constructor sets isPost. The response held in
 * tempData goes to CommonUtils.parseResponseData, and the header size is 0.
 */
package com.talrevel.stock.request;

import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.tool.CommonUtils;

import java.util.List;

/**
 * 适用于Key和Value的请求
 */
public class KeyValueRequest2 extends BaseRequest2
{
    private List<KeyValueData> keyValues;// 请求参数列表
    private boolean isPost;


    public KeyValueRequest2(int requestID, List<KeyValueData> keyValueDatas)
    {
        this.requestID = requestID;
        this.keyValues = keyValueDatas;
        isPost = false;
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

    /**
     * 构造参数列表 key1=value1&key2=value2
     */
    @Override
    public String getRequestData()
    {
        // Each pair is prefixed with "&", and the first character is cut off afterwards: for [a=1,
        // b=2] the buffer holds "&a=1&b=2" and the result is "a=1&b=2". An empty list skips the
        // cut and returns "".
        StringBuffer srb = new StringBuffer();
        for (KeyValueData keyValue : keyValues)
        {
            srb.append("&");
            srb.append(keyValue.getKey());
            srb.append("=");
            srb.append(keyValue.getValue());
        }
        if (srb.toString().length() > 0)
        {
            return srb.toString().substring(1);
        }
        else
        {
            return "";
        }
    }

    @Override
    public String getRequestMethod()
    {
        if (isPost)
        {
            return "POST";
        }
        return "GET";
    }

    public KeyValueRequest2(int requestID, List<KeyValueData> keyValueDatas, boolean isPost)
    {
        this.requestID = requestID;
        this.keyValues = keyValueDatas;
        this.isPost = isPost;
    }

}
