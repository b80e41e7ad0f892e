package com.melrelix.hbsecuritycomponent.authentication.bridge.beans;

import java.io.Serializable;

public class UserTicket implements Serializable {
    private String userTicket;

    public String getUserTicket() {
        return userTicket;
    }
}
