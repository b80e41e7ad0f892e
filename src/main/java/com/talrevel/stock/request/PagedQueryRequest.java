/*
 * Builds GET query strings for paged lookups. Without a KeyValueData list it sends code, page and
 * a fixed page size of 20. With a list it sends only the list's pairs and ignores innerCode and
 * page. Responses go to CommonUtils.parseResponseData, and the header size is 0.
 */
package com.talrevel.stock.request;

import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.tool.CommonUtils;

import java.util.List;

/**
 * 分页请求
 */
public class PagedQueryRequest extends BaseRequest2
{
    private String innerCode;// 查询条件
    private int page;// 分页查询
    private List<KeyValueData> keyValues;// 请求参数

    /**
     * Leaves innerCode null and page 0, so getRequestData sends code=null&page=0&pagesize=20.
     */
    public PagedQueryRequest(int requestID)
    {
        this.requestID = requestID;
    }

    public PagedQueryRequest(int requestID, String innerCode, int page)
    {
        this.requestID = requestID;
        this.innerCode = innerCode;
        this.page = page;
    }

    public PagedQueryRequest(int requestID, String innerCode, int page, List<KeyValueData> keyValueDatas)
    {
        this.requestID = requestID;
        this.innerCode = innerCode;
        this.page = page;
        this.keyValues = keyValueDatas;
    }

    /**
     * 构造请求参数列表 key1=value1&key2=value2
     */
    @Override
    public String getRequestData()
    {
        StringBuffer srb = new StringBuffer();
        if (keyValues == null)
        {
            srb.append("code");
            srb.append("=");
            srb.append(innerCode);
            srb.append("&");
            srb.append("page");
            srb.append("=");
            srb.append(page);
            srb.append("&");
            srb.append("pagesize");
            srb.append("=");
            // The page size is always 20 here: page 3 with code X gives code=X&page=3&pagesize=20.
            srb.append(20);
            return srb.toString();
        }
        else
        {
            for (KeyValueData keyValue : keyValues)
            {
                srb.append("&");
                srb.append(keyValue.getKey());
                srb.append("=");
                srb.append(keyValue.getValue());
            }
            // Drops the "&" written before the first pair, so [a=1, b=2] becomes a=1&b=2.
            return srb.toString().substring(1);
        }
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
    public String getRequestMethod()
    {
        return "GET";
    }

}
