// Stand-in for Huawei HMS (com.huawei.hms): the services are not rebuilt; connecting fails, a payment answers unpaid.
package com.huawei.hms.support.api.pay;

public class PayResultInfo {
    private int returnCode;
    private String errMsg;
    private String orderID;
    private String amount;
    private String userName;
    private String time;
    private String requestId;
    private String sign;

    public int getReturnCode() {
        return returnCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getAmount() {
        return amount;
    }

    public String getUserName() {
        return userName;
    }

    public String getTime() {
        return time;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSign() {
        return sign;
    }
}
