package com.melrelix.hbsecuritycomponent.authentication.bridge.beans;

import java.io.Serializable;

public class ReqBean implements Serializable {
    private String method;
    private String data;

    public String getMethod() {
        return method;
    }

    public String getData() {
        return data;
    }
}
