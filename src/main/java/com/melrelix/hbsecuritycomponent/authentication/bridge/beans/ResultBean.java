package com.melrelix.hbsecuritycomponent.authentication.bridge.beans;

import java.io.Serializable;

public class ResultBean implements Serializable {
    private String errMsg;
    private String result;

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
