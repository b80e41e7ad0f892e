package com.talrevel.stock.data.request;

import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.tool.CommonUtils;

import java.util.List;

/**
 * Default package: the request ID plus its key-value pairs sent as "k1=v1&k2=v2".
 * GET unless built with isPost true.
 */
public class DefaultPackage extends DataPackage {

    private List<KeyValueData> keyValueDatas;
    private boolean isPost;

    public DefaultPackage(int reqID, List<KeyValueData> keyValueDatas) {
        this(reqID, keyValueDatas, false);
    }

    public DefaultPackage(int reqID, List<KeyValueData> keyValueDatas, boolean isPost) {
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
        StringBuilder param = new StringBuilder();
        if (keyValueDatas != null) {
            for (KeyValueData data : keyValueDatas) {
                if (param.length() > 0) {
                    param.append("&");
                }
                param.append(data.getKey()).append("=").append(data.getValue());
            }
        }
        return param.toString();
    }

    @Override
    public Object getData() throws Exception {
        return CommonUtils.toUTF8Str(tempData);
    }
}
