package com.melrelix.hbsecuritycomponent.authentication.bridge.beans;

import java.io.Serializable;

public class ResultBean implements Serializable {
    private String errMsg;
    private Object result;

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
