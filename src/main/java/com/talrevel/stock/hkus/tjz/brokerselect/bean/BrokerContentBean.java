package com.talrevel.stock.hkus.tjz.brokerselect.bean;

import java.io.Serializable;

public class BrokerContentBean implements Serializable {
    private String failureText;
    private String stateText;

    public String getFailureText() {
        return failureText;
    }

    public void setFailureText(String failureText) {
        this.failureText = failureText;
    }

    public String getStateText() {
        return stateText;
    }

    public void setStateText(String stateText) {
        this.stateText = stateText;
    }
}
