package com.talrevel.stock.data.entity;

import java.util.List;

public class AskStockRobotMsgResponse {

    private List<AskStockReplyBaseData> replyDatas;
    private RTChartData chartData;

    public RTChartData getChartData() {
        return chartData;
    }

    public List<AskStockReplyBaseData> getReplyDatas() {
        return replyDatas;
    }
}
