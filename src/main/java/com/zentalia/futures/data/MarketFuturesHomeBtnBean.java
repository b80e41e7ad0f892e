package com.zentalia.futures.data;

import java.io.Serializable;

/**
 * An entry button of the futures pages: name, icon and where a tap leads (jumpType 1 a web
 * address, 2 the variety ranking, 3 the warehouse list).
 */
public class MarketFuturesHomeBtnBean implements Serializable {
    private String btnName;
    private String btnIconUrl;
    private int jumpType;
    private String jumpAddress;

    public String getBtnName() {
        return btnName;
    }

    public String getBtnIconUrl() {
        return btnIconUrl;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getJumpAddress() {
        return jumpAddress;
    }
}
