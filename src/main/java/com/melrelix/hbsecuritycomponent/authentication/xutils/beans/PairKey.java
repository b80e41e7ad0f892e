package com.melrelix.hbsecuritycomponent.authentication.xutils.beans;

import java.io.Serializable;

public class PairKey implements Serializable {
    private String publicKeyString;

    public String getPublicKeyString() {
        return publicKeyString;
    }
}
