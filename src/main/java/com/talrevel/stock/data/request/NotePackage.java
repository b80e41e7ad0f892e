/*
 * Turns a caller-supplied list of key/value pairs into a query string. The request is sent as GET
 * unless the three-argument constructor asks for POST.
 */
package com.talrevel.stock.data.request;

import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.tool.CommonUtils;

import java.util.List;

/**
 * <p>
 * Title: NotePackage.java
 * </p>
 *
 */
public class NotePackage extends DataPackage {

    private List<KeyValueData> keyValueDatas;
    private boolean isPost;


    public NotePackage(int reqID, List<KeyValueData> keyValueDatas) {
        requestID = reqID;
        this.keyValueDatas = keyValueDatas;
        isPost = false;
    }

    public NotePackage(int reqID, List<KeyValueData> keyValueDatas, boolean isPost) {
        requestID = reqID;
        this.keyValueDatas = keyValueDatas;
        this.isPost = isPost;
    }

    @Override
    public int headerSize() {
        return 0;
    }

    @Override
    public String getRequestMethod() {
        return isPost ? "POST" : "GET";
    }

    @Override
    public String getRequestData() {
        StringBuffer param = new StringBuffer();

        // Each pair gets a leading ampersand, and the first one is cut off afterwards. So pairs
        // (a,1) and (b,2) build &a=1&b=2 and return a=1&b=2. An empty list returns an empty
        // string. Keys and values are appended as they are, with no escaping at this point.
        for (KeyValueData data : keyValueDatas) {
            param.append("&").append(data.getKey()).append("=").append(data.getValue());
        }
        return param.toString().length() > 0 ? param.toString().substring(1) : "";
    }

    @Override
    public Object getData() throws Exception {
        return CommonUtils.toUTF8Str(tempData);
    }
}
