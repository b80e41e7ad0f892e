/*
 * Builds the GET query for the software update check: a fixed app id of 1 and the build channel
 * from CommonDataManager. getData turns the reply in tempData into a string.
 */
package com.talrevel.stock.data.request;

import com.talrevel.stock.data.manager.CommonDataManager;
import com.talrevel.stock.tool.CommonUtils;

/**
 *
 *         软件更新检查请求
 */

public class UpdateSoftPackage extends DataPackage {
    public UpdateSoftPackage(int requestID) {
        this.requestID = requestID;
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
        // Builds "appid=1&source=" followed by the channel value.
        StringBuffer param = new StringBuffer();
        param.append("appid").append("=").append("1").append("&").append("source").append("=")
                .append(CommonDataManager.CHANNEL);
        return param.toString();
    }

    @Override
    public Object getData() throws Exception {
        return CommonUtils.toUTF8Str(tempData);
    }

}
